/*
 * Robolectric tests for the tips feature and the file and image utilities behind it. The main test
 * opens the tip menu, shows one tip whose page is already extracted on disk, and one whose page is
 * fetched as a zip, unpacked and version-recorded on first open, then loaded at once on later
 * opens. It then calls the page's JavaScript bridge to open the picture viewer. The other tests
 * check the downloader overwriting a partial file and being reused, a database helper returning
 * null for a missing table, a failed copy leaving its source, and large pictures being decoded
 * subsampled.
 */
package legacy.catalog.activity_2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import legacy.catalog.global_2_0.GlobalValue;
import legacy.catalog.ui_2_0.TouchImageView;
import legacy.catalog.util_2_0.ExtractHelper;
import legacy.catalog.util_2_0.FileDownloadUtil;
import legacy.catalog.util_2_0.Utils;

import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.utils.UtilFile;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /** Job 26: the tip menu, a tip on disk, a tip downloaded once, and its picture. */
    @Test
    public void tipMenuOpensTipsDownloadsMissingOneOnceAndShowsPicture() {
        MainActivity main = TestSupport.launch(TestSupport.signedIn("reseller@example.com"));
        main.findViewById(R.id.main_btn_tip).performClick();
        Activity_itt_main menu = TestSupport.launch(TestSupport.nextStarted(main, Activity_itt_main.class));
        List<String> texts = TestSupport.texts(menu.getWindow().getDecorView());
        // The collected texts are the failure message, so a mismatch shows everything the menu
        // displayed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tips and help", "Status information",
                "Firmware information", "Maintenance items", "Tips", "(3)")));

        // Base folder under internal storage where tip pages and their pictures are unpacked.
        String html = UtilFile.getInternalPathFileUri() + "/html/";
        Activity_itt_sub onDisk = openTip(menu, 0);
        assertEquals("Clearing a paper jam", ((TextView) onDisk.findViewById(R.id.itt_sub_title)).getText());
        assertEquals("file:///" + html + "tip/main7.html", loaded(onDisk));
        assertTrue(new File(html + "tip/7/jam.png").isFile());
        // The page-finished callback is invoked directly with the loaded URL; only after it runs
        // does the screen make the web view visible.
        shadowOf(web(onDisk)).getWebViewClient().onPageFinished(web(onDisk), loaded(onDisk));
        assertEquals(View.VISIBLE, web(onDisk).getVisibility());

        File page = new File(html + "tip/main9.html");
        // The page is absent beforehand, so opening row 2 must download it.
        assertFalse(page.exists());
        Activity_itt_sub downloaded = openTip(menu, 2);
        // The download and extraction finish asynchronously, so the test waits until any URL has
        // been loaded.
        TestSupport.waitUntil(() -> loaded(downloaded) != null);
        assertEquals("file:///" + page.getPath(), loaded(downloaded));
        assertTrue(new File(html + "tip/9/scan.png").isFile());
        // After extraction the downloaded zip is removed and only the unpacked files remain.
        assertFalse(new File(html + "2_tip_9_en.zip").exists());
        // The tip's version is recorded under table T_TIP and id 3, which is what lets the next
        // open skip the download.
        assertEquals("2", GlobalValue.getInstance().dbMng.getCurVersion("T_TIP", "3"));

        // Opened again, the page loads at once, not after a download.
        Activity_itt_sub again = openTip(menu, 2);
        // No wait here: a non-null URL straight after launch shows that no download took place.
        assertEquals("file:///" + page.getPath(), loaded(again));

        ((Activity_itt_sub.AndroidBridge) shadowOf(web(downloaded)).getJavascriptInterface("s_catalog")).showPic("/scan.png");
        Activity_Html_Image image = TestSupport.launch(TestSupport.nextStarted(downloaded, Activity_Html_Image.class));
        ViewGroup layout = image.findViewById(R.id.layout_html);
        // The picture view is the layout's last child.
        TouchImageView picture = (TouchImageView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        TestSupport.waitUntil(() -> true);
    }

    /** A tip zip downloaded over a partial copy, then downloaded again with the same downloader. */
    @Test
    public void zipDownloadOverPartialFileAndAgain() throws Exception {
        // The expected bytes are the same zip the server serves for this tip.
        byte[] zip = Files.readAllBytes(new File("stubs/server/data/cdn/html/tip/9/2_tip_9_en.zip").toPath());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        File saved = new File(dir, "2_tip_9_en.zip");
        dir.mkdirs();
        // The first 100 bytes stand for an interrupted earlier download.
        Files.write(saved.toPath(), Arrays.copyOf(zip, 100));

        // A one-element array serves as a mutable counter that the anonymous listener can update.
        int[] completed = new int[1];
        FileDownloadUtil download = new FileDownloadUtil(Robolectric.buildActivity(Activity.class).setup().get(),
                FileDownloadUtil.TYPE_NONE_PROGRESS, false);
        download.setDownloadFilePath(TestSupport.server().url + "/html/tip/9/2_tip_9_en.zip");
        download.setSaveFileDir(dir.getPath() + "/");
        download.setDownloadListener(new FileDownloadUtil.FileDownloadCompleteListener() {
            public void onCompleteListener(boolean isZip, int id) { completed[0]++; }
            public void onFailListener(int id) { }
            public void onCancelListener() { }
        });
        download.startDownload();
        TestSupport.waitUntil(() -> completed[0] == 1);
        // Byte equality shows the partial file was replaced, not appended to or kept.
        assertTrue(Arrays.equals(zip, Files.readAllBytes(saved.toPath())));

        // The same downloader object is started a second time; the file must come out identical
        // again.
        download.startDownload();
        TestSupport.waitUntil(() -> completed[0] == 2);
        assertTrue(Arrays.equals(zip, Files.readAllBytes(saved.toPath())));
    }

    /** A tip-version query on a missing table gives no cursor, not the previous query's cursor. */
    @Test
    public void failedSubQueryGivesNoCursor() {
        MainActivity main = TestSupport.launch(TestSupport.signedIn("reseller@example.com"));
        main.findViewById(R.id.main_btn_tip).performClick();
        TestSupport.launch(TestSupport.nextStarted(main, Activity_itt_main.class));
        GlobalValue g = GlobalValue.getInstance();
        // Runs a successful version query first, so the following null cannot come from a leftover
        // cursor.
        g.dbMng.getCurVersion("T_TIP", "3");
        assertNull(g.helper_subdb.rawQuery("SELECT version FROM no_table", null));
    }

    /** A copy that cannot be written keeps its source. */
    @Test
    public void failedCopyKeepsSource() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File src = new File(dir, "tip.zip");
        Files.write(src.toPath(), new byte[] {1, 2, 3});
        // The destination's parent folder does not exist, so the copy fails and must report false.
        assertFalse(new ExtractHelper(RuntimeEnvironment.getApplication()).copyFile(src, new File(dir, "missing/tip.zip")));
        assertTrue(src.isFile());
    }

    /** A large picture on disk is loaded at an eighth of its size. */
    @Test
    public void largePictureLoadsSubsampled() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(1600, 800, BufferedImage.TYPE_INT_RGB), "png", photo);
        // 1600 / 8 = 200, the width after decoding at an eighth of the size.
        assertEquals(200, Utils.setImage(photo.getPath()).getWidth());
    }

    private static Activity_itt_sub openTip(Activity_itt_main menu, int position) {
        ListView list = menu.findViewById(R.id.itt_local_list);
        // Clicks a menu row and returns the tip screen that the click started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return TestSupport.launch(TestSupport.nextStarted(menu, Activity_itt_sub.class));
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.itt_sub_web);
    }

    private static String loaded(Activity activity) {
        // Null until the web view has loaded something, which is what the download wait relies on.
        return shadowOf(web(activity)).getLastLoadedUrl();
    }
}
