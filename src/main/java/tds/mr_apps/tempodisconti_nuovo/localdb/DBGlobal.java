/*
 * Declares the local database's table and column names as interface constants. DBHelper implements
 * the interface to use them unqualified, and callers can pass them to DBAdapter. Each table has a
 * name constant, its column constants and arrays listing its columns for queries or inserts.
 */
package tds.mr_apps.tempodisconti_nuovo.localdb;

import android.provider.BaseColumns;

/**
 * Extending BaseColumns also brings in the _ID and _COUNT constants, although these tables define
 * their own key columns.
 */
public interface DBGlobal extends BaseColumns {

    /**
     * Table name constants must match the literal names written in DBHelper's CREATE TABLE
     * statements, which do not use these constants.
     */
    String tableArea = "Area";
    String id_Area = "idArea";
    String name_Area = "name_Area";
    String ordine_Area = "ordine_Area";
    String notifica_Area = "notifica_Area";
    String fastcart_Area = "fastcart_Area";
    String special_group_5_Area = "special_group_5_Area";
    String special_group_10_Area = "special_group_10_Area";

    String allFieldArea[] = {id_Area, name_Area, ordine_Area, notifica_Area, fastcart_Area, special_group_5_Area, special_group_10_Area};


    String tableCategoria = "tableCategoria";
    String id_Categoria = "id_Categoria";
    String idServer_Categoria = "idServer_Categoria";
    String key_Categoria = "key_Categoria";
    String name_Categoria = "name_Categoria";
    String idArea_Categoria = "idArea_Categoria";

    /**
     * Leaves out id_Categoria, which SQLite fills in on insert as an AUTOINCREMENT key.
     */
    String allFieldInsertCategoria[] = {idServer_Categoria, key_Categoria, name_Categoria, idArea_Categoria};
    String allFieldCategoria[] = {id_Categoria, idServer_Categoria, key_Categoria, name_Categoria, idArea_Categoria};

    String tablePromozioniLette = "tablePromozioniLette";
    String id_PromozioniLette = "id_PromozioniLette";
    String letta_PromozioniLette = "letta_PromozioniLette";

    String allFieldPromozioniLette[] = {id_PromozioniLette, letta_PromozioniLette};


    String tableProvincia = "tableProvincia";
    String nome_Provincia = "nome_Provincia";
    String abbreviazione_Provincia = "abbreviazione_Provincia";

    String allFieldProvincia[] = {nome_Provincia, abbreviazione_Provincia};
}
