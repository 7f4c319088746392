/*
 * Non-cancelable progress dialog that plays the frame animation set as the background of its image
 * view. The animation reference is only available after onCreate has run. Because of that, show
 * starts the animation after super.show, and dismiss stops it before closing.
 */
package legacy.catalog.dialog_2_0;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import printing.catalog.R;

public class Dialog_Progress extends Dialog {

	private AnimationDrawable anim;
	private ImageView dialog_prog;

	public Dialog_Progress(Context context) {
		super(context, 1);
		setCancelable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window background comes from a colour resource, which covers what lies behind the
		// dialog.
		Drawable d = getContext().getResources().getDrawable(R.color.shadow_black);
		getWindow().setBackgroundDrawable(d);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);

		dialog_prog = (ImageView) findViewById(R.id.dialog_prog);

		// The cast requires the image view's background in dialog_progress to be an
		// AnimationDrawable.
		anim = (AnimationDrawable) dialog_prog.getBackground();
	}

	@Override
	public void cancel() {
		if (anim != null) {
			anim.start();
		}
		super.cancel();
	}

	@Override
	public void show() {
		super.show();
		// anim is only set once onCreate has run inside super.show()
		if (anim != null) {
			anim.start();
		}
	}

	@Override
	public void dismiss() {
		if (anim != null) {
			anim.stop();
		}

		super.dismiss();
	}
}
