package printing.catalog.utils;

import android.widget.EditText;

import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.util_2_0.Utils;

public class UtilString {

    private UtilString() {}

    public static boolean isNullorEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullorEmpty(EditText editText) {
        return editText == null || isNullorEmpty(editText.getText().toString());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", so stored dates sort as text.
     */
    public static String getNowTime() {
        return GlobalMethod.getInstance().getTime();
    }

    /**
     * Groups a whole number by thousands ("1200" gives "1,200"); other text comes back unchanged
     * and null gives "".
     */
    public static String getComma(String value) {
        try {
            return Utils.moneyFormat(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return value == null ? "" : value;
        }
    }
}
