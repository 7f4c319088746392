/*
 * Login screen for the CPP section in Korean. onCreate forces the Korean language code and builds
 * the localized layout. It wires the scroll-on-touch listeners only when the CPP database file
 * exists in the data folder; otherwise it shows a dialog whose confirm button closes the screen.
 * Tapping login validates the trimmed inputs and BepLoginConnect posts them, then movePage opens
 * the password-change or main CPP screen. Every error path becomes a numbered message on
 * loginHandler, which shows the matching toast.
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import legacy.catalog.dialog_2_0.Dialog_Confirm;
import legacy.catalog.global_2_0.GlobalConnect;
import legacy.catalog.util_2_0.UtilSQLiteCPPHelper;
import legacy.catalog.util_2_0.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import printing.catalog.R;
import printing.catalog.utils.UtilNetwork;

public class Activity_CPP_KR_PW extends Activity_Base implements View.OnClickListener, View.OnTouchListener{
	private ScrollView sv_bep_login;
	
	private TextView tv_cpp_title;
	private ImageView iv_cpp_product_close;
	
	private TextView tv_precautions;
	private TextView tv_precautions_content;
	
	private TextView tv_shop_login;
	private EditText et_login_id;
	private EditText et_login_pw;
	private TextView tv_bep_login;
	
	private String str_confirm = "";
	private String str_fail_connection = "";
	private String str_no_input = "";
	private String str_more_input = "";
	private String str_ok = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cpp_kr_pw);
		
		// The language code lives in the shared GlobalValue singleton, so the value is visible to
		// every screen that reads it.
		globalValue.lang_code = "ko_KR";
		globalValue.actArr.add(Activity_CPP_KR_PW.this);
		
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;	
		
		// setLayout must run before the database check, because setInit attaches listeners to the
		// edit texts that setLayout looks up.
		setLayout();
		
		// Without the unpacked CPP database the screen can only be closed
		File fileChk = new File(globalValue.folder_data + UtilSQLiteCPPHelper.DB_CPP + ".db");
		if(fileChk.exists() == false) {
			Dialog_Confirm confirmDialog = new Dialog_Confirm(Activity_CPP_KR_PW.this, globalValue.Confirm, globalValue.UNZIP, globalValue.Confirm, null, false);
			confirmDialog.setOnButtonListener(new Dialog_Confirm.OnButtonListener() {

				@Override
				public void onConfirmButtonClicked() {
					finish();
				}

				@Override
				public void onCancelButtonClicked() {
				}
			});
			confirmDialog.show();
		}
		else setInit();
		
		setMultiLang();
	}
	
	private void setLayout() {
		sv_bep_login = (ScrollView)findViewById(R.id.sv_bep_login);
		
		tv_cpp_title = (TextView)findViewById(R.id.tv_cpp_title);
		setFontBoldTypeFace(tv_cpp_title);
		tv_cpp_title.setText(globalMethod.getLocalStr("bep_cpp"));
		
		iv_cpp_product_close = (ImageView)findViewById(R.id.iv_cpp_product_close);
		iv_cpp_product_close.setOnClickListener(this);
		
		tv_precautions = (TextView)findViewById(R.id.tv_precautions);
		setFontRegularTypeFace(tv_precautions);
		tv_precautions.setText(globalMethod.getLocalStr("precautions"));
		
		tv_precautions_content = (TextView)findViewById(R.id.tv_precautions_content);
		setFontRegularTypeFace(tv_precautions_content);
		tv_precautions_content.setText(globalMethod.getLocalStr("precautions_contents"));
		
		tv_shop_login = (TextView)findViewById(R.id.tv_shop_login);
		setFontBoldTypeFace(tv_shop_login);
		tv_shop_login.setText(globalMethod.getLocalStr("shop_login"));
		
		et_login_id = (EditText)findViewById(R.id.et_login_id);
		setFontRegularTypeFace(et_login_id);
		et_login_id.setHint(globalMethod.getLocalStr("bep_login_id"));
		
		et_login_pw = (EditText)findViewById(R.id.et_login_pw);
		setFontRegularTypeFace(et_login_pw);
		et_login_pw.setHint(globalMethod.getLocalStr("pass_title"));
		
		tv_bep_login = (TextView)findViewById(R.id.tv_bep_login);
		setFontBoldTypeFace(tv_bep_login);
		tv_bep_login.setText(globalMethod.getLocalStr("login_title"));
		tv_bep_login.setOnClickListener(Activity_CPP_KR_PW.this);
		
		
		
	}
	
	private void setMultiLang() {
	}
	
	private void setInit() {
		et_login_id.setOnTouchListener(this);
		et_login_pw.setOnTouchListener(this);
	}
	
	/**
	 * Runs the scroll 300 ms later, after the touch event has been handled. fullScroll moves focus
	 * toward the bottom, so focus is then handed back to the touched field.
	 */
	private void scrollToEnd(final View v) {
		sv_bep_login.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sv_bep_login.fullScroll(ScrollView.FOCUS_DOWN);
				v.requestFocus();
			}
		}, 300);
	}
	
	private void BepLoginConnect(final String loginID, final String loginPW) {
		// The loading indicator started here is ended first in each of the three callbacks, so no
		// outcome leaves it showing.
		Utils.startLoading(Activity_CPP_KR_PW.this);
		
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("usr_email", "test@email.com");
		paramMap.put("shop_login_id", loginID);
		paramMap.put("shop_login_pw", loginPW);
		
		globalConnect.getData(Activity_CPP_KR_PW.this, UtilNetwork.server(globalValue.BEP_LOGIN), paramMap, false, new GlobalConnect.AsyncCallback() {
			
			@Override
			public void onAsyncTaskFinished(int requestCode, String result) {
				Utils.endLoading(Activity_CPP_KR_PW.this);
				
				try {
					// The response must hold code and description, and a missing key or non-JSON
					// text throws JSONException, which becomes message 5. code is compared
					// ignoring case, so both "OK" and "ok" count as success.
					JSONObject obj = new JSONObject(result);
					String code = obj.getString("code");
					String description = obj.getString("description");
					
					if(code.equalsIgnoreCase("ok")) {
						
						// On success, excess, shop_code and shop_name are also required, and a
						// missing one throws into the same catch.
						String excess = obj.getString("excess");
						globalValue.SHOP_CODE = obj.getString("shop_code");
						globalValue.SHOP_NAME = obj.getString("shop_name");
						
						movePage(excess);
					}
					else {
						// The server's description travels as msg.obj with what 1, so the toast is
						// shown from the handler.
						Message msg = loginHandler.obtainMessage();
						msg.what = 1;
						msg.obj = description;
						loginHandler.sendMessage(msg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					loginHandler.sendEmptyMessage(5);
				}
			}
			
			@Override
			public void onAsyncTaskFailed(int requestCode) {
				Utils.endLoading(Activity_CPP_KR_PW.this);
				// Failure and timeout share message 0, the generic connection error toast.
				loginHandler.sendEmptyMessage(0);
			}
			
			@Override
			public void onAsyncTaskTimeout(int requestCode) {
				Utils.endLoading(Activity_CPP_KR_PW.this);
				loginHandler.sendEmptyMessage(0);
			}
		}, R.id.ASYNC_CPP_LOGIN);
	}
	
	private void movePage(String excess) {
		
		// Only an exact lowercase "y" opens the password-change screen, and any other value,
		// including "Y" or "n", goes to the main CPP screen. Both paths finish this screen so that
		// Back does not return to the login form.
		if(excess.equals("y")) {
			Intent intent = new Intent(Activity_CPP_KR_PW.this, Activity_CPP_KR_PW_Change.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
		else {
			
			Intent intent = new Intent(Activity_CPP_KR_PW.this, Activity_CPP_KR.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}
	
	private void confirmDialogShow(Context context, String message, String confirmButtonMessage, String cancelButtonMessage) {
		try {
			
			Dialog_Confirm dialog = new Dialog_Confirm(context, message, confirmButtonMessage, cancelButtonMessage, null, false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				makeToast(globalMethod.getLocalStr("fail_connection"));
			}
			else if(msg.what == 1) {
				String str = "" + msg.obj;
				// A server message matching this exact text is replaced by the localized
				// wrong-input string, and any other description is shown as sent.
				if(str.equals("ID and password is Wrong.")) makeToast(globalMethod.getLocalStr("bep_input_wrong"));
				else makeToast("" + msg.obj);
			}
			else if(msg.what == 2) makeToast(globalMethod.getLocalStr("bep_input_field_id"));
			else if(msg.what == 3) makeToast(globalMethod.getLocalStr("bep_input_field_pw"));
			else if(msg.what == 4) makeToast(globalMethod.getLocalStr("digit_err"));
			else if(msg.what == 5) makeToast(globalMethod.getLocalStr("server_err"));
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_cpp_product_close:
			finish();
			break;
			
		case R.id.tv_bep_login:
			String str_login_id = et_login_id.getText().toString().trim();
			String str_login_pw = et_login_pw.getText().toString().trim();
			
			// Checks run in order and stop at the first failure. A password typed as "  abc "
			// trims to length 3 and sends message 4, while "abcd" passes on to the request.
			if(str_login_id.equals("")) loginHandler.sendEmptyMessage(2);
			else if(str_login_pw.equals("")) loginHandler.sendEmptyMessage(3);
			else if(str_login_pw.length() < 4) loginHandler.sendEmptyMessage(4);
			else BepLoginConnect(str_login_id, str_login_pw);
			break;
		}
		
		
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()) {
		case R.id.et_login_id:
			scrollToEnd(v);
			break;
			
		case R.id.et_login_pw:
			scrollToEnd(v);
			break;
		}
		
		// Returning false leaves the touch unconsumed, so the edit text still handles it as usual.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// finish already sets the base class's exit animation. This call replaces it with no enter
		// animation and keeps the slide-out-right exit.
		overridePendingTransition(0, R.anim.slide_out_right);
	}
}
