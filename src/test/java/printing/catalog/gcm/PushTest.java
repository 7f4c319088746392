/*
 * Checks push registration. IntroActivity obtains a token and stores it with app version 1 in
 * PreferenceUtil. It broadcasts a badge count of 0 that names its own package and class. A token
 * stored under version 0 is replaced on the next intro start, and sign-in sends the current token,
 * which the server keeps as the user's TOKEN.
 */
package printing.catalog.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printing.catalog.IntroActivity;
import printing.catalog.TestSupport;
import printing.catalog.gcm.util.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void introRegistersTokenWithAppVersionAndLoginSendsIt() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil prefs = PreferenceUtil.instance(app);
        TestSupport.server();
        Robolectric.buildActivity(IntroActivity.class).setup();
        // Registration runs in the background, so the test waits until both the token and the
        // version are stored.
        TestSupport.waitUntil(() -> !prefs.regId().isEmpty() && prefs.appVersion() == 1);

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Index 0 expects the badge update to be the app's first broadcast in this test.
        Intent badge = broadcasts.get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals("printing.catalog", badge.getStringExtra("badge_count_package_name"));
        assertEquals(IntroActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));

        // A token stored under an older app version is replaced at the next start.
        prefs.putRegId("token-of-version-0");
        prefs.putAppVersion(0);
        // The replacement only has to differ from the seeded value. The wait below also needs the
        // version back at 1.
        Robolectric.buildActivity(IntroActivity.class).setup();
        TestSupport.waitUntil(() -> !prefs.regId().equals("token-of-version-0") && prefs.appVersion() == 1);
        String token = prefs.regId();
        assertFalse(token.isEmpty());

        TestSupport.signedIn("retail@example.com");
        // signedIn runs the app's own auto-login, so the server's stored TOKEN is the one the
        // login request carried.
        assertEquals(token, TestSupport.server().user("retail@example.com").get("TOKEN"));
    }
}
