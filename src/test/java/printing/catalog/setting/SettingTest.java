/*
 * Walks the settings screen against the test server. It signs in, waits for a privacy date to be
 * saved, opens settings from MainActivity's button and checks the account, language, version and
 * policy texts shown. It then gives AppGlobal a login reply naming a newer version and checks that
 * the update link starts a market intent. Last, it removes the active network and checks that the
 * same button only shows a dialog and starts nothing.
 */
package printing.catalog.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import printing.catalog.AppGlobal;
import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.popup.PopupServiceEnd2Activity;
import printing.catalog.utils.UtilFile;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void showsAccountVersionsAndPolicy() throws Exception {
        MainActivity main = TestSupport.launch(TestSupport.signedIn("reseller@example.com"));
        Context context = RuntimeEnvironment.getApplication();
        // The settings texts checked below include the privacy policy date, so the test polls
        // until UtilFile has stored one.
        TestSupport.waitUntil(() -> !UtilFile.getPrivacyDate(context).isEmpty());

        // The first intent MainActivity started must be the service-end popup; only once that is
        // taken does the settings button's intent come next.
        assertEquals(PopupServiceEnd2Activity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.main_btn_setting).performClick();
        Activity setting = TestSupport.launch(TestSupport.nextStarted(main));
        assertTrue(setting instanceof SettingActivity);
        List<String> texts = TestSupport.texts(setting.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Owen Reseller", "English", "Office Automation Partners",
                "OA Reseller", "2.00.35", "Privacy Policy (English)", "2019-01-01")));
        // With the version data from sign-in the update link stays hidden; the reply set below
        // with a higher APP_VER is what makes it visible.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_tv_update).getVisibility());
        setting.findViewById(R.id.setting_tv_close).performClick();
        assertTrue(setting.isFinishing());

        // A login reply that names a newer app version offers the update through the market.
        AppGlobal.Companion.getInstance().setData(new JSONObject(
                "{\"CODE\":\"S\",\"DATA\":{\"CHANNEL_TYPE\":\"OA Reseller\",\"APP_VER\":\"2.00.36\",\"APP_VER_NUMBER\":2}}"));
        // A new SettingActivity is built after setData so that it starts from the replaced login
        // data.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View update = setting.findViewById(R.id.setting_tv_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Intent market = TestSupport.nextStarted(setting);
        // The market intent must name the app's own package.
        assertEquals("market://details?id=printing.catalog", market.getDataString());

        // Offline the settings button only explains that a connection is needed.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.main_btn_setting).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_meassage);
        assertEquals(context.getString(R.string.network_connection_required), message.getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.waitUntil(() -> true);
    }
}
