/*
 * Holds one app-wide name string, read as Constant.appname.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

public class Constant {
    public static String appname = "tds_apns";
}
