package printing.catalog;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would: IntroActivity (the launcher) under Robolectric, against the
 * stand-in server, following each screen it opens and printing what that screen shows.
 * Run with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + TestSupport.server().url);
        Activity screen = Robolectric.buildActivity(IntroActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            System.out.println("== " + screen.getClass().getName());
            for (String text : TestSupport.texts(screen.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            Intent next = null;
            long end = System.currentTimeMillis() + 5000;
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                Thread.sleep(20);
            }
            if (next == null) {
                break;
            }
            screen = TestSupport.launch(next);
        }
    }
}
