/*
 * Holds one catalog record as thirteen string fields with setters and some getters, while the
 * object is also a HashMap of strings. Each field starts out holding its own lowercase key name,
 * such as "nation_code", and keeps it until its setter replaces it. The accessors read and write
 * only these fields, never the map's entries, so values put in the map and values set through
 * setters stay independent of each other.
 */
package legacy.catalog.vo_2_0;

import java.util.HashMap;

public class VO_T_PARSAM_data extends HashMap<String, String> {
    /**
     * HashMap is Serializable, so this fixed id is what serialized instances are checked against
     * when read back; changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 682697823609638004L;

    /**
     * Before setNATION_CODE is called, getNATION_CODE returns the text "nation_code" rather than
     * null; the same default-to-own-name rule holds for each field below.
     */
    private String NATION_CODE = "nation_code";
    private String VERSION = "version";
    private String BIG_CATE = "big_cate";
    private String SUB_CATE = "sub_cate";
    private String TITLE = "title";
    private String MEMO = "memo";
    private String THUMB = "thumb";
    private String DOWNURL = "downurl";
    private String LINKURL = "linkurl";
    private String USE_YN = "use_yn";
    private String SEQ = "seq";
    private String PARENT = "parent";
    private String CUR_VERSION = "cur_version";

    public void setNATION_CODE(String nATION_CODE) {
        NATION_CODE = nATION_CODE;
    }

    public String getNATION_CODE() {
        return NATION_CODE;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setBIG_CATE(String bIG_CATE) {
        BIG_CATE = bIG_CATE;
    }

    public void setSUB_CATE(String sUB_CATE) {
        SUB_CATE = sUB_CATE;
    }

    public void setMEMO(String mEMO) {
        MEMO = mEMO;
    }

    public void setTHUMB(String tHUMB) {
        THUMB = tHUMB;
    }

    public void setDOWNURL(String dOWNURL) {
        DOWNURL = dOWNURL;
    }

    public void setLINKURL(String lINKURL) {
        LINKURL = lINKURL;
    }

    public void setUSE_YN(String uSE_YN) {
        USE_YN = uSE_YN;
    }

    public void setSEQ(String sEQ) {
        SEQ = sEQ;
    }

    /**
     * Returns the stored text as is; nothing here parses it as a number.
     */
    public String getSEQ() {
        return SEQ;
    }

    public void setPARENT(String pARENT) {
        PARENT = pARENT;
    }

    public String getPARENT() {
        return PARENT;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setCUR_VERSION(String cUR_VERSION) {
        CUR_VERSION = cUR_VERSION;
    }
}
