/*
 * Shows a styled confirm dialog with a message, an optional title, an OK button and an optional
 * cancel button. A constructor stores the texts, the button label resource ids and the click
 * listeners. onCreate inflates the layout, and initViews then copies those values into the views.
 * Every click goes through onClick, which dismisses the dialog first and then forwards the click
 * to the matching listener. Every dismissal, whether by button, background tap or direct call,
 * first notifies the optional IDialogCallBack with null.
 */
package printing.catalog.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import printing.catalog.R;
import printing.catalog.utils.UtilString;

public class H5Dialog extends Dialog implements View.OnClickListener {
	
	private String sTitle, sMeassage;
	private View.OnClickListener lOk , lCancel;
	
	/**
	 * A value of -1 means no label was given, so the button keeps the text from the layout.
	 */
	private int resOk = -1;
	private int resCancel = -1;
	
	private IDialogCallBack callbackListener;
	
	private H5TextView tvTitle;
	private H5TextView tvMessage;
	private H5TextView tvOk;
    private H5TextView tvCancel;
	
	/**
	 * This is read only in initViews during onCreate. setCancelable must therefore run before the
	 * dialog is first shown, or background taps will still close it.
	 */
	private boolean isCancel = true;

	public H5Dialog( Context context, int title , int message, int oOkText , View.OnClickListener lOk ) {						
		super(context, R.style.dialog);
		
		this.sTitle = context.getString(title);
		this.sMeassage = context.getString(message);
		this.resOk = oOkText;
		this.lOk = lOk;
	}	
	
	public H5Dialog( Context context, int title , int message , int oOkText , View.OnClickListener lOk ,  int oCancelText, View.OnClickListener onCancel) {						
		super(context, R.style.dialog);
		
		this.sTitle = context.getString(title);
		this.sMeassage = context.getString(message);
		this.resOk = oOkText;
		this.lOk = lOk;
		this.resCancel = oCancelText;
		this.lCancel = onCancel;	
	}	
	
	
	public H5Dialog( Context context, int message ,  int oOkText , View.OnClickListener lOk ) {						
		super(context, R.style.dialog);
		
		this.sMeassage = context.getString(message);
		this.resOk = oOkText;
		this.lOk = lOk;
	}	
	
	public H5Dialog( Context context, int message , int oOkText , View.OnClickListener lOk ,  int oCancelText, View.OnClickListener onCancel) {						
		super(context, R.style.dialog);
		
		this.sMeassage = context.getString(message);
		this.resOk = oOkText;
		this.lOk = lOk;
		this.resCancel = oCancelText;
		this.lCancel = onCancel;	
	}	
	
	
	public H5Dialog( Context context, String sMeassage, int oOkText , View.OnClickListener lOk ) {						
		super(context, R.style.dialog);
		
		this.sMeassage = sMeassage;
		this.resOk = oOkText;
		this.lOk = lOk;
	}	
	
	public H5Dialog( Context context, String sMeassage, int oOkText , View.OnClickListener lOk ,  int oCancelText, View.OnClickListener onCancel) {						
		super(context, R.style.dialog);
		
		this.sMeassage = sMeassage;
		this.resOk = oOkText;
		this.lOk = lOk;
		this.resCancel = oCancelText;
		this.lCancel = onCancel;	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5dialog);
		
		initViews();
	}
	
	private void initViews() {
		// A background tap reaches onClick with an id that matches neither button, so it only
		// dismisses the dialog.
		if( isCancel ) ((LinearLayout) findViewById(R.id.dialog_bg)).setOnClickListener(this);
		
		tvTitle = (H5TextView) findViewById(R.id.dialog_top_title);
        if( !UtilString.isNullorEmpty(sTitle) ) tvTitle.setText(sTitle);
		
		tvMessage = (H5TextView) findViewById(R.id.dialog_tv_meassage);
		if( !UtilString.isNullorEmpty(sMeassage) ) tvMessage.setText(sMeassage);
		
		tvOk = (H5TextView) findViewById(R.id.dialog_tv_ok);
		if( resOk != -1 ) tvOk.setText(resOk);
		tvOk.setOnClickListener(this);
		
		tvCancel = (H5TextView) findViewById(R.id.dialog_tv_cancel);
		// The cancel button is made visible and clickable only when a cancel label was given.
		if( resCancel != -1 ) {
            tvCancel.setText(resCancel);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setOnClickListener(this);
        }
		
	}

	/**
	 * @param callbackListener the callbackListener to set
	 */
	public void setCallBack(IDialogCallBack callbackListener) {
		this.callbackListener = callbackListener;
	}

	@Override
	public void setCancelable(boolean flag) {
		this.isCancel = flag;
		super.setCancelable(flag);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the callback fires and the dialog closes before lOk or lCancel
		// runs.
		dismiss();
		if( v.getId() == R.id.dialog_tv_ok && lOk != null ) lOk.onClick(v);
		else if( v.getId() == R.id.dialog_tv_cancel && lCancel != null ) lCancel.onClick(v);
	}
	
	@Override
	public void dismiss() {
		// This runs on every dismissal path, including background taps and direct calls.
		if( callbackListener != null ) callbackListener.callBack(null);
		super.dismiss();
	}

}
