/*
 * Robolectric tests for the product grid on the main screen and the screens it leads to. They
 * cover the three slide switches, free-text search, the product detail with its feature and
 * full-spec pages, thumbnail images and the zoomable picture view. The main helper signs in
 * through the retail channel and waits until the local database holds size info for
 * product/p2.png, so each test starts after that image has been handled. The cells, names and cell
 * helpers read the grid through its adapter, so items that are not laid out still count. The
 * expected names and counts are those of the catalog that the test environment serves.
 */
package printing.catalog.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.main.product.ProductDetailActivity;
import printing.catalog.main.samsung.SamsungDetailActivity;
import printing.catalog.ui.ImageDetailActivity;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilSQLiteLocal;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    /** Job 9: the three slide switches narrow the grid; no match shows the empty view. */
    @Test
    public void filters() {
        // Before any switch is touched, the grid shows two products.
        MainActivity main = main();
        View empty = main.findViewById(R.id.ll_fragment_product_no);
        assertEquals(Arrays.asList("M2020 Printer", "M3320 Printer"), names(main));
        // Each click flips one switch and the switches combine: mc leaves C3010 Printer, adding
        // a34 leaves nothing, and flipping prtmfp then leaves X4300 MFP.
        main.findViewById(R.id.main_slide_mc).performClick();
        assertEquals(Arrays.asList("C3010 Printer"), names(main));
        main.findViewById(R.id.main_slide_a34).performClick();
        assertEquals(Arrays.asList(), names(main));
        // With no match, the empty view is shown. Once there are rows again it is GONE, not
        // INVISIBLE.
        assertEquals(View.VISIBLE, empty.getVisibility());
        main.findViewById(R.id.main_slide_prtmfp).performClick();
        assertEquals(Arrays.asList("X4300 MFP"), names(main));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** Job 10: the search field, its clear button and the way back to the filters. */
    @Test
    public void search() {
        MainActivity main = main();
        View empty = main.findViewById(R.id.ll_fragment_product_no);
        // Switching to search hides the filter row entirely.
        main.findViewById(R.id.iv_btn_toggle_search).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_search_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_filter_view).getVisibility());
        EditText edit = main.findViewById(R.id.main_search_edit);
        // Setting the text narrows the grid with no search key pressed. "MFP" matches four names,
        // in the order shown.
        edit.setText("MFP");
        assertEquals(Arrays.asList("M2070 MFP", "C3060 MFP", "X4300 MFP", "K4350 MFP"), names(main));
        edit.setText("zzz");
        assertEquals(Arrays.asList(), names(main));
        assertEquals(View.VISIBLE, empty.getVisibility());
        // After clearing, all 7 products show, while the untouched switches showed only 2, so the
        // search mode does not apply the slide switches.
        main.findViewById(R.id.iv_main_search_delete).performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(7, names(main).size());
        assertEquals(View.GONE, empty.getVisibility());
        edit.setText("C3");
        // Going back to the filters clears the query "C3", and the grid shows the two filtered
        // names again rather than matches for C3.
        main.findViewById(R.id.iv_btn_toggle_filter).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_filter_view).getVisibility());
        assertEquals("", edit.getText().toString());
        assertEquals(Arrays.asList("M2020 Printer", "M3320 Printer"), names(main));
    }

    /** Job 11: a grid cell opens the product's detail, and that its features and full spec. */
    @Test
    public void detail() {
        MainActivity main = main();
        // M2070 MFP is not among the default two, so prtmfp is flipped first to put it in the
        // grid.
        main.findViewById(R.id.main_slide_prtmfp).performClick();
        // cell returns the item's product_listitem_rl_parent view, and that is the view clicked
        // here.
        cell(main, "M2070 MFP").performClick();
        Intent intent = TestSupport.nextStarted(main);
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Compact", intent.getStringExtra("TYPE"));
        Activity detail = TestSupport.launch(intent);
        List<String> texts = TestSupport.texts(detail.getWindow().getDecorView());
        // Each value is checked as it is formatted on screen, and the failing string serves as the
        // assertion message.
        for (String shown : Arrays.asList("Compact", "M2070 MFP", "M 20 / C 0 ppm", "1,200 x 1,200 dpi", "10,000 pages/month", "128 MB",
                "Automatic document feeder (ADF)", "Manual duplex", "Black Toner T100", "Paper Tray 520", "Scan Workflow Manager")) {
            assertTrue(shown, texts.contains(shown));
        }
        // Interface indicator 0 is selected for this model and indicator 5 is not.
        assertTrue(detail.findViewById(R.id.product_detail_overview_interface_0).isSelected());
        assertFalse(detail.findViewById(R.id.product_detail_overview_interface_5).isSelected());

        detail.findViewById(R.id.product_detail_tv_feature).performClick();
        Activity feature = TestSupport.launch(TestSupport.nextStarted(detail));
        // The feature screen's text is checked whole and in order: name, close label, then the
        // feature title and its text.
        assertEquals(Arrays.asList("M2070 MFP", "Close", "Scan to PC", "Send scans straight to a shared folder."),
                TestSupport.texts(feature.getWindow().getDecorView()));
        detail.findViewById(R.id.product_detail_tv_full_spec).performClick();
        Activity spec = TestSupport.launch(TestSupport.nextStarted(detail));
        texts = TestSupport.texts(spec.getWindow().getDecorView());
        // The two texts starting at "Processor" must be the label and its value. If the label were
        // missing, indexOf would give -1 and subList would throw.
        assertEquals(Arrays.asList("Processor", "600MHz"), texts.subList(texts.indexOf("Processor"), texts.indexOf("Processor") + 2));
        // The spec must end with the paper-weight row, as its last two texts.
        assertEquals(Arrays.asList("Document feeder paper weight", "45 to 105 g/m2"), texts.subList(texts.size() - 2, texts.size()));
        // No row with this label is shown for this model.
        assertFalse(texts.contains("Print speed (color)"));
    }

    /** Job 16: a cached thumbnail shows; a missing one comes from the CDN, has its size recorded and shows. */
    @Test
    public void images() {
        MainActivity main = main();
        // pathForResource turns the resource key into the local file path.
        File p2 = new File(UtilFile.pathForResource("product/p2.png"));
        UtilSQLiteLocal local = new UtilSQLiteLocal(main);
        // The cached file decodes 16 pixels wide, and the database records that width as the
        // string "16".
        assertEquals(16, BitmapFactory.decodeFile(p2.getPath()).getWidth());
        assertEquals("16", local.getPhotoInfo("product/p2.png").get("WIDTH"));
        TestSupport.waitUntil(() -> true);
        ViewGroup grid = main.findViewById(R.id.grid_view);
        // Only children 1 and 2 are checked. Child 0 is passed over, just as cells skips the item
        // without a name field.
        for (int i = 1; i < 3; i++) {
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.product_listitem_iv_thumb);
            assertEquals(16, thumb.getDrawable().getIntrinsicWidth());
        }
    }

    /** Job 17: a content picture's zoom icon opens it in the zoom screen, which a double tap enlarges. */
    @Test
    public void zoom() {
        // Called only to sign in and wait for the images; the returned screen is not needed.
        main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SamsungDetailActivity.class);
        intent.putExtra("SEQ", "21");
        intent.putExtra("TITLE", "Reliable partner");
        Activity content = TestSupport.launch(intent);
        // Waits until the picture's info is recorded, so the zoom icon is looked for after the
        // picture is ready.
        TestSupport.waitUntil(() -> new UtilSQLiteLocal(content).checkPhotoInfo("resource/r21_f2.png"));
        // shown searches the whole window for the visible view with that id, skipping hidden views
        // that share it.
        View zoom = shown(content.getWindow().getDecorView(), R.id.samsung_content_layout_iv_zoom);
        zoom.performClick();
        intent = TestSupport.nextStarted(content);
        // The extra carries the resource key, not a file path.
        assertEquals("resource/r21_f2.png", intent.getStringExtra("IMAGE_URI"));
        Activity image = TestSupport.launch(intent);
        ImageView view = (ImageView) ((ViewGroup) image.findViewById(R.id.image_detail_layout)).getChildAt(0);
        assertEquals(16, view.getDrawable().getIntrinsicWidth());
        float[] before = values(view);
        // Two taps at (50, 50), each 50 ms long: one at 1000 to 1050 ms and one at 1100 to 1150
        // ms. The gap is well inside Android's double-tap timeout, so the pair counts as a double
        // tap.
        for (int t = 0; t < 2; t++) {
            view.dispatchTouchEvent(MotionEvent.obtain(1000 + t * 100, 1000 + t * 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(1000 + t * 100, 1050 + t * 100, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        // The double tap must double the horizontal scale, to within 0.01.
        assertEquals(2 * before[Matrix.MSCALE_X], values(view)[Matrix.MSCALE_X], 0.01);
        image.findViewById(R.id.image_detail_iv_close).performClick();
        assertTrue(image.isFinishing());
        // Built with no intent extras, the zoom screen is expected to finish during create.
        assertTrue(Robolectric.buildActivity(ImageDetailActivity.class).create().get().isFinishing());
    }

    /** A resource whose download failed is recorded and listed. */
    @Test
    public void failedFileRecorded() {
        UtilSQLiteLocal local = new UtilSQLiteLocal(RuntimeEnvironment.getApplication());
        local.storeFailedFile("product/p9.png");
        assertTrue(local.checkFailedFile("product/p9.png"));
        assertEquals(Arrays.asList("product/p9.png"), local.selectFailedFiles());
    }

    private static float[] values(ImageView view) {
        // An android.graphics.Matrix holds nine values, and MSCALE_X indexes the horizontal scale
        // among them.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Searches depth first and returns the first view that has the id and is shown, or null if
     * there is none.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MainActivity main() {
        MainActivity main = TestSupport.launch(TestSupport.signedIn("retail@example.com"));
        UtilSQLiteLocal local = new UtilSQLiteLocal(main);
        TestSupport.waitUntil(() -> local.checkPhotoInfo("product/p2.png"));
        return main;
    }

    /** The product names the grid's cells show, in its order. */
    private static List<String> names(Activity main) {
        List<String> out = new ArrayList<>();
        for (View cell : cells(main)) {
            out.add(((TextView) cell.findViewById(R.id.product_listitem_tv_name)).getText().toString());
        }
        return out;
    }

    private static View cell(Activity main, String name) {
        for (View cell : cells(main)) {
            if (TestSupport.texts(cell).contains(name)) {
                return cell.findViewById(R.id.product_listitem_rl_parent);
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    /** Every cell of the grid as its adapter makes it, the header left out. */
    private static List<View> cells(Activity main) {
        // getView with a null convertView builds a fresh view for each position, so the result
        // does not depend on what is on screen. Items without a name field, such as the header,
        // are dropped.
        TestSupport.waitUntil(() -> true);
        AbsListView grid = main.findViewById(R.id.grid_view);
        ListAdapter adapter = grid.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (cell.findViewById(R.id.product_listitem_tv_name) != null) {
                out.add(cell);
            }
        }
        return out;
    }
}
