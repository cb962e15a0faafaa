/*
 * Shared constants: event names for analytics logging, the ad app id and placement id that BaseAD
 * reads, and two app-store page URL prefixes that end in a query parameter awaiting a package
 * name.
 */
package ej.easyjoy.cal.constant;

public class Constant {

    /**
     * Values are readable phrases with spaces, not identifiers, so they show up verbatim wherever
     * they are logged.
     */
    public interface FIREBASE
    {
        String OPEN_SETTING = "open setting";
        String OPEN_APP = "open app";
        String SEND_OTHER = "send other files";
        String SEND_PIC = "send pictures";
        String HIGH_OPINION = "high opinion";
        String MODIFY_NICKNAME = "modify nickname";
        String MODIFY_SEX = "modify sex";
        String MODIFY_BIRTHDAY = "modify birthday";
        String MODIFY_LOCATION = "modify location";
        String MODIFY_REMARK = "modify remark";
    }
    public static final String QQ_AD_APP_ID = "YOUR_QQ_AD_APP_ID";
    public static final String QQ_AD_SCREEN_OFF_ID = "YOUR_QQ_AD_SCREEN_OFF_ID";
    public static final String EASY_NOTE_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=";
    public static final String EASY_NOTE_DOWNLOAD_URL_GOOGLE = "https://play.google.com/store/apps/details?id=";
}
