/*
 * Tracks which promotion notifications have been read, using the local table tablePromozioniLette.
 * insert writes a batch of ids on a background thread and returns at once. checkIfRead queries on
 * the caller's thread, so a check made right after insert may not yet see the new rows. Both
 * methods open their own DBAdapter and close it before finishing.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.localdb.DBAdapter;
import tds.mr_apps.tempodisconti_nuovo.localdb.DBGlobal;

/**
 * classe modello oggetti PromozioniLette
 */

public class PromozioniLette implements DBGlobal {

    /**
     * These row-shaped fields hold an id and a read flag, but the static methods in this class
     * never set them.
     */
    String            id;
    int               letta;

    public PromozioniLette() {

    }

    public static void insert(final Context context, final ArrayList<Promozione> promozioni) {
        final String[] fields = DBGlobal.allFieldPromozioniLette;
        Thread t_insert = new Thread(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    DBAdapter dbAdapter = new DBAdapter(context);
                    dbAdapter.open();
                    SQLiteDatabase db = dbAdapter.getDbSqlite();
                    // For a field array of {a, b}, the two loops build "INSERT OR REPLACE INTO
                    // tablePromozioniLette ( a, b) VALUES ( ?, ?)", with one placeholder per
                    // field.
                    String insert = "INSERT OR REPLACE INTO tablePromozioniLette (";
                    ///creo dinamicamente la prima parte della stringa --> INSERT INTO tablePromozioniLette (` ... all fields
                    for (int i = 0; i < fields.length; i++) {
                        insert += " " + fields[i] + ((i < fields.length-1) ? "," : ")");
                    }
                    insert += " VALUES (";
                    for (int i = 0; i < fields.length; i++) {
                        insert += " ?" + ((i < fields.length-1) ? "," : ")");
                    }

                    // One transaction and one compiled statement cover the whole list. The
                    // statement is reused for each promotion after clearBindings.
                    db.beginTransaction();
                    SQLiteStatement stmt = db.compileStatement(insert);
                    for (int i = 0; i < promozioni.size(); i++) {
                        // Placeholder 1 gets the notification id and placeholder 2 gets the
                        // constant 1. A null id becomes an empty string, since bindString rejects
                        // null. The field array must therefore list the id column first and the
                        // flag column second.
                        stmt.bindString(1, promozioni.get(i).getIdNotifica() == null ? "" : promozioni.get(i).getIdNotifica());
                        stmt.bindLong(2, 1);

                        stmt.execute();
                        stmt.clearBindings();
                    }
                    stmt.close();
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    db.close();
                    dbAdapter.close();
                }
            }
        });
        t_insert.start();
    }

    /**
     * Returns true when any row's id_PromozioniLette equals the notification id. The stored flag
     * value itself is not checked.
     */
    public static boolean checkIfRead(Context context, Promozione promozione) {
        boolean result = false;
        // un id nullo non corrisponde mai ad alcuna riga
        if (promozione.getIdNotifica() == null) return result;
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();

        Cursor cursor = dbAdapter.select("tablePromozioniLette", allFieldPromozioniLette,
                "id_PromozioniLette=?", new String[] {promozione.getIdNotifica()},
                null, null, null, null);

        if (cursor.getCount() > 0) result = true;

        cursor.close();
        dbAdapter.close();

        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLetta(int letta) {
        this.letta = letta;
    }

    public int getLetta() {
        return letta;
    }

    public String getId() {
        return id;
    }
}
