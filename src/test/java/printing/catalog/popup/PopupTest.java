/*
 * Checks the start-up popups and when MainActivity opens them. Each popup test builds the
 * activity, presses OK with the no-show box unticked and then ticked, and reads back what
 * UtilLocalStorage holds: a boolean for the first service-end popup and a date string for the
 * start consent. The last test signs in and launches MainActivity several times, changing the
 * stored consent date and language between launches, and compares the list of popups each launch
 * opens.
 */
package printing.catalog.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.utils.UtilLocalStorage;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /** The message's "this link" phrase links to the partner portal. */
    private static void assertPortalLink(Activity popup) {
        TextView msg = popup.findViewById(R.id.dialog_tv_msg);
        Spanned text = (Spanned) msg.getText();
        // Exactly one URLSpan may exist, so any other linked text in the message fails the check;
        // the span's start and end then cut out the words it covers.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://www.partner-portal.example", links[0].getURL());
        assertEquals("this link", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    @Test
    public void serviceEndStoresDontShowAgain() {
        Activity popup = Robolectric.buildActivity(PopupServiceEndActivity.class).setup().get();
        assertPortalLink(popup);
        popup.findViewById(R.id.dialog_tv_ok).performClick();
        assertTrue(popup.isFinishing());
        // The first instance is closed unticked and the key must read false; the second ticks
        // cb_no_show first and must read true, so only the box decides what OK stores.
        assertFalse(UtilLocalStorage.getBoolean(popup, "service_end_popup"));

        popup = Robolectric.buildActivity(PopupServiceEndActivity.class).setup().get();
        ((CheckBox) popup.findViewById(R.id.cb_no_show)).setChecked(true);
        popup.findViewById(R.id.dialog_tv_ok).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(UtilLocalStorage.getBoolean(popup, "service_end_popup"));
    }

    @Test
    public void serviceEnd2CannotBeLeft() {
        Activity popup = Robolectric.buildActivity(PopupServiceEnd2Activity.class).setup().get();
        assertPortalLink(popup);
        // Back is pressed directly and the activity must stay open, so this popup cannot be
        // dismissed that way, unlike the first service-end popup, which finishes on OK.
        popup.onBackPressed();
        assertFalse(popup.isFinishing());
    }

    @Test
    public void startAppStoresConsentDate() {
        Activity popup = Robolectric.buildActivity(PopupStartAppActivity.class).setup().get();
        popup.findViewById(R.id.dialog_tv_ok).performClick();
        assertTrue(popup.isFinishing());
        // Unticked, OK leaves the key as an empty string; ticked, it holds today's date as
        // yyyy-MM-dd, the same form the 30-day test writes back to drive MainActivity.
        assertEquals("", UtilLocalStorage.getString(popup, "app_start_chcek_agree"));

        popup = Robolectric.buildActivity(PopupStartAppActivity.class).setup().get();
        ((CheckBox) popup.findViewById(R.id.cb_no_show)).setChecked(true);
        popup.findViewById(R.id.dialog_tv_ok).performClick();
        assertTrue(popup.isFinishing());
        assertEquals(DateTime.now().toString("yyyy-MM-dd"), UtilLocalStorage.getString(popup, "app_start_chcek_agree"));
    }

    /** The classes of the activities MainActivity started while it was created, in order. */
    private static List<String> startedBy(Activity main) {
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
            // Inserting at index 0 reverses the order Robolectric hands intents back in, newest
            // first, giving launch order; draining until null also clears them before the next
            // launch.
            started.add(0, intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void startConsentAskedAgainAfter30Days() {
        Intent mainIntent = TestSupport.signedIn("reseller@example.com");
        Context context = RuntimeEnvironment.getApplication();
        // The es_CL language code is set first; the later switch to en shows that whether consent
        // is asked also depends on the language, not only on the stored date.
        UtilLocalStorage.setString(context, "language_code", "es_CL");
        String consent = PopupStartAppActivity.class.getName();
        String serviceEnd = PopupServiceEnd2Activity.class.getName();

        // No consent date has been stored in this test yet, so the consent popup comes before the
        // second service-end popup.
        assertEquals(Arrays.asList(consent, serviceEnd), startedBy(TestSupport.launch(mainIntent)));
        UtilLocalStorage.setString(context, "app_start_chcek_agree", DateTime.now().minusDays(29).toString("yyyy-MM-dd"));
        assertEquals(Arrays.asList(serviceEnd), startedBy(TestSupport.launch(mainIntent)));
        // A date 29 days old skipped consent but 31 days old brings it back, so the cut-off falls
        // between the two.
        UtilLocalStorage.setString(context, "app_start_chcek_agree", DateTime.now().minusDays(31).toString("yyyy-MM-dd"));
        assertEquals(Arrays.asList(consent, serviceEnd), startedBy(TestSupport.launch(mainIntent)));
        // The date is still 31 days old, yet with en the consent popup is not opened.
        UtilLocalStorage.setString(context, "language_code", "en");
        assertEquals(Arrays.asList(serviceEnd), startedBy(TestSupport.launch(mainIntent)));
        TestSupport.waitUntil(() -> true);
    }
}
