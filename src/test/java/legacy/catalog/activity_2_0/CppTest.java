/*
 * Robolectric tests that sign in as an "OA Reseller" user, open the CPP calculator from the main
 * screen and check its per-page fees against values the test recomputes from pages per term, part
 * prices and part yields. Each fee is compared as text after rounding by fmt, so a formula change
 * shows up as a five-decimal mismatch. The price and labour sub screens are started from intents
 * taken off the calculator, edited, and their results handed back through returnResult before the
 * fees are checked again. A second test checks that the CPP and main database helpers give null
 * for queries on missing tables.
 */
package legacy.catalog.activity_2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import legacy.catalog.global_2_0.GlobalValue;

import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.vo.VO_product;

@RunWith(RobolectricTestRunner.class)
public class CppTest {

    /** Job 23: the CPP calculator of "OA Reseller", its formulas worked by hand, its sub screens. */
    @Test
    public void cppFeesFollowTheFormulas() throws Exception {
        Intent mainIntent = TestSupport.signedIn("reseller@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        main.findViewById(R.id.main_btn_cpp).performClick();
        Activity_CPP cpp = TestSupport.launch(TestSupport.nextStarted(main));

        cpp.findViewById(R.id.cpp_product_select_nm).performClick();
        TestSupport.waitUntil(() -> cpp.findViewById(R.id.cpp_main_search).getVisibility() == View.VISIBLE);
        ListView list = cpp.findViewById(R.id.cpp_product_list);
        // Builds row 4 directly from the adapter so the same view can be checked for its label and
        // then passed to performItemClick.
        View row = list.getAdapter().getView(4, null, list);
        assertTrue(TestSupport.texts(row).contains("MP-2010"));
        list.performItemClick(row, 4, 4);
        TestSupport.waitUntil(() -> true);
        assertEquals("MP-2010", text(cpp, R.id.cpp_product_select_nm));
        // Picking the product fills the monthly page volume, shown with a thousands separator.
        assertEquals("1,500", text(cpp, R.id.cpp_ampv));

        // MP-2010, 1500 pages a month, 3 years (36 months): toner 45 per 1500 pages with a 700-page
        // starter, imaging unit 60 per 10000, fuser 80 per 50000, MTBF 50000, a visit (60+30)/60 h at 45.
        double pages = 36 * 1500, visit = (60 + 30) / 60.0 * 45;
        // Worked: pages = 54000, and ceil((54000 - 700) / 1500) = ceil(35.53) = 36 toners, so 45 *
        // 36 / 54000 = 0.03; the starter yield is subtracted before counting.
        double toner = 45 * Math.ceil((pages - 700) / 1500) / pages;
        // The first unit needs no purchase, hence the -1: ceil(5.4) - 1 = 5, so 300 / 54000 ≈
        // 0.00556; the spare line works the same way, with ceil(1.08) - 1 = 1, giving 80 / 54000 ≈
        // 0.00148.
        double cons = 60 * (Math.ceil(pages / 10000) - 1) / pages;
        double spare = 80 * (Math.ceil(pages / 50000) - 1) / pages;
        // Visits are whole MTBF intervals within the term: floor(1.08) = 1 visit of 1.5 h * 45 =
        // 67.5, so 67.5 / 54000 = 0.00125.
        double labour = Math.floor(pages / 50000) * visit / pages;
        assertFees(cpp, toner, cons, spare, labour);
        // 0.03 + 0.005556 + 0.001481 + 0.00125 = 0.038287, which rounds to 0.03829.
        assertEquals("0.03829", text(cpp, R.id.cpp_mono_fee));

        slide(cpp);
        // After the first slide each fee is price divided by yield, with no term: 0.03 + 0.006 +
        // 0.0016 + 0.00135 = 0.03895.
        assertFees(cpp, 45.0 / 1500, 60.0 / 10000, 80.0 / 50000, visit / 50000);
        assertEquals("0.03895", text(cpp, R.id.cpp_mono_fee));

        // A second slide returns to the term formulas, which the next assertion relies on.
        slide(cpp);
        // An unchecked include box shows 0 and drops out of the mono fee.
        cpp.findViewById(R.id.cpp_engineer_check).performClick();
        assertEquals("0", text(cpp, R.id.cpp_engineer_price));
        // Without labour the sum is 0.03 + 0.005556 + 0.001481 = 0.037037, shown as 0.03704.
        assertEquals(fmt(toner + cons + spare), text(cpp, R.id.cpp_mono_fee));
        cpp.findViewById(R.id.cpp_engineer_check).performClick();

        // A new toner price and 6% coverage from the price screen, written back on confirm.
        cpp.findViewById(R.id.cpp_b_toner_detail).performClick();
        Intent subIntent = TestSupport.nextStarted(cpp);
        Activity sub = TestSupport.launch(subIntent);
        assertEquals("Purchase price", text(sub, R.id.cpp_detail_title));
        ViewGroup rows = sub.findViewById(R.id.cpp_detail_list);
        assertEquals(1, rows.getChildCount());
        EditText price = rows.getChildAt(0).findViewById(R.id.detail_price);
        assertEquals("45", price.getText().toString());
        price.setText("90");
        sub.findViewById(R.id.cpp_detail_cover6).performClick();
        sub.findViewById(R.id.cpp_detail_btn_confirm).performClick();
        returnResult(cpp, subIntent, sub);
        double rate = 5.0 / 6;
        // Both yields are scaled by 5/6: ceil((54000 - 583.33) / 1250) = ceil(42.73) = 43 toners,
        // so 90 * 43 / 54000 ≈ 0.07167.
        double toner90 = 90 * Math.ceil((pages - 700 * rate) / (1500 * rate)) / pages;
        assertFees(cpp, toner90, cons, spare, labour);

        // A new MTBF from the labour screen, typed into its comma-formatted field.
        cpp.findViewById(R.id.cpp_engineer_detail).performClick();
        Intent laborIntent = TestSupport.nextStarted(cpp);
        Activity labor = TestSupport.launch(laborIntent);
        EditText mtbf = labor.findViewById(R.id.cpp_detail_labor_mtbf);
        assertEquals("50,000", mtbf.getText().toString());
        mtbf.setText("25000");
        // The field reformats typed digits as they are entered, so the check is made before
        // confirming.
        assertEquals("25,000", mtbf.getText().toString());
        labor.findViewById(R.id.cpp_detail_labor_confirm).performClick();
        returnResult(cpp, laborIntent, labor);
        // An MTBF of 25000 gives floor(2.16) = 2 visits: 135 / 54000 = 0.0025.
        double labour25 = Math.floor(pages / 25000) * visit / pages;
        assertFees(cpp, toner90, cons, spare, labour25);

        cpp.findViewById(R.id.cpp_calculation_help).performClick();
        Activity help = TestSupport.launch(TestSupport.nextStarted(cpp));
        assertEquals("Calculation method", text(help, R.id.txt_title));

        // The product-info icon: MP-2010 has product pages, so its catalogue row is read into a
        // VO_product (the code makes JSON of it and opens no screen).
        cpp.findViewById(R.id.cpp_product_select_detail).performClick();
        // sendItems is private, so it is read by reflection; its first element is the product
        // built from the selected catalogue row.
        Field f = Activity_CPP.class.getDeclaredField("sendItems");
        f.setAccessible(true);
        VO_product product = (VO_product) ((List<?>) f.get(cpp)).get(0);
        assertEquals("MP-2010", product.pr_name);
        assertEquals("Mono", product.pr_category_color);

        // 2 years at a typed 1000 pages (recalculated a second after typing): the fuser and the
        // first service visit fall outside the term.
        cpp.findViewById(R.id.cpp_period_btn2).performClick();
        ((EditText) cpp.findViewById(R.id.cpp_ampv)).setText("1000");
        // Worked: toner ceil((24000 - 583.33) / 1250) = 19, giving 1710 / 24000 = 0.07125;
        // consumables (ceil(2.4) - 1) * 60 / 24000 = 0.005; the fuser ceil(0.48) - 1 = 0 and the
        // visits floor(24000 / 25000) = 0 both give 0.
        double p2 = 24 * 1000;
        double toner2 = 90 * Math.ceil((p2 - 700 * rate) / (1500 * rate)) / p2;
        // The test waits on the toner text, not a fixed delay, because recalculation is deferred;
        // once the toner text matches, the other fees are asserted directly.
        TestSupport.waitUntil(() -> text(cpp, R.id.cpp_b_toner_price).equals(fmt(toner2)));
        assertFees(cpp, toner2, 60 * (Math.ceil(p2 / 10000) - 1) / p2, 0, 0);
    }

    /** A query on a missing table gives no cursor, not the previous query's cursor. */
    @Test
    public void failedQueriesGiveNoCursor() {
        MainActivity main = TestSupport.launch(TestSupport.signedIn("reseller@example.com"));
        main.findViewById(R.id.main_btn_cpp).performClick();
        TestSupport.launch(TestSupport.nextStarted(main));
        GlobalValue g = GlobalValue.getInstance();
        // A successful query is run first, so a null on the next line shows the failed query did
        // not fall back to this cursor.
        g.helper_cppdb.rawQuery("SELECT * FROM en_GB", null).close();
        assertNull(g.helper_cppdb.rawQuery("SELECT * FROM no_table", null));
        g.helper_cppdb.rawQuery("SELECT * FROM en_GB", null).close();
        assertNull(g.helper_cppdb.select("no_table", null, null, null, null, null, null));
        // The main database helper gets the same check, primed with a query on a table that
        // exists.
        g.helper_maindb.rawQuery("SELECT * FROM T_TIP", null).close();
        assertNull(g.helper_maindb.select("no_table", null, null, null, null, null, null));
    }

    /**
     * Each click on the type control toggles between the term formulas and the price-per-yield
     * formulas.
     */
    private static void slide(Activity cpp) {
        cpp.findViewById(R.id.cpp_product_select_type).performClick();
    }

    /**
     * The sub screen must have finished on confirm; its result code and intent are then delivered
     * to the calculator by hand, and the calculator only sees the edits through that result.
     */
    private static void returnResult(Activity cpp, Intent started, Activity sub) {
        assertTrue(sub.isFinishing());
        shadowOf(cpp).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /**
     * The total is the sum of all four lines, so a fee shown as 0 also drops out of the mono fee;
     * the colour fee stays at zero for this mono product.
     */
    private static void assertFees(Activity cpp, double toner, double cons, double spare, double labour) {
        assertEquals(fmt(toner), text(cpp, R.id.cpp_b_toner_price));
        assertEquals(fmt(cons), text(cpp, R.id.cpp_consumable_price));
        assertEquals(fmt(spare), text(cpp, R.id.cpp_spare_price));
        assertEquals(fmt(labour), text(cpp, R.id.cpp_engineer_price));
        assertEquals(fmt(toner + cons + spare + labour), text(cpp, R.id.cpp_mono_fee));
        assertEquals("0.00000", text(cpp, R.id.cpp_color_fee));
    }

    private static String fmt(double v) {
        // Rounds to five places before formatting: 0.038287 * 100000 = 3828.7, which rounds to
        // 3829 and is shown as 0.03829.
        return String.format("%.05f", Math.round(v * 100000) / 100000.0);
    }

    /**
     * EditText is a TextView, so this also reads input fields such as the page volume.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
