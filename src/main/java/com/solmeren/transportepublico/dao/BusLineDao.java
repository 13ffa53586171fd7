/*
 * Reads and updates the bus lines stored in the LINHA table, covering favorite lookups, text
 * searches, company filters and changes to the favorite flag. Each public method opens its own
 * database through DatabaseHelper, runs one query or update, and closes the cursor and database in
 * a finally block, so no connection is kept between calls. Every query maps its rows through
 * readLines into LineVO objects. Exceptions are printed and swallowed, so callers get an empty or
 * partly filled list, or a zero count, instead of an error.
 */
package com.solmeren.transportepublico.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.LineVO;

import java.util.ArrayList;
import java.util.List;

public class BusLineDao {
	
	/**
	 * Used only to build a new DatabaseHelper each time a database is opened.
	 */
	private Context context;
	
	public BusLineDao(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * The flag is bound as the string "1", so only rows whose FAVORITO equals 1 match, sorted by
	 * name.
	 */
	public List<LineVO> getFavoriteLines() {
		List<LineVO> busLines = new ArrayList<LineVO>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM LINHA "
					             + "WHERE FAVORITO = ? ORDER BY LINHA_NOME"
					,new String[] {"1"});
			readLines(cursor, busLines);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(db);
		}
		return busLines;
	}
	
	public List<LineVO> searchLines(String filter) {
		// Wrapping the filter in % makes LIKE match anywhere in the text, so "12" becomes "%12%"
		// and matches line number "312". A null filter becomes "%null%".
		filter = "%" + filter + "%";
		List<LineVO> busLines = new ArrayList<LineVO>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			// readLines looks up seven columns by name, so LineVO.COLUMNS must include each of
			// them or the read fails and the list stops at the row where it failed.
			cursor = db.query("LINHA", LineVO.COLUMNS
					,"LINHA_NOME LIKE ? OR LINHA_NUMERO LIKE ?"
					,new String[]{filter, filter}, null, null
					,"LINHA_NOME")
			;
			readLines(cursor, busLines);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(db);
			closeCursor(cursor);
		}
		return busLines;
	}
	
	/**
	 * Same filter as getFavoriteLines but with no ORDER BY. DatabaseUpdater uses it to take a
	 * snapshot of the favorites before it replaces the database.
	 */
	public List<LineVO> getFavoriteLinesUnordered() {
		List<LineVO> busLines = new ArrayList<LineVO>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM LINHA "
					             + "WHERE FAVORITO = ?"
					,new String[] {"1"});
			readLines(cursor, busLines);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(db);
		}
		return busLines;
	} 
	
	/**
	 * Writes the LineVO's current favorite value to the row with the same LIN_ID. If no row has
	 * that id, nothing changes and no error is reported.
	 */
	public void updateFavorite(LineVO busLine) {
		SQLiteDatabase db = openDatabase();
		ContentValues value = new ContentValues();
		value.put("FAVORITO", busLine.getFavorito());
		try {
			db.update("LINHA", value, "LIN_ID = ?", 
					new String[]{String.valueOf(busLine.getId())});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(db);
		}
	}
	
	/**
	 * When the helper throws, this returns null. The caller's first use of db then throws inside
	 * its try, so it returns an empty result.
	 */
	private SQLiteDatabase openDatabase() {
		DatabaseHelper dbHelper;
		try {
			dbHelper = new DatabaseHelper(this.context);
			return dbHelper.openDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private void closeDatabase(SQLiteDatabase db) {
		if(db != null) {
			db.close();
		}
	}
	
	private void closeCursor(Cursor cursor) {
		if(cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Reads from the cursor's current position until moveToNext returns false, so the cursor must
	 * not have been advanced beforehand. One LineVO is appended per row.
	 */
	private void readLines(Cursor cursor, List<LineVO> itens) {
		while(cursor.moveToNext()) {
			LineVO line = new LineVO();
			line.setLinhaNumero(cursor.getString(cursor.getColumnIndex("LINHA_NUMERO")));
			line.setPrecoPassagem(cursor.getString(cursor.getColumnIndex("PRECO_PASSAGEM")));
			// Line names are stored with '_' in place of apostrophes
			line.setLinhaNome(cursor.getString(cursor.getColumnIndex("LINHA_NOME")).replace("_", "'"));
			line.setFavorito(cursor.getInt(cursor.getColumnIndex("FAVORITO")));
			line.setId(cursor.getLong(cursor.getColumnIndex("LIN_ID")));
			line.setEmpresa(cursor.getString(cursor.getColumnIndex("EMPRESA")));
			line.setUrlMapa(cursor.getString(cursor.getColumnIndex("URL_MAPA")));
			itens.add(line);
		}
	}
	
	/**
	 * DISTINCT returns each company once, sorted. A NULL EMPRESA would add a single null element.
	 */
	public List<String> getCompanies() {
		List<String> companies = new ArrayList<String>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT DISTINCT(EMPRESA) FROM LINHA ORDER BY EMPRESA";
			cursor = db.rawQuery(strQuery,null);
			while(cursor.moveToNext()) {
				companies.add(cursor.getString(cursor.getColumnIndex("EMPRESA")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(db);
		}
		return companies;
	}
	
	/**
	 * The company is bound to LIKE with no added wildcards, so it must match the whole value.
	 * SQLite's LIKE ignores ASCII case, and any % or _ inside the name still acts as a wildcard.
	 */
	public List<LineVO> getLinesByCompany(String company) {
		List<LineVO> busLines = new ArrayList<LineVO>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM LINHA WHERE EMPRESA LIKE ?"
					+ " ORDER BY LINHA_NOME";
			System.out.println("EMPRESA,QUERY" + strQuery);
			cursor = db.rawQuery(strQuery,new String[]{company});
			readLines(cursor, busLines);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(db);
		}
		return busLines;
	}
	
	public List<LineVO> searchLinesByCompany(String company, String filter) {
		filter = "%" + filter + "%";
		List<LineVO> busLines = new ArrayList<LineVO>();
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			// The parentheses make the company condition apply to both the name match and the
			// number match.
			cursor = db.rawQuery("SELECT * FROM LINHA WHERE EMPRESA LIKE ? " +
					             "AND (LINHA_NOME LIKE ? OR LINHA_NUMERO LIKE ?) ORDER BY LINHA_NOME",
					new String[]{company, filter, filter});
			readLines(cursor, busLines);	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDatabase(db);
		}
		return busLines;
	}
	
	public long toggleFavorite(LineVO busLine) {
		// Any nonzero flag becomes 0 and 0 becomes 1, so 1 gives 0 and 2 gives 0. The LineVO keeps
		// the new value even if the write below fails.
		int favorito = (busLine.getFavorito() == 0 ? 1 : 0);
		busLine.setFavorito(favorito);
		SQLiteDatabase db = openDatabase();
		ContentValues value = new ContentValues();
		value.put("FAVORITO", favorito);
		long result = 0;
		try {
			result = db.update("LINHA", value, "LIN_ID = ?", new String[]{String.valueOf(busLine.getId())});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase(db);
		}
		// Number of rows updated, or 0 when the update threw.
		return result;
	}
	
}
