/*
 * Three gender categories as plain enum constants: Uomo, Donna, Bambino.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

public enum Gender {
    Uomo, Donna, Bambino
}
