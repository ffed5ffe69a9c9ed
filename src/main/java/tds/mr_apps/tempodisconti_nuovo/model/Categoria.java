/*
 * Stores categories in the local table tableCategoria and reads back those of one area. insert
 * writes a batch in one transaction on a worker thread the caller joins, the same way Area.insert
 * does. getCategorie filters on idArea_Categoria, and Area.getSampleItemAreas calls it once per
 * area. insert binds only idServer, key, name and idArea, while getCategorie also reads
 * id_Categoria into id.
 */
package tds.mr_apps.tempodisconti_nuovo.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import tds.mr_apps.tempodisconti_nuovo.localdb.DBAdapter;
import tds.mr_apps.tempodisconti_nuovo.localdb.DBGlobal;

public class Categoria implements DBGlobal {

	int id;
	int idServer;
	String key;
	String name;
	int idArea;
	
	public Categoria() {
	}

	/**
	 * Does nothing when context is null; otherwise the null where clause removes every row.
	 */
	public static void deleteAll(Context context){
		if(context!=null){
			DBAdapter dbAdapter = new DBAdapter(context);
			dbAdapter.open();

			dbAdapter.delete("tableCategoria", null);

			dbAdapter.close();
		}
	}
	/**
	 * join makes the caller wait for the worker thread; an interrupt is only printed, and the
	 * method may return before the rows are written.
	 */
	public static void insert(final Context context, final ArrayList<Categoria> categorias){


		final String fields[]= allFieldInsertCategoria;
		Thread t_insert = new Thread(new Runnable() {
			public void run() {
		if(context !=null){
			DBAdapter dbAdapter=new DBAdapter(context);
			dbAdapter.open();

			SQLiteDatabase db = dbAdapter.getDbSqlite();

			// builds "INSERT OR REPLACE INTO tableCategoria ( f1, f2, ...) VALUES ( ?, ?, ...)"
			String sql  = "INSERT OR REPLACE INTO tableCategoria (";
			for(int i=0; i<fields.length; i++)
				sql += " "+fields[i]+( (i<(fields.length-1)) ? "," : ")" );
			sql+= " VALUES (";
			for(int i=0; i<fields.length; i++)
				sql += " ?"+( (i<(fields.length-1)) ? "," : ")" );

			db.beginTransaction();
			SQLiteStatement stmt = db.compileStatement(sql);
			for (int i = 0; i < categorias.size(); i++) {
				// Bind positions 1 to 4 must follow the order of allFieldInsertCategoria; a null
				// key or name is stored as "".
				stmt.bindLong(1, categorias.get(i).getIdServer());
				stmt.bindString(2, (categorias.get(i).getKey()==null) ? "" : categorias.get(i).getKey());
				stmt.bindString(3, (categorias.get(i).getName()==null) ? "" : categorias.get(i).getName());
				stmt.bindLong(4, categorias.get(i).getIdArea());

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
		try {
			t_insert.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static ArrayList<Categoria> getCategorie(Context context,int idArea){
		ArrayList<Categoria> categorias=new ArrayList<>();
		
		DBAdapter dbAdapter=new DBAdapter(context);
		dbAdapter.open();
		
		// The area id is concatenated into the where clause, so idArea 7 gives
		// "idArea_Categoria=7". The orderBy argument is null, so rows come back in whatever order
		// SQLite returns.
		Cursor c=dbAdapter.select("tableCategoria", allFieldCategoria, "idArea_Categoria="+String.valueOf(idArea), null, null,null,null,null);
		// An area with no categories yields an empty list.
		if(c.moveToFirst()){
			do{
				Categoria categoria=new Categoria();
				categoria.setId(c.getInt(c.getColumnIndex("id_Categoria")));
				categoria.setIdServer(c.getInt(c.getColumnIndex("idServer_Categoria")));
				categoria.setName(c.getString(c.getColumnIndex("name_Categoria")));
				categoria.setKey(c.getString(c.getColumnIndex("key_Categoria")));
				categoria.setIdArea(c.getInt(c.getColumnIndex("idArea_Categoria")));
				categorias.add(categoria);
			}while(c.moveToNext());
		}
		c.close();
		dbAdapter.close();
		
		return categorias;
	}
	

	public int getId() {
		return id;
	}

	public int getIdServer() {
		return idServer;
	}

	public int getIdArea() {
		return idArea;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setIdArea(int idArea) {
		this.idArea = idArea;
	}

	public void setIdServer(int idServer) {
		this.idServer = idServer;
	}

	public void setId(int id) {
		this.id = id;
	}
}
