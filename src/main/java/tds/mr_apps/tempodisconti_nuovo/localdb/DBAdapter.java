/*
 * Wraps one SQLiteDatabase obtained from DBHelper with helpers that take parallel arrays of column
 * names and values. open() must run first, since it creates the helper and the writable database
 * that every other method uses; close() releases them. Query methods return Cursors that the
 * caller must close.
 */
package tds.mr_apps.tempodisconti_nuovo.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter {

    private Context context;
    private SQLiteDatabase dbSqlite;
    private DBHelper dbHelper;

    public DBAdapter(Context contest) {
        this.context = contest;
    }

    /**
     * Returns this so a caller can chain open() onto the constructor. Each call creates a new
     * DBHelper and replaces the earlier references.
     */
    public DBAdapter open() throws SQLException {

        dbHelper = new DBHelper(context);
        dbSqlite = dbHelper.getWritableDatabase();

        return this;

    }

    public SQLiteDatabase getDbSqlite() {
        return dbSqlite;
    }

    public void close() {

        dbHelper.close();

    }


    /**
     * Pairs names and values by index, so fields_name[i] gets fields_values[i], every value stored
     * as a string. The values array must be at least as long as the names array, or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    private ContentValues create_content_values(String[] fields_name,
                                                String[] fields_values) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields_name.length; i++) {
            values.put(fields_name[i], fields_values[i]);

        }

        return values;
    }


    public long insertOrReplace(String table, String[] fields_name,
                                String[] fields_values) {
        ContentValues values = create_content_values(fields_name, fields_values);

        // On a primary key or unique conflict SQLite deletes the old row and inserts the new one;
        // returns the new row id, or -1 on failure.
        return dbSqlite.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insert(String table, String[] fields_name,
                       String[] fields_values) {
        ContentValues values = create_content_values(fields_name, fields_values);

        // Returns the new row id, or -1 if the insert failed.
        return dbSqlite.insert(table, null, values);
    }

    public int update(String table, String[] fields_name,
                      String[] fields_values, String where) {
        ContentValues values = create_content_values(fields_name, fields_values);

        // The where text is used as given, with no bound arguments; a null where updates every
        // row. Returns the number of rows changed.
        return dbSqlite.update(table, values, where, null);
    }

    public int delete(String table, String where) {
        // A null where deletes every row; returns the number of rows removed.
        return dbSqlite.delete(table, where, null);
    }

    public Cursor select(String table, String[] fields_name, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy, String limit) throws SQLException {

        // The leading true makes the query DISTINCT, so duplicate result rows are dropped.
        return dbSqlite.query(true, table, fields_name, selection, selectionArgs, groupBy,
                having, orderBy, limit);

    }

    public Cursor rawquery(String sql, String[] selectionArgs) throws SQLException {
        return dbSqlite.rawQuery(sql, selectionArgs);
    }
}
