package printing.catalog.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import legacy.catalog.util_2_0.UtilNetworkInfo;
import legacy.catalog.util_2_0.Utils;
import printing.catalog.AppApplication;

/**
 * Device and app facts read through the application context; the network and version checks wrap
 * the legacy UtilNetworkInfo and Utils helpers.
 */
public class UtilDevice {

    private UtilDevice() {}

    public static boolean isNetworkAvailable() {
        return new UtilNetworkInfo().isAvailableConnection(AppApplication.Companion.getAppContext());
    }

    /**
     * versionName, e.g. "2.0.35".
     */
    public static String getAppVersion() {
        return Utils.getAppVersion(AppApplication.Companion.getAppContext());
    }

    /**
     * versionCode, compared with the server's APP_VER_NUMBER; 0 if the package cannot be read.
     */
    public static int getAppVersionNumber() {
        Context context = AppApplication.Companion.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The SDK level as text, e.g. "28".
     */
    public static String getAppOSVersion() {
        return Utils.getOSVersion();
    }

    public static int getDPToPixel(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
