/*
 * A text view that applies the font chosen by its fontType XML attribute, looked up through
 * AppApplication. Text set as a String while the italic-bold font is active gets a trailing space.
 */
package printing.catalog.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import printing.catalog.AppApplication;
import printing.catalog.R;

/**
 * XML 속성으로 지정한 폰트를 적용 한다.
 * 
 *
 */
public class H5TextView extends AppCompatTextView{

	/**
	 * This constructor has no attributes, so init is skipped and no custom font is applied.
	 */
	public H5TextView(Context context) {
		super(context);
	}

	public H5TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public H5TextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init( context, attrs );
	}


	public void init( Context context, AttributeSet attrs ) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.H5TextView);

		// Without the attribute, -1 is passed to getFont.
		int fontCode = a.getInt(R.styleable.H5TextView_fontType, -1);
		setTypeface(AppApplication.Companion.getFont(fontCode));
		
		a.recycle();
	}


	/**
	 * This overloads setText(CharSequence), so only calls whose argument is typed as String come
	 * here.
	 */
	public void setText(String text) {
		if( getTypeface() == AppApplication.Companion.getFontItalicBold() ) {
			super.setText(text+" ");
		}else{
			super.setText(text);
		}
	}

}
