/*
 * Builds the app's full-screen About screen entirely in code: a top bar with a return button, a
 * content area, and a logo near the bottom edge. The content area holds six overlapping sub-views:
 * main menu, about, WeChat QR image, help, share and suggestion. Only one is visible at a time,
 * and the show*SubScreen methods switch between them while recording mCurrentScreenIndex, which
 * the return button reads to choose where to go back to. All sizes and offsets are design values
 * scaled by the application's x and y ratios, and onCreate must build the frame (loadMyView)
 * before the init methods that add children into it. The share buttons post to the WeChat timeline
 * or chat, Weibo, or Qzone through their SDKs, and onActivityResult, onNewIntent and onResponse
 * turn the replies into toasts.
 */
package calvovik.singfunone_and;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sharesdk.ShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import calvovik.mode.DialogFactory;
import calvovik.singfunone.R;

/**
 * Activity that owns every view and SDK handle of the About screen. It implements
 * IWeiboHandler.Response so the Weibo SDK can deliver share results to onResponse.
 */
public class AboutActivity extends Activity implements AppConstants, IWeiboHandler.Response 
{
	/**
	 * Application object that supplies the screen size and scaling ratios. It is read once in
	 * onCreate.
	 */
	private MyNewApplication mApplication;
	private int 			mScreenWidth = 0;	//screen width
	private int 			mScreenHeight = 0;	//screen height
	private AbsoluteLayout	mScreenMain;
	/**
	 * Index of the visible sub-view, set only by the show*SubScreen methods and read by the return
	 * button's listener.
	 */
	private int 			mCurrentScreenIndex;
	/**
	 * Screen indices 1 to 6, one per sub-view. They only need to be distinct, because they are
	 * compared solely by equality in OnReturnBtnClickListenerImpl.
	 */
	private int				SCREEN_MAIN_INDEX = 1;
	private int 			SCREEN_ABOUT_INDEX = 2;
	private int 			SCREEN_HELP_INDEX = 3;
	private int 			SCREEN_SUGGEST_INDEX = 4;
	private int 			SCREEN_SHARE_INDEX = 5;
	private int 			SCREEN_ABOUT_WEIXIN_INDEX = 6;
	/**
	 * Height left below the top bar: screen height minus the bar's top offset and its height.
	 * Every sub-view is sized to it, and the submit button's position is measured up from it.
	 */
	private int 			mContentHeight;
	private AbsoluteLayout 	mContentView;
	private AbsoluteLayout 	mAboutSubView;
	private AbsoluteLayout 	mHelpSubView;
	private AbsoluteLayout 	mSuggestSubView;
	private AbsoluteLayout 	mShareSubView;	
	private AbsoluteLayout 	mAboutWeixinSubView;	
	private AbsoluteLayout 	mMainSubView;
	private AbsoluteLayout  mTopView;
	private int 			mTopViewHeight;
	private Button 			mReturnBtn;
	private Button	 		mAboutBtn;
	private Button			mAboutWeixinBtn;
	private Button			mAboutWeiboBtn;	
	private Button			mAboutWebBtn;	
	private Button 			mHelpBtn;
	private Button 			mSuggestBtn;
	private Button 			mShareBtn;
	private EditText 		mSuggestTxt;
	private Button 			mSubmitBtn;
	private Button 			mWquanBtn;
	private Button 			mWboBtn;
	private Button 			mWyouBtn;
	private Button 			mQqBtn;
	
    /**
     * Multipliers that turn design-unit sizes into pixels. Widths and horizontal offsets use
     * xratio; heights, vertical offsets and most font sizes use yratio.
     */
    float xratio,yratio;   //width ratio and height ratio
    private IWXAPI mWeiXinApi;	
    private IWeiboShareAPI  mWeiboShareAPI;
    /**
     * App key used both to create the Weibo share API in onCreate and to build the AuthInfo in
     * doShareToWeibo.
     */
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";           // 应用的APP_KEY
	public static final String REDIRECT_URL = "http://www.sina.com";    // 应用的回调页
	/**
	 * Comma-separated permission list that doShareToWeibo passes to AuthInfo together with the app
	 * key and REDIRECT_URL.
	 */
	public static final String SCOPE =
	        "email,direct_messages_read,direct_messages_write,"
	                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
	                + "follow_app_official_microblog," + "invitation_write";        // 应用申请的高级权限
    /**
     * Sets up a title-less full-screen window, reads the screen size and ratios, and builds the
     * views in a fixed order. loadMyView creates mTopView, mContentView and mContentHeight,
     * intContentView creates the six sub-views, and only then can the init*SubView methods fill
     * them. showMainSubScreen runs last so that the menu is the first page seen. The QQ, WeChat
     * and Weibo handles are created afterwards because they are used only by button clicks and
     * activity callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which loadMyView calls, or the
        // window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        mApplication = (MyNewApplication)getApplicationContext();
        mScreenWidth = mApplication.getScreen_width();
        mScreenHeight = mApplication.getScreen_height();
        
        xratio = mApplication.getXratio();
        yratio = mApplication.getYratio();
        loadMyView();
        
        initTopViews();

        intContentView();
        
        initMainSubView();

        initAboutSubView();

        initAboutWeixinSubView();
        
        initHelpSubView();

        initShareSubView();        

        initSuggestSubView();
        
        showMainSubScreen();
        
        // mTencent starts out null and is assigned here. onActivityResult checks it for null
        // before forwarding results to it.
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        regToWeixin();
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);

        // 注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中。
        mWeiboShareAPI.registerApp();        
        
        // 当 Activity 被重新初始化时，需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }        
        
        // Registers this activity with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(this);
   }	

    /**
     * Builds the root AbsoluteLayout, the top bar, the content area and the bottom logo. For
     * example, with yratio 1 and a 1280-pixel-high screen: the top bar sits at 20, is 64 high, the
     * content area starts at 84 with mContentHeight 1196, and the 30-pixel logo tops out at 1280 -
     * 100 - 30 = 1150.
     */
    private void loadMyView(){
        mScreenMain = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams tempLayout =  new AbsoluteLayout.LayoutParams(mScreenWidth, mScreenHeight, 0, 0);
        mScreenMain.setLayoutParams(tempLayout);
        mScreenMain.setBackgroundColor(Color.parseColor("#f2f2f2"));
        setContentView(mScreenMain);
        
        // The top offset is clamped to at least 10 pixels. With yratio 0.4 the scaled value 8
        // becomes 10.
        int topDist = (int)(20*yratio);
        if(topDist < 10)topDist = 10;
        // The bar height is clamped to at least 60 pixels, so on small screens the bar does not
        // shrink below a usable size. With yratio 0.5, 32 becomes 60.
        mTopViewHeight = (int)(64*yratio);
        if( mTopViewHeight < 60)mTopViewHeight =60;

        mTopView = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams tempLayout1 =  new AbsoluteLayout.LayoutParams(mScreenWidth, mTopViewHeight, 0, topDist);
        mScreenMain.addView(mTopView, tempLayout1);
        
        // The running topDist moves to the bar's bottom edge, so the content area starts directly
        // below the bar and fills the rest of the screen height.
        topDist += mTopViewHeight;
        mContentHeight = mScreenHeight - topDist;
        mContentView = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams tempLayout2 =  new AbsoluteLayout.LayoutParams(mScreenWidth, mContentHeight, 0, topDist);
        mScreenMain.addView(mContentView, tempLayout2);
        
        int logo_height = (int)(30*yratio);
        int logo_width = (int)(165*xratio);
        int logo_bottomdist = (int)(100*yratio);
        // Horizontal centring: half of the space left beside the element. With a 720-pixel width
        // and a 165-pixel logo, that is (720 - 165) / 2 = 277.
        int leftDist = (int)((mScreenWidth - logo_width)/2.0);
        
		ImageView logoImg = new ImageView(this);
		logoImg.setImageResource(R.drawable.cm_bg_logo);
		// The logo is placed from the screen bottom, not from the content area, so it sits over
		// the lower part of whichever sub-view is visible.
		topDist = mScreenHeight - logo_bottomdist -logo_height;
	       AbsoluteLayout.LayoutParams tempLayout3 =  new AbsoluteLayout.LayoutParams(logo_width, logo_height, leftDist, topDist);
		mScreenMain.addView(logoImg, tempLayout3);
    }
    
    /**
     * Adds the return button to the top bar, 20*xratio from the left and vertically centred. With
     * a 60-pixel bar and yratio 1, the 44-pixel button gets top (60 - 44) / 2 = 8.
     */
    private void initTopViews(){
        int btnReturnWidth = (int)(120*xratio);
        int btnReturnHeight = (int)(44*yratio);

        mReturnBtn = new Button(this);
        mReturnBtn.setBackgroundResource(R.drawable.hp_return_btn);        
        int leftDist = (int)(20*xratio);
        int topDist = (int)((this.mTopViewHeight-btnReturnHeight)/2.0);
        AbsoluteLayout.LayoutParams tempLayout =  new AbsoluteLayout.LayoutParams(btnReturnWidth, btnReturnHeight, leftDist, topDist);
        mTopView.addView(mReturnBtn, tempLayout);



        mReturnBtn.setOnClickListener(new OnReturnBtnClickListenerImpl());
    }

    /**
     * Adds the six sub-views to mContentView with one shared LayoutParams that fills the content
     * area from its origin, so they overlap completely. Which one the user sees depends only on
     * the visibility flags set by the show*SubScreen methods.
     */
    private void intContentView(){
        mMainSubView = new AbsoluteLayout(this);
        AbsoluteLayout.LayoutParams tempLayout =  new AbsoluteLayout.LayoutParams(mScreenWidth, mContentHeight, 0,0);
        mContentView.addView(mMainSubView, tempLayout);

        mAboutSubView = new AbsoluteLayout(this);
        mContentView.addView(mAboutSubView, tempLayout);
        
        mHelpSubView = new AbsoluteLayout(this);
        mContentView.addView(mHelpSubView, tempLayout);
        
        mSuggestSubView = new AbsoluteLayout(this);
        mContentView.addView(mSuggestSubView, tempLayout);
        
        mShareSubView = new AbsoluteLayout(this);
        mContentView.addView(mShareSubView, tempLayout);
        
        mAboutWeixinSubView = new AbsoluteLayout(this);
        mContentView.addView(mAboutWeixinSubView, tempLayout);
    }
    
    /**
     * Stacks the four menu buttons, each 240x88 in design units, horizontally centred, with a
     * 40-unit gap between them. With yratio 1 their tops are 150, 278, 406 and 534 within the
     * content area.
     */
    private void initMainSubView(){
        int main_top_dist = (int)(150 *yratio);
        int main_split_dist = (int)(40 *yratio);
        int mMainbtn_height = (int)(88 *yratio);  
        int mMainbtn_width = (int)(240*xratio);

		mAboutBtn = new Button(this);
		mAboutBtn.setBackgroundResource(R.drawable.ab_about_btn);		
		int leftDist = (int)((mScreenWidth - mMainbtn_width)/2.0);
		int topDist = main_top_dist;
		AbsoluteLayout.LayoutParams tempLayout =  new AbsoluteLayout.LayoutParams(mMainbtn_width, mMainbtn_height, leftDist, topDist);
		mMainSubView.addView(mAboutBtn, tempLayout);
        
        mHelpBtn = new Button(this);
        mHelpBtn.setBackgroundResource(R.drawable.ab_help_btn);         
        // Each following button moves down by one button height plus one gap.
        topDist +=  main_split_dist + mMainbtn_height;  
        AbsoluteLayout.LayoutParams tempLayout1 =  new AbsoluteLayout.LayoutParams(mMainbtn_width, mMainbtn_height, leftDist, topDist);
        mMainSubView.addView(mHelpBtn, tempLayout1);
        
        mSuggestBtn = new Button(this);
        mSuggestBtn.setBackgroundResource(R.drawable.ab_suggest_btn);         
        topDist +=  main_split_dist + mMainbtn_height;
        AbsoluteLayout.LayoutParams tempLayout2 =  new AbsoluteLayout.LayoutParams(mMainbtn_width, mMainbtn_height, leftDist, topDist);
        mMainSubView.addView(mSuggestBtn, tempLayout2);

        mShareBtn = new Button(this);
        mShareBtn.setBackgroundResource(R.drawable.ab_share_btn);         
        topDist +=  main_split_dist + mMainbtn_height;
        AbsoluteLayout.LayoutParams tempLayout3 =  new AbsoluteLayout.LayoutParams(mMainbtn_width, mMainbtn_height, leftDist, topDist);
        mMainSubView.addView(mShareBtn, tempLayout3);


        mAboutBtn.setOnClickListener(new OnAboutBtnClickListenerImpl());
        mHelpBtn.setOnClickListener(new OnHelpBtnClickListenerImpl());
        mSuggestBtn.setOnClickListener(new OnSuggestpBtnClickListenerImpl());
        mShareBtn.setOnClickListener(new OnSharepBtnClickListenerImpl());  
        
    }    
    /**
     * Fills the WeChat sub-view with a single QR image, 380x628 in design units, centred and 110
     * units from the top. The page is reached only from the about page's WeChat button.
     */
    private void initAboutWeixinSubView(){
        int erweima_height = (int)(628*yratio);
        int erweima_width = (int)(380*xratio);          

		ImageView erweimaImg = new ImageView(this);
		erweimaImg.setImageResource(R.drawable.wxerweima);
		int leftDist = (int)((mScreenWidth - erweima_width)/2.0);
		int topDist = (int)(110*yratio);
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(erweima_width, erweima_height, leftDist, topDist);
		mAboutWeixinSubView.addView(erweimaImg, tempLayout);       
    }
    /**
     * Lays out the about page: a heading image, a tip image, then three square link buttons
     * centred in one column. The button side is aboutbtn_height (174*yratio), used for both width
     * and height. With yratio 1, the tip sits at 150 and is 25 high, so the buttons start at 150 +
     * 25 + 38 = 213, then 425 and 637.
     */
    private void initAboutSubView(){
        int about_top_dist = (int)(70*yratio);
        int about_height =(int)(44*yratio);
        int about_width = (int)(150*xratio);      
        int about_content_height =(int)(559d*yratio);  
        int about_content_top_dist = (int)(170*yratio);  
        int about_content_width = (int)(543d*xratio); 

		ImageView aboutImg = new ImageView(this);
		aboutImg.setImageResource(R.drawable.hp_about);
		int leftDist = (int)((mScreenWidth - about_width)/2.0);
		int topDist = about_top_dist;
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(about_width, about_height, leftDist, topDist);
		mAboutSubView.addView(aboutImg, tempLayout);            
        
        int about_tip_height =(int)(25*yratio);    
        int about_tip_top_dist = (int)(150*yratio);
        int about_tip_width = (int)(280*xratio);
           
        int about_split_dist = (int)(38 *yratio);
        int aboutbtn_height = (int)(174 *yratio);
        int aboutbtn_top_dist = about_tip_top_dist+about_tip_height+about_split_dist;
        
		ImageView tipImg = new ImageView(this);
		tipImg.setImageResource(R.drawable.ab_about_tip);
		leftDist = (mScreenWidth - about_tip_width)/2;
		topDist = about_tip_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(about_tip_width, about_tip_height, leftDist, topDist);
		mAboutSubView.addView(tipImg, tempLayout1);            

		mAboutWeixinBtn = new Button(this);
		mAboutWeixinBtn.setBackgroundResource(R.drawable.ab_about_weixin_frt);		
		topDist = aboutbtn_top_dist;
		// The left offset is recomputed from the square side for each button, and the value is the
		// same every time.
		leftDist =(mScreenWidth - aboutbtn_height)/2;		
		AbsoluteLayout.LayoutParams tempLayout2 =  new AbsoluteLayout.LayoutParams(aboutbtn_height, aboutbtn_height, leftDist, topDist);
		mAboutSubView.addView(mAboutWeixinBtn, tempLayout2);         
		        
		mAboutWeiboBtn = new Button(this);
		mAboutWeiboBtn.setBackgroundResource(R.drawable.ab_about_weibo_frt);         
        // The next button moves down by the 38-unit gap plus one button side.
        topDist += about_split_dist + aboutbtn_height; 
        leftDist =(mScreenWidth - aboutbtn_height)/2;		
        AbsoluteLayout.LayoutParams tempLayout3 =  new AbsoluteLayout.LayoutParams(aboutbtn_height, aboutbtn_height, leftDist, topDist);
        mAboutSubView.addView(mAboutWeiboBtn, tempLayout3);
        
		mAboutWebBtn = new Button(this);
		mAboutWebBtn.setBackgroundResource(R.drawable.ab_about_web_frt);         
        topDist += about_split_dist + aboutbtn_height; 
        leftDist =(mScreenWidth - aboutbtn_height)/2;		
        AbsoluteLayout.LayoutParams tempLayout4 =  new AbsoluteLayout.LayoutParams(aboutbtn_height, aboutbtn_height, leftDist, topDist);
        mAboutSubView.addView(mAboutWebBtn, tempLayout4);        

        mAboutWeixinBtn.setOnClickListener(new OnAboutWeixinBtnClickListenerImpl());
        mAboutWebBtn.setOnClickListener(new OnAboutWebBtnClickListenerImpl());
        mAboutWeiboBtn.setOnClickListener(new OnAboutWeiboBtnClickListenerImpl());
    }
    
    /**
     * Lays out the help page: a heading image, a content image, and below them a text label whose
     * web address is made clickable by autolink. With yratio 1 the label's top is 130 + 534 + 16 =
     * 680. It spans the screen width minus a 16*xratio margin on each side.
     */
    private void initHelpSubView(){
        int help_top_dist = (int)(70*yratio);
        int help_height =(int)(44*yratio);
        int help_width = (int)(150*xratio);      
        int help_content_height =(int)(534*yratio);  
        int help_content_top_dist = (int)(130*yratio);  
        int help_content_width = (int)(495*xratio);      

        // The label is placed just under the content image by adding the image's top offset, its
        // height and a 16-unit gap.
        int helplbl_top_dist = (int)(help_content_top_dist +help_content_height+ 16*yratio);
        int helplbl_left_dist = (int)(16*xratio);
        int helplbl_width = mScreenWidth - helplbl_left_dist*2;
        int helplbl_height = (int)(84*yratio);       
        float helplbl_font = 13*xratio;

		ImageView helpImg = new ImageView(this);
		helpImg.setImageResource(R.drawable.hp_help);
		int leftDist = (int)((mScreenWidth - help_width)/2.0);
		int topDist = help_top_dist;
		AbsoluteLayout.LayoutParams tempLayout = new AbsoluteLayout.LayoutParams(help_width, help_height, leftDist, topDist);
		mHelpSubView.addView(helpImg, tempLayout);        
        
		ImageView help_contentImg = new ImageView(this);
		help_contentImg.setImageResource(R.drawable.ab_help_content);
		leftDist = (int)((mScreenWidth - help_content_width)/2.0);
		topDist = help_content_top_dist;
		AbsoluteLayout.LayoutParams tempLayout1 = new AbsoluteLayout.LayoutParams(help_content_width, help_content_height, leftDist, topDist);
		mHelpSubView.addView(help_contentImg, tempLayout1);        
        
        TextView helplbl = new TextView(this);
        helplbl.setTextSize(helplbl_font);
        helplbl.setTextColor(android.graphics.Color.rgb(128,128,128));
        helplbl.setLinkTextColor(android.graphics.Color.rgb(244,207,117));
        // Linkify.WEB_URLS turns the URL text into a link that opens in a browser when tapped. The
        // link colour set above applies to it.
        helplbl.setAutoLinkMask(Linkify.WEB_URLS);
        helplbl.setText("http://www.vendor.example/cn/index.php/service/download");
        leftDist = helplbl_left_dist;
        topDist = helplbl_top_dist;
        AbsoluteLayout.LayoutParams tempLayout2 =  new AbsoluteLayout.LayoutParams(helplbl_width, helplbl_height, leftDist, topDist);
		mHelpSubView.addView(helplbl, tempLayout2);               
    }  
    
    /**
     * Lays out the share page as a 2x2 grid of 200x240 buttons with a 50-unit gap between columns.
     * With xratio 1 and a 720-pixel width, the left column starts at (720 - 400 - 50) / 2 = 135
     * and the right at 135 + 250 = 385. With yratio 1 the second row starts at 180 + 240 + 50 =
     * 470.
     */
    private void initShareSubView(){
        int share_top_dist = (int)(70*yratio);
        int share_height =(int)(44*yratio);
        int share_width = (int)(150*xratio); 
        int share_btn_width = (int)(200*xratio);  
        int share_btn_height = (int)(240*yratio);
        int wei_quan_center = (int)(50*xratio);
        int wei_quan_top_dist = (int)(180 *yratio);

        ImageView shareImg = new ImageView(this);
        shareImg.setImageResource(R.drawable.hp_share);
        int leftDist = (int)((mScreenWidth - share_width)/2.0);
        int topDist = share_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =  new AbsoluteLayout.LayoutParams(share_width, share_height, leftDist, topDist);
        mShareSubView.addView(shareImg, tempLayout);
        
        mWquanBtn = new Button(this);
        mWquanBtn.setBackgroundResource(R.drawable.ab_share_wquan_btn);  
        topDist = wei_quan_top_dist;
        // The grid's total width, two buttons plus the gap, is centred by splitting the remaining
        // space evenly on both sides.
        leftDist = (int)((mScreenWidth - 2*share_btn_width -wei_quan_center)/2.0);		
        AbsoluteLayout.LayoutParams tempLayout1 =  new AbsoluteLayout.LayoutParams(share_btn_width, share_btn_height, leftDist, topDist);
        mShareSubView.addView(mWquanBtn, tempLayout1);     
        
        mWboBtn = new Button(this);
        mWboBtn.setBackgroundResource(R.drawable.ab_share_wbo_btn);  
        leftDist += share_btn_width + wei_quan_center;		
        AbsoluteLayout.LayoutParams tempLayout2 =  new AbsoluteLayout.LayoutParams(share_btn_width, share_btn_height, leftDist, topDist);
        mShareSubView.addView(mWboBtn, tempLayout2);              

        mWyouBtn = new Button(this);
        mWyouBtn.setBackgroundResource(R.drawable.ab_share_wyou_btn);  
        // The second row sits one button height plus a 50*yratio gap below the first. Its left
        // offset is reset to the left column.
        topDist = (int)(wei_quan_top_dist + share_btn_height + 50*yratio);
        leftDist = (int)((mScreenWidth - 2*share_btn_width -wei_quan_center)/2.0);		
        AbsoluteLayout.LayoutParams tempLayout3 =  new AbsoluteLayout.LayoutParams(share_btn_width, share_btn_height, leftDist, topDist);
        mShareSubView.addView(mWyouBtn, tempLayout3);         
        
        mQqBtn = new Button(this);
        mQqBtn.setBackgroundResource(R.drawable.ab_share_qq_btn);  
        leftDist += share_btn_width + wei_quan_center;		
        AbsoluteLayout.LayoutParams tempLayout4 =  new AbsoluteLayout.LayoutParams(share_btn_width, share_btn_height, leftDist, topDist);
        mShareSubView.addView(mQqBtn, tempLayout4);     
        
        // The top row shares to the WeChat timeline and to Weibo. The bottom row shares to a
        // WeChat chat and to Qzone.
        mWquanBtn.setOnClickListener(new OnWquanBtnClickListenerImpl());
        mWboBtn.setOnClickListener(new OnWbopBtnClickListenerImpl());
        mWyouBtn.setOnClickListener(new OnWyoupBtnClickListenerImpl());
        mQqBtn.setOnClickListener(new OnQqBtnClickListenerImpl());
        
    }
    
    /**
     * Lays out the suggestion page: a heading image, a hint label, a multi-line text box and a
     * submit button. The submit button's top is mContentHeight - 380*yratio, so it keeps a fixed
     * distance from the content area's bottom instead of its top.
     */
    private void initSuggestSubView(){
        int suggest_top_dist = (int)(70*yratio);
        int suggest_height =(int)(44*yratio);
        int suggest_width = (int)(150*xratio);        
        int suggestlbl_top_dist = (int)(170*yratio);
        int suggestlbl_left_dist = (int)(130*xratio);
        int suggestlbl_height = (int) (44 * yratio);
        
        float suggestlbl_font = 14*yratio;  
        
        int sg_submit_top_dist = (int)(380 *yratio);
        int sg_submit_height = (int)(67d *yratio);
        int sg_submit_width = (int)(167d *xratio);
        
        // The text box starts 40 units below the hint label's top, and that offset is scaled with
        // xratio.
        int suggesttxt_top_dist = (int)(suggestlbl_top_dist+ 40*xratio);
        int suggesttxt_height = (int)(256d *yratio);
        int suggesttxt_width = (int)(472d *xratio);

        ImageView suggestImg = new ImageView(this);
        suggestImg.setImageResource(R.drawable.hp_suggest);
        int leftDist = (int)((mScreenWidth - suggest_width)/2.0);
        int topDist = suggest_top_dist;
        AbsoluteLayout.LayoutParams tempLayout =  new AbsoluteLayout.LayoutParams(suggest_width, suggest_height, leftDist, topDist);
        mSuggestSubView.addView(suggestImg, tempLayout);
        
        TextView suggestlbl = new TextView(this);
        suggestlbl.setTextSize(suggestlbl_font);
        suggestlbl.setTextColor(android.graphics.Color.rgb(128,128,128));  
        suggestlbl.setText("请输入您的意见与建议...");
        leftDist = suggestlbl_left_dist;
        topDist = suggestlbl_top_dist;
        // suggest_width is reused here as the label width: from its left offset to the right
        // screen edge.
        suggest_width = mScreenWidth - leftDist;
        AbsoluteLayout.LayoutParams tempLayout1 =  new AbsoluteLayout.LayoutParams(suggest_width, suggestlbl_height, leftDist, topDist);
        mSuggestSubView.addView(suggestlbl, tempLayout1);              
        
        mSuggestTxt = new EditText(this);
        mSuggestTxt.setBackgroundResource(R.drawable.ab_suggest_bg); 
        // The text box uses a smaller font, 12*yratio, than the hint label's 14*yratio.
        suggestlbl_font = 12*yratio;
        mSuggestTxt.setTextSize(suggestlbl_font);  
        mSuggestTxt.setTextColor(android.graphics.Color.rgb(0,0,0));    
        leftDist = (int)((mScreenWidth - suggesttxt_width)/2.0);		
        topDist = suggesttxt_top_dist;
        AbsoluteLayout.LayoutParams tempLayout2 =  new AbsoluteLayout.LayoutParams(suggesttxt_width, suggesttxt_height, leftDist, topDist);
        mSuggestSubView.addView(mSuggestTxt, tempLayout2);                     
        
        mSubmitBtn = new Button(this);
        mSubmitBtn.setBackgroundResource(R.drawable.ab_submit_btn);  
        topDist = mContentHeight - sg_submit_top_dist;
        leftDist = (int)((mScreenWidth - sg_submit_width)/2.0);		
        AbsoluteLayout.LayoutParams tempLayout3 =  new AbsoluteLayout.LayoutParams(sg_submit_width, sg_submit_height, leftDist, topDist);
        mSuggestSubView.addView(mSubmitBtn, tempLayout3);     
        
        mSubmitBtn.setOnClickListener(new OnSubmitpBtnClickListenerImpl());
    }

    
    /**
     * Each show method sets exactly one of the six sub-views VISIBLE and the other five INVISIBLE,
     * then stores the matching index. A new sub-view would need a line in every one of these
     * methods, or it would stay visible over the others.
     */
    private void showMainSubScreen(){
        mMainSubView.setVisibility(View.VISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mAboutWeixinSubView.setVisibility(View.INVISIBLE);
        
        mCurrentScreenIndex = SCREEN_MAIN_INDEX;
    }
    
    private void showAboutSubScreen(){
        mMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.VISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mAboutWeixinSubView.setVisibility(View.INVISIBLE);
        mCurrentScreenIndex = SCREEN_ABOUT_INDEX;
    }
    
    private void showHelpSubScreen(){
        mMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.VISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mAboutWeixinSubView.setVisibility(View.INVISIBLE);
        mCurrentScreenIndex = SCREEN_HELP_INDEX;
    }
    
    private void showSuggestSubScreen(){
        mMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.VISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mAboutWeixinSubView.setVisibility(View.INVISIBLE);
        mCurrentScreenIndex = SCREEN_SUGGEST_INDEX;
    }
    
    private void showShareSubScreen(){
        mMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.VISIBLE);
        mAboutWeixinSubView.setVisibility(View.INVISIBLE);
        mCurrentScreenIndex = SCREEN_SHARE_INDEX;
    }    
    
    private void showAboutWeixinSubScreen(){
        mMainSubView.setVisibility(View.INVISIBLE);
        mAboutSubView.setVisibility(View.INVISIBLE);
        mHelpSubView.setVisibility(View.INVISIBLE);
        mSuggestSubView.setVisibility(View.INVISIBLE);
        mShareSubView.setVisibility(View.INVISIBLE);
        mAboutWeixinSubView.setVisibility(View.VISIBLE);
        mCurrentScreenIndex = SCREEN_ABOUT_WEIXIN_INDEX;
    }      

    /**
     * Handles the top-bar return button. From the WeChat QR page it goes back to the about page,
     * and from every other page it shows the main menu. On the main menu it also calls CloseMe
     * first, which finishes the activity with RESULT_OK.
     */
    private class OnReturnBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){

            if(mCurrentScreenIndex == SCREEN_MAIN_INDEX){
                CloseMe();
            }
            if(mCurrentScreenIndex == SCREEN_ABOUT_WEIXIN_INDEX){
            	showAboutSubScreen();
            }else{
                showMainSubScreen();            	
            }
           
        }   
      }
    
    private class OnAboutBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
           	showAboutSubScreen();          
        }   
      }    
    
    private class OnAboutWeixinBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
           	showAboutWeixinSubScreen();
        }   
      }     
    
    /**
     * Opens the site address in whatever app handles ACTION_VIEW for it, normally a browser, and
     * leaves this activity on the back stack.
     */
    private class OnAboutWebBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
        	Uri uri = Uri.parse("http://www.vendor.example/");
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	AboutActivity.this.startActivity(intent);
        }   
      }     
    
    /**
     * Same as the web button, but opens the address of a Weibo page.
     */
    private class OnAboutWeiboBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
        	Uri uri = Uri.parse("http://weibo.com/p/0000000000000000");
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	AboutActivity.this.startActivity(intent);
        }   
      }     
    
    private class OnHelpBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
           	showHelpSubScreen();          
        }   
      }      
    
    private class OnSuggestpBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
           	showSuggestSubScreen();          
        }   
      }        
    
    private class OnSharepBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
           	showShareSubScreen();          
        }   
      }     
    
    /**
     * Sends the suggestion text by e-mail through a chooser. Only zero-length text is rejected,
     * and a dialog explains why. Text made only of spaces still passes. ACTION_SENDTO with a
     * mailto URI limits the chooser to e-mail apps; the subject comes from a string resource and
     * the typed text becomes the body.
     */
    private class OnSubmitpBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
            String strSuggest = mSuggestTxt.getText().toString();
            if (strSuggest.length() == 0){
            	DialogFactory.ToastDialog(AboutActivity.this, getString(R.string.dialog_title), getString(R.string.menu_suggestion_send_title_empty));
                return;
            }

            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:feedback@vendor.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.menu_suggestion_send_title));
            data.putExtra(Intent.EXTRA_TEXT, strSuggest);
            startActivity(Intent.createChooser(data,getString(R.string.menu_suggestion_sending)));          
        }   
      }      
    
    /**
     * Finishes the activity with RESULT_OK and an empty Intent, so a caller that used
     * startActivityForResult sees a successful return with no extras.
     */
    private void CloseMe(){

        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();        
    }    
    
    
    //////////////////////////////////////////////////////////////////////////QQ////////////////////////////////////////////////////////////////////////
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * QQ SDK handle created in onCreate. It is used to start the Qzone share and to receive its
     * result.
     */
    private Tencent mTencent = null;
    
    /**
     * Forwards every activity result to the Tencent SDK so it can complete its own flows. A Qzone
     * share that returns RESULT_OK is also passed to handleResultData, which reports through
     * qZoneShareListener. Results from other request codes are only forwarded.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (mTencent != null) {
    		mTencent.onActivityResult(requestCode, resultCode, data);
    	}

    	if (requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
    		if (resultCode == Activity.RESULT_OK) {
    			Tencent.handleResultData(data, qZoneShareListener);
    		}
    	}
    }   
    
    /**
     * The back key always closes the activity, even from a sub-page. This differs from the return
     * button, which first steps back to the main menu.
     */
    public void onBackPressed(){
    	CloseMe();
    }

	private class OnQqBtnClickListenerImpl implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v){
            shareQZone();        	
        }   
      }

	/**
	 * Share type written into the Qzone bundle as req_type by shareQZone.
	 */
	private int qqShareType = com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
    /**
     * Receives the Qzone share outcome and shows a toast through ShareUtil: cancelled, succeeded,
     * or failed with the SDK's error message attached. The failure call passes an extra "e"
     * argument.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
    		ShareUtil.toastMessage(AboutActivity.this, "取消分享 ");
        }
        @Override
        public void onComplete(Object response) {
    		ShareUtil.toastMessage(AboutActivity.this, "分享成功。");
        }
        @Override
        public void onError(UiError e) {
    		ShareUtil.toastMessage(AboutActivity.this, "分享失败 "+e.errorMessage, "e");
        }
    };
    
	/**
	 * Fills the bundle the Qzone share expects: type, title, summary, target URL, app name, and an
	 * image URL list that here holds one entry. The title and summary come from the same string
	 * resources the WeChat and Weibo shares use.
	 */
	public void shareQZone() {
		Bundle bundle = new Bundle();

		bundle.putInt("req_type", qqShareType);
		bundle.putString("title", getString(R.string.about_share_title));
		bundle.putString("summary", getString(R.string.about_share_content));
		bundle.putString("targetUrl","http://www.vendor.example/products.php?cid=11");
		bundle.putString("appName", getString(R.string.about_share_title));
		ArrayList<String> imageUrls = new ArrayList<String>();

		imageUrls.add("http://www.vendor.example/products.php?cid=11");
		bundle.putStringArrayList("imageUrl", imageUrls);
		doShareToQzone(bundle);
	}
	
    /**
     * Calls shareToQzone on a new background thread and passes this activity as the context. The
     * outcome arrives at qZoneShareListener, either directly or through onActivityResult.
     */
    private void doShareToQzone(final Bundle params) {
    	final AboutActivity activity = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(activity, params, qZoneShareListener);
            }
        }).start();
    }    
///////////////////////////////////////////////////////////////////////////weixin/////////////////////////////////////////////////////////////   
    /**
     * 将该app注册到微信。
     * */
    private void regToWeixin() {

    	// must be has your own AppId
    	mWeiXinApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false); 
        // 将该app注册到微信
    	mWeiXinApi.registerApp(WEIXIN_APP_ID);	
    }    
    
    /**
     * Shares a web page link to WeChat. The true argument sends it to the timeline, with the
     * formatted share text as title; false sends it to a chat, with the plain share title. The
     * installed WeChat's reported API level is compared against the threshold before either
     * target, so a level below it blocks both. It shows a toast and a dialog and sends nothing.
     */
    private void doShareToWeiQuan(boolean isShareToWQuan) {
        // add to Weixin...
        int TIMELINE_SUPPORTED_VERSION = 0x21020001;
        int wxSdkVersion = mWeiXinApi.getWXAppSupportAPI();
        if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(AboutActivity.this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline not supported", Toast.LENGTH_LONG).show();
            DialogFactory.ToastDialog(AboutActivity.this, getString(R.string.dialog_title), "微信版本号："+Integer.toHexString(wxSdkVersion) +"\n不支持微信朋友圈");
        } else {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = getString(R.string.about_share_url);
            WXMediaMessage msg = new WXMediaMessage(webpage);
            if(isShareToWQuan){//微信朋友圈时，title显示内容
                msg.title = getShareContent();	
            }else{//微信好友，title显示
                msg.title = getString(R.string.about_share_title);
            }
            msg.description = getString(R.string.about_share_content);

            // 缩略图
            try {
                // The thumbnail is the share image scaled to 150x150. The full-size bitmap is
                // recycled once the scaled copy exists. If decoding or scaling throws, the stack
                // trace is printed and the message is sent without a thumbnail.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_image);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
                msg.setThumbImage(thumbBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the fixed prefix followed by the current time in milliseconds,
            // so requests sent at different milliseconds carry different ids.
            req.transaction = buildTransaction("singfan_and");
            req.message = msg;
            if(isShareToWQuan){
                req.scene = SendMessageToWX.Req.WXSceneTimeline;	
            }else{
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            mWeiXinApi.sendReq(req);
        }        
    }   
    
    /**
     * Appends System.currentTimeMillis() to type. A null type yields only the digits of the time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
/////////////////////////////////////////////////////////////////////weibo/////////////////////////////////////////////
    /**
     * @see {@link Activity#onNewIntent}
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

	/**
	 * Shows a toast for the three result codes handled: success, cancel, and failure, which
	 * appends the SDK's error message. Any other code produces no feedback.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {

        case WBConstants.ErrorCode.ERR_OK:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            Toast.makeText(this,getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
            break;
        }
	}
	
    /**
     * Fills the template string resource with the share title and share content, in that order.
     * Both the WeChat timeline title and the Weibo text use it.
     */
    private String getShareContent() {
        String format = getString(R.string.weibosdk_demo_share_webpage_template);
        String text = String.format(format, getString(R.string.about_share_title), getString(R.string.about_share_content));
        return text;
    }	
    
    /**
     * Builds a Weibo message with three parts: the formatted share text, the share image, and a
     * web page object whose thumbnail is the same bitmap. It then sends the message through the
     * Weibo share API. A saved access token is passed when one exists; otherwise the token is an
     * empty string and the SDK handles authorisation with the AuthInfo.
     */
    private void doShareToWeibo(){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        //文字
        TextObject textObject = new TextObject();
        textObject.text = getShareContent();
        weiboMessage.textObject = textObject;
        
        //图片
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_image);
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bmp);
        weiboMessage.imageObject = imageObject;     
        
        //网页
        WebpageObject mediaObject = new WebpageObject();
        // A freshly generated GUID identifies the web page object for each share.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = getString(R.string.about_share_title);
        mediaObject.description = getString(R.string.about_share_content);
        
        // 设置缩略图
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = getString(R.string.about_share_url);
        mediaObject.defaultText = getString(R.string.about_share_title);
        weiboMessage.mediaObject = mediaObject;
        

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();//创建微博分享消息体
        // The request transaction is the current time in milliseconds and, unlike the WeChat id,
        // has no prefix.
        request.transaction = String.valueOf(System.currentTimeMillis());//用transaction唯一标识一个请求
        request.multiMessage = weiboMessage;

        AuthInfo authInfo = new AuthInfo(this, WEIBO_APP_KEY, REDIRECT_URL, SCOPE);
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
                token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this,request, authInfo, token, new WeiboAuthListener(){
			@Override
			public void onWeiboException(WeiboException arg0) {
			}
			// When the SDK completes an authorisation, the returned bundle is parsed into a token
			// and stored, so a later doShareToWeibo call reads it and sends it with the request.
			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
			}
			
			@Override
			public void onCancel() {
			}
        });
    } 

    
  /**
   * Share-page listeners: this one and the WeChat chat listener call doShareToWeiQuan with true
   * and false respectively. The Weibo listener calls doShareToWeibo.
   */
  private class OnWquanBtnClickListenerImpl implements android.view.View.OnClickListener {
      @Override
      public void onClick(View v){
      	doShareToWeiQuan(true);
      }   
    }      
  
  private class OnWbopBtnClickListenerImpl implements android.view.View.OnClickListener {
      @Override
      public void onClick(View v){
      	doShareToWeibo();
      }   
    }      
  
  private class OnWyoupBtnClickListenerImpl implements android.view.View.OnClickListener {
      @Override
      public void onClick(View v){
      	doShareToWeiQuan(false);
      }   
    }      
}
