/*
 * Record of two strings, info_partner and nome. In BEAN mode, Fornitore$$Parcelable moves them
 * through these getters and setters and relies on the implicit no-argument constructor.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class Fornitore {

    String info_partner ,
            nome ;

    public String getInfo_partner() {
        return info_partner;
    }

    public String getNome() {
        return nome;
    }

    public void setInfo_partner(String info_partner) {
        this.info_partner = info_partner;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
