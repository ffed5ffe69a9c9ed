package tds.mr_apps.tempodisconti_nuovo.mytds;

/**
 * Implemented by the screen hosting AdapterCodiceSconto; the argument is the chosen discount code.
 */
public interface ScontoActions {
    void changePayment(String codiceSconto);
}
