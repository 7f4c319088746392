/*
 * Groups three display strings with upper-case accessor names; each starts as an empty string
 * rather than null, so a getter returns "" until a setter or direct field write stores something
 * else.
 */
package legacy.catalog.vo_2_0;

public class VO_disInfo {

    public String dis_noti = "";
    public String dis_tip = "";
    public String dis_cpp = "";

    public String getDIS_NOTI() {
        return dis_noti;
    }

    public void setDIS_NOTI(String dis_noti) {
        this.dis_noti = dis_noti;
    }

    public String getDIS_TIP() {
        return dis_tip;
    }

    public void setDIS_TIP(String dis_tip) {
        this.dis_tip = dis_tip;
    }

    public String getDIS_CPP() {
        return dis_cpp;
    }

    public void setDIS_CPP(String dis_cpp) {
        this.dis_cpp = dis_cpp;
    }

}
