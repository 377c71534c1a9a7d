/*
 * Binds a list of ModuleInfo entries to reusable rows that show a name, an ID, a type icon and the
 * connection state, with delete, rename, parameter-sync and change-password actions. getView
 * inflates a row and caches its views in a ViewHolder on first use. On every bind it reads the
 * model's type, state and editing flag to pick drawables and decide which frames are visible.
 * Renaming relies on an editing flag and a changed mark kept on each ModuleInfo: the modify button
 * enters edit mode, the text watcher copies typed text into the model, and Enter or a press on any
 * row leaves edit mode and reports the result. The other buttons pass the row position to optional
 * listeners, which stay null until their setter is called.
 */
package calvovik.singfunone_and;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calvovik.mode.ModuleInfo;
import calvovik.singfunone.R;

public class DeviceListAdapter extends BaseAdapter implements AppConstants {

    /**
     * Pixel width given to the parent of each row's online frame, applied only when a row is
     * inflated, so rows that already exist keep the old width.
     */
    private int mRightWidth = 0;
    /**
     * Position of the row that last received ACTION_UP, or -1 before any row is released; the
     * modify button uses it to decide whether the name field takes focus.
     */
    private int index = - 1;
    /**
     * All four listeners are optional; each callback checks for null and does nothing when no
     * listener is set.
     */
    private onDeleteItemClickListener mDeleteListener = null;
    private onModifyItemClickListener mModifyListener = null;
    private onChangePassItemClickListener mChangePassListener = null;
    private onSynParameterItemClickListener mSynParameterListener = null;
    private LayoutInflater mModuleInflater;
    private List<ModuleInfo> blocks;
    /**
     * Scale factor multiplied into the base text sizes of 18 and 11 in getView.
     */
    private float yratio;
    SharedPreferences preferences;

    /**
     * The list reference is stored as given, so changes the caller makes to that list appear in
     * the rows after notifyDataSetChanged; blocks must be non-null because getCount dereferences
     * it.
     */
    public DeviceListAdapter(Context context, List<ModuleInfo> blocks, float tyratio, int rightWidth ) {
        this.mModuleInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        this.blocks = blocks;
        this.yratio = tyratio;
        this.mRightWidth = rightWidth ;
        preferences = context.getSharedPreferences("singfunone_adapter", Context.MODE_PRIVATE) ;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public Object getItem(int position) {
        return blocks.get(position);
    }

    /**
     * The position doubles as the ID, so IDs shift when items before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder itemHolder;

        if ( null == convertView ) {
            // Sizes are truncated to int and then used as sp: a yratio of 1.5 gives 27 for the
            // name and 16 for the ID (16.5 truncated).
            int name_font = (int)(18 * yratio );
            int id_font = (int)(11 * yratio ) ;

            convertView = mModuleInflater.inflate(R.layout.device_list_item, null);
            itemHolder = new ViewHolder();

            itemHolder.outline_item_frame = (RelativeLayout)convertView.findViewById( R.id.outline_item_frame ) ;
            // Right after this lookup, the parent of the online frame is set to mRightWidth pixels
            // wide; this happens on inflation only.
            itemHolder.online_item_frame = (RelativeLayout)convertView.findViewById( R.id.online_item_frame ) ;
            ((View) itemHolder.online_item_frame.getParent()).getLayoutParams().width = mRightWidth;

            itemHolder.deleteBtn = (Button) convertView.findViewById(R.id.item_delete_btn);
            itemHolder.modifyBtn = (Button) convertView.findViewById(R.id.item_modify_btn);
            itemHolder.synParameterBtn = (Button) convertView.findViewById(R.id.item_synParameter_btn);
            itemHolder.chgPassBtn = (Button) convertView.findViewById(R.id.item_chgPassword_btn);

            itemHolder.devName = (TextView) convertView.findViewById(R.id.block_item_name);
            itemHolder.devName.setTextSize( name_font );

            itemHolder.imgicon = (ImageView) convertView.findViewById(R.id.block_item_icon);
            itemHolder.devId = (TextView) convertView.findViewById(R.id.block_item_id);
            itemHolder.devId.setTextSize( id_font );

            itemHolder.refreshbtn = (Button) convertView.findViewById(R.id.block_refresh_btn);

            itemHolder.block_text_frame = (LinearLayout) convertView.findViewById(R.id.block_text_layout);
            itemHolder.block_edit_frame = (LinearLayout) convertView.findViewById(R.id.block_edit_layout);

            itemHolder.device_name_edit = (EditText) convertView.findViewById(R.id.device_name_edit);
            itemHolder.device_name_edit.setTextSize( name_font );
            // The tag holds the position the row currently shows, and it is reset on every bind
            // below; the text watcher reads it instead of a captured position.
            itemHolder.device_name_edit.setTag( position );
            convertView.setTag(itemHolder);
        }
        else {
            itemHolder = (ViewHolder) convertView.getTag();
            itemHolder.device_name_edit.setTag( position );
        }

        itemHolder.devName.setText( blocks.get(position).getModuleName() );
        itemHolder.devId.setText( "ID:" + blocks.get(position).getModuleID() );
        int devtype = blocks.get(position).getDeviceType() ;
        int state = blocks.get(position).getModuleState() ;
        // Only DEVICE_STATE_CONNECTTED counts as online; every other state selects the off
        // drawables and frame.
        boolean isOnline = state == DEVICE_STATE_CONNECTTED ;
        int imgId;
        // Each known type has an online (_s) and an offline (_d) icon; any other type value falls
        // back to the youting icons.
        switch ( devtype ) {
            case DEVICE_TYPE_YOUTING:     // youting
                imgId = ( isOnline  ? R.drawable.cm_type_youting_s : R.drawable.cm_type_youting_d) ;
                break;
            case DEVICE_TYPE_BILU:     // biluqi
                imgId = ( isOnline  ? R.drawable.cm_type_bilu_s : R.drawable.cm_type_bilu_d) ;
                break;
            case DEVICE_TYPE_QUNUANQI:     // qunuanqi
                imgId = ( isOnline  ? R.drawable.cm_type_qunuanqi_s : R.drawable.cm_type_qunuanqi_d) ;
                break;
            case DEVICE_TYPE_FAN:     // fan
                imgId = ( isOnline  ? R.drawable.cm_type_fan_s : R.drawable.cm_type_fan_d) ;
                break;
            case DEVICE_TYPE_COLDFAN:
                imgId = ( isOnline  ? R.drawable.cm_type_coldfan_s : R.drawable.cm_type_coldfan_d) ;
                break;
            default:
                imgId = ( isOnline  ? R.drawable.cm_type_youting_s : R.drawable.cm_type_youting_d) ;
                break;
        }
        itemHolder.imgicon.setBackgroundResource( imgId );

        imgId = ( isOnline  ? R.drawable.cm_dev_connect_on : R.drawable.cm_dev_connect_off );
        itemHolder.refreshbtn.setBackgroundResource( imgId ) ;

        // INVISIBLE keeps each frame's layout space, so the row height does not change when the
        // connection state flips.
        if ( isOnline ) {
            itemHolder.online_item_frame.setVisibility( View.VISIBLE );
            itemHolder.outline_item_frame.setVisibility( View.INVISIBLE );
        } else {
            itemHolder.online_item_frame.setVisibility( View.INVISIBLE );
            itemHolder.outline_item_frame.setVisibility( View.VISIBLE );
        }
        // The frames follow the model's editing flag rather than the view's last state, so a
        // recycled row shows the edit box only for an item that is really being edited.
        if ( blocks.get(position).isEditing() ) {
            itemHolder.block_text_frame.setVisibility( View.INVISIBLE );
            itemHolder.block_edit_frame.setVisibility( View.VISIBLE );
        } else {
            itemHolder.block_text_frame.setVisibility( View.VISIBLE );
            itemHolder.block_edit_frame.setVisibility( View.INVISIBLE );
        }

        // Returns false so the touch still reaches the row's other handlers, and button clicks
        // keep working after edit mode closes.
        convertView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch ( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        // Leave edit mode on every item that is still being edited
                        for ( int i = 0; i < blocks.size(); i++ ) {
                            if ( blocks.get(i).isEditing() ) {
                                blocks.get(i).setEditing(false);
                                Log.w("565566", "convertView.setOnTouchListener onModifyItemClick-----" + i);
                                if (mModifyListener != null) {
                                    // A changed item reports its model name; an unchanged one
                                    // reports an empty string, which the modify listener receives
                                    // as "no rename".
                                    if (blocks.get(i).isChanged()) {
                                        blocks.get(i).setChanged(false);
                                        mModifyListener.onModifyItemClick(v, i, blocks.get(i).getModuleName(), false, false);
                                    } else {
                                        mModifyListener.onModifyItemClick(v, i, "", false, false);
                                    }
                                }
                                // Redraws the list so every row's frames follow the edit flags
                                // that were just cleared.
                                notifyDataSetChanged();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Remembers which row was released last; the modify button compares
                        // against it when deciding on focus.
                        index = position;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Acts as a toggle: a connected module is disconnected, and any other state resets the
        // offline counter to 0 and then asks the module to reconnect.
        itemHolder.refreshbtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = blocks.get(position).getModuleState() ;
                if ( state == DEVICE_STATE_CONNECTTED ) {
                    blocks.get(position).disconnectModule( );
                } else {
                    blocks.get(position).setOfflineCounter( 0 );
                    blocks.get(position).ConnectModuleAgain( );
                }
            }
        });

        // Forwards only the position; removing the item and refreshing the list are up to the
        // listener.
        itemHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mDeleteListener != null ) {
                    mDeleteListener.onDeleteItemClick( v, position);
                }
            }
        });

        itemHolder.modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name field is filled from the model before editing is flagged. The setText
                // fires the text watcher, so the changed mark it sets is cleared again: only a
                // typed name counts as a rename.
                itemHolder.block_text_frame.setVisibility( View.INVISIBLE );
                itemHolder.block_edit_frame.setVisibility( View.VISIBLE );
                itemHolder.device_name_edit.setText( blocks.get(position).getModuleName() ) ;
                blocks.get(position).setChanged( false );
                blocks.get(position).setEditing( true );
                // Reports entry into edit mode with isedit true and an empty name.
                if ( mModifyListener != null ) {
                    mModifyListener.onModifyItemClick( v, position, "",true, false);
                }
                // Focus is dropped first and then requested again only when this row was the one
                // last released, so at most the touched row's field holds focus.
                itemHolder.device_name_edit.clearFocus();
                if (index != -1 && index == position ) {
                    itemHolder.device_name_edit.requestFocus();
                }
            }
        });

        itemHolder.device_name_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter commits the edit: edit mode ends, and a changed name is copied from the
                // field into the label and the model, then reported; otherwise an empty string is
                // reported. Enter is consumed, and any other key returns false and gets default
                // handling.
                if ( keyCode == KeyEvent.KEYCODE_ENTER ) {
                    itemHolder.block_text_frame.setVisibility( View.VISIBLE);
                    itemHolder.block_edit_frame.setVisibility( View.INVISIBLE );
                    blocks.get( position ).setEditing( false );
                    if ( blocks.get( position ).isChanged() ) {
                        blocks.get( position ).setChanged(false);
                        itemHolder.devName.setText( itemHolder.device_name_edit.getText().toString() );
                        blocks.get(position).setModuleName( itemHolder.device_name_edit.getText().toString() );
                        if (mModifyListener != null) {
                            mModifyListener.onModifyItemClick(v, position, blocks.get(position).getModuleName(), false, false);
                        }
                    } else {
                        if ( mModifyListener != null ) {
                            mModifyListener.onModifyItemClick( v, position, "", false, false);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // A recycled row drops the watcher of its earlier bind, so one watcher runs per keystroke.
        itemHolder.device_name_edit.removeTextChangedListener( itemHolder.nameWatcher );
        // The new watcher is stored in the holder so the next bind of this row can remove it.
        itemHolder.device_name_edit.addTextChangedListener( itemHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field changes neither the model's name
                // nor its changed mark.
                if ( s == null || "".equals(s.toString()) ) {}
                else {
                    // The position comes from the tag set during the latest bind, so a recycled
                    // row writes into the item it shows now.
                    final int linkpos = (int) itemHolder.device_name_edit.getTag();
                    if ( (linkpos >= 0) && (blocks.get(linkpos) != null) ) {
                        blocks.get(linkpos).setModuleName( s.toString() ) ;
                        blocks.get(linkpos).setChanged( true );
                    }
                }
            }
        });

        itemHolder.synParameterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mSynParameterListener != null ) {
                    mSynParameterListener.onSynParameterItemClick( v, position);
                }
            }
        });

        itemHolder.chgPassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mChangePassListener != null ) {
                    mChangePassListener.onChangePassItemClick( v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Only swaps the reference; the rows show the new list after notifyDataSetChanged is called.
     */
    public void setModules( List<ModuleInfo> blocks ) {
        this.blocks = blocks;
    }

    public List<ModuleInfo> getModules() {
        return  this.blocks;
    }

    /**
     * Caches one row's views and is kept as that row's tag; nameWatcher holds the current text
     * watcher so it can be detached on rebind.
     */
    public final class ViewHolder {
        public Button deleteBtn;
        public Button modifyBtn;
        public Button synParameterBtn;
        public Button chgPassBtn;

        RelativeLayout outline_item_frame;
        RelativeLayout online_item_frame;
        public TextView devName;
        public ImageView imgicon;
        public TextView devId;
        public Button refreshbtn;
        public LinearLayout block_text_frame;
        public LinearLayout block_edit_frame;
        public EditText device_name_edit;
        TextWatcher nameWatcher;
    }

    public interface onDeleteItemClickListener {
        public void onDeleteItemClick( View v, int Position );
    }

    public void setOnDeleteItemClickListener( onDeleteItemClickListener listener ) {
        mDeleteListener = listener;
    }

    public interface onModifyItemClickListener {
        /**
         * str carries the new name or an empty string for no rename; isedit is true only when edit
         * mode starts, and every call here passes false for ischange.
         */
        public void onModifyItemClick( View v, int Position, String str, boolean isedit, boolean ischange );
    }

    public void setOnModifyItemClickListener( onModifyItemClickListener listener ) {
        mModifyListener = listener;
    }

    public interface onChangePassItemClickListener {
        public void onChangePassItemClick(View v, int Position );
    }

    public void setOnChangePassItemClickListener( onChangePassItemClickListener listener ) {
        mChangePassListener = listener;
    }

    public interface onSynParameterItemClickListener {
        public void onSynParameterItemClick(View v, int Position );
    }

    public void setOnSynParameterItemClickListener( onSynParameterItemClickListener listener ) {
        mSynParameterListener = listener;
    }

    /**
     * Same as setModules: replaces the list reference without refreshing the rows.
     */
    public void updata(List<ModuleInfo> blockInfos) {
        blocks = blockInfos;
    }

}
