/*
 * Pairs one Area with a list of Categoria in public fields, stored exactly as passed.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import java.util.ArrayList;

public class ItemArea {

    public Area area;
    public ArrayList<Categoria> categorie;

    public ItemArea(Area area, ArrayList<Categoria> categorie){
        this.area = area;
        this.categorie = categorie;
    }

}
