/*
 * Tests which screen IntroActivity opens at launch, depending on connectivity, a stored login, the
 * app version and the assets copied to internal storage. The offline helper removes the active
 * network, and launched builds the activity through setup and returns the intent it started. The
 * online tests start the server first; a version code below the forced version shows an update
 * dialog instead of moving on.
 */
package printing.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import printing.catalog.login.ActivationActivity;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilLocalStorage;

/** Job 1, the launch: IntroActivity offline and online against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * With no active network info the app sees no connection.
     */
    private static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Each call runs a new IntroActivity through its full setup, so calling it twice is two
     * separate launches.
     */
    private static Intent launched() {
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        return TestSupport.nextStarted(intro);
    }

    @Test
    public void offlineWithoutStoredLoginOpensActivation() {
        offline();
        assertEquals(ActivationActivity.class.getName(), launched().getComponent().getClassName());
    }

    @Test
    public void offlineWithStoredLoginOpensMain() throws Exception {
        // Signs in, keeps the stored login_data, clears the in-memory login, then writes the
        // stored copy back, so only local storage holds the login when the app starts offline.
        TestSupport.signedIn("reseller@example.com");
        Context context = RuntimeEnvironment.getApplication();
        JSONObject stored = UtilLocalStorage.getJSONObject(context, "login_data");
        AppGlobal.Companion.getInstance().setData(new JSONObject("{\"DATA\":{}}"));
        UtilLocalStorage.setJSONObject(context, "login_data", stored);
        offline();
        assertEquals(MainActivity.class.getName(), launched().getComponent().getClassName());
        // The channel type is read back from the stored login.
        assertEquals("OA Reseller", AppGlobal.Companion.getInstance().getChannelType());
    }

    @Test
    public void failedAssetCopyIsRetriedOnNextLaunch() throws Exception {
        offline();
        File base = UtilFile.getInternalPathFile();
        base.mkdirs();
        // A plain file where the award folder goes makes the first copy fail.
        File blocker = new File(base, "award");
        assertTrue(blocker.createNewFile());
        // The first launch fails to copy the award assets; after the blocker is removed, the
        // second launch must copy them again, which shows that the failure was not recorded as
        // done.
        launched();
        assertTrue(blocker.delete());
        launched();
        assertTrue(UtilFile.fileExistsAtPath("award/a1.png"));
    }

    @Test
    public void onlineCurrentVersionOpensActivation() {
        TestSupport.server();
        assertEquals(ActivationActivity.class.getName(), launched().getComponent().getClassName());
    }

    @Test
    public void onlineVersionBelowForcedShowsUpdateDialog() {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        // Version code 0 is below the forced version reported online, which triggers the
        // compulsory update dialog.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains(context.getString(R.string.compulsion_update)));
        dialog.findViewById(R.id.dialog_tv_ok).performClick();
        // Confirming opens the store page for this package and finishes the intro.
        assertEquals("market://details?id=printing.catalog", shadowOf(intro).getNextStartedActivity().getData().toString());
        assertTrue(intro.isFinishing());
    }
}
