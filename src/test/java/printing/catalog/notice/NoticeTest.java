/*
 * Robolectric tests for the notice list and detail screens and their link to the main screen's
 * notice badge. The first test follows a reseller from the badge to the list and checks how each
 * row shows its date, title, text, new mark, staff-only mark and downloaded thumbnail. It then
 * opens notices until the read state stored through UtilSQLiteLocal clears the new marks and
 * finally the badge. Results are handed back by hand with receiveResult, and rows and badge are
 * checked after each one. The other two tests take the network away through the connectivity
 * shadow and expect a toast and a closing screen.
 */
package printing.catalog.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilSQLiteLocal;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private static View row(ListView list, int position) {
        // Measuring and laying out at a fixed 480 by 2000 makes the list create its row views;
        // without this, getChildAt would return null. Child index equals adapter position only
        // while every row fits and the list is not scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** The next activity of this class that the given one starts (MainActivity also starts its popup). */
    private static Intent started(Activity activity, Class<?> type) {
        // Skips intents for other classes until one for the wanted type comes up.
        Intent intent;
        do {
            intent = TestSupport.nextStarted(activity);
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Opens the row's notice from the list and comes back to it. */
    private static void read(NoticeActivity notices, ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
        Intent detail = TestSupport.nextStarted(notices);
        // The detail is opened and backed out of, then the list is given the result by hand so it
        // refreshes its marks.
        TestSupport.launch(detail).onBackPressed();
        shadowOf(notices).receiveResult(detail, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void listMarksNewNoticesAndDetailMarksThemRead() {
        MainActivity main = TestSupport.launch(TestSupport.signedIn("reseller@example.com"));
        View badge = main.findViewById(R.id.main_badge_notice);
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.findViewById(R.id.main_btn_notice).performClick();
        Intent open = started(main, NoticeActivity.class);
        NoticeActivity notices = TestSupport.launch(open);
        ListView list = notices.findViewById(R.id.notice_lv);
        // Waits for the two notices from the server before reading rows.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);

        View first = row(list, 0);
        assertEquals("2019-03-04", text(first, R.id.notice_listitem_tv_date));
        assertEquals("Catalog database updated", text(first, R.id.notice_listitem_tv_title));
        assertEquals("New printer models were added to the catalog.", text(first, R.id.notice_listitem_tv_desc));
        // The unread first notice shows its new mark, while the staff-only mark and the thumbnail
        // are GONE.
        assertEquals(View.VISIBLE, shown(first, R.id.notice_listitem_iv_new));
        assertEquals(View.GONE, shown(first, R.id.notice_listitem_iv_staff_only));
        assertEquals(View.GONE, shown(first, R.id.notice_listitem_iv_desc));
        View second = row(list, 1);
        assertEquals("Reseller price list", text(second, R.id.notice_listitem_tv_title));
        // Only the second notice carries the staff-only mark.
        assertEquals(View.VISIBLE, shown(second, R.id.notice_listitem_iv_staff_only));
        // The thumbnail is downloaded from the CDN; the adapter announces the finished download.
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "_finish_download_image".equals(i.getAction())));
        assertTrue(UtilFile.fileExistsAtPath("notice/price_list.png"));
        // The row is fetched again so that it reflects the adapter after the download.
        ImageView thumb = row(list, 1).findViewById(R.id.notice_listitem_iv_desc);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // The downloaded thumbnail is 48 pixels wide.
        assertEquals(48, thumb.getDrawable().getIntrinsicWidth());

        list.performItemClick(first, 0, 0);
        Intent detail = TestSupport.nextStarted(notices);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The sequence number travels as the string "1", not as an int.
        assertEquals("1", detail.getStringExtra("SEQ"));
        Activity page = TestSupport.launch(detail);
        // The detail page loads the API address of the test server with NOTICE_SEQ set to the
        // opened notice.
        assertEquals(TestSupport.server().url + "/printing_catalog_api2/notice/detail?NOTICE_SEQ=1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.notice_detail_wv_content)).getLastLoadedUrl());
        // After notice 1 is read, the stored read list is ",1,", the number set between commas.
        assertEquals(",1,", new UtilSQLiteLocal(page).getNoticeSeq());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        shadowOf(notices).receiveResult(detail, Activity.RESULT_CANCELED, null);
        // A read notice hides its mark with INVISIBLE, keeping the space, while notice 2 stays
        // marked.
        assertEquals(View.INVISIBLE, shown(row(list, 0), R.id.notice_listitem_iv_new));
        assertEquals(View.VISIBLE, shown(row(list, 1), R.id.notice_listitem_iv_new));

        // The badge stays while a notice the login named is unread.
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        // Notice 2 is still unread, so the badge stays visible.
        assertEquals(View.VISIBLE, badge.getVisibility());
        read(notices, list, 1);
        assertEquals(View.INVISIBLE, shown(row(list, 1), R.id.notice_listitem_iv_new));
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        // With both notices read, the badge is hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        TestSupport.waitUntil(() -> true);
    }

    @Test
    public void pausingKeepsTheListAndResumingRequestsItAgain() {
        // Called for the test server to be ready before the screen is built; the return value is
        // not used.
        TestSupport.server();
        ActivityController<NoticeActivity> screen = Robolectric.buildActivity(NoticeActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.notice_lv);
        // This screen, opened without a sign-in, is expected to show one row.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device offline for the checks that follow.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.pause();
        assertFalse(screen.get().isFinishing());
        // Pausing neither closes the screen nor shows a toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // Back offline, the request made on resume finds no network and closes the screen.
        screen.resume();
        assertEquals(context.getString(R.string.network_is_no_availble), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void offlineListToastsAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // The device is offline before the screen is created, so its first request finds no
        // network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(context.getString(R.string.network_is_no_availble), ShadowToast.getTextOfLatestToast());
        assertTrue(notices.isFinishing());
    }
}
