/*
 * Holds one notice parsed from a JSON object. Every field falls back to an empty string when its
 * key is missing, so readers need no null checks.
 */
package printing.catalog.notice;

import org.json.JSONObject;

public class NoticeItemObj {
    public String seq = "", date = "", title = "", imageUri = "", desc = "", bandType = "", summary = "";

    public NoticeItemObj(JSONObject json) {
        seq = json.optString("SEQ", "");
        date = json.optString("UPDATE_DATE", "");
        title = json.optString("TITLE", "");
        imageUri = json.optString("THUMB", "");
        desc = json.optString("DESC", "");
        summary = json.optString("SUMMARY", "");
        bandType = json.optString("BAND", "");
    }

    /**
     * True only when BAND is exactly STAFF, matched case-sensitively.
     */
    public boolean isSamsungStaff() {
        if (bandType.equals("STAFF"))
            return true;
        else
            return false;
    }
}
