/*
 * Creates the local SQLite database and its four tables the first time it is opened, using the
 * column names from DBGlobal. SQLiteOpenHelper calls onCreate when the database file does not
 * exist yet and onUpgrade when DB_VERSION is higher than the version stored in it. DBAdapter
 * obtains the database through getWritableDatabase.
 */
package tds.mr_apps.tempodisconti_nuovo.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper implements DBGlobal {
    private static final String DB_NAME = "DB_2-1";
    private Context context;
    /**
     * Raising this number makes the next open call onUpgrade.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // All four statements share one try, so an exception stops the remaining CREATE statements
        // and is only logged.
        try {
            // id_Area is an INTEGER PRIMARY KEY, so it aliases the rowid, and inserting a null id
            // assigns a new one.
            db.execSQL("CREATE TABLE Area(" + id_Area + " INTEGER PRIMARY KEY, " +
                    name_Area + " TEXT, " +
                    ordine_Area + " TEXT, " +
                    notifica_Area + " TEXT, " +
                    fastcart_Area + " INTEGER DEFAULT 0, " +
                    special_group_5_Area + " INTEGER DEFAULT 0, " +
                    special_group_10_Area + " INTEGER DEFAULT 0)");

            db.execSQL("CREATE TABLE tableCategoria(" + id_Categoria + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    idServer_Categoria + " INTEGER," +
                    key_Categoria + " TEXT, " +
                    name_Categoria + " TEXT, " +
                    idArea_Categoria + " INTEGER)");

            // Keyed by the promotion id text, so an insertOrReplace for the same id overwrites its
            // earlier read flag.
            db.execSQL("CREATE TABLE tablePromozioniLette(" + id_PromozioniLette + " TEXT PRIMARY KEY, " +
                    letta_PromozioniLette + " INTEGER)");

            db.execSQL("CREATE TABLE tableProvincia(" + nome_Provincia + " TEXT PRIMARY KEY, " +
                    abbreviazione_Provincia + " TEXT)");
        } catch (Exception ex) {
            Log.d("create", ex.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old_vers, int new_vers) {
        // Runs the CREATE statements again on the existing schema, without dropping any table
        // first.
        onCreate(db);
    }


}
