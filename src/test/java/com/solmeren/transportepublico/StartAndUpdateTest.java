/*
 * Checks the first start and the timetable update against a local database server that setUp
 * starts on port 8088, instead of a database installed in advance. StartActivity downloads the
 * database when none is installed, records INSTALADO as 2 and opens PrincipalActivity. Without a
 * network it downloads nothing, and when a database is already installed it goes straight on.
 * Updates from the menu or the drawer must keep the favourites and, if the download breaks off,
 * the old data. Downloads finish off the main thread, so the tests wait with idleUntil.
 */
package com.solmeren.transportepublico;

import static com.solmeren.transportepublico.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.activity.PrincipalActivity;
import com.solmeren.transportepublico.activity.StartActivity;
import com.solmeren.transportepublico.dao.BusLineDao;
import com.solmeren.transportepublico.model.LineVO;
import com.solmeren.transportepublico.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** First start and the update of the timetables, against the database server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndUpdateTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Unlike the other test classes, nothing is installed here; each test that needs a
        // database installs it itself.
        TestSupport.startServer();
    }

    @Test
    public void firstStartDownloadsTheDatabaseAndOpensTheMainScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The download finishes in the background, so the looper is idled until an activity start
        // is queued, for at most 500 rounds of 20 ms.
        TestSupport.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
        // The progress text holds a whole number of kilobytes, for example "12 KB Baixados.".
        assertTrue(((TextView) start.findViewById(R.id.tvInfo)).getText().toString().matches("\\d+ KB Baixados\\."));
        // 2 is the same value that installDatabase writes, so a downloaded database counts as
        // installed just like a copied one.
        assertEquals(2, PreferencesUtil.getInt(context(), "INSTALADO", 0));
        assertEquals("Horários instalados com sucesso", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());

        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class, next).setup().get();
        // The downloaded data holds four lines.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recicleView)).getAdapter().getItemCount());
    }

    @Test
    public void firstStartWithoutConnectionDownloadsNothing() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sem conexão. Verifique!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        // No database file is written when the connection check fails.
        assertFalse(new File(context().getFilesDir(), "database.sqlite3").exists());
        assertEquals(0, PreferencesUtil.getInt(context(), "INSTALADO", 0));
    }

    @Test
    public void installedAppGoesStraightToTheMainScreen() throws Exception {
        TestSupport.installDatabase();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PrincipalActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // An installed app skips the download, so the progress text stays empty.
        assertEquals("", ((TextView) start.findViewById(R.id.tvInfo)).getText().toString());
    }

    @Test
    public void updateFromTheMenuKeepsTheFavourites() throws Exception {
        TestSupport.installDatabase();
        BusLineDao dao = new BusLineDao(context());
        dao.toggleFavorite(dao.searchLines("205").get(0));
        // Flag 0 is OPEN_READWRITE; the file is opened directly so that one line can be removed
        // without going through the app.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(context().getFilesDir(), "database.sqlite3").getPath(), null, 0);
        db.delete("LINHA", "LINHA_NUMERO = '310'", null); // only a new download brings it back
        db.close();
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();

        shadowOf(main).clickMenuItem(R.id.action_update);
        // The update asks for confirmation first, and its positive button starts the download.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main screen finishes at the end of the update, both here and after the failed
        // download below, so the wait stops there.
        TestSupport.idleUntil(main::isFinishing);

        assertTrue(main.isFinishing());
        List<String> favourites = new ArrayList<>();
        for (LineVO line : dao.getFavoriteLines()) {
            favourites.add(line.getLinhaNumero());
        }
        assertEquals(List.of("205"), favourites);
        // All four lines are back, 310 included, so the data came from the new download.
        assertEquals(4, dao.searchLines("").size());
    }

    @Test
    public void updateBrokenOffMidwayKeepsTheDatabaseAndSaysItFailed() throws Exception {
        TestSupport.installDatabase();
        // The local server is stopped so that a socket here can take the port and answer with a
        // cut-off file; the next setUp starts the server again.
        TestSupport.stopServer();
        try (ServerSocket port = new ServerSocket(8088, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket client = port.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reads and drops request lines up to the blank line that ends the headers, so
                    // the reply is sent only after the whole request.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    // The header promises 100000 bytes, but only the 15 bytes of "SQLite format 3"
                    // follow before the socket closes, so the download ends short.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nSQLite format 3".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_atualizar_horarios, 0);
            TestSupport.idleUntil(main::isFinishing);
        }

        assertEquals("Não foi possível baixar os horários. Tente novamente.", ShadowToast.getTextOfLatestToast());
        // There are still four lines, so the installed database was left as it was.
        assertEquals(4, new BusLineDao(context()).searchLines("").size());
    }
}
