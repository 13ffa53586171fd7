/*
 * Loads the itinerary of one line from the ITINERARIO table, opening a fresh database through
 * DatabaseHelper for the call and closing cursor and database afterwards.
 */
package com.solmeren.transportepublico.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.ItineraryVO;
import com.solmeren.transportepublico.model.LineVO;

import java.io.Serializable;

public class ItinerarioDao implements Serializable{

    private Context context;

    public ItinerarioDao(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the helper throws, which makes the query in getItinerary throw and be
     * caught.
     */
    private SQLiteDatabase openDatabase() {
        DatabaseHelper dbAppHelper = null;
        SQLiteDatabase database = null;
        try {
            dbAppHelper = new DatabaseHelper(context);
            database = dbAppHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    private void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

    public ItineraryVO getItinerary(LineVO linha) {
        ItineraryVO itinerario = new ItineraryVO();
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM ITINERARIO WHERE LINHA_ID = ?";
            String[] args = {String.valueOf(linha.getId())};
            cursor = database.rawQuery(query, args);
            // Only the first matching row is read; further rows for the line are ignored.
            if (cursor.moveToNext()) {
                itinerario.setId(cursor.getLong(cursor.getColumnIndex("ITN_ID")));
                itinerario.setLinha(linha);
                // Stored underscores are turned back into apostrophes in the route text.
                itinerario.setLocalPassagem(cursor.getString(cursor.getColumnIndex("LOCAL_PASSAGEM")).replace("_", "'"));
                itinerario.setSentido(cursor.getString(cursor.getColumnIndex("SENTIDO")));
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        // When no row matches or the query fails, the fresh ItineraryVO is returned without id or
        // route set, and any exception is dropped without a log.
        return itinerario;
    }
}
