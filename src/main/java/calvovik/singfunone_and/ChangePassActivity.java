/*
 * Screen for changing a block's password. The connection id, block id, block name and current
 * password arrive as intent extras. Save checks the input, asks the device to change the password
 * through p2papi, then updates the stored record and returns the new password with RESULT_OK.
 * Close and Back return RESULT_CANCELED. Three toggle buttons switch each password field between
 * masked and visible text.
 */
package calvovik.singfunone_and;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.calvovik.p2papi;

import calvovik.mode.DialogFactory;
import calvovik.mode.ModuleDataHandler;
import calvovik.mode.ModuleDatabaseHelper;
import calvovik.singfunone.R;

public class ChangePassActivity extends Activity implements AppConstants{

	 Button SaveBtn= null;
	 Button CloseBtn = null;
	 EditText blockIdEdt = null;
	 EditText blockNameEdt = null;
	 EditText blockNewPassEdt = null;
	 EditText blockConfirmPassEdt = null;
	 EditText blockOldPassEdt = null;
	 private Button mShowOldPassBtn = null;
	 private Button mShowNewPassBtn = null;
	 private Button mShowConfirmNewPassBtn = null;
	 /**
	  * Stays USELESS_CONNECTID when the extra is missing, and savePass then refuses to save.
	  */
	 private int    mConnetionID = USELESS_CONNECTID;
	 /**
	  * If the extra is missing this stays null, equals() with it is false, and every save is
	  * rejected as a wrong old password.
	  */
	 private String mOldPass;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.block_changepass);
		
	    blockIdEdt = (EditText)findViewById(R.id.changepass_blockid);
	    // The id and name fields are display-only; the id is still read back in savePass.
	    blockIdEdt.setEnabled(false);
	    blockNameEdt = (EditText)findViewById(R.id.changepass_blockname);	    
	    blockNameEdt.setEnabled(false);
	    blockNewPassEdt = (EditText)findViewById(R.id.changepass_newpass);
	    blockConfirmPassEdt = (EditText)findViewById(R.id.changepass_confirm_newpass);
	    blockOldPassEdt = (EditText)findViewById(R.id.changepass_oldpass);
	    Intent intent = getIntent();
	    mConnetionID = intent.getIntExtra(PASS_UPDATE_BLOCK_CONNID, USELESS_CONNECTID);
	    blockIdEdt.setText(intent.getStringExtra(PASS_UPDATE_BLOCK_ID));
	    blockNameEdt.setText(intent.getStringExtra(PASS_UPDATE_BLOCK_NAME));
	    mOldPass =  intent.getStringExtra(PASS_UPDATE_BLOCK_PASS);
	    
	    mShowOldPassBtn = (Button)findViewById(R.id.changepass_oldpass_btn);
	    mShowNewPassBtn = (Button)findViewById(R.id.changepass_newpass_btn);
	    mShowConfirmNewPassBtn = (Button)findViewById(R.id.changepass_confirm_newpass_btn);
	    mShowOldPassBtn.setOnClickListener(new ShowOldPassBtnListener());
	    mShowNewPassBtn.setOnClickListener(new ShowNewPassBtnListener());
	    mShowConfirmNewPassBtn.setOnClickListener(new ShowConfirmNewPassBtnListener());
	  		
		SaveBtn = (Button)findViewById(R.id.change_pass_save_btn);
		CloseBtn = (Button)findViewById(R.id.changepass_closebtn);
        SaveBtn.setOnClickListener(new SaveListener());
        CloseBtn.setOnClickListener(new CloseListener());
        ShowStatusBar(true);
        
        ExitApplication.getInstance().addActivity(this);
		
	}
	
	/**
	 * Under VAL_PARAMETER_RETRUN, the result carries the new password only when saved; a cancel
	 * returns an empty Intent.
	 */
	private void CloseMe(boolean saved, String psw){
		
		Intent intet = new Intent();
		if(saved){
			intet.putExtra(VAL_PARAMETER_RETRUN, psw);
	        setResult(Activity.RESULT_OK, intet);
		}else
		     setResult(Activity.RESULT_CANCELED, intet);

        finish();
	 
	}
	
	class  CloseListener implements OnClickListener{
		public void onClick(View v){
			CloseMe(false, "");
		}
	}
	
	class  SaveListener implements OnClickListener{
		public void onClick(View v){
			savePass();
		}
	}
	
	class ShowOldPassBtnListener implements OnClickListener{
		public void onClick(View v){
			
			// The text is copied before the input type changes; it is then cleared and appended
			// back so the cursor ends after the last character.
			String pass = "" + blockOldPassEdt.getText();
			if (mShowOldPassBtn.isSelected()) {
				mShowOldPassBtn.setSelected(false);
        		// Selected means visible. Clicking a selected button masks the field again, and
        		// clicking an unselected one shows plain text.
        		blockOldPassEdt.setInputType(InputType.TYPE_CLASS_TEXT | 
				        InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mShowOldPassBtn.setSelected(true);
				blockOldPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				
			}
			blockOldPassEdt.setText("");
			blockOldPassEdt.append(pass);
	    }
	}
	
	class ShowNewPassBtnListener implements OnClickListener{
		public void onClick(View v){
			
			String pass = "" + blockNewPassEdt.getText();
			if (mShowNewPassBtn.isSelected()) {
				mShowNewPassBtn.setSelected(false);
        		blockNewPassEdt.setInputType(InputType.TYPE_CLASS_TEXT | 
				        InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mShowNewPassBtn.setSelected(true);
				blockNewPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				
			}
			blockNewPassEdt.setText("");
			blockNewPassEdt.append(pass);
	    }
	}
	
	class ShowConfirmNewPassBtnListener implements OnClickListener{
		public void onClick(View v){
			
			String pass = "" + blockConfirmPassEdt.getText();
			if (mShowConfirmNewPassBtn.isSelected()) {
				mShowConfirmNewPassBtn.setSelected(false);
        		blockConfirmPassEdt.setInputType(InputType.TYPE_CLASS_TEXT | 
				        InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mShowConfirmNewPassBtn.setSelected(true);
				blockConfirmPassEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				
			}
			blockConfirmPassEdt.setText("");
			blockConfirmPassEdt.append(pass);
	    }
	}
	
	@Override
	public void onBackPressed(){
	    CloseMe(false, "");
	}
	
	  /**
	   * Checks run in order and stop at the first failure with a toast: empty id, invalid
	   * connection, mismatch, wrong old password.
	   */
	  private void savePass(){
			String strID = blockIdEdt.getText().toString();
			if(strID.length() == 0){
				DialogFactory.ToastDialog(ChangePassActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_id_empty));
				return;
			}
			if(mConnetionID == USELESS_CONNECTID){
				DialogFactory.ToastDialog(ChangePassActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_change_invalid_connid));
				
				return;
			}
			
			// Both entries are trimmed before comparing, so " abc" and "abc" count as the same.
			String strNewPass = blockNewPassEdt.getText().toString().trim();
			String strConfirmPass = blockConfirmPassEdt.getText().toString().trim();
			
			if(!strNewPass.equals(strConfirmPass)){
				DialogFactory.ToastDialog(ChangePassActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_change_pass_not_same));
				return;
			}
			
			String strOldPass = blockOldPassEdt.getText().toString().trim();
			// The old password is checked against the extra passed in, not against the device.
			if(!strOldPass.equals(mOldPass)){
				DialogFactory.ToastDialog(ChangePassActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_change_pass_oldpass_invalid));
				return;
			}
				
			// A non-zero return means the device refused, and nothing is written locally.
			int ret = p2papi.P2PChangePassword(mConnetionID, strNewPass);
			if(ret != 0){
				DialogFactory.ToastDialog(ChangePassActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_change_pass_fail));
				return;
				
			}
				
			ModuleDatabaseHelper mOpenHelper = new ModuleDatabaseHelper(ChangePassActivity.this);
			ModuleDataHandler moduleHander = new  ModuleDataHandler(mOpenHelper);
			
			// The local record is updated only after the device accepted the new password; if this
			// write fails, the screen stays open with a toast.
			if(moduleHander.updateModuleInfoItemPassword(strID, strNewPass)){
				CloseMe(true, strNewPass);
			}else{
				DialogFactory.ToastDialog(ChangePassActivity.this,
						getString(R.string.dialog_title),
						getString(R.string.alert_block_change_pass_savedata_fail));
				return;
			}
		}

	  /**
	   * Private copy of BaseActivity's helper, because this activity extends Activity directly.
	   */
	  private void  ShowStatusBar(boolean bShow)
		{
			if (bShow) {
	    		  WindowManager.LayoutParams attr = getWindow().getAttributes();
	    		  /* disable full screen mode */  
	    		  attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    		  getWindow().setAttributes(attr);
	    		  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	          }
	          else {
	    		  WindowManager.LayoutParams lp = getWindow().getAttributes();  
	    		  /* enable full screen mode */
	    		  lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN ;
	    		  getWindow().setAttributes(lp);  
	    		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
	          }
	   }

	  
}
