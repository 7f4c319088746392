/*
 * Shows a fixed information screen about passwords, with a localized title, heading and body text.
 * Both the close icon and the confirm label simply finish the activity, and no result is set for
 * the caller.
 */
package legacy.catalog.activity_2_0;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import printing.catalog.R;

public class Activity_CPP_KR_PW_Employee extends Activity_Base implements View.OnClickListener{
	private ImageView iv_cpp_product_close;
	
	private TextView tv_cpp_title, tv_information, tv_inforamtion_content;
	private TextView tv_information_confirm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpp_kr_pw_employee);
		globalValue.actArr.add(this);
		
		// Set Full Resolution
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
		
		// setLayout must run first, since setFont styles the views it finds.
		setLayout();
		setInit();
		setFont();
	}
	
	private void setLayout(){
		// Title
		tv_cpp_title = (TextView) findViewById(R.id.tv_cpp_title);
		tv_cpp_title.setText(globalMethod.getLocalStr("bep_cpp"));
		
		// Close Button
		iv_cpp_product_close = (ImageView) findViewById(R.id.iv_cpp_product_close);
		iv_cpp_product_close.setOnClickListener(this);
		
		tv_information = (TextView) findViewById(R.id.tv_information);
		tv_information.setText(globalMethod.getLocalStr("information_title"));
		
		tv_inforamtion_content = (TextView) findViewById(R.id.tv_inforamtion_content);
		tv_inforamtion_content.setText(globalMethod.getLocalStr("password_information"));
		
		tv_information_confirm = (TextView) findViewById(R.id.tv_information_confirm);
		tv_information_confirm.setText(globalMethod.getLocalStr("confirm_title"));
		tv_information_confirm.setOnClickListener(this);
	}
	
	private void setInit(){
		
	}
	
	/**
	 * The body text keeps the font from the layout; only the title, heading and confirm label are
	 * made bold.
	 */
	private void setFont(){
		setFontBoldTypeFace(tv_cpp_title);
		setFontBoldTypeFace(tv_information);
		setFontBoldTypeFace(tv_information_confirm);
	}
	
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_cpp_product_close : case R.id.tv_information_confirm :
				finish();
				break;
		}
	}
}
