/*
 * Drives the sign-up and sign-in screens with Robolectric against the server TestSupport starts.
 * Each test launches an activity, fills fields by id, clicks, and follows the intents each screen
 * starts through TestSupport.nextStarted and launch. settle() is the point of synchronisation: it
 * waits until the latest dialog is no longer a showing ACProgressFlower, the spinner shown while a
 * request is out. Errors are read from toasts and from the texts of the latest dialog. Three tests
 * point catalog.server at a local server that withholds answers, refuses, or cuts a download
 * short, and restore the shared one in finally.
 */
package printing.catalog.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import printing.catalog.IntroActivity;
import printing.catalog.LoadingActivity;
import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;
import printing.catalog.gcm.util.PreferenceUtil;
import printing.catalog.utils.UtilFile;
import printing.catalog.utils.UtilLocalStorage;

import standin.StandInServer;

/** Jobs 2 to 6: activation, country, account, login and catalog loading, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits until the request a screen made has answered (its progress dialog is gone). */
    private static void settle() {
        // Passes as soon as there is no dialog, the latest one is some other kind (such as an
        // error dialog), or the spinner is hidden. A request that never shows a spinner is
        // therefore not waited for.
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ACProgressFlower && d.isShowing());
        });
    }

    private static void click(Activity screen, int id) {
        // settle() after each click makes any request the click started answer before the test
        // reads toasts or dialogs.
        screen.findViewById(id).performClick();
        settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps row `position` of the open DialogList (row 0 is its header). */
    private static void pick(int position) {
        // performItemClick with a null view still reaches the list's item listener with the
        // position. Picking 0 therefore exercises the header's "nothing chosen" path.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        list.performItemClick(null, position, 0);
    }

    private static List<String> dialogTexts() {
        return TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private String text(int resId) {
        return context.getString(resId);
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void newUserGoesFromActivationToMain() {
        StandInServer server = TestSupport.server();
        // On a fresh install the intro's version check starts ActivationActivity. Its intent is
        // launched directly.
        ActivationActivity activation = TestSupport.launch(TestSupport.nextStarted(Robolectric.buildActivity(IntroActivity.class).setup().get()));
        type(activation, R.id.et_activation_code_first, "RETA");
        type(activation, R.id.et_activation_code_second, "1L20");
        type(activation, R.id.et_activation_code_third, "19EN");
        click(activation, R.id.activity_next_btn);
        Intent toCountry = TestSupport.nextStarted(activation);
        // The three four-character fields are joined in order into the 12-character code. The
        // channel type comes back from the server for that code.
        assertEquals("RETA1L2019EN", toCountry.getStringExtra("ActivationCode"));
        assertEquals("Retail", toCountry.getStringExtra("ChannelType"));

        CountryActivity country = TestSupport.launch(toCountry);
        settle();
        click(country, R.id.ll_select_country);
        pick(1);
        // Picking a country starts a new CountryActivity, so that instance is launched and settled
        // before its label is read.
        country = TestSupport.launch(TestSupport.nextStarted(country));
        settle();
        assertEquals("English", ((TextView) country.findViewById(R.id.tv_select)).getText().toString());
        click(country, R.id.select_country_next_btn);
        AccountActivity account = TestSupport.launch(TestSupport.nextStarted(country));
        // The privacy title follows the country chosen on the screen before.
        assertEquals("Privacy Policy (English)", UtilFile.getPrivacyTitle(context));

        type(account, R.id.create_id_et, "new.user@example.com");
        type(account, R.id.create_pw_et, "secret99");
        type(account, R.id.create_re_pw_et, "secret99");
        click(account, R.id.join_info_next_btn);
        JoinInfoActivity join = TestSupport.launch(TestSupport.nextStarted(account));
        type(join, R.id.company_name_et, "Test Prints");
        type(join, R.id.first_name_et, "Nina");
        type(join, R.id.last_name_et, "New");
        click(join, R.id.ll_select_channel_type);
        pick(1);
        click(join, R.id.join_user_info_confirm_btn);
        Intent toLogin = TestSupport.nextStarted(join);
        Map<String, Object> user = server.user("new.user@example.com");
        assertEquals("Nina New", user.get("USER_NAME"));
        assertEquals("Retail", user.get("CHANNEL_TYPE"));
        assertEquals("en", user.get("NATION_CODE"));

        // Login sends the push token, so registration must finish first, or TOKEN could be sent
        // empty.
        TestSupport.waitUntil(() -> !PreferenceUtil.instance(context).regId().isEmpty());
        Login2Activity login = TestSupport.launch(toLogin);
        Intent toLoading = TestSupport.nextStarted(login);
        assertEquals("Welcome, Nina New.", ShadowToast.getTextOfLatestToast());
        assertEquals(PreferenceUtil.instance(context).regId(), user.get("TOKEN"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), user.get("VER_OS"));
        // Login stores the server's database version under the key spelled sever_ver.
        // LoadingActivity compares it with local_ver.
        assertEquals(729, UtilLocalStorage.getInt(context, "sever_ver"));

        Intent toMain = TestSupport.nextStarted(TestSupport.launch(toLoading));
        assertEquals(MainActivity.class.getName(), name(toMain));
        // With no local database, LoadingActivity fetches DB_0729.db to match sever_ver 729 and
        // records 729 as local_ver before starting MainActivity.
        assertTrue(UtilFile.fileExistsAtPath("/database/DB_0729.db"));
        assertEquals(729, UtilLocalStorage.getInt(context, "local_ver"));
        settle();
    }

    @Test
    public void activationScreenChecks() {
        TestSupport.server();
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(cm);
        // Offline, the next button shows the network dialog and sends nothing. The saved
        // NetworkInfo is restored right after.
        network.setActiveNetworkInfo(null);
        click(activation, R.id.activity_next_btn);
        assertTrue(dialogTexts().contains(text(R.string.network_connection_required)));
        network.setActiveNetworkInfo(online);

        type(activation, R.id.et_activation_code_first, "ABCD");
        // A full first field of four characters moves focus to the second.
        assertTrue(activation.findViewById(R.id.et_activation_code_second).hasFocus());
        click(activation, R.id.activity_next_btn);
        // Any empty field stops the request with a toast.
        assertEquals(text(R.string.toast_code_empty), ShadowToast.getTextOfLatestToast());

        type(activation, R.id.et_activation_code_second, "1234");
        type(activation, R.id.et_activation_code_third, "ZZZZ");
        click(activation, R.id.activity_next_btn);
        // All fields are filled, but the server does not know this code, so the answer is a
        // dialog.
        assertTrue(dialogTexts().contains(text(R.string.not_match_activation_code)));

        UtilLocalStorage.setString(context, "user_id", "retail@example.com");
        UtilLocalStorage.setString(context, "user_pw", "pass1234");
        Activity stored = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // With stored credentials the screen moves on to Login2Activity while it is created, with
        // no request involved. The intent is read straight from the shadow, without waiting.
        assertEquals(Login2Activity.class.getName(), name(shadowOf(stored).getNextStartedActivity()));
    }

    @Test
    public void countryScreenChecks() {
        TestSupport.server();
        Intent intent = new Intent(context, CountryActivity.class)
                .putExtra("ActivationCode", "ABCD1234EFGH").putExtra("nationCode", "").putExtra("ChannelType", "Retail");
        CountryActivity country = TestSupport.launch(intent);
        settle();
        // Next with no country chosen shows a dialog. Picking the header row only shows the same
        // message as a toast.
        click(country, R.id.select_country_next_btn);
        assertTrue(dialogTexts().contains(text(R.string.select_country_empty)));

        click(country, R.id.ll_select_country);
        pick(0);
        assertEquals(text(R.string.select_country_empty), ShadowToast.getTextOfLatestToast());

        click(country, R.id.ll_select_country);
        // Position 2 chooses the second country, whose privacy title is checked after Next.
        pick(2);
        country = TestSupport.launch(TestSupport.nextStarted(country));
        settle();
        click(country, R.id.select_country_next_btn);
        TestSupport.nextStarted(country);
        assertEquals("Privacy Policy (Korea)", UtilFile.getPrivacyTitle(context));
    }

    @Test
    public void emptyNationListIsNoError() {
        TestSupport.server();
        // The server answers a code it does not know with an empty nation list.
        TestSupport.launch(new Intent(context, CountryActivity.class)
                .putExtra("ActivationCode", "ZZZZ0000ZZZZ").putExtra("nationCode", "").putExtra("ChannelType", "Retail"));
        // settle() waits for the answer. Zero toasts means the empty list caused no error message.
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void accountScreenChecks() {
        TestSupport.server();
        Intent intent = new Intent(context, AccountActivity.class)
                .putExtra("ActivationCode", "RETA1L2019EN").putExtra("nationCode", "").putExtra("ChannelType", "Retail");
        AccountActivity account = TestSupport.launch(intent);
        // All fields empty gives the check_input toast before any request.
        click(account, R.id.join_info_next_btn);
        assertEquals(text(R.string.check_input), ShadowToast.getTextOfLatestToast());

        // An address without @ is rejected on the device.
        type(account, R.id.create_id_et, "someone.example.com");
        type(account, R.id.create_pw_et, "secret99");
        type(account, R.id.create_re_pw_et, "secret99");
        click(account, R.id.join_info_next_btn);
        assertEquals(text(R.string.toast_email_wrong), ShadowToast.getTextOfLatestToast());

        type(account, R.id.create_id_et, "retail@example.com");
        // The confirmation differs from the password by one character.
        type(account, R.id.create_re_pw_et, "secret98");
        click(account, R.id.join_info_next_btn);
        assertEquals(text(R.string.toast_pw_change_not_sync), ShadowToast.getTextOfLatestToast());

        type(account, R.id.create_re_pw_et, "secret99");
        click(account, R.id.join_info_next_btn);
        // Input that is valid but uses an address the server already has produces the server's
        // error dialog.
        assertTrue(dialogTexts().contains(text(R.string.error_check_email_msg)));

        // new Intent(intent) keeps the activation and nation extras. setClass retargets the
        // intent, so JoinInfoActivity gets them together with Id and Pw.
        JoinInfoActivity join = TestSupport.launch(new Intent(intent).setClass(context, JoinInfoActivity.class)
                .putExtra("Id", "retail@example.com").putExtra("Pw", "secret99"));
        // Confirm without a channel type shows a dialog. Once one is picked, the server refuses
        // the duplicate address.
        click(join, R.id.join_user_info_confirm_btn);
        assertTrue(dialogTexts().contains(text(R.string.select_channel_empty)));
        click(join, R.id.ll_select_channel_type);
        pick(1);
        click(join, R.id.join_user_info_confirm_btn);
        assertTrue(dialogTexts().contains("This e-mail is already registered."));
    }

    @Test
    public void joinWithoutChannelTypesOpensAnEmptyPicker() {
        TestSupport.server();
        // No ChannelType extra is passed. Tapping row 0, the header, gives the empty-selection
        // toast.
        JoinInfoActivity join = TestSupport.launch(new Intent(context, JoinInfoActivity.class).putExtra("ActivationCode", "RETA1L2019EN")
                .putExtra("nationCode", "en").putExtra("Id", "someone@example.com").putExtra("Pw", "secret99"));
        click(join, R.id.ll_select_channel_type);
        pick(0);
        assertEquals(text(R.string.select_channel_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginScreenChecks() {
        TestSupport.server();
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        type(login, R.id.login_signin_email_et, "retail@example.com");
        type(login, R.id.login_signin_password_et, "wrong");
        click(login, R.id.activity_next_btn);
        // A wrong password is reported with the same toast as a malformed address.
        assertEquals(text(R.string.toast_email_wrong), ShadowToast.getTextOfLatestToast());

        // Stored credentials of a deactivated account: auto-login runs on create and settle()
        // waits for its answer. The dialog then shows, and the stored user_id is cleared.
        UtilLocalStorage.setString(context, "user_id", "inactive@example.com");
        UtilLocalStorage.setString(context, "user_pw", "pass1234");
        login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        settle();
        assertTrue(dialogTexts().contains(text(R.string.sing_in_deactivated_email)));
        assertEquals("", UtilLocalStorage.getString(context, "user_id"));

        type(login, R.id.login_signin_email_et, "pro@example.com");
        type(login, R.id.login_signin_password_et, "pass1234");
        click(login, R.id.activity_next_btn);
        // This account needs a permission code before loading, so login opens
        // PermissionCodeActivity.
        Intent toPermission = TestSupport.nextStarted(login);
        assertEquals(PermissionCodeActivity.class.getName(), name(toPermission));
        PermissionCodeActivity permission = TestSupport.launch(toPermission);
        type(permission, R.id.permission_code_et, "1111");
        click(permission, R.id.permission_confirm_btn);
        assertTrue(dialogTexts().contains("The permission code is wrong."));
        type(permission, R.id.permission_code_et, "2468");
        click(permission, R.id.permission_confirm_btn);
        assertEquals(LoadingActivity.class.getName(), name(TestSupport.nextStarted(permission)));
        // The accepted code is stored under the key code.
        assertEquals("2468", UtilLocalStorage.getString(context, "code"));

        // The first login screen is still usable here, and its forgot button opens
        // FindPasswordActivity.
        click(login, R.id.login_signin_forgot_btn);
        FindPasswordActivity find = TestSupport.launch(TestSupport.nextStarted(login));
        type(find, R.id.find_pw_email_et, "nobody@example.com");
        click(find, R.id.find_pw_send_btn);
        assertTrue(dialogTexts().contains("This e-mail is not registered."));
        type(find, R.id.find_pw_email_et, "pro@example.com");
        click(find, R.id.find_pw_send_btn);
        assertTrue(dialogTexts().contains("A password reset e-mail has been sent."));
    }

    @Test
    public void loginChecksTheEmailBeforeSending() {
        TestSupport.server();
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        type(login, R.id.login_signin_password_et, "pass1234");
        // Both an empty and an @-less address are rejected without sending.
        for (String email : new String[] {"", "retail.example.com"}) {
            type(login, R.id.login_signin_email_et, email);
            click(login, R.id.activity_next_btn);
            assertEquals(text(R.string.toast_email_wrong), ShadowToast.getTextOfLatestToast());
        }
        // No request went out, so no progress dialog was shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void noSpinnerOutlivesItsRequestOrScreen() throws Exception {
        // A server that answers each request only once the test lets it.
        Semaphore answers = new Semaphore(0);
        // A local server whose handler never answers until the test releases permits.
        HttpServer held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        held.createContext("/", ex -> {
            // Each handler thread blocks until the test releases a permit.
            answers.acquireUninterruptibly();
            byte[] body = "{\"CODE\":\"N\",\"MSG\":\"\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // HttpServer's default executor runs handlers on its single dispatcher thread, so one held
        // answer would block the rest. A cached pool lets all requests be held at once.
        held.setExecutor(Executors.newCachedThreadPool());
        held.start();
        System.setProperty("catalog.server", "http://127.0.0.1:" + held.getAddress().getPort());
        try {
            UtilLocalStorage.setString(context, "user_id", "retail@example.com");
            UtilLocalStorage.setString(context, "user_pw", "wrong");
            // The auto-login request is still out when the user sends a second one.
            Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
            type(login, R.id.login_signin_email_et, "retail@example.com");
            type(login, R.id.login_signin_password_et, "wrong");
            // No settle() here: the answers are held, so it would wait until it timed out.
            login.findViewById(R.id.activity_next_btn).performClick();
            // This screen closes while its auto-login request is out.
            Robolectric.buildActivity(Login2Activity.class).setup().pause().stop().destroy();
            // The destroyed screen's spinner, the latest dialog, must already be hidden while its
            // request is still out.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Three held requests: the auto-login and the click of the first screen, and the
            // auto-login of the destroyed one. Each answer is CODE N, and the test waits until
            // three toasts have shown.
            answers.release(3);
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 3);
        } finally {
            held.stop(0);
            TestSupport.server();
        }
        // Once every answer has arrived, no dialog shown in this test may still be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void loadingKeepsAnExistingDatabase() {
        TestSupport.signedIn("reseller@example.com");
        // A table added to the database file marks it. If the next LoadingActivity replaced the
        // file, KEPT would be gone.
        String path = UtilFile.pathForResource("/database/DB_0729.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TABLE KEPT (X INTEGER)");
        db.close();

        // sever_ver and local_ver are both 729 here, so loading goes straight on to MainActivity.
        Intent toMain = TestSupport.nextStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), name(toMain));
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE name = ?", new String[] {"KEPT"}));
        db.close();
    }

    @Test
    public void droppedDownloadLeavesNoDatabase() throws Exception {
        TestSupport.signedIn("retail@example.com");
        // Raising sever_ver above local_ver 729 makes LoadingActivity fetch DB_0730.db from
        // catalog.server.
        UtilLocalStorage.setInt(context, "sever_ver", 730);
        // A server whose connections reset after the first 1000 of 4096 announced bytes.
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // A raw socket server, so a response can be cut off in the middle of its body.
            Thread serve = new Thread(() -> {
                while (true) {
                    try (Socket c = dropping.accept()) {
                        // Reads the request once without parsing it. Any request gets the same
                        // broken reply.
                        c.getInputStream().read(new byte[8192]);
                        OutputStream out = c.getOutputStream();
                        // Announces 4096 body bytes but sends 1000, so the download ends 3096
                        // bytes short.
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n".getBytes());
                        out.write(new byte[1000]);
                        out.flush();
                        Thread.sleep(200);
                        // Linger 0 makes the close reset the connection instead of ending the
                        // stream normally. The 200 ms pause lets the 1000 bytes be read first.
                        c.setSoLinger(true, 0);
                    } catch (Exception e) {
                        // accept fails once try-with-resources closes the socket, which ends the
                        // thread.
                        return;
                    }
                }
            });
            // A daemon thread, so a thread still blocked in accept cannot keep the test JVM alive.
            serve.setDaemon(true);
            serve.start();
            System.setProperty("catalog.server", "http://127.0.0.1:" + dropping.getLocalPort());
            // After the failed download, LoadingActivity still starts a next screen. Waiting for
            // it makes sure the download has ended before the files are checked.
            TestSupport.nextStarted(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        } finally {
            TestSupport.server();
        }
        // The cut-off file must not remain, and local_ver stays at the old 729.
        assertFalse(UtilFile.fileExistsAtPath("/database/DB_0730.db"));
        assertEquals(729, UtilLocalStorage.getInt(context, "local_ver"));
    }
}
