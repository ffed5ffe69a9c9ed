/*
 * Debug logging entry point whose d method accepts a tag and a message and does nothing with them.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

public class Logger {

    public static void d(String Tag, String msg) {
    }
}
