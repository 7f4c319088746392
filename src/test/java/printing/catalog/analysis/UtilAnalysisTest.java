/*
 * Checks how analytics events reach the server. IntroActivity's launch event is kept in the local
 * SQLite queue while offline, then sent, and the queue emptied, once a sign-in runs online.
 * sendAllData removes only the rows it sent, a queued row's stored time is formatted with its
 * afternoon hour intact, and an event the server answers with CODE N is queued. Each test first
 * counts server.logs(), because the server from TestSupport.server() is shared across tests and
 * keeps earlier logs.
 */
package printing.catalog.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printing.catalog.IntroActivity;
import printing.catalog.TestSupport;
import printing.catalog.utils.UtilSQLiteLocal;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UtilAnalysisTest {

    @Test
    public void offlineEventQueuedThenSentAndEmptiedAtLogin() {
        StandInServer server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app treat itself as offline, so the intro's event goes
        // to the local queue. The saved NetworkInfo is put back before signing in.
        shadowOf(cm).setActiveNetworkInfo(null);
        int sent = server.logs().size();

        Robolectric.buildActivity(IntroActivity.class).setup();
        List<AnalysisObj> queued = new UtilSQLiteLocal(context).getAnalysis();
        assertEquals(1, queued.size());
        assertEquals("앱실행", queued.get(0).getCode());
        // No log reached the server while offline, so the count is still the one taken before the
        // intro ran.
        assertEquals(sent, server.logs().size());

        // Online, the intro's own event goes out at once and the login sends the queue.
        shadowOf(cm).setActiveNetworkInfo(online);
        // signedIn starts a second IntroActivity, now online, whose event goes out at once. The
        // login then flushes the queued row, which gives the two new logs awaited below.
        TestSupport.signedIn("retail@example.com");
        TestSupport.waitUntil(() -> server.logs().size() == sent + 2 && new UtilSQLiteLocal(context).getAnalysis().isEmpty());
        for (Map<String, Object> log : server.logs().subList(sent, sent + 2)) {
            assertEquals("CLICK", log.get("ACTION"));
            assertEquals("앱실행", log.get("CODE"));
        }
    }

    @Test
    public void eventQueuedWhileBatchIsSentStaysQueued() {
        StandInServer server = TestSupport.server();
        UtilSQLiteLocal local = new UtilSQLiteLocal(RuntimeEnvironment.getApplication());
        local.addAnalysis(new AnalysisObj("CLICK", "first", ""));
        local.addAnalysis(new AnalysisObj("CLICK", "second", ""));
        int sent = server.logs().size();
        // sendAllData works in the background, so the third row is added while the first two are
        // on their way. The wait needs exactly two new logs and one remaining row, which only
        // holds if deleting the sent batch leaves the later row alone.
        UtilAnalysis.sendAllData(RuntimeEnvironment.getApplication());
        local.addAnalysis(new AnalysisObj("CLICK", "later", ""));
        TestSupport.waitUntil(() -> server.logs().size() == sent + 2 && local.getAnalysis().size() == 1);
        assertEquals("later", local.getAnalysis().get(0).getCode());
    }

    @Test
    public void queuedAfternoonEventKeepsItsHour() {
        MatrixCursor row = new MatrixCursor(new String[] {"SEQ", "ACTION", "CODE", "DATA", "LANGUAGE", "TIME", "USER_ID", "OS_VER", "APP_VER"});
        // GregorianCalendar counts months from 0, so month 2 comes out as 03 in the expected text.
        // The hour 13 must also stay 13 rather than turn into a 12-hour value.
        row.addRow(new Object[] {1, "CLICK", "앱실행", "", "en", new GregorianCalendar(2019, 2, 4, 13, 5, 0).getTimeInMillis(), "", "35", "1.0"});
        row.moveToFirst();
        assertEquals("2019-03-04 13:05:00", new AnalysisObj(row).getDate());
    }

    @Test
    public void eventRefusedByServerIsQueued() throws Exception {
        // Answers every path with HTTP 200 but CODE N, so the refusal comes from the JSON body and
        // not from the status.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            byte[] body = "{\"CODE\":\"N\",\"MSG\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        try {
            System.setProperty("catalog.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
            Context context = RuntimeEnvironment.getApplication();
            UtilAnalysis.action(context, DefineAnalysis.ACTION_VIEW, DefineAnalysis.NOTICE_LIST, "");
            TestSupport.waitUntil(() -> new UtilSQLiteLocal(context).getAnalysis().size() == 1);
            assertEquals(DefineAnalysis.NOTICE_LIST, new UtilSQLiteLocal(context).getAnalysis().get(0).getCode());
        } finally {
            refusing.stop(0);
            // Points catalog.server back at the shared server for the tests that follow.
            TestSupport.server();
        }
    }
}
