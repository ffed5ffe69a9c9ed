/*
 * Plain holder for two cost strings, a long consegna_stimata and a coupon_pdf string, each with a
 * plain getter and setter.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

public class InfoConsegna {

    /**
     * The costs are kept as text, so any arithmetic needs parsing by the caller.
     */
    String costo_spedizione ,
            costo_pagamento;
    /**
     * Stays 0 until setConsegna_stimata is called.
     */
    long consegna_stimata;

    String coupon_pdf ;

    public String getCoupon_pdf() {
        return coupon_pdf;
    }

    public long getConsegna_stimata() {
        return consegna_stimata;
    }

    public String getCosto_pagamento() {
        return costo_pagamento;
    }

    public String getCosto_spedizione() {
        return costo_spedizione;
    }
    public void setConsegna_stimata(long consegna_stimata) {
        this.consegna_stimata = consegna_stimata;
    }

    public void setCosto_pagamento(String costo_pagamento) {
        this.costo_pagamento = costo_pagamento;
    }
    public void setCosto_spedizione(String costo_spedizione) {
        this.costo_spedizione = costo_spedizione;
    }

    public void setCoupon_pdf(String coupon_pdf) {
        this.coupon_pdf = coupon_pdf;
    }

}
