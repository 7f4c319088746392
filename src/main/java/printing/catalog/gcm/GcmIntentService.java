package printing.catalog.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the GCM messages delivered to the app and keeps the launcher icon's badge.
 */
public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Messages carry nothing the app reads; each one only wakes this service.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Sets the launcher icon's badge count (0 clears it) by the badge broadcast that launchers
     * listen for. Without a launcher activity there is no icon to mark and nothing is sent.
     */
    public static void setBadge(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) return;

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
