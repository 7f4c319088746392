/*
 * Static helper that delivers analytics events to the log server or keeps them locally. action
 * sends an event at once when the network is up and stores it in the local database otherwise.
 * send also stores the event when the request fails, the reply is not JSON or the reply reports
 * failure. sendAllData later sends every stored event in one request and deletes those rows only
 * when the server reports success. Requests run asynchronously through Fuel, and each outcome is
 * handled in its callback.
 */
package printing.catalog.analysis;

import android.content.Context;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import printing.catalog.utils.UtilDevice;
import printing.catalog.utils.UtilNetwork;
import printing.catalog.utils.UtilSQLiteLocal;

/**
 * Class_name : UtilAnalysis
 * 서버에 데이터 전송
 * 네트워크가 없거나 전송 결과가 실패면 로컬 DB에 저장
 * <p>
 *
 */
public class UtilAnalysis {

    /**
     * No instances are made; every method is static.
     */
    private UtilAnalysis() {
    }

    /**
     * The event is built here, so its timestamp is the moment of this call, not the moment it
     * reaches the server.
     */
    public static void action(final Context context, String action, String code, String data) {
        final AnalysisObj aObj = new AnalysisObj(action, code, data);
        action(context, aObj);
    }

    public static void action(final Context context, AnalysisObj aObj) {
        // The network check only picks the path. A positive check can still end in push if the
        // request itself fails.
        if (UtilDevice.isNetworkAvailable()) {
            send(context, aObj);
        } else {
            push(context, aObj);
        }
    }


    private static void send(final Context context, final AnalysisObj aObj) {
        List<Pair<String, Object>> params = new ArrayList<>();
        // A single event is still wrapped in a one-element array, so the server always gets an
        // array, for one event or many.
        params.add(new Pair<String, Object>("NATION_CODE", getJSONArray(aObj).toString()));

        Fuel.get(UtilNetwork.server("https://printingapi.example/printing_catalog_api2/log/inslog"), params).responseString(new Handler<String>() {
            @Override
            public void success(Request request, Response response, String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (!UtilNetwork.isSuccess(json)) {
                        // A non-success body, an unparsable reply or a failed request queues the
                        // event for sendAllData.
                        push(context, aObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    push(context, aObj);
                }
            }

            @Override
            public void failure(Request request, Response response, FuelError fuelError) {
                push(context, aObj);
            }
        });
    }

    private static void push(Context context, AnalysisObj aObj) {
        UtilSQLiteLocal uSql = new UtilSQLiteLocal(context);
        uSql.addAnalysis(aObj);
    }

    /**
     * Rows stay in the database when the request fails or the reply cannot be parsed, so the next
     * call resends them. Events pushed while this request is in flight are not in the seq list, so
     * they survive the delete.
     */
    public static void sendAllData(final Context context) {
        final UtilSQLiteLocal uSql = new UtilSQLiteLocal(context);
        ArrayList<AnalysisObj> aAnalysisObjs = uSql.getAnalysis();
        // No stored events means no request at all.
        if (aAnalysisObjs.size() == 0)
            return;


        JSONArray logsJson = new JSONArray();
        StringBuilder seqs = new StringBuilder();
        for (AnalysisObj aAnalysisObj : aAnalysisObjs) {
            logsJson.put(aAnalysisObj.getJSONObject());
            seqs.append(" ");
            seqs.append(aAnalysisObj.getSeq());
            seqs.append(" or SEQ =");
        }
        // The seqs are joined with " or SEQ =" and the trailing one is cut, so seqs 3 and 7 become
        // " 3 or SEQ = 7". The list is known to be non-empty here.
        final String seq = seqs.toString().substring(0, seqs.toString().length() - 9);

        List<Pair<String, Object>> params = new ArrayList<>();
        params.add(new Pair<String, Object>("NATION_CODE", logsJson.toString()));

        Fuel.get(UtilNetwork.server("https://printingapi.example/printing_catalog_api2/log/inslog"), params).responseString(new Handler<String>() {
            @Override
            public void success(Request request, Response response, String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (UtilNetwork.isSuccess(json)) {
                        // Deletes only the rows whose seqs were collected before the request was
                        // sent.
                        uSql.deleteAnalysis(seq);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(Request request, Response response, FuelError fuelError) {

            }
        });
    }

    /**
     * Wraps one event in a list so single and batch sends share the same JSON shape.
     */
    public static JSONArray getJSONArray(AnalysisObj aObj) {
        ArrayList<AnalysisObj> aObjs = new ArrayList<>();
        aObjs.add(aObj);
        return getJSONArray(aObjs);
    }

    public static JSONArray getJSONArray(ArrayList<AnalysisObj> aObjs) {
        JSONArray array = new JSONArray();
        for (AnalysisObj aObj : aObjs) {
            array.put(aObj.getJSONObject());
        }

        return array;
    }
}
