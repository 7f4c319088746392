/*
 * Robolectric tests that drive the main screen the way a signed-in user reaches it. They check
 * which screens it starts, which fragment each tab shows, and how the notice badge follows the
 * read state held through UtilSQLiteLocal. The main and popups helpers empty the application's
 * started-activity queue before a launch and read it back afterwards, so each assertion sees only
 * what that launch started. Values written with UtilLocalStorage stay in place across the
 * relaunches inside one test, which lets channelAndConsent steer the consent popup. Two further
 * tests cover the copy and unzip methods of UtilDecompress.
 */
package printing.catalog.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import legacy.catalog.activity_2_0.Activity_CPP;
import legacy.catalog.activity_2_0.Activity_itt_main;
import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.login.FindPasswordActivity;
import printing.catalog.notice.NoticeActivity;
import printing.catalog.popup.PopupServiceEnd2Activity;
import printing.catalog.popup.PopupStartAppActivity;
import printing.catalog.utils.UtilDecompress;
import printing.catalog.utils.UtilLocalStorage;
import printing.catalog.utils.UtilSQLiteLocal;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Job 8: tabs, notice badge, the reseller's tip and CPP buttons, the service-end popup. */
    @Test
    public void mainScreen() {
        // The reseller account gets only the service-end popup here, while channelAndConsent shows
        // a plain channel also getting the start-consent one.
        MainActivity main = main("reseller@example.com");
        assertEquals(Arrays.asList(PopupServiceEnd2Activity.class), popups(main));

        // The two arrays are parallel: clicking tabs[i] must show fragments[i], so reordering one
        // requires reordering the other.
        int[] tabs = {R.id.main_btn_product, R.id.main_btn_supplies, R.id.main_btn_solution, R.id.main_btn_industry, R.id.main_btn_samsung};
        Class<?>[] fragments = {ProductFragment.class, SupplyFragment.class, SolutionFragment.class, IndustryFragment.class, SamsungFragment.class};
        // Walking the tabs backwards means every click after the first leaves a different tab, so
        // each assertion sees a real switch.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // The condition is already true, so this call only gives pending work such as the
            // fragment transaction its chance to run before the lookup below.
            TestSupport.waitUntil(() -> true);
            assertEquals(fragments[i], main.getFragmentManager().findFragmentById(R.id.ll_fragment_content).getClass());
            assertEquals(true, main.findViewById(tabs[i]).isSelected());
        }

        // The badge starts visible because the signed-in user has unread notices.
        View badge = main.findViewById(R.id.main_badge_notice);
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.findViewById(R.id.main_btn_notice).performClick();
        Intent notices = started(main);
        assertEquals(NoticeActivity.class.getName(), notices.getComponent().getClassName());
        UtilSQLiteLocal local = new UtilSQLiteLocal(main);
        // Marks notices 1, 2 and 3 read straight in the local database rather than through the
        // notice screen.
        for (int seq = 1; seq <= 3; seq++) {
            local.readNotice(seq);
        }
        // A cancelled result with no data is still expected to hide the badge once delivered.
        shadowOf(main).receiveResult(notices, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        assertEquals(View.VISIBLE, main.findViewById(R.id.main_btn_tip).getVisibility());
        main.findViewById(R.id.main_btn_tip).performClick();
        assertEquals(Activity_itt_main.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.main_btn_cpp).performClick();
        assertEquals(Activity_CPP.class.getName(), started(main).getComponent().getClassName());
    }

    /** Job 8's branches: a plain channel has no tip or CPP button; the start-consent popup of the four codes. */
    @Test
    public void channelAndConsent() {
        // A plain channel hides both buttons with GONE rather than INVISIBLE, so they take up no
        // room.
        MainActivity main = main("chile@example.com");
        assertEquals(View.GONE, main.findViewById(R.id.main_btn_tip).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_btn_cpp).getVisibility());
        assertEquals(Arrays.asList(PopupServiceEnd2Activity.class, PopupStartAppActivity.class), popups(main));

        // One intent is reused for every relaunch, so only the stored values differ between them.
        Intent intent = new Intent(main, MainActivity.class);
        // A consent saved 29 days ago still counts, so only the service-end popup appears. At 31
        // days the consent popup returns, which places the renewal limit between those two ages.
        UtilLocalStorage.setString(main, "app_start_chcek_agree", LocalDate.now().minusDays(29).toString());
        assertEquals(Arrays.asList(PopupServiceEnd2Activity.class), popups(TestSupport.launch(intent)));
        UtilLocalStorage.setString(main, "app_start_chcek_agree", LocalDate.now().minusDays(31).toString());
        assertEquals(Arrays.asList(PopupServiceEnd2Activity.class, PopupStartAppActivity.class), popups(TestSupport.launch(intent)));
        // With the 31-day-old consent still stored, language code es_ES drops the consent popup,
        // so it is not one of the four codes.
        UtilLocalStorage.setString(main, "language_code", "es_ES");
        assertEquals(Arrays.asList(PopupServiceEnd2Activity.class), popups(TestSupport.launch(intent)));
    }

    /** A Swiss German language code gives the screens a German locale. */
    @Test
    public void swissGermanCodeSetsGerman() {
        // The code is written before the activity is built, because the screen reads it while it
        // is being created.
        UtilLocalStorage.setString(RuntimeEnvironment.getApplication(), "language_code", "de_CH");
        Activity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        assertEquals("de", screen.getResources().getConfiguration().locale.getLanguage());
    }

    /** A copy that cannot be written leaves its source in place. */
    @Test
    public void failedCopyKeepsSource() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File source = new File(dir, "source.txt");
        Files.write(source.toPath(), "data".getBytes());
        // The target's folder does not exist, so the copy cannot be written and copyFile reports
        // false instead of throwing.
        assertFalse(new UtilDecompress().copyFile(source, new File(dir, "missing/target.txt")));
        assertTrue(source.exists());
    }

    /** An archive that names a nested file without an entry for its folder still unpacks it; a missing archive is reported. */
    @Test
    public void unzipMakesNestedFoldersAndReportsFailure() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File zip = new File(dir, "nested.zip");
        // The archive holds only the file entry and no entry for html/, so unzip has to create
        // out/ and out/html/ itself.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("html/main.html"));
            out.write("<p>".getBytes());
        }
        assertTrue(new UtilDecompress(zip.getPath(), dir + "/out/").unzip());
        assertTrue(new File(dir, "out/html/main.html").isFile());
        // A missing archive is expected to make unzip return false instead of throwing.
        assertFalse(new UtilDecompress(dir + "/none.zip", dir + "/out/").unzip());
    }

    /** MainActivity as the sign-in opens it, with nothing yet started from it. */
    private static MainActivity main(String email) {
        Intent intent = TestSupport.signedIn(email);
        // The empty loop discards every intent queued by the sign-in, so a later popups call sees
        // only what the launch started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return TestSupport.launch(intent);
    }

    /** The screens an activity has started, latest first. */
    private static List<Class<?>> popups(Activity activity) {
        TestSupport.waitUntil(() -> true);
        List<Class<?>> out = new ArrayList<>();
        // Each call removes the intent it returns, so the loop empties the queue and a second
        // popups call reports only newer starts.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            try {
                out.add(Class.forName(next.getComponent().getClassName()));
            } catch (ClassNotFoundException e) {
                // A started class that cannot be loaded fails the test as an assertion rather than
                // as a checked exception.
                throw new AssertionError(e);
            }
        }
        return out;
    }

    private static Intent started(Activity activity) {
        return TestSupport.nextStarted(activity);
    }
}
