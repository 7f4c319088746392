package printing.catalog.gcm.util;

import android.content.Context;
import android.content.SharedPreferences;

import legacy.catalog.global_2_0.GlobalPreference;

/**
 * The GCM registration id and the app versionCode it was registered with. The id is kept under
 * the legacy settings' "gcm_id", which GlobalPreference.load reads into GlobalValue.gcm_id.
 */
public class PreferenceUtil {

    private static final String KEY_REG_ID = "gcm_id";
    private static final String KEY_APP_VERSION = "gcm_app_version";

    private SharedPreferences pref;

    private PreferenceUtil(Context context) {
        pref = context.getSharedPreferences(GlobalPreference.PRIF_KEY, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil instance(Context context) {
        return new PreferenceUtil(context);
    }

    /**
     * "" when no id is stored.
     */
    public String regId() {
        return pref.getString(KEY_REG_ID, "");
    }

    public void putRegId(String regId) {
        pref.edit().putString(KEY_REG_ID, regId).commit();
    }

    /**
     * Integer.MIN_VALUE when no version is stored, so it never equals a real versionCode.
     */
    public int appVersion() {
        return pref.getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
    }

    public void putAppVersion(int appVersion) {
        pref.edit().putInt(KEY_APP_VERSION, appVersion).commit();
    }
}
