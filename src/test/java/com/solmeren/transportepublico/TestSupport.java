package com.solmeren.transportepublico;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.consent.ConsentManager;
import com.solmeren.transportepublico.util.PreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared set-up: the stand-in server's data, its process, and the app's singletons reset. */
public final class TestSupport {
    /**
     * Shared by every test in the JVM; a shutdown hook ends it.
     */
    private static Process server;

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Each test starts as a fresh install would: no singleton left from an earlier test. */
    public static void resetSingletons() throws Exception {
        // Each class must declare a static field named "instance", or getDeclaredField throws
        // NoSuchFieldException.
        for (Class<?> type : new Class<?>[]{AdManager.class, ConsentManager.class, ConsentInformation.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Builds the app's database from the server stand-in's schema and data, as if downloaded. */
    public static void installDatabase() throws Exception {
        // The path is relative to the working directory, so tests must run from the project root.
        String script = new String(Files.readAllBytes(Paths.get("stubs/server/timetable.sql")), StandardCharsets.UTF_8);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(context().getFilesDir(), "database.sqlite3"), null);
        // Splits on a semicolon followed by a newline, so every statement in the script must end
        // that way.
        for (String statement : script.split(";\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
        db.close();
        // INSTALADO at 2 makes start-up go straight to the main screen. The second flag is also
        // set before any screen starts.
        PreferencesUtil.putInt(context(), "INSTALADO", 2);
        PreferencesUtil.putBoolean(context(), "KEY_SOLICITADO_CONSENTIMENTO_PAD", true);
    }

    /** Starts stubs/server/db_server.py on the port that database_url names, once per run. */
    public static synchronized void startServer() throws Exception {
        // If something already listens on 8088, no process is started and server stays null, so
        // stopServer leaves that listener running.
        if (server == null && !listening()) {
            server = new ProcessBuilder("python3", "stubs/server/db_server.py", "8088").inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Waits at most 100 × 100 ms, which is 10 s. If the server is still not up, it goes on
            // without an error.
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(100);
            }
        }
    }

    /** Stops the stand-in, so that a test can answer on its port; startServer starts it again. */
    public static synchronized void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /**
     * Any failure to connect, of whatever kind, counts as not listening.
     */
    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 8088)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of about 20 ms each, which is 10 s, without failing. The
        // caller's assertions then report what went wrong.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more run of the looper, for work posted by the step that made the condition true.
        shadowOf(getMainLooper()).idle();
    }

    /** Lays the list out and gives its rows. */
    public static List<View> rows(RecyclerView recyclerView) {
        // A fixed 1080 × 4000 px layout. Only rows that fit in it become children, so longer lists
        // are cut short.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(recyclerView.getChildAt(i));
        }
        return rows;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
