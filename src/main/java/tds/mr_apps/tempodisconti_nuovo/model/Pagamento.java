/*
 * Holds a payment record as four String fields, reached through bean getters and setters, which
 * Pagamento$$Parcelable calls when parcelling. getImmagine_pagamento turns a record's id into a
 * drawable resource for display.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import org.parceler.Parcel;

import tds.mr_apps.tempodisconti_nuovo.R;

/**
 * With BEAN serialization the wrapper goes only through getters and setters, so
 * immagine_pagamento, which has neither, is not carried through a Parcel.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Pagamento {
    String id;
    String abilitato;
    String nome;
    String costo_pagamento;

    int immagine_pagamento;

    /**
     * Static, so it can take a null record. A null record, a null id or an id other than "1" to
     * "4" returns 0, and callers must treat 0 as no image. For example, id "3" returns
     * logo_bonifico_2x. The match is exact, so " 3" returns 0.
     */
    public static int getImmagine_pagamento(Pagamento pagamento) {
        if(null != pagamento && pagamento.getId() != null) {
            if(pagamento.getId().equals("1") ) {        //Paypal
                return R.drawable.logo_paypal_2x;
            } else if (pagamento.getId().equals("2")) {
                return R.drawable.logo_carta_2x;
            } else if (pagamento.getId().equals("3")) {
                return R.drawable.logo_bonifico_2x;
            } else if (pagamento.getId().equals("4")) {
                return R.drawable.logo_consegna_2x;
            }
        }
        return 0;
    }


    public String getCosto_pagamento() {
        return costo_pagamento;
    }

    public String getId() {
        return id;
    }

    public String getAbilitato() {
        return abilitato;
    }

    public String getNome() {
        return nome;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAbilitato(String abilitato) {
        this.abilitato = abilitato;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCosto_pagamento(String costo_pagamento) {
        this.costo_pagamento = costo_pagamento;
    }
}
