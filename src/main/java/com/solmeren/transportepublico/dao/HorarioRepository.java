/*
 * Reads bus schedule data for one line from the HORARIO table: the days of the week it runs, the
 * directions for a day, and the timetable for a day and direction. Each query opens its own
 * database through DatabaseHelper and closes cursor and database in finally, so nothing stays open
 * between calls. Failures are printed, and the method returns whatever it had built: an empty or
 * partial list, or a null array.
 */
package com.solmeren.transportepublico.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.database.DatabaseHelper;
import com.solmeren.transportepublico.model.LineVO;
import com.solmeren.transportepublico.model.ScheduleVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HorarioRepository implements Serializable {

    private Context context;

    public HorarioRepository (Context context){
        this.context = context;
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

    /**
     * Returns null if the helper throws; callers then fail on rawQuery inside their own try and
     * fall to the catch.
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

    public List<String> getDaysOfWeek(LineVO linha) {
        List<String> daysOfWeek = new ArrayList<>();
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            String query = "SELECT DISTINCT(DIA_SEMANA) FROM HORARIO WHERE LINHA_ID = ? ORDER BY DIA_SEMANA";
            String[] args = {String.valueOf(linha.getId())};
            cursor = database.rawQuery(query, args);
            while (cursor.moveToNext()) {
                daysOfWeek.add(cursor.getString(cursor.getColumnIndex("DIA_SEMANA")));
            }
            // Two fixed labels are appended after the days, so a successful call ends with the
            // itinerary and legend entries even when the line has no schedules; for example, days
            // A and B give A, B, itinerary, legends.
            daysOfWeek.add(context.getResources().getString(R.string.itinerario));
            daysOfWeek.add(context.getResources().getString(R.string.legendas));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return daysOfWeek;
    }

    public List<ScheduleVO> getSchedules(LineVO linha, String sentido, String diaSemana) {
        List<ScheduleVO> schedules = new ArrayList<>();
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        try {
            // Day and direction are matched with LIKE, so arguments holding % or _ act as patterns
            // rather than exact text; rows come sorted by the HORA text.
            String query = "SELECT * FROM HORARIO WHERE LINHA_ID = ? AND DIA_SEMANA LIKE ?  AND SENTIDO LIKE ? ORDER BY HORA";
            String[] args = {String.valueOf(linha.getId()), diaSemana, sentido};
            cursor = database.rawQuery(query, args);
            while (cursor.moveToNext()) {
                ScheduleVO schedule = new ScheduleVO();
                // Underscores in stored direction text become apostrophes, so a stored D_Agua
                // reads D'Agua.
                schedule.setSentido(cursor.getString(cursor.getColumnIndex("SENTIDO")).replace("_", "'"));
                schedule.setLinha(linha);
                schedule.setId(cursor.getLong(cursor.getColumnIndex("HVO_ID")));
                schedule.setAdaptadoCadeirante(cursor.getInt(cursor.getColumnIndex("ADAPTADO_CADEIRANTE")));
                schedule.setDiaSemana(cursor.getString(cursor.getColumnIndex("DIA_SEMANA")));
                schedule.setHora(cursor.getString(cursor.getColumnIndex("HORA")));
                schedules.add(schedule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return schedules;
    }

    public String[] getDirections(LineVO linha, String diaSemana) {
        SQLiteDatabase database = openDatabase();
        Cursor cursor = null;
        String[] directions = null;
        try {
            // Unlike getSchedules, the day is compared with =, and directions come back raw,
            // without the underscore replacement.
            String query = "SELECT DISTINCT(SENTIDO) FROM HORARIO WHERE LINHA_ID = ? AND DIA_SEMANA = ? ORDER BY SENTIDO";
            String[] args = {String.valueOf(linha.getId()), diaSemana};
            cursor = database.rawQuery(query, args);
            // Sized from the cursor's row count so each distinct direction gets one slot; stays
            // null if the query throws.
            directions = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                directions[i] = cursor.getString(cursor.getColumnIndex("SENTIDO"));
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
            closeDatabase(database);
        }
        return directions;
    }

}
