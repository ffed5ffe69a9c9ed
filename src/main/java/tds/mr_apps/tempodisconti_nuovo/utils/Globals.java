/*
 * Process-wide mutable static state: an unread-promotion counter, Facebook profile fields that
 * default to empty strings or zero, and a current address that is null until assigned.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

import tds.mr_apps.tempodisconti_nuovo.model_mytds.Indirizzi;

public class Globals {
    public static int promozioni_non_lette = 0;

    public static String idFB = "";
    public static String token = "";
    public static String nomeFB = "";
    public static String cognomeFB = "";
    public static String sessoFB = "";
    public static String mailFB = "";
    public static long data_nascitaFB = 0;

    public static Indirizzi current_indirizzo;
}
