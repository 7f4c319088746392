/*
 * Exercises the option simulator screen under Robolectric against the test server. It checks three
 * things: the web view loads the server root with JavaScript on, a download started from the page
 * becomes exactly one DownloadManager request saved in the public downloads folder with a toast,
 * and the close icon finishes the activity.
 */
package printing.catalog.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import printing.catalog.R;
import printing.catalog.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OptionSimulatorTest {

    @Test
    public void loadsSimulatorHandsDownloadToDownloadManagerAndCloses() {
        String server = TestSupport.server().url;
        Activity os = Robolectric.buildActivity(OptionSimulatorActivity.class).setup().get();
        WebView web = os.findViewById(R.id.wv_os);
        assertEquals(server + "/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        String file = server + "/os/options.csv";
        // getDownloadListener hands back the listener the activity put on the web view, so calling
        // it runs the activity's own download handling without a real page behind it.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "text/csv", 60);
        DownloadManager dm = (DownloadManager) os.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDm.getRequest(0));
        assertEquals(file, request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith(Environment.DIRECTORY_DOWNLOADS + "/options.csv"));
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());

        os.findViewById(R.id.setting_iv_close).performClick();
        assertTrue(os.isFinishing());
    }
}
