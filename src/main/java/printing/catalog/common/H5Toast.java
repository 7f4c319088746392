package printing.catalog.common;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import printing.catalog.utils.UtilNetwork;
import printing.catalog.utils.UtilString;

/**
 * Short toasts from a string resource or from a server reply's MSG.
 */
public class H5Toast {

    private static H5Toast instance;

    private Context context;

    private H5Toast() {}

    public static H5Toast getInstance(Context context) {
        if (instance == null) {
            instance = new H5Toast();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the reply's MSG; a reply without one shows nothing.
     */
    public void show(JSONObject object) {
        String msg = UtilNetwork.getMessage(object);
        if (UtilString.isNullorEmpty(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
