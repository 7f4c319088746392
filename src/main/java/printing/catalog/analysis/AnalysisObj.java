/*
 * Holds one analytics event, built in one of two ways. A fresh event comes from an action, code
 * and data, and captures the language, user id, current time and OS and app versions on creation.
 * A stored event is rebuilt from a local database cursor. getJSONObject turns either kind into the
 * flat key/value object that UtilAnalysis sends to the log server.
 */
package printing.catalog.analysis;

import android.database.Cursor;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import printing.catalog.AppApplication;
import printing.catalog.utils.UtilDevice;
import printing.catalog.utils.UtilLocalStorage;

/**
 * 분석 데이터 정보 객체
 *
 * 동작명(ACTION), 하위화면(세부action)(CODE), 설명추가(DATA)를 기본 저장항목으로 설정, 언어,시간, 사용자 ID, OS, APP 버전 등 기본정보 자동으로 설정
 *
 */
public class AnalysisObj {
    /**
     * Only the cursor constructor sets seq, so a freshly built event has null here. sendAllData
     * reads it to delete the rows it has sent.
     */
    private String seq;
    private String action;
    private String code;
    private String language;
    private String data;
    private String userId;
    /**
     * Milliseconds since the epoch; the JSON carries it as the decimal text of this number.
     */
    private long time;
    private String osVersion;
    private String appVersion;
    /**
     * Neither constructor assigns this, so every event reports "0" play time, including events
     * read back from the database.
     */
    private String playTime = "0";

    /**
     * Reads columns by position in this fixed order: seq, action, code, data, language, time, user
     * id, OS version, app version. A query whose columns are ordered differently would fill the
     * wrong fields.
     */
    public AnalysisObj(Cursor cursor) {
        this.seq = cursor.getString(0);
        this.action = cursor.getString(1);
        this.code = cursor.getString(2);
        this.data = cursor.getString(3);
        this.language = cursor.getString(4);
        this.time = cursor.getLong(5);
        this.userId = cursor.getString(6);
        this.osVersion = cursor.getString(7);
        this.appVersion = cursor.getString(8);
    }

    /**
     * All device and user fields are taken at construction time, so an event queued offline keeps
     * the moment and settings of the original action.
     */
    public AnalysisObj(String action, String code, String data) {
        this.action = action;
        this.code = code;
        this.data = data;

        this.language = UtilLocalStorage.getString(AppApplication.Companion.getAppContext(), "language_code");
        this.userId = UtilLocalStorage.getString(AppApplication.Companion.getAppContext(), "user_id");
        this.time = Calendar.getInstance().getTimeInMillis();
        // String concatenation turns the OS version value into text.
        this.osVersion = UtilDevice.getAppOSVersion() + "";
        this.appVersion = UtilDevice.getAppVersion();
    }

    public String getSeq() {
        return seq;
    }

    public String getDate() {
        // The HH pattern is the 24-hour clock, so 13:05 stays 13:05. The default time zone is used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Timestamp(time));
    }

    public String getAction() {
        return action;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getLanguage() {
        return language;
    }

    public String getUserID() {
        return userId;
    }

    public long getTime() {
        return time;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlayTime() {
        return playTime;
    }

    /**
     * Keys go into a HashMap, so their order in the resulting JSON is not fixed. OS is always the
     * literal Android Mobile, whatever the stored OS version.
     */
    public JSONObject getJSONObject() {
        Map<String, String> jLog = new HashMap<>();
        jLog.put("ACTION", action);
        jLog.put("CODE", code);
        jLog.put("DATA", data);
        jLog.put("LANGUAGE", language);
        jLog.put("TIME", time + "");
        jLog.put("USER_ID", userId);
        jLog.put("OS", "Android Mobile");
        jLog.put("OS_VER", osVersion);
        jLog.put("APP_VER", appVersion);
        jLog.put("PLAY_TIME", playTime);

        return new JSONObject(jLog);
    }
}
