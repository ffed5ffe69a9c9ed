/*
 * Pairs a token string with an account id in two public fields set by the constructor.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

public class BraintreeToken {
    public String token;
    public String account_id;

    public BraintreeToken(String token, String account_id) {
        this.token = token;
        this.account_id = account_id;
    }
}
