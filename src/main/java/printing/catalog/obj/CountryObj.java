/*
 * Holds a lowercase country code, a name, a drawable id found by that code, and a selected flag
 * that callers toggle.
 */
package printing.catalog.obj;

import printing.catalog.AppApplication;
import printing.catalog.utils.UtilString;

public class CountryObj {
    private String nationCode, nationName;
    private int imgId;
    private boolean isSelected = false;

    public CountryObj(String code, String name) {
        // A null or empty code becomes an empty string. Any other code is lowercased, so "US"
        // becomes "us", the drawable name looked up below.
        nationCode = UtilString.isNullorEmpty(code) ? "" : code.toLowerCase();
        nationName = name;
        // getIdentifier returns 0 when no drawable has that name.
        imgId = AppApplication.Companion.getAppContext().getResources().getIdentifier(nationCode, "drawable", AppApplication.Companion.getAppContext().getPackageName());
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getNationName() {
        return nationName;
    }

    public int getImageResourceId() {
        return imgId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isNationCode(String code) {
        if (UtilString.isNullorEmpty(code))
            return false;

        // Both sides are lowercased, so a code of "US" matches the stored "us".
        return code.toLowerCase().equals(nationCode.toLowerCase());
    }
}
