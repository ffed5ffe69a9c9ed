/*
 * Holds one cart snapshot: groups, payment methods, a discount and totals kept as strings, plus id
 * maps for the fast cart and the two special groups and their euro amounts. The only behaviour is
 * getPagamentoChoice, which picks the payment to preselect using the "tds" shared preferences.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Carrello {

    public ArrayList<Gruppo> gruppi;
    public ArrayList<Pagamento> pagamenti;
    public Sconto sconto;

    public String numero_articoli;
    public String totale_costo_pagamento;
    public String subtotale_carrello;
    public String totale_carrello;
    public HashMap<String,Object> idsFastCart;
    public HashMap<String,Object> ids_tutto_10;
    public HashMap<String,Object> ids_tutto_5;

    public String special_group_5_euro;
    public String special_group_10_euro;



    /**
     * In this constructor ids_tutto_5 comes before ids_tutto_10, the reverse of the field order,
     * so callers must pass them in the constructor's order.
     */
    public Carrello(ArrayList<Gruppo> gruppi, ArrayList<Pagamento> pagamenti, Sconto sconto, String numero_articoli, String totale_costo_pagamento, String subtotale_carrello, String totale_carrello, HashMap<String, Object> idsFastCart, HashMap<String, Object> ids_tutto_5, HashMap<String, Object> ids_tutto_10, String special_group_5_euro, String special_group_10_euro) {
        this.gruppi = gruppi;
        this.pagamenti = pagamenti;
        this.sconto = sconto;
        this.numero_articoli = numero_articoli;
        this.totale_costo_pagamento = totale_costo_pagamento;
        this.subtotale_carrello = subtotale_carrello;
        this.totale_carrello = totale_carrello;
        this.idsFastCart = idsFastCart;
        this.ids_tutto_5 = ids_tutto_5;
        this.ids_tutto_10 = ids_tutto_10;
        this.special_group_5_euro = special_group_5_euro;
        this.special_group_10_euro = special_group_10_euro;
    }

    // returns the payment saved in preferences, else the first one, else a payment with id "1"
    public static Pagamento getPagamentoChoice(Context context, ArrayList<Pagamento> pagamenti) {
        SharedPreferences sp = context.getSharedPreferences("tds", Context.MODE_PRIVATE);
        Pagamento pag_choice = new Pagamento();
        if(pagamenti.size()>0){
             pag_choice = pagamenti.get(0);
        }else{
            pag_choice.setId("1");
        }
        // The saved "payment_id" defaults to "1" and the last match wins. With nothing saved and
        // payments with ids 2 and 1, the one with id "1" beats the first entry; if no id matches,
        // the first entry stays.
        for(Pagamento pag:pagamenti){
            String payid = sp.getString("payment_id","1");
            if(payid.equals(pag.getId())){
                pag_choice = pag;
            }
        }
        return pag_choice;
    }
}
