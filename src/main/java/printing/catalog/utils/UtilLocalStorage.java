/*
 * Typed read and write helpers over one private SharedPreferences file named by APP_KEY, plus the
 * key names the app stores under. Each setter writes with commit, and each getter falls back to a
 * fixed default when the key is absent: false, 0, "", or an empty JSON array or object. JSON
 * values are kept as their string form and parsed again on every read. isFileUpdate and
 * setFileUpdate share keys built as fileName + "_file_date" to track the last downloaded version
 * of each file.
 */
package printing.catalog.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilLocalStorage {

    /**
     * Every read and write except getLocalString uses this file name; it is not final, so
     * reassigning it moves all later calls to a different file.
     */
    static String APP_KEY = "P_Catalog";

    /**
     * This string is the stored key itself, so changing its spelling orphans values saved under
     * the old one.
     */
    public static final String APP_START_CHECK_AGREE_FOR_ES = "app_start_chcek_agree";

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes to disk synchronously and blocks the caller until the write finishes.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

        return prefs.getString(key, "");
    }

    /**
     * Reads the separate "pref" file, so values written by setString are not visible here.
     */
    public static String getLocalString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        return prefs.getString(key, "");
    }

    public static void setJSONArray(Context context, String key, JSONArray value) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value.toString());
        editor.commit();
    }

    public static JSONArray getJSONArray(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

        // A missing key parses as "[]" and yields an empty array, but a stored string that is not
        // a valid array leaves the result null after logging, so callers must handle null.
        String value = prefs.getString(key, "[]");
        JSONArray array = null;
        try {
            array = new JSONArray(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    public static void setJSONObject(Context context, String key, JSONObject value) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(key, value.toString());
        editor.commit();
    }

    public static JSONObject getJSONObject(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);

        // A missing key parses as "{}" and yields an empty object; an unparsable stored string
        // returns null.
        String value = prefs.getString(key, "{}");
        JSONObject object = null;
        try {
            object = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void printPreferences(Context context) {
        context.getDatabasePath(APP_KEY + ".xml");
    }


    /**
     * True when the recorded date is older than updateDate, and an absent record counts as 0; for
     * example, stored 100 and server 120 gives true, while 120 and 120 gives false.
     */
    public static boolean isFileUpdate(Context context, String fileName, long updateDate) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        long localUpdateDate = prefs.getLong(fileName + "_file_date", 0);
        return localUpdateDate < updateDate;
    }

    /**
     * Storing the date after a download makes a later isFileUpdate with the same date return
     * false.
     */
    public static void setFileUpdate(Context context, String fileName, long updateDate) {
        SharedPreferences prefs = context.getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putLong(fileName + "_file_date", updateDate);
        editor.commit();
    }

    /**
     * These constants are the keys under which values are saved; renaming one loses access to data
     * already stored under it.
     */
    public static final String SEVER_DB_VER = "sever_ver";
    public static final String SEVER_DB_NAME = "sever_db_ver";

    public static final String LOCAL_DB_VER = "local_ver";
    public static final String LOCAL_DB_NAME = "local_db_name";

    public static final String LOCAL_DB_URI = "last_db_version";

    public static final String INFOR_USER_ID = "user_id";
    public static final String INFOR_USER_PW = "user_pw";

    public static final String LOGIN_DATA = "login_data";

    public static final String CHANNEL_TYPE_DATA = "channel_type";
    
    public static final String PERMISSION_CODE_DATA = "code";

    /**
     * UtilFile lowercases this value to locate policy/<code>.html.
     */
    public static final String INFOR_LANGUAGE_CODE = "language_code";
    public static final String INFOR_LANGUAGE_NAME = "language_name";

    public static final String IS_CHECK_SERVICE_POPUP = "service_end_popup";

    public static final String DB_NAME = "db_name";
}
