package printing.catalog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import printing.catalog.login.Login2Activity;
import printing.catalog.utils.UtilLocalStorage;

import standin.StandInServer;

/** Test helpers: the stand-in server on a free loopback port, waiting for async work, screen texts. */
public final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    /** Starts the stand-in server once and points the app's server setting at it. */
    public static StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        System.setProperty("catalog.server", server.url);
        return server;
    }

    /**
     * Signs a user of the stand-in server in the way the app does: IntroActivity's first-install
     * copy, stored credentials, Login2Activity's auto-login and LoadingActivity. Returns the intent
     * LoadingActivity opens MainActivity with.
     */
    public static Intent signedIn(String email) {
        server();
        // The intro's version check opens ActivationActivity; taken off the queue here.
        nextStarted(Robolectric.buildActivity(IntroActivity.class).setup().get());
        Context context = RuntimeEnvironment.getApplication();
        UtilLocalStorage.setString(context, "user_id", email);
        UtilLocalStorage.setString(context, "user_pw", "pass1234");
        Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        return nextStarted(launch(nextStarted(login)));
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the given one starts and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews (and the hints of empty fields) on a screen. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
