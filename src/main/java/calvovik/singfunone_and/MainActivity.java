/*
 * Builds the device-list screen in code instead of a layout file: a screen-sized frame holds a
 * vertical white list, and the list starts with a title bar carrying a centered title and a menu
 * button on the right. onCreate reads the display size first because initMainScreen sizes the root
 * frame with it. It then builds and attaches the views and shows the status bar again after
 * fullscreen was requested.
 */
package calvovik.singfunone_and;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calvovik.singfunone.R;

public class MainActivity extends Activity implements AppConstants {

    private FrameLayout mScreenMain;
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                                                                   ViewGroup.LayoutParams.MATCH_PARENT );
    LinearLayout.LayoutParams lp_fill_wrap = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT );
    LinearLayout.LayoutParams lp_wrap_wrap = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT );

    private Button mMenuBtn = null;
    /**
     * The ID given to the menu button, used again to look the button up.
     */
    private static final int btnMenu_id = 0;

    private LinearLayout mScreenList = null;
    /**
     * Screen size in pixels, filled in by onCreate before any view is built; it stays 0 until
     * then.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, which runs inside
        // initMainScreen.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( metric );
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;

        initMainScreen() ;
        // Clears the fullscreen flag set above, so the status bar is shown while the title bar
        // stays removed.
        ShowStatusBar( true );
    }

    private void initMainScreen() {
        mScreenMain = new FrameLayout( MainActivity.this );
        // The root takes the exact pixel size of the display with zero margins.
        LinearLayout.LayoutParams tmpLayoutParams =
                new LinearLayout.LayoutParams( mScreenWidth, mScreenHeight );
        tmpLayoutParams.leftMargin = 0 ;
        tmpLayoutParams.rightMargin = 0 ;
        tmpLayoutParams.topMargin = 0 ;
        tmpLayoutParams.bottomMargin = 0 ;
        mScreenMain.setLayoutParams( tmpLayoutParams );
        mScreenMain.setBackgroundResource( R.drawable.repeat_bg );

        // The list is added to the root before setContentView, so the complete tree is attached in
        // one step.
        initListScreen();
        setContentView( mScreenMain );
    }

    private void initListScreen() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScreenList = new LinearLayout( this );
        mScreenList.setOrientation( LinearLayout.VERTICAL );
        mScreenList.setBackgroundColor( getResources().getColor( R.color.white ) );
        mScreenMain.addView( mScreenList, params );
        RelativeLayout barLayout = new RelativeLayout( this );
        barLayout.setBackgroundColor( getResources().getColor( R.color.titlebg_color ));
        // The bar is at least 88 pixels tall, and it can grow with its content because it is added
        // with wrap-content height.
        barLayout.setMinimumHeight(88);
        mScreenList.addView( barLayout, lp_fill_wrap );

        RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        lptitle.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
        lptitle.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );

        TextView textTitle = new TextView( this );
        textTitle.setTextSize( 16.0f );
        textTitle.setText( getString( R.string.main_device_list_str ));
        textTitle.setTextColor( getResources().getColor(R.color.white) );
        barLayout.addView( textTitle,lptitle );

        // A fixed 66 by 66 pixel button, aligned right, 15 pixels from the edge and centered
        // vertically.
        RelativeLayout.LayoutParams lpmenu = new RelativeLayout.LayoutParams( 66, 66) ;
        lpmenu.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lpmenu.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lpmenu.rightMargin = 15;
        Button btnMenu = new Button( this ) ;
        btnMenu.setBackgroundResource( R.drawable.cm_help_btn_format ) ;
        btnMenu.setId( btnMenu_id );
        barLayout.addView( btnMenu,lpmenu );
        // The lookup by btnMenu_id searches mScreenList and returns the button that was just added
        // to the bar.
        mMenuBtn = (Button) mScreenList.findViewById( btnMenu_id );
        mMenuBtn.setOnClickListener( new OnMenuBtnClickListenerImpl() );
    }

    private class OnMenuBtnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.w( "WSH_SINGFUN", "ddddddd" );
        }
    }

    /**
     * true clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; false sets both of them.
     */
    private void ShowStatusBar( boolean Show ) {
        if ( Show ) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS );
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS ) ;
        }
    }
}
