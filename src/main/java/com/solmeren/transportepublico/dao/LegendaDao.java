/*
 * Fetches the legend text of one line from the LEGENDA table, opening and closing its own database
 * for the call, and falls back to a fixed message when the stored text is empty.
 */
package com.solmeren.transportepublico.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.LegendVO;
import com.solmeren.transportepublico.model.LineVO;

import java.io.Serializable;

public class LegendaDao implements Serializable {

    private Context context;

    public LegendaDao(Context context) {
        this.context = context;
    }

    /**
     * Null on failure, so getLegend's query throws and is caught.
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

    public LegendVO getLegend(LineVO linha) {
        LegendVO legenda = new LegendVO();
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM LEGENDA WHERE LINHA_ID = ?";
            String[] args = {String.valueOf(linha.getId())};
            cursor = database.rawQuery(query, args);
            // Only the first matching row is used; underscores in its text become apostrophes.
            if (cursor.moveToNext()) {
                legenda.setId(cursor.getLong(cursor.getColumnIndex("LEG_ID")));
                legenda.setLinha(linha);
                legenda.setLegenda(cursor.getString(cursor.getColumnIndex("LEGENDA")).replace("_", "'"));
            }
            // An empty legend is replaced by a fixed message and id -1, letting callers tell a
            // missing legend from a stored one by its id.
            if(legenda.getLegenda().isEmpty()){
                legenda.setLegenda("Linha não possui legenda.");
                legenda.setLinha(linha);
                legenda.setId(-1l);
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        // Exceptions are swallowed; the LegendVO comes back with whatever fields were set before
        // the failure.
        return legenda;
    }

}
