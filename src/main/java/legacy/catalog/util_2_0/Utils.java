/*
 * Static helpers used across the app. They check whether tables exist in the main and sub
 * databases through GlobalValue's helpers, read device and app identity, load bitmaps from assets
 * or files, show one shared progress dialog, copy JSON fields into VO_user and VO_disInfo, and
 * format grouped amounts. The progress dialog lives in one static field, so startLoading and
 * endLoading act on whichever dialog was shown last, across all callers.
 */
package legacy.catalog.util_2_0;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

import legacy.catalog.dialog_2_0.Dialog_Progress;
import legacy.catalog.global_2_0.GlobalValue;
import legacy.catalog.vo_2_0.VO_disInfo;
import legacy.catalog.vo_2_0.VO_user;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static Dialog_Progress loadingDialog;

    /**
     * Returning true consumes every key event, including Back, so a dialog using this listener
     * cannot be dismissed from the keyboard.
     */
    public static DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            return true;
        }
    };

    /**
     * Checks the main database through rawQueryThrow with bound parameters, and any exception
     * yields false. COUNT(*) returns one row, so the answer is count > 0.
     */
    public static boolean isTableExists(GlobalValue globalValue, String tableName) {
        try {
            Cursor cursor = globalValue.helper_maindb.rawQueryThrow(
                    "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                cursor.close();
                return count > 0;
            } else return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean existsTableCheck(GlobalValue globalValue, String tableName) {

        // quotes in the name are doubled so it stays inside the SQL literal
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='"+String.valueOf(tableName).replace("'", "''")+"'";
        // Checks the sub database, not the main one; a table exists when sqlite_master returns a
        // row with a non-null name.
        Cursor cursor = globalValue.helper_subdb.rawQuery(query, null);
        boolean hasRow = cursor.moveToFirst();
        String name = hasRow ? cursor.getString(0) : null;
        cursor.close();
        return !(name == null);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    public static void keyboardHidden(Context context, View v) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This fallback version string is used when the package manager cannot find this app's
            // own package.
            version = "1.00.01";
        }
        return version;
    }

    public static String getOSVersion() {// os 버전
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getModel() {//모델명
        return String.valueOf(android.os.Build.MODEL);
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        deviceId = android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    public static Bitmap[] assetsLoadBitmap(AssetManager mg, String strPath) {
        Bitmap result[] = null;
        try {
            // Each entry listed under strPath is decoded into result in listing order. If an open
            // or decode throws, the exception is printed and the partly filled array is returned,
            // with null slots for the unread entries.
            String assets[] = mg.list(strPath);
            result = new Bitmap[assets.length];
            if (assets != null) {
                for (int i = 0; i < assets.length; i++) {
                    InputStream is;
                    is = mg.open(strPath + "/" + assets[i]);
                    result[i] = BitmapFactory.decodeStream(is);
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap setImage(String imagePath) {
        Bitmap photoBitmap = null;
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes at one eighth of the width and height, e.g. a 4000x3000
            // photo becomes 500x375, using a sixty-fourth of the memory; a missing file gives
            // null.
            options.inSampleSize = 8;
            photoBitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return photoBitmap;
    }

    public static void startLoading(Context context) {
        try {
            // A dialog still showing is dismissed before it is replaced, so repeated calls leave
            // one dialog on screen; all exceptions are swallowed.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = new Dialog_Progress(context);
            loadingDialog.setOnKeyListener(dialogKeyListener);
            loadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The context argument is unused, and the shared dialog is dismissed only if it is showing.
     */
    public static void endLoading(Context context) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static VO_user setVoUser(JSONObject jsonObject) throws JSONException {
        VO_user voUser = new VO_user();

        // getString throws JSONException for any absent key, so every one of these fields must be
        // present in jsonObject.
        voUser.setACTIVITION_CODE(jsonObject.getString("activition_code"));
        voUser.setCHANNEL_NAME(jsonObject.getString("channel_name"));
        voUser.setCHANNEL_TYPE(jsonObject.getString("channel_type"));
        voUser.setLOGIN_CHECK(jsonObject.getString("login_check"));
        voUser.setORGANIZATION(jsonObject.getString("organization"));
        voUser.setSTAFF(jsonObject.getString("staff"));
        voUser.setUSR_EMAIL(jsonObject.getString("usr_email"));
        voUser.setUSR_NAME(jsonObject.getString("usr_name"));
        voUser.setUSR_PASS(jsonObject.getString("usr_pass"));
        voUser.setNATION(jsonObject.getString("nation"));

        return voUser;
    }

    public static VO_disInfo setVODisInfo(JSONObject jsonObject) throws JSONException {
        VO_disInfo voDisInfo = new VO_disInfo();

        // The same rule holds here: a missing dis_noti, dis_tip or dis_cpp key aborts with
        // JSONException.
        voDisInfo.setDIS_NOTI(jsonObject.getString("dis_noti"));
        voDisInfo.setDIS_TIP(jsonObject.getString("dis_tip"));
        voDisInfo.setDIS_CPP(jsonObject.getString("dis_cpp"));

        return voDisInfo;
    }

    public static String moneyFormat(int money) {
        String result = "";
        String money_before = String.valueOf(money);
        // The int is widened to double and grouped in threes using the default locale's symbols;
        // with comma grouping, 1234567 gives "1,234,567" and -5000 gives "-5,000".
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        double amount = Double.parseDouble(money_before);
        result = decimalFormat.format(amount);
        return result;
    }
}
