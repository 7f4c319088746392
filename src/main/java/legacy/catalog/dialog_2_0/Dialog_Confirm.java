/*
 * Popup with confirm and cancel buttons. The title, message and button labels come in through the
 * constructor and are applied in onCreate, after the layout is inflated. setResources must run
 * before setText, because setText writes into the views that setResources looks up. Each button
 * calls the optional OnButtonListener and then dismisses the dialog; the back key dismisses it
 * with no callback.
 */
package legacy.catalog.dialog_2_0;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import printing.catalog.R;

public class Dialog_Confirm extends Dialog {

	private String title;
	private String message;
	private String confirm;
	private String cancel;
	/**
	 * When false, the cancel button is set to GONE and only the confirm button remains.
	 */
	private boolean isCancelButton = false;
	private boolean isTwoBlueButton = false;

	private Context context;

	private OnButtonListener onButtonListener;

	// view
	private TextView txtTitle;
	private TextView txtMsg;
	private TextView btnConfirm;
	private TextView btnCancel;

	/**
	 * Callbacks for the two buttons; either method runs before the dialog is dismissed.
	 */
	public interface OnButtonListener {
		public void onConfirmButtonClicked();

		public void onCancelButtonClicked();
	}

	public Dialog_Confirm(Context context, String title, String message, String confirm, String cancel, boolean isCancelButton) {
		super(context);
		this.context = context;
		this.title = title;
		this.message = message;
		this.confirm = confirm;
		this.cancel = cancel;
		this.isCancelButton = isCancelButton;

		setCanceledOnTouchOutside(true);
		setCancelable(false);
	}

	public void setOnButtonListener(OnButtonListener onButtonListener) {
		this.onButtonListener = onButtonListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_popup);
		// A transparent window background removes the default dialog frame, so only the layout's
		// own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setResources();
		setText();
	}

	private void setResources() {

		txtTitle = (TextView) findViewById(R.id.txt_popup_title);
		txtMsg = (TextView) findViewById(R.id.txt_popup_content);
		btnConfirm = (TextView) findViewById(R.id.btn_confirm);
		btnCancel = (TextView) findViewById(R.id.btn_cancel);

		if(isTwoBlueButton) {
			btnCancel.setBackgroundResource(R.drawable.common_btn_blue_s);
		}
		
		btnConfirm.setOnClickListener(confirmClicked);
		btnCancel.setOnClickListener(cancelClicked);

		// 취소 버튼 표시 여부.
		if (isCancelButton)
			btnCancel.setVisibility(View.VISIBLE);
		else
			btnCancel.setVisibility(View.GONE);

	}

	private void setText() {

		// set text
		txtTitle.setText(title);
		txtMsg.setText(message);

		// A null label leaves the text defined in the layout in place.
		if (confirm != null) {
			btnConfirm.setText(confirm);
		}

		if (cancel != null) {
			btnCancel.setText(cancel);
		}

		// set type
		txtTitle.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/SamsungIF_Bd.ttf"));
		txtMsg.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/SamsungIF_Rg.ttf"));
		btnConfirm.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/SamsungIF_Bd.ttf"));
		btnCancel.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "fonts/SamsungIF_Bd.ttf"));

	}

	private View.OnClickListener confirmClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener is optional; without one, the button only closes the dialog.
			if (onButtonListener != null) {
				onButtonListener.onConfirmButtonClicked();
			}
			dismiss();
		}
	};

	private View.OnClickListener cancelClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onButtonListener != null) {
				onButtonListener.onCancelButtonClicked();
			}
			dismiss();
		}
	};

	/**
	 * Even though the dialog is set non-cancelable, the back key still closes it, through dismiss
	 * rather than cancel, and no listener method is called.
	 */
	@Override
	public void onBackPressed() {
		dismiss();
	}
}
