/*
 * Lets a user change their password through a form of three fields: current, new and repeated new.
 * A tap on the confirm label runs sendPasswordSend. It checks the fields locally and only then
 * calls passwordChangeConnect, which posts them to the password-change endpoint. The reply arrives
 * in a GlobalConnect callback, and every error toast goes through passChangeHandler. The cpp_check
 * flag, read from the launching intent, picks the header images and title in setLayout and decides
 * whether a successful change just closes the screen or first opens Activity_CPP_KR.
 */
package legacy.catalog.activity_2_0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import legacy.catalog.dialog_2_0.Dialog_Confirm;
import legacy.catalog.global_2_0.GlobalConnect;
import legacy.catalog.util_2_0.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import printing.catalog.R;
import printing.catalog.utils.UtilNetwork;

public class Activity_CPP_KR_PW_Change extends Activity_Base implements View.OnClickListener, View.OnTouchListener{
	private ImageView iv_cpp_top, iv_cpp_title_icon, iv_cpp_product_close;
	
	private LinearLayout layout_title_bg;
	private TextView tv_cpp_title,tv_pw_change;
	private ScrollView sv_bep_pw_change;
	private TextView change_password_confirm;
	private EditText change_password_current, change_password_pass, change_password_repass;
	/**
	 * Snapshots of the three fields, taken on each confirm tap; passwordChangeConnect reads the
	 * current and new values from here when it builds the request.
	 */
	private String password_current, password_pass, password_repass;
	
	/**
	 * Set once in onCreate from the "cpp_check" intent extra, defaulting to false when the extra
	 * is absent.
	 */
	private boolean cpp_check = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpp_kr_pw_change);
		// Registers this activity in the shared activity list held by globalValue.
		globalValue.actArr.add(this);
		
		// Set Full Resolution
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
		
		// Must be read before setLayout, which branches on it to choose the header images and
		// title.
		cpp_check = getIntent().getBooleanExtra("cpp_check", false);
		
		// setLayout finds the views that setInit and setFont then use, so it has to run first.
		setLayout();
		setInit();
		setFont();
	}
	
	private void setLayout(){
		layout_title_bg = (LinearLayout) findViewById(R.id.layout_title_bg);
		sv_bep_pw_change = (ScrollView) findViewById(R.id.sv_bep_pw_change);
		tv_cpp_title = (TextView) findViewById(R.id.tv_cpp_title);
		iv_cpp_top = (ImageView) findViewById(R.id.iv_cpp_top);
		iv_cpp_title_icon = (ImageView) findViewById(R.id.iv_cpp_title_icon);
		if(cpp_check){
			iv_cpp_top.setBackgroundResource(R.drawable.win_box2_bg_top);
			iv_cpp_title_icon.setBackgroundResource(R.drawable.win_icon_detail);
			tv_cpp_title.setText(globalMethod.getLocalStr("change_pass"));
		}else{
			iv_cpp_top.setBackgroundResource(R.drawable.win_box_top_left);
			iv_cpp_title_icon.setBackgroundResource(R.drawable.win_icon_cpp);
			tv_cpp_title.setText(globalMethod.getLocalStr("bep_cpp"));
		}
		layout_title_bg.setBackgroundColor(getResources().getColor(R.color.white));
		
		// Close Button
		iv_cpp_product_close = (ImageView) findViewById(R.id.iv_cpp_product_close);
		iv_cpp_product_close.setOnClickListener(this);
		
		tv_pw_change = (TextView) findViewById(R.id.tv_pw_change);
		tv_pw_change.setText(globalMethod.getLocalStr("change_pass"));
		
		change_password_current = (EditText) findViewById(R.id.change_password_current);
		change_password_current.setHint(globalMethod.getLocalStr("current_pass"));
		change_password_pass = (EditText) findViewById(R.id.change_password_pass);
		change_password_pass.setHint(globalMethod.getLocalStr("new_pass"));
		change_password_repass = (EditText) findViewById(R.id.change_password_repass);
		change_password_repass.setHint(globalMethod.getLocalStr("confirm_pass"));
		
		change_password_confirm = (TextView) findViewById(R.id.change_password_confirm);
		change_password_confirm.setText(globalMethod.getLocalStr("confirm_title"));
		change_password_confirm.setOnClickListener(this);
	}
	
	private void setInit(){
		// Only the three edit fields get touch handling; the confirm label is wired for clicks in
		// setLayout instead.
		change_password_current.setOnTouchListener(this);
		change_password_pass.setOnTouchListener(this);
		change_password_repass.setOnTouchListener(this);
	}
	
	private void setFont(){
		setFontBoldTypeFace(tv_cpp_title);
		setFontBoldTypeFace(tv_pw_change);
		setFontBoldTypeFace(change_password_confirm);
		
		setFontRegularTypeFace(change_password_current);
		setFontRegularTypeFace(change_password_pass);
		setFontRegularTypeFace(change_password_repass);
	}
	
	// Scroll the form to the bottom when a password field is touched
	public boolean onTouch(View v, MotionEvent event) {
		// Each password field schedules the scroll and falls through to the shared break.
		// Returning false leaves the touch unconsumed, so the field still takes focus and places
		// its cursor as usual.
		switch(v.getId()){
			case R.id.change_password_current : case R.id.change_password_pass : case R.id.change_password_repass :
				scrollToEnd(v);
			case R.id.change_password_confirm :
				break;
		}
		return false;
	}
	
	private void scrollToEnd(final View v) {
		// Waits 300 ms before scrolling the form to its bottom, then gives focus back to the
		// touched field.
		sv_bep_pw_change.postDelayed(new Runnable() {
			@Override
			public void run() {
			    sv_bep_pw_change.fullScroll(ScrollView.FOCUS_DOWN);
			    v.requestFocus();
			  }
		}, 300);
	}
	
	/**
	 * Checks run in order and only the first failure is shown. Example: current "abcd", new "abc",
	 * repeat "abc" stops at the length check with digit_err. Since the new and repeated values
	 * must also be equal, any new password shorter than four characters is rejected.
	 */
	private void sendPasswordSend(){
		password_current = change_password_current.getText().toString();
		password_pass = change_password_pass.getText().toString();
		password_repass = change_password_repass.getText().toString();
		
		if(password_current == null || "".equals(password_current)){
			makeToast(globalMethod.getLocalStr("bep_current_pass"));
		}else if(password_pass == null || "".equals(password_pass)){
			makeToast(globalMethod.getLocalStr("bep_new_pass"));
		}else if(password_repass == null || "".equals(password_repass)){
			makeToast(globalMethod.getLocalStr("bep_new_pass"));
		}else if(password_repass.length() < 4){
			makeToast(globalMethod.getLocalStr("digit_err"));
		}else if(!password_pass.equals(password_repass)){
			makeToast(globalMethod.getLocalStr("bep_new_pass_wrong"));
		}else{
			passwordChangeConnect();
		}
	}
	
	private void passwordChangeConnect(){
		// Each of the three callback paths below calls endLoading first, so the indicator started
		// here is closed whatever the outcome.
		Utils.startLoading(this);
		
		HashMap<String, String> mPostValue = new HashMap<String, String>();
		mPostValue.put("usr_email","user@example.com");
		mPostValue.put("old_pass",password_current);
		mPostValue.put("new_pass",password_pass);
		mPostValue.put("shop_id",globalValue.SHOP_CODE);
		
		globalConnect.getData(Activity_CPP_KR_PW_Change.this, UtilNetwork.server(globalValue.BEP_PW_CHANGE), mPostValue, false, new GlobalConnect.AsyncCallback() {
			public void onAsyncTaskFinished(int mID, String jsonStr) {
				Utils.endLoading(Activity_CPP_KR_PW_Change.this);
				JSONObject mObject;
				try {
					mObject = new JSONObject(jsonStr);
					// getString throws JSONException if either key is missing, even when the code
					// is "ok", and that path ends in the server_err toast through message 2.
					String strStatus = mObject.getString("code");
					String strError = mObject.getString("description");
					
					// Compared case-insensitively, so "OK" also counts as success.
					if(strStatus.equalsIgnoreCase("ok")){
						// Password Change Complete
						if(cpp_check){
							finish();
						}else{
							movePage();
						}
					}else{
						// The server's description travels as the message object so the handler
						// can show or translate it.
						Message mMsg = passChangeHandler.obtainMessage();
						mMsg.what = 1;
						mMsg.obj = strError;
						passChangeHandler.sendMessage(mMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					passChangeHandler.sendEmptyMessage(2);
				}
			}
			
			public void onAsyncTaskFailed(int mID) {
				Utils.endLoading(Activity_CPP_KR_PW_Change.this);
				passChangeHandler.sendEmptyMessage(0);
			}

			public void onAsyncTaskTimeout(int mID) {
				Utils.endLoading(Activity_CPP_KR_PW_Change.this);
				passChangeHandler.sendEmptyMessage(0);
			}
		}, R.id.ASYNC_CPP_EDIT);
	}
	
	// Shows the result of the password change request
	@SuppressLint("HandlerLeak")
	Handler passChangeHandler = new Handler() {
		// The handler is created along with the activity and processes messages on that thread's
		// looper. Message 0 means a failed or timed-out connection, 1 carries the server's
		// description, and 2 means the reply could not be parsed.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				makeToast(globalMethod.getLocalStr("fail_connection"));
			} else if (msg.what == 1) {
				String string = (String) msg.obj;
				// Only this exact English text is replaced by the localized wrong-password
				// message; any other description is shown as the server sent it.
				if (string.equals("ID and password is Wrong.")) {
					makeToast(globalMethod.getLocalStr("bep_current_pass_wrong"));
				} else {
					makeToast(string + "");
				}
			} else if (msg.what == 2) {
				makeToast(globalMethod.getLocalStr("server_err"));
			}
		}
	};
	
	private void confirmDialogShow(Context mContext, String message, String title,String buttonName){
		try{
			Dialog_Confirm mDialog = new Dialog_Confirm(mContext, message, title, buttonName, null, false);
			mDialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void movePage() {
		Intent mIntent = new Intent(Activity_CPP_KR_PW_Change.this, Activity_CPP_KR.class);
		// With SINGLE_TOP, an Activity_CPP_KR already on top of the task receives the intent
		// instead of a new copy being created; finish then removes this screen.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mIntent);
		finish();
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			// Closing discards whatever was typed and sends nothing.
			case R.id.iv_cpp_product_close :
				finish();
				break;
			case R.id.change_password_confirm :
				sendPasswordSend();
				break;
		}
	}
}
