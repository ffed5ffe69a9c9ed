/*
 * Reads and writes provinces, each a nome and an abbreviazione, in the local table tableProvincia.
 * deleteAll and the lookups run on the caller's thread. insert does its work on a worker thread
 * but joins it, so it too returns only after the batch is written. Every method opens its own
 * DBAdapter and closes it before returning, and the lookups build Provincia objects from the
 * nome_Provincia and abbreviazione_Provincia columns.
 */
package tds.mr_apps.tempodisconti_nuovo.model_mytds;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.localdb.DBAdapter;
import tds.mr_apps.tempodisconti_nuovo.localdb.DBGlobal;

/**
 * classe modello oggetti Provincia
 */

public class Provincia implements DBGlobal {

    String nome;
    String abbreviazione;

    public Provincia() {
    }

    /**
     * Runs synchronously, passing no selection to DBAdapter.delete. A null context makes it a
     * no-op, and no table is touched.
     */
    public static void deleteAll(Context context) {
        if (context != null) {
            DBAdapter dbAdapter = new DBAdapter(context);
            dbAdapter.open();

            dbAdapter.delete("tableProvincia", null);

            dbAdapter.close();
        }
    }

    public static void insert(final Context context, final ArrayList<Provincia> provincie) {
        final String[] fields = DBGlobal.allFieldProvincia;
        Thread t_insert = new Thread(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    DBAdapter dbAdapter = new DBAdapter(context);
                    dbAdapter.open();
                    SQLiteDatabase db = dbAdapter.getDbSqlite();
                    // For fields {a, b}, the loops yield "INSERT OR REPLACE INTO tableProvincia (
                    // a, b) VALUES ( ?, ?)". A row clashing on a unique key therefore replaces the
                    // old one instead of failing.
                    String insert = "INSERT OR REPLACE INTO tableProvincia (";
                    ///creo dinamicamente la prima parte della stringa --> INSERT INTO tableProvincia (` ... all fields
                    for (int i = 0; i < fields.length; i++) {
                        insert += " " + fields[i] + ((i < fields.length-1) ? "," : ")");
                    }
                    insert += " VALUES (";
                    for (int i = 0; i < fields.length; i++) {
                        insert += " ?" + ((i < fields.length-1) ? "," : ")");
                    }

                    db.beginTransaction();
                    SQLiteStatement stmt = db.compileStatement(insert);
                    for (int i = 0; i < provincie.size(); i++) {
                        // nome binds to placeholder 1 and abbreviazione to placeholder 2, and a
                        // null becomes an empty string because bindString rejects null.
                        // allFieldProvincia must list the columns in that order.
                        stmt.bindString(1, provincie.get(i).getNome() == null ? "" : provincie.get(i).getNome());
                        stmt.bindString(2, provincie.get(i).getAbbreviazione() == null ? "" : provincie.get(i).getAbbreviazione());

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
        // join blocks the caller until the worker finishes. If the wait is interrupted, the trace
        // is printed and the method returns while the worker may still be writing.
        try {
            t_insert.join();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose abbreviazione_Provincia equals abbr, or null when none matches,
     * since moveToFirst is false on an empty cursor.
     */
    public static Provincia getProvinciaByAbbr(Context context, final String abbr) {
        Provincia provincia = null;
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();

        Cursor cursor = dbAdapter.select ("tableProvincia", DBGlobal.allFieldProvincia,
                "abbreviazione_Provincia=?", new String[] {abbr}, null, null, null, null);

        if (cursor.moveToFirst()) {
            provincia = new Provincia();
            provincia.setNome(cursor.getString(cursor.getColumnIndex("nome_Provincia")));
            provincia.setAbbreviazione(cursor.getString(cursor.getColumnIndex("abbreviazione_Provincia")));
        }
        cursor.close();

        dbAdapter.close();

        return provincia;
    }

    /**
     * Works like getProvinciaByAbbr, but matches on nome_Provincia instead.
     */
    public static Provincia getProvinciaByNome(Context context, final String nome) {
        Provincia provincia = null;
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();

        Cursor cursor = dbAdapter.select ("tableProvincia", DBGlobal.allFieldProvincia,
                "nome_Provincia=?", new String[] {nome}, null, null, null, null);

        if (cursor.moveToFirst()) {
            provincia = new Provincia();
            provincia.setNome(cursor.getString(cursor.getColumnIndex("nome_Provincia")));
            provincia.setAbbreviazione(cursor.getString(cursor.getColumnIndex("abbreviazione_Provincia")));
        }
        cursor.close();

        dbAdapter.close();

        return provincia;
    }

    /**
     * Collects every row, passing nome_Provincia as the ordering argument. An empty table gives an
     * empty list rather than null.
     */
    public static ArrayList<Provincia> getProvince(Context context) {
        ArrayList<Provincia> result = new ArrayList<>();
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();

        Cursor cursor = dbAdapter.select ("tableProvincia", DBGlobal.allFieldProvincia,
                null, null, null, null, "nome_Provincia", null);

        if (cursor.moveToFirst()) {
            // A do-while is used because moveToFirst already placed the cursor on the first row,
            // which must be read before advancing.
            do {
                Provincia tempProvincia = new Provincia();
                tempProvincia.setNome(cursor.getString(cursor.getColumnIndex("nome_Provincia")));
                tempProvincia.setAbbreviazione(cursor.getString(cursor.getColumnIndex("abbreviazione_Provincia")));
                result.add(tempProvincia);
            } while (cursor.moveToNext());
        }
        cursor.close();

        dbAdapter.close();

        return result;
    }

    public String getNome() {
        return nome;
    }

    public String getAbbreviazione(){
        return  abbreviazione;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setAbbreviazione(String abbreviazione) {
        this.abbreviazione = abbreviazione;
    }

}
