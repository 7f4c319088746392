/*
 * Groups typed digits with commas: each text change strips commas, reformats the value as a long,
 * writes it back and moves the cursor to the end.
 */
package legacy.catalog.ui_2_0;

import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;

public class EditTextComma extends EditText {

	private String strAmount = "";
	
	public EditTextComma(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getTextString() {
		return getText().toString().replace(",", "");
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// strAmount holds the last formatted text, so the nested call caused by setText matches it
		// and ends the loop; for example "12345" becomes "12,345".
		if (!text.toString().equals(strAmount)) {
			strAmount = makeStringComma(text.toString().replace(",", ""));
			setText(strAmount);
			Selection.setSelection(getText(), strAmount.length());
		}
	}

	protected String makeStringComma(String str) {
		if (str.length() == 0)
			return "";
		long value = Long.parseLong(str);
		DecimalFormat format = new DecimalFormat("#,##0");
		return format.format(value);
	}

}
