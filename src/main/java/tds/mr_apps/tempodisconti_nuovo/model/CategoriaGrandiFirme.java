/*
 * Holds plain data for a category entry: id, name, header, active and clickable flags, and a count
 * num_rec. The @Parcel annotation and the public fields let CategoriaGrandiFirme$$Parcelable read
 * and write the fields directly, and read builds the object with the no-arg constructor.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import org.parceler.Parcel;

@Parcel
public class CategoriaGrandiFirme  {

    public int id;
    public String nome ;
    public boolean isHeader;
    public boolean isActive;
    public boolean isClickable;
    public int num_rec;

    public CategoriaGrandiFirme() {

    }

    public CategoriaGrandiFirme(int id, String nome, boolean isHeader, boolean isActive, boolean isClickable, int num_rec) {
        this.id = id;
        this.nome = nome;
        this.isHeader = isHeader;
        this.isActive = isActive;
        this.isClickable = isClickable;
        this.num_rec = num_rec;

    }


}
