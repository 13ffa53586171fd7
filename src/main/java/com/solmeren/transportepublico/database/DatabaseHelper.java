/*
 * Points SQLiteOpenHelper at database.sqlite3 in the app's files directory, but openDatabase opens
 * that file directly in read-write mode rather than through the helper's own getters. Each open
 * also creates the LEGENDA table if it is missing. onCreate and onUpgrade do no schema work,
 * because the file itself comes from DatabaseUpdater's download.
 */
package com.solmeren.transportepublico.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * DatabaseUpdater writes this value into each downloaded file with setVersion.
	 */
	public static int version = 1;
	private Context context;

	public DatabaseHelper(Context context) {
		// This path must stay the same as the one in openDatabase and the download path in
		// DatabaseUpdater.
		super(context, context.getFilesDir() + "/database.sqlite3",null,DatabaseHelper.version);
		this.context = context;
	}

	public SQLiteDatabase openDatabase() throws SQLException {
		SQLiteDatabase db = null;
		try {
			String path = context.getFilesDir() + "/database.sqlite3";
			// OPEN_READWRITE without CREATE_IF_NECESSARY fails when the file is missing. The
			// exception is printed and null is returned.
			db = SQLiteDatabase.openDatabase(path,null,SQLiteDatabase.OPEN_READWRITE);
			String strTable = "CREATE TABLE IF NOT EXISTS LEGENDA (\n" +
				"\tLEG_ID\tINTEGER NOT NULL,\n" +
				"\tLEGENDA\tBLOB,\n" +
				"\tLINHA_ID INTEGER NOT NULL\n" +
				");";
			db.execSQL(strTable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If only the CREATE TABLE fails, the database is returned already open.
		return db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("Script","OnUpgrade");
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
}
