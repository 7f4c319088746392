/*
 * Robolectric tests drive the legacy Korean shop screens through real clicks and typing. shopLogin
 * signs in and follows the main screen's CPP button. toastAfterClick clears the toast log, clicks,
 * and waits for the next toast. Each test then asserts texts, started intents and finishing
 * states. The login test runs its steps in sequence and they depend on each other: the forced
 * change leaves shop02 at 5678, which the calculator's change then expects as the current
 * password.
 */
package legacy.catalog.activity_2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import legacy.catalog.dialog_2_0.Dialog_Progress;
import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.global_2_0.GlobalValue;
import legacy.catalog.vo_2_0.VO_info_kr;

import printing.catalog.MainActivity;
import printing.catalog.R;
import printing.catalog.TestSupport;

/** Jobs 24 and 25: the Korean shop login, its password change, and the break-even calculator. */
@RunWith(RobolectricTestRunner.class)
public class CppKrTest {

    /** Signs in a Korean admin user and opens the shop login with the main screen's CPP button. */
    private Activity shopLogin() {
        // The shop login's intent is taken from what main actually started after the CPP click, so
        // the test follows the real navigation instead of building that intent.
        MainActivity main = TestSupport.launch(TestSupport.signedIn("kradmin@example.com"));
        main.findViewById(R.id.main_btn_cpp).performClick();
        return TestSupport.launch(TestSupport.nextStarted(main, Activity_CPP_KR_PW.class));
    }

    private static String toastAfterClick(Activity screen, int button) {
        // Resetting first keeps a toast from an earlier click from satisfying the wait or being
        // read as this click's message.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        // The wait also covers toasts shown only after a server round trip.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * EditText.setText fires text watchers, so screens that react to typing react here too.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * EditText extends TextView, so input fields are read through this too.
     */
    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void shopLoginAndPasswordChange() {
        // Login screen: the local checks, a wrong password, then shop01 (not expired) reaches the calculator.
        Activity login = shopLogin();
        // Each assert supplies one more field to reach the next rule: id, then password, then the
        // 4-character minimum ("123" has 3).
        assertEquals("매장 아이디를 입력하세요.", toastAfterClick(login, R.id.tv_bep_login));
        type(login, R.id.et_login_id, "shop01");
        assertEquals("비밀번호를 입력하세요.", toastAfterClick(login, R.id.tv_bep_login));
        type(login, R.id.et_login_pw, "123");
        assertEquals("4자 이상 입력하세요.", toastAfterClick(login, R.id.tv_bep_login));
        type(login, R.id.et_login_pw, "9999");
        // 9999 passes every local rule, so this message depends on the server's answer.
        assertEquals("아이디 또는 비밀번호가 틀렸습니다.", toastAfterClick(login, R.id.tv_bep_login));
        type(login, R.id.et_login_pw, "1234");
        login.findViewById(R.id.tv_bep_login).performClick();
        Activity calculator = TestSupport.launch(TestSupport.nextStarted(login, Activity_CPP_KR.class));
        assertTrue(login.isFinishing());
        // The successful login stores shop01's code S001 in the global store.
        assertEquals("S001", GlobalValue.getInstance().SHOP_CODE);
        assertEquals("Seoul Central Shop", text(calculator, R.id.tv_shop_name));

        // shop02's password is marked expired: the login forces the change screen.
        login = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), Activity_CPP_KR_PW.class));
        type(login, R.id.et_login_id, "shop02");
        type(login, R.id.et_login_pw, "1234");
        login.findViewById(R.id.tv_bep_login).performClick();
        Intent forced = TestSupport.nextStarted(login, Activity_CPP_KR_PW_Change.class);
        // Without cpp_check the change screen is in its forced mode, where success must open the
        // calculator. The calculator's link below starts it in the other mode.
        assertTrue(!forced.hasExtra("cpp_check"));
        Activity change = TestSupport.launch(forced);

        // Change screen: its checks in order, a wrong current password, then the change opens the calculator.
        assertEquals("Enter your current password.", toastAfterClick(change, R.id.change_password_confirm));
        type(change, R.id.change_password_current, "1234");
        assertEquals("Enter the new password twice.", toastAfterClick(change, R.id.change_password_confirm));
        type(change, R.id.change_password_pass, "5678");
        // Typing only the first new field still gives the same message, because both new fields
        // are required before the length is checked.
        assertEquals("Enter the new password twice.", toastAfterClick(change, R.id.change_password_confirm));
        type(change, R.id.change_password_repass, "567");
        // The length rule fires on the confirmation's 3 characters even though the first new field
        // has 4.
        assertEquals("Use at least 4 characters.", toastAfterClick(change, R.id.change_password_confirm));
        type(change, R.id.change_password_repass, "5679");
        assertEquals("The new passwords do not match.", toastAfterClick(change, R.id.change_password_confirm));
        type(change, R.id.change_password_current, "0000");
        type(change, R.id.change_password_repass, "5678");
        // Only after every local rule passes does a wrong current password reach this message.
        assertEquals("The current password is wrong.", toastAfterClick(change, R.id.change_password_confirm));
        type(change, R.id.change_password_current, "1234");
        change.findViewById(R.id.change_password_confirm).performClick();
        calculator = TestSupport.launch(TestSupport.nextStarted(change, Activity_CPP_KR.class));
        assertTrue(change.isFinishing());
        // The calculator now shows shop02's name, so the logged-in shop carries through the forced
        // change.
        assertEquals("Busan Harbour Shop", text(calculator, R.id.tv_shop_name));

        // From the calculator's link (cpp_check) a change only closes the change screen; this one sets 1234 back.
        calculator.findViewById(R.id.tv_pw_change).performClick();
        change = TestSupport.launch(TestSupport.nextStarted(calculator, Activity_CPP_KR_PW_Change.class));
        assertEquals("Change password", text(change, R.id.tv_cpp_title));
        // 5678 is now current because the forced change above set it.
        type(change, R.id.change_password_current, "5678");
        type(change, R.id.change_password_pass, "1234");
        type(change, R.id.change_password_repass, "1234");
        change.findViewById(R.id.change_password_confirm).performClick();
        Activity changed = change;
        // change is reassigned earlier in the method, so the method reference needs the
        // effectively final copy changed. The wait covers the reply that finishes the screen.
        TestSupport.waitUntil(changed::isFinishing);
        // Drains every intent the change screen started and fails if any of them opens the
        // calculator.
        for (Intent i; (i = shadowOf(change).getNextStartedActivity()) != null; ) {
            assertNotEquals(Activity_CPP_KR.class.getName(), i.getComponent().getClassName());
        }

        // The employee information screen is registered and opens by intent; confirm closes it.
        Activity employee = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), Activity_CPP_KR_PW_Employee.class));
        assertEquals("Ask your shop manager for the staff password.", text(employee, R.id.tv_inforamtion_content));
        employee.findViewById(R.id.tv_information_confirm).performClick();
        assertTrue(employee.isFinishing());
    }

    /** A login reply cut off mid-body is a failed connection, not a reply to read. */
    @Test
    public void cutOffLoginReplyFails() throws Exception {
        Activity login = shopLogin();
        type(login, R.id.et_login_id, "shop01");
        type(login, R.id.et_login_pw, "1234");
        // Port 0 picks a free port, and a backlog of 1 is enough for the single request on
        // loopback.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    int length = 0;
                    // Headers are read up to the blank line, keeping Content-Length so the whole
                    // request body is consumed before replying.
                    for (String h; !(h = r.readLine()).isEmpty(); ) {
                        if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
                    }
                    char[] body = new char[length];
                    // read may return fewer chars than asked, so it loops until the body is
                    // complete.
                    for (int n = 0; n < length; ) n += r.read(body, n, length - n);
                    // The chunk header announces 0x20 = 32 bytes, but only 19 follow and no final
                    // chunk is sent. Closing the socket then cuts the body short.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n20\r\n{\"code\":\"ok\",\n\"desc".getBytes("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            // The catalog.server property points the app's requests at the local socket.
            // TestSupport.server() runs in finally even if the assertion fails.
            System.setProperty("catalog.server", "http://127.0.0.1:" + cut.getLocalPort());
            // The expected text is the app's own localized fail_connection string rather than a
            // literal.
            assertEquals(GlobalMethod.getInstance().getLocalStr("fail_connection"), toastAfterClick(login, R.id.tv_bep_login));
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void breakEvenCalculator() {
        // shopLogin is called only for its sign-in. The calculator is then opened directly by
        // intent.
        shopLogin();
        Activity calc = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), Activity_CPP_KR.class));
        ListView models = calc.findViewById(R.id.cpp_product_list);
        int pos = 0;
        // The model is found by name, not by a fixed position, so the list order does not matter.
        while (!((VO_info_kr) models.getAdapter().getItem(pos)).getModel().equals("CK-3030")) {
            pos++;
        }
        models.performItemClick(null, pos, pos);
        assertEquals("CK-3030", text(calc, R.id.tv_product_select_nm));

        // CK-3030 (colour): model 1,800,000, set 120,000, option TR-520 150,000, fuser 150,000/100,000,
        // black toner 70,000/8,000, colour toner 85,000/6,000, drum 120,000/40,000, box 20,000/30,000.
        type(calc, R.id.et_product_dc, "10");
        ((ListView) calc.findViewById(R.id.cpp_option_list)).performItemClick(null, 0, 0);
        type(calc, R.id.et_consume, "20");
        type(calc, R.id.et_rents, "100000");
        // These inputs give 2,000 black sheets plus 100 extra, and 500 colour plus 50 extra. That
        // makes 2,100 and 550 sheets a month, and the extras earn 100*10 + 50*50 = 3,500 a month
        // in the rental sum.
        type(calc, R.id.et_print_black, "2000");
        type(calc, R.id.et_print_color, "500");
        type(calc, R.id.et_print_add_black, "100");
        type(calc, R.id.et_print_add_price_black, "10");
        type(calc, R.id.et_print_add_color, "50");
        type(calc, R.id.et_print_add_price_color, "50");
        type(calc, R.id.et_labor_cost, "10000");
        type(calc, R.id.et_term, "36");
        // capex = 1,800,000*0.9 + 120,000*0.9 + 150,000*0.9 (option takes the model dc) = 1,863,000
        // rental = 100,000*36 + 36*(100*10 + 50*50) = 3,726,000
        // sheets: black 36*2,100 = 75,600, colour 36*550 = 19,800
        // toner: black 75,600/8,000 + 19,800/8,000 - 1 = 10.925, colour 3*19,800/6,000 - 3 = 6.9
        //        (10.925*70,000 + 6.9*85,000)*0.8 = 1,081,000
        // drum: (75,600 + 19,800)/40,000 - 1 = 1.385 (colour 3*0.495 - 3 < 0: 0); 1.385*120,000*0.8 = 132,960
        // box: 95,400/30,000 - 1 = 2.18; 2.18*20,000*0.8 = 34,880
        // parts: 2,650 sheets*36*(150,000/100,000) = 143,100; labour 36*10,000 = 360,000
        // opex = 1,248,840 + 143,100 + 360,000 = 1,751,940
        // BEP = ceil(1,863,000/((3,726,000 - 1,751,940)/36)) = ceil(33.97) = 34
        // profit = 3,726,000 - 1,863,000 - 1,751,940 = 111,060; rate = round(2.98) = 3
        assertResult(calc, "34", "111,060", "3");

        // Nothing is computed while a required field is empty.
        type(calc, R.id.et_rents, "");
        // Changing labour cost while rents is empty leaves all three results at their old values,
        // so no recalculation ran.
        type(calc, R.id.et_labor_cost, "20000");
        assertResult(calc, "34", "111,060", "3");
        type(calc, R.id.et_labor_cost, "10000");
        // Rents typed with a thousands comma give the same results as 100000.
        type(calc, R.id.et_rents, "100,000");
        assertResult(calc, "34", "111,060", "3");

        // Discounts are capped at 100: model and set free, then the option, then the consumables.
        type(calc, R.id.et_product_dc, "150");
        // The field rewrites itself to 100 as soon as 150 is typed.
        assertEquals("100", text(calc, R.id.et_product_dc));
        // capex = 135,000: BEP = ceil(135,000*36/1,974,060) = 3, profit 3,726,000 - 135,000 - 1,751,940 = 1,839,060 (49%)
        assertResult(calc, "3", "1,839,060", "49");
        // The option discount field is found inside the option layout, not from the screen root.
        EditText optionDc = ((android.view.View) calc.findViewById(R.id.layout_option_view)).findViewById(R.id.et_option_dc);
        optionDc.setText("120");
        assertEquals("100", optionDc.getText().toString());
        // capex = 0: BEP 0, profit 3,726,000 - 1,751,940 = 1,974,060 (52.98%: 53)
        assertResult(calc, "0", "1,974,060", "53");
        type(calc, R.id.et_consume, "101");
        assertEquals("100", text(calc, R.id.et_consume));
        // consumables free: profit 3,726,000 - 143,100 - 360,000 = 3,222,900 (86.498%: 86)
        assertResult(calc, "0", "3,222,900", "86");
    }

    @Test
    public void loginSpinnerRuns() {
        // The shop login shows the progress dialog while it asks the server; its spinner must animate.
        Activity login = shopLogin();
        type(login, R.id.et_login_id, "shop01");
        type(login, R.id.et_login_pw, "1234");
        // The dialog is read right after the click, while the request is still pending and the
        // dialog is showing.
        login.findViewById(R.id.tv_bep_login).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof Dialog_Progress && progress.isShowing());
        ImageView spinner = progress.findViewById(R.id.dialog_prog);
        // An AnimationDrawable reports isRunning only after it has been started.
        assertTrue(((AnimationDrawable) spinner.getBackground()).isRunning());
    }

    /**
     * The three results are the BEP in months, the profit, and the profit rate in percent.
     */
    private static void assertResult(Activity calc, String months, String profit, String rate) {
        assertEquals(months, text(calc, R.id.cpp_result_bep_price));
        assertEquals(profit, text(calc, R.id.cpp_rental_revenue));
        assertEquals(rate, text(calc, R.id.cpp_rental_revenue_percent));
    }
}
