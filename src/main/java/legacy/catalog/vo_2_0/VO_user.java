/*
 * Holds one user's account and sales-channel details as ten public strings with upper-case
 * accessor names. The fields start as null, and each accessor only stores or returns its value,
 * with no checks or conversion; since the fields are public, code may also read and write them
 * directly without going through the accessors.
 */
package legacy.catalog.vo_2_0;

public class VO_user {

    public String usr_email;
    public String usr_pass;
    public String activition_code;
    public String usr_name;
    /**
     * Login state is kept as text rather than a boolean, so callers compare string values; this
     * class gives those values no meaning.
     */
    public String login_check;
    public String channel_type;
    public String channel_name;
    public String organization;
    public String staff;
    /**
     * Kept as free text; nothing here checks it against any list of codes.
     */
    public String nation;

    public String getUSR_EMAIL() {
        return usr_email;
    }

    public void setUSR_EMAIL(String usr_email) {
        this.usr_email = usr_email;
    }

    public String getUSR_PASS() {
        return usr_pass;
    }

    public void setUSR_PASS(String usr_pass) {
        this.usr_pass = usr_pass;
    }

    public String getACTIVITION_CODE() {
        return activition_code;
    }

    public void setACTIVITION_CODE(String activition_code) {
        this.activition_code = activition_code;
    }

    public String getUSR_NAME() {
        return usr_name;
    }

    public void setUSR_NAME(String usr_name) {
        this.usr_name = usr_name;
    }

    public String getLOGIN_CHECK() {
        return login_check;
    }

    public void setLOGIN_CHECK(String login_check) {
        this.login_check = login_check;
    }

    public String getCHANNEL_TYPE() {
        return channel_type;
    }

    public void setCHANNEL_TYPE(String channel_type) {
        this.channel_type = channel_type;
    }

    public String getCHANNEL_NAME() {
        return channel_name;
    }

    public void setCHANNEL_NAME(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getORGANIZATION() {
        return organization;
    }

    public void setORGANIZATION(String organization) {
        this.organization = organization;
    }

    public String getSTAFF() {
        return staff;
    }

    public void setSTAFF(String staff) {
        this.staff = staff;
    }

    public String getNATION() {
        return nation;
    }

    public void setNATION(String nation) {
        this.nation = nation;
    }
}
