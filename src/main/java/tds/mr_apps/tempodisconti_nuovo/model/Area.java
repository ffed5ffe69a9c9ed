/*
 * Maps rows of the local SQLite table "Area" to Area objects and back. deleteAll empties the
 * table. insert writes a batch in one transaction on a worker thread that the caller waits on.
 * getAreas and getAreasNotifiche read rows ordered by ordine_Area and turn each row into an Area
 * through getAreaFromCursor. getSampleItemAreas pairs each area with the categories
 * Categoria.getCategorie finds for its id; action and type live only in memory, since no database
 * method writes or reads them.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.localdb.DBAdapter;
import tds.mr_apps.tempodisconti_nuovo.localdb.DBGlobal;

/**
 * Column names come from the DBGlobal constants, and insert binds values by position, so the order
 * of allFieldArea must match bind positions 1 to 7.
 */
public class Area implements DBGlobal {
	private int id;
	private String name;
	private String ordine;
	private String notifica;
	private int fastcart;
	private int special_group_5;
	private int special_group_10;
	private Intent action;
	private Type type;

	/**
	 * Only setType assigns these values, and they are never stored in the table.
	 */
	public static enum Type {
		Divider, Static
	}


	/**
	 * A null context makes this a no-op; otherwise the null where clause deletes every row.
	 */
	public static void deleteAll(Context context){
		if(context!=null){
			DBAdapter dbAdapter=new DBAdapter(context);
			dbAdapter.open();
			dbAdapter.delete("Area", null);
			dbAdapter.close();
		}
	}

	/**
	 * The batch runs on a new thread, but join blocks the caller until it ends, so the call acts
	 * as synchronous; if the wait is interrupted, the trace is printed and the method can return
	 * before the rows are written.
	 */
	public static void insert(final Context context, final ArrayList<Area> areas){
		final String fields[]=allFieldArea;
		Thread t_insert = new Thread(new Runnable() {
			public void run() {
				if(context!=null){
					DBAdapter dbAdapter=new DBAdapter(context);
					dbAdapter.open();
					SQLiteDatabase db = dbAdapter.getDbSqlite();

					// builds "INSERT OR REPLACE INTO Area ( f1, f2, ...) VALUES ( ?, ?, ...)"
					String sql  = "INSERT OR REPLACE INTO Area (";
					// Each field but the last is followed by a comma and the last by ")", so
					// fields {a, b} give " a, b)".
					for(int i=0; i<fields.length; i++)
						sql += " "+fields[i]+( (i<(fields.length-1)) ? "," : ")" );
					sql+= " VALUES (";
					for(int i=0; i<fields.length; i++)
						sql += " ?"+( (i<(fields.length-1)) ? "," : ")" );

					// The statement is compiled once and reused for every row, and the whole batch
					// commits together.
					db.beginTransaction();
					SQLiteStatement stmt = db.compileStatement(sql);

					for(Area area: areas) {
						stmt.bindLong(1,area.getId());
						// Null strings are bound as "", because SQLiteStatement.bindString rejects
						// null.
						stmt.bindString(2, (area.getName()==null) ? "" : area.getName());
						stmt.bindString(3, (area.getOrdine()==null) ? "" : area.getOrdine());
						stmt.bindString(4,(area.getNotifica()==null) ? "" : area.getNotifica());
						stmt.bindLong(5,area.getFastcart());
						stmt.bindLong(6,area.getSpecial_group_5());
						stmt.bindLong(7,area.getSpecial_group_10());

						stmt.execute();
						// Resets the parameters before the next row is bound.
						stmt.clearBindings();
					}
					stmt.close();
					// Marks the transaction successful so endTransaction commits instead of
					// rolling back.
					db.setTransactionSuccessful();
					db.endTransaction();
					db.close();

					dbAdapter.close();

				}
			}
		});
		t_insert.start();
		try {
			t_insert.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<Area> getAreas(Context context){
		ArrayList<Area> areas=new ArrayList<>();

		DBAdapter dbAdapter=new DBAdapter(context);
		dbAdapter.open();

		Cursor c=dbAdapter.select("Area", allFieldArea, null, null, null,null,"ordine_Area",null);
		// moveToFirst is false on an empty result, so an empty table yields an empty list.
		if(c.moveToFirst()){
			do{
				Area area = getAreaFromCursor(c);
				areas.add(area);
			}while(c.moveToNext());
		}
		c.close();
		dbAdapter.close();
		return areas;
	}
	public static ArrayList<Area> getAreasNotifiche(Context context){
		ArrayList<Area> areas=new ArrayList<>();

		DBAdapter dbAdapter=new DBAdapter(context);
		dbAdapter.open();

		// Keeps only rows whose notifica_Area is 1, although the object holds notifica as a
		// String.
		Cursor c=dbAdapter.select("Area", allFieldArea, "notifica_Area=1", null, null,null,"ordine_Area",null);
		if(c.moveToFirst()){
			do{
				Area area = getAreaFromCursor(c);
				areas.add(area);
			}while(c.moveToNext());
		}
		c.close();
		dbAdapter.close();
		return areas;
	}

	/**
	 * Runs one query for the areas plus one more per area for its categories.
	 */
	public static ArrayList<ItemArea> getSampleItemAreas(Context context) {

		ArrayList<ItemArea> sampleItemAreas = new ArrayList<>();

		ArrayList<Area> areas = getAreas(context);
		for(Area area : areas){
			ArrayList<Categoria> categorias = Categoria.getCategorie(context, area.getId());
			sampleItemAreas.add(new ItemArea(area,categorias));
		}
		return sampleItemAreas;
	}


	/**
	 * Columns are looked up by name, so their order in the cursor does not matter.
	 */
	private static Area getAreaFromCursor(Cursor c){
		Area area = new Area();
		area.setId(c.getInt(c.getColumnIndex("idArea")));
		area.setName(c.getString(c.getColumnIndex("name_Area")));
		area.setOrdine(c.getString(c.getColumnIndex("ordine_Area")));
		area.setNotifica(c.getString(c.getColumnIndex("notifica_Area")));
        area.setFastcart(c.getInt(c.getColumnIndex("fastcart_Area")));
		area.setSpecial_group_5(c.getInt(c.getColumnIndex("special_group_5_Area")));
		area.setSpecial_group_10(c.getInt(c.getColumnIndex("special_group_10_Area")));
		return area;
	}
    public int getSpecial_group_10() {
        return special_group_10;
    }
	public int getSpecial_group_5() {
		return special_group_5;
	}

    public int getFastcart() {
        return fastcart;
    }

	public String getNotifica() {
		return notifica;
	}

	public String getOrdine() {
		return ordine;
	}



	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}


	public Intent getAction() {
		return action;
	}

	public Type getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAction(Intent action) {
		this.action = action;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setNotifica(String notifica) {
		this.notifica = notifica;
	}

	public void setOrdine(String ordine) {
		this.ordine = ordine;
	}

    public void setFastcart(int fastcart) {
        this.fastcart = fastcart;
    }

	public void setSpecial_group_10(int special_group_10) {
		this.special_group_10 = special_group_10;
	}
	public void setSpecial_group_5(int special_group_5) {
		this.special_group_5 = special_group_5;
	}
}
