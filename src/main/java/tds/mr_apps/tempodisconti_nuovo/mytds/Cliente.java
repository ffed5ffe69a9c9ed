/*
 * Declares three customer categories as enum constants, with no fields or methods.
 */
package tds.mr_apps.tempodisconti_nuovo.mytds;

public enum Cliente {
    Privato,
    LiberoProfessionista,
    Azienda;
}
