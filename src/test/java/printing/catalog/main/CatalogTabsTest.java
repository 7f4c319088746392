/*
 * Exercises the main screen's tabs for a signed-in retail account. tab() signs in, takes the popup
 * MainActivity starts off the queue, waits for the first image-download broadcast and taps a tab
 * button. Lists are read through TestSupport.texts, which only sees rows the ListView has laid
 * out, so the class runs on a tall h1600dp screen. open and started follow a tapped row to its
 * detail activity, checking the class and the SEQ extra before launching it. waitUntil(() -> true)
 * idles the main looper once, so posted work such as search filtering has run before a list is
 * read.
 */
package printing.catalog.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.main.industry.CaseStudyDetailActivity;
import printing.catalog.main.industry.IndustryDetailActivity;
import printing.catalog.main.samsung.SamsungDetailActivity;
import printing.catalog.main.samsung.VideoDetailActivity;
import printing.catalog.main.solution.SolutionDetailActivity;
import printing.catalog.main.supplies.OptionsDetailActivity;
import printing.catalog.main.supplies.ProductsDetailActivity;
import printing.catalog.main.supplies.SuppliesDetailActivity;
import printing.catalog.ui.ImageDetailActivity;
import printing.catalog.utils.UtilFile;

/** The supplies, solutions, industries and brand tabs of the main screen, with their detail screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CatalogTabsTest {

    @Test
    public void suppliesTabFiltersSearchesAndOpensDetails() {
        MainActivity main = tab(R.id.main_btn_supplies);
        ListView list = main.findViewById(R.id.fragment_supply_supplies_lv);
        View empty = main.findViewById(R.id.ll_fragment_supplies_no);
        // The adapter holds one row more than the entries counted here, so each count subtracts
        // it.
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertTrue(texts(list).contains("Black Toner T100"));

        // open checks that the row starts SuppliesDetailActivity with SEQ 3 before launching it.
        Activity supply = open(main, list, "Colour Toner Set C300", SuppliesDetailActivity.class, "3");
        assertShows(texts(supply), "Colour Toner Set C300",
                "Cyan, magenta and yellow toner cartridges\nYield 4,000 pages per colour", "249", "(3)",
                "C3010 Printer", "X4300 MFP");

        // The filter buttons switch the list between supplies (5), options (4) and products (7).
        click(main, R.id.ll_options_filter_btn);
        assertEquals(4, list.getAdapter().getCount() - 1);
        Activity option = open(main, list, "Finisher F200", OptionsDetailActivity.class, "3");
        assertShows(texts(option), "Finisher F200", "(2)", "K4350 MFP", "X4300 MFP");

        click(main, R.id.ll_products_filter_btn);
        assertEquals(7, list.getAdapter().getCount() - 1);
        Activity product = open(main, list, "K4350 MFP", ProductsDetailActivity.class, "6");
        assertShows(texts(product), "K4350 MFP", "Black Toner T200 High Yield",
                "Finisher F200", "Hard Disk H320");

        click(main, R.id.iv_btn_supply_toggle_search);
        // Turning search on lists 16 entries before any text is typed.
        assertEquals(16, list.getAdapter().getCount() - 1);
        EditText search = main.findViewById(R.id.supply_search_et);
        search.setText("tray");
        // Idles once so the filter the text change triggers has applied before the list is read.
        TestSupport.waitUntil(() -> true);
        assertEquals(List.of("Paper Tray 520"), texts(list));
        search.setText("no such thing");
        TestSupport.waitUntil(() -> true);
        // No match hides the list and shows the empty view. Going back to the filter view shows
        // the list again with the 5 supplies.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        click(main, R.id.iv_btn_supply_toggle_filter);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getAdapter().getCount() - 1);
    }

    @Test
    public void suppliesSearchLeavesOutUnusedProducts() {
        MainActivity main = tab(R.id.main_btn_supplies);
        ListView list = main.findViewById(R.id.fragment_supply_supplies_lv);
        click(main, R.id.iv_btn_supply_toggle_search);
        ((EditText) main.findViewById(R.id.supply_search_et)).setText("Compact");
        TestSupport.waitUntil(() -> true);
        // Exactly these two rows are expected, so any other product whose text contains the word
        // must be missing from the results.
        assertEquals(List.of("M2020 Printer", "M2070 MFP"), texts(list));
    }

    @Test
    public void solutionsTabGroupsByCategoryAndOpensDetail() {
        MainActivity main = tab(R.id.main_btn_solution);
        ListView list = main.findViewById(R.id.lv_fragment_solution);
        // Category headers show their item count in parentheses, as in (2) and (1).
        assertEquals(5, list.getAdapter().getCount() - 1);
        assertShows(texts(list), "Document Management", "(2)", "Scan Workflow Manager",
                "Cloud Document Archive", "Mobile Printing", "(1)");

        // Solution rows are tapped through their inner ll_solution_item view, not through the
        // ListView's item click.
        row(list, "Secure Release Printing").findViewById(R.id.ll_solution_item).performClick();
        Activity detail = started(main, SolutionDetailActivity.class, "4");
        // Part of the detail shows only after launch, so the test waits for the (3) count before
        // checking the texts.
        TestSupport.waitUntil(() -> texts(detail).contains("(3)"));
        assertShows(texts(detail), "Secure Release Printing", "Pull printing",
                "Card sign-in", "Users sign in with their staff card.", "C3060 MFP", "K4350 MFP", "X4300 MFP");

        ViewGroup blocks = detail.findViewById(R.id.solution_detail_layout_contents);
        // The second content block has no picture, so its picture layout is gone.
        assertEquals(View.GONE, blocks.getChildAt(1).findViewById(R.id.solution_detail_layout_picture).getVisibility());
        // The first block's zoom passes the image path relative to the resource folder, so4_f1
        // being the first picture of SEQ 4.
        blocks.getChildAt(0).findViewById(R.id.solution_detail_layout_iv_zoom).performClick();
        Intent zoom = TestSupport.nextStarted(detail);
        assertEquals(ImageDetailActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("solution/so4_f1.png", zoom.getStringExtra("IMAGE_URI"));
    }

    @Test
    public void industriesTabOpensIndustryAndCaseStudy() {
        MainActivity main = tab(R.id.main_btn_industry);
        ListView list = main.findViewById(R.id.lv_fragment_industry);
        assertShows(texts(list), "Education", "Healthcare", "Finance");

        // Healthcare opens IndustryDetailActivity with SEQ 12, and its one case study is listed
        // with its place and device.
        Activity industry = open(main, list, "Healthcare", IndustryDetailActivity.class, "12");
        assertShows(texts(industry), "Healthcare", "Patient records must stay private on every device.",
                "Secure release and encrypted storage.", "Compliance with privacy rules.", "(1)", "Hanbit Clinic",
                "Korea", "X4300 MFP");

        ViewGroup studies = industry.findViewById(R.id.industry_detail_layout_cs);
        // Case-study rows are child views of industry_detail_layout_cs. Tapping the first opens
        // CaseStudyDetailActivity with SEQ 3.
        studies.getChildAt(0).performClick();
        Activity study = started(industry, CaseStudyDetailActivity.class, "3");
        assertShows(texts(study), "Private records stay private", "A clinic with 12 doctors.",
                "Patient records were left in output trays.", "Secure release printing on all devices.",
                "X4300 MFP", "A3 colour MFP, 30 ppm", "No record is left unattended at a printer.");

        Activity finance = open(main, list, "Finance", IndustryDetailActivity.class, "13");
        // With no case study, Finance shows "-" and hides the whole case_study_cage.
        assertShows(texts(finance), "Finance", "High-volume printers with remote management.", "-");
        assertEquals(View.GONE, finance.findViewById(R.id.case_study_cage).getVisibility());
    }

    @Test
    public void brandTabGroupsByTypeAndOpensContentAndVideos() {
        MainActivity main = tab(R.id.main_btn_samsung);
        ListView list = main.findViewById(R.id.lv_fragment_samsung);
        assertShows(texts(list), "Reliable partner", "Security built in", "(2)", "Logo usage");

        row(list, "Reliable partner").findViewById(R.id.ll_list_item).performClick();
        Activity content = started(main, SamsungDetailActivity.class, "21");
        assertShows(texts(content), "Reliable partner", "Service network",
                "Engineers are on call in every region.");
        ViewGroup blocks = content.findViewById(R.id.samsung_detail_layout_contents);
        // The second block has no title, so its title view is gone, yet its zoom still opens the
        // r21_f2 image.
        assertEquals(View.GONE, blocks.getChildAt(1).findViewById(R.id.samsung_content_layout_tv_title).getVisibility());
        blocks.getChildAt(1).findViewById(R.id.samsung_content_layout_iv_zoom).performClick();
        assertEquals("resource/r21_f2.png", TestSupport.nextStarted(content).getStringExtra("IMAGE_URI"));
        // Opening this content screen adds a second image-download broadcast.
        downloaded(2);

        row(list, "B2B Service Hotline").findViewById(R.id.ll_list_item).performClick();
        Activity hotline = started(main, SamsungDetailActivity.class, "61");
        WebView page = hotline.findViewById(R.id.samsung_detail_webview);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, hotline.findViewById(R.id.samsung_detail_scrollview).getVisibility());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/assets/B2B_Service_Hotline/main.html") && new File(url.substring("file://".length())).isFile());

        row(list, "Product videos").findViewById(R.id.ll_list_item).performClick();
        ListView videos = started(main, VideoDetailActivity.class, "25").findViewById(R.id.video_detail_lv);
        assertEquals(List.of("Office printer tour", "MFP set-up in five minutes"), texts(videos));
        // Tapping the second video starts an intent for the package and video URL checked below.
        videos.performItemClick(videos.getChildAt(1), 1, 0);
        // The list was inflated by VideoDetailActivity, so its context is the activity whose
        // started intents are read.
        Intent play = TestSupport.nextStarted((Activity) videos.getContext());
        assertEquals("com.google.android.youtube", play.getPackage());
        assertEquals("https://www.youtube.com/v/setup0002", play.getDataString());
    }

    @Test
    public void brandPageArchiveWithFolderEntryUnpacks() throws Exception {
        MainActivity main = tab(R.id.main_btn_samsung);
        // Writes the archive the hotline entry unpacks, with a directory entry img/ ahead of a
        // file inside it. Both the folder's file and main.html must come out as files.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(UtilFile.pathForResource("zip/b2b_service_hotline.zip")))) {
            zip.putNextEntry(new ZipEntry("img/"));
            zip.putNextEntry(new ZipEntry("img/logo.png"));
            zip.write(new byte[] {1});
            zip.putNextEntry(new ZipEntry("main.html"));
            zip.write("<p>Hotline</p>".getBytes());
        }
        row(main.findViewById(R.id.lv_fragment_samsung), "B2B Service Hotline").findViewById(R.id.ll_list_item).performClick();
        started(main, SamsungDetailActivity.class, "61");
        assertTrue(new File(UtilFile.pathForResource("assets/B2B_Service_Hotline/main.html")).isFile());
        assertTrue(new File(UtilFile.pathForResource("assets/B2B_Service_Hotline/img/logo.png")).isFile());
    }

    /** Signs in, then taps the tab button behind the service-end popup. */
    private static MainActivity tab(int button) {
        MainActivity main = TestSupport.launch(TestSupport.signedIn("retail@example.com"));
        // Takes the popup MainActivity starts off the queue, so the later started() calls see only
        // detail screens.
        TestSupport.nextStarted(main);
        downloaded(1);
        click(main, button);
        return main;
    }

    /** Waits until this many image downloads (the product grid's first) have ended in their broadcast. */
    private static void downloaded(int count) {
        // Counts broadcasts with the _finish_download_image action. Using >= means extra downloads
        // do not break the wait.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "_finish_download_image".equals(i.getAction())).count() >= count);
    }

    private static void assertShows(List<String> shown, String... expected) {
        assertTrue(shown.toString(), shown.containsAll(List.of(expected)));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    /** The list's shown row whose texts include the given one. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Rows that are not laid out are not children, so a missing row fails with the texts that
        // are shown.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Taps the list row showing the text and starts the screen it opens. */
    private static Activity open(Activity host, ListView list, String text, Class<?> screen, String seq) {
        View row = row(list, text);
        // getPositionForView maps the child view back to its adapter position, which is what
        // performItemClick and getItemIdAtPosition take, and it can differ from the child index.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return started(host, screen, seq);
    }

    /** Starts the screen the host opened, checking its class and SEQ. */
    private static Activity started(Activity host, Class<?> screen, String seq) {
        Intent intent = TestSupport.nextStarted(host);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(seq, intent.getStringExtra("SEQ"));
        return TestSupport.launch(intent);
    }

    private static List<String> texts(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(ListView list) {
        // Idles once so pending filtering or adapter updates are laid out before the texts are
        // read.
        TestSupport.waitUntil(() -> true);
        return TestSupport.texts(list);
    }
}
