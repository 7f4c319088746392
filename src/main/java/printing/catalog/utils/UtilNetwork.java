/*
 * Reads the JSON response envelope returned by the server, with a status CODE, a MSG and a DATA
 * object that may hold a LIST array. server() redirects request URLs to a host given in a system
 * property, so the same request code can target another server.
 */
package printing.catalog.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilNetwork {

    /**
     * Field names and status values of the envelope; interface fields are implicitly public static
     * final.
     */
    public interface H5Params {
        String CODE = "CODE";

        String CODE_F = "F";
        String CODE_S = "S";
        String CODE_X = "X";
        String CODE_N = "N";
        String CODE_Y = "Y";

        String MSG = "MSG";

        String DATA = "DATA";
        String LIST = "LIST";
    }

    private UtilNetwork() {
    }

    /**
     * With the system property catalog.server set (e.g. "http://127.0.0.1:8123"), the url's
     * scheme://host[:port] is replaced by it; otherwise the url is returned unchanged.
     */
    public static String server(String url) {
        String server = System.getProperty("catalog.server");
        if (server == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? server : server + url.substring(path);
    }

    public static String getCode(JSONObject object) {
        return object.optString(UtilNetwork.H5Params.CODE, "");
    }

    /**
     * Only "S" and "Y" count as success; a missing CODE reads as "" and, like "F", "X" or "N",
     * gives false.
     */
    public static boolean isSuccess(JSONObject object) {
        String code = getCode(object);
        if (code.equals(UtilNetwork.H5Params.CODE_S)) {
            return true;
        }
        if (code.equals(UtilNetwork.H5Params.CODE_Y)) {
            return true;
        }
        return false;
    }

    public static String getMessage(JSONObject object) {
        return object.optString(UtilNetwork.H5Params.MSG, "");
    }

    public static JSONObject getData(JSONObject object) {
        return object.optJSONObject(UtilNetwork.H5Params.DATA);
    }

    /**
     * A null or empty key selects DATA.LIST. DATA must be present, and the result is null when the
     * named array is absent.
     */
    public static JSONArray getArray(JSONObject object, String key) {
        if (UtilString.isNullorEmpty(key)) {
            return getData(object).optJSONArray(UtilNetwork.H5Params.LIST);
        } else {
            return getData(object).optJSONArray(key);
        }
    }
}
