/*
 * Exercises the main screen as a user would, under Robolectric. Rows are read from the
 * RecyclerView through TestSupport, and clicks and menu actions are performed on them directly.
 * Results are read from started intents, toasts, logs, the favourite store and requested
 * permissions. Before each test the activity is built after reset singletons, a newly installed
 * database and a saved install date.
 */
package com.solmeren.transportepublico;

import static com.solmeren.transportepublico.TestSupport.context;
import static com.solmeren.transportepublico.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.activity.PrincipalActivity;
import com.solmeren.transportepublico.dao.BusLineDao;
import com.solmeren.transportepublico.model.LineVO;
import com.solmeren.transportepublico.util.CompartilharFull;
import com.solmeren.transportepublico.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The main screen: its lines, search, favourites, drawer, analytics and permissions. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Built anew for each test in setUp.
     */
    private PrincipalActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.installDatabase();
        // Saved before the activity is built, because the install event sent during startup
        // includes it.
        PreferencesUtil.putString(context(), "DATA_INSTALACAO", "01/02/2026 10:00:00");
        // setup() runs create, start and resume, so the list is bound before any test reads it.
        activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        list = activity.findViewById(R.id.recicleView);
    }

    @Test
    public void showsEveryLineWithNumberNameCompanyPriceAndStar() {
        assertEquals("Linhas", activity.getSupportActionBar().getTitle());
        List<View> rows = TestSupport.rows(list);
        // The installed database holds four lines.
        assertEquals(4, rows.size());
        View first = rows.get(0);
        assertEquals("101", text(first, R.id.tvLinhaNumero));
        assertEquals("Centro / Bairro Alto", text(first, R.id.tvNomeLinha));
        assertEquals("Via Norte", text(first, R.id.tvEmpresa).trim());
        // The price is shown with a label prefix.
        assertEquals("Preço: 4,50", text(first, R.id.tvPreco));
        // The star is identified by the resource id its drawable was created from; the off star
        // means the line is not a favourite.
        assertEquals(android.R.drawable.btn_star_big_off,
                shadowOf(((ImageView) first.findViewById(R.id.ivFavorito)).getDrawable()).getCreatedFromResId());
        // "Pau D_Alho" is stored with "_" for the apostrophe; its "*" price is hidden.
        View hiddenPrice = rows.get(2);
        assertEquals("Pau D'Alho / Centro", text(hiddenPrice, R.id.tvNomeLinha));
        // This is checked against the first row, whose price stays visible.
        assertEquals(View.GONE, hiddenPrice.findViewById(R.id.tvPreco).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvPreco).getVisibility());
    }

    @Test
    public void searchBoxFiltersByNameOrNumber() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's search item.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Even without submitting, typing univ filters to a single line, 310.
        search.setQuery("univ", false);
        assertEquals("310", text(TestSupport.rows(list).get(0), R.id.tvLinhaNumero));
        assertEquals(1, list.getAdapter().getItemCount());
        // The query 10 matches three lines; 101, 102 and 310 all contain it.
        search.setQuery("10", true);
        assertEquals(3, list.getAdapter().getItemCount());

        // Inserts straight into the app's database file, bypassing the DAO; finding the new line
        // afterwards shows that each search queries the database again. The values follow the
        // column order of LineVO.COLUMNS.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getFilesDir() + "/database.sqlite3", null, 0);
        db.execSQL("INSERT INTO LINHA VALUES (0, '400', 'Linha Zero', '4,50', 0, 'Transportes Sul', '')");
        db.close();
        search.setQuery("400", false);
        assertEquals("Linha Zero", text(TestSupport.rows(list).get(0), R.id.tvNomeLinha));
    }

    @Test
    public void longPressTogglesTheFavourite() {
        // A long press adds the favourite, and a second long press removes it.
        View first = TestSupport.rows(list).get(0);
        first.performLongClick();
        assertEquals("Linha adicionada aos favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals("101", new BusLineDao(activity).getFavoriteLines().get(0).getLinhaNumero());
        // Fetched again because the list is redrawn after the toggle.
        first = TestSupport.rows(list).get(0);
        assertEquals(android.R.drawable.btn_star_big_on,
                shadowOf(((ImageView) first.findViewById(R.id.ivFavorito)).getDrawable()).getCreatedFromResId());

        first.performLongClick();
        assertEquals("Linha removida dos favoritos", ShadowToast.getTextOfLatestToast());
        // The removal is stored too, leaving no favourites.
        assertTrue(new BusLineDao(activity).getFavoriteLines().isEmpty());
    }

    @Test
    public void lineTapOpensItsOperatingDays() {
        TestSupport.rows(list).get(3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("102", ((LineVO) next.getSerializableExtra("LINHA")).getLinhaNumero());
    }

    @Test
    public void drawerLinksOpenTheirAddresses() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        String[] expected = {"https://play.google.com/store/apps/developer?id=Example+Developer",
                "https://www.facebook.com/ExampleDeveloper/", "https://www.example.com/privacidade",
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()};
        // Index-matched to expected: each item must open the address at the same position.
        int[] items = {R.id.nav_outros_app, R.id.nav_facebook, R.id.nav_privacidade, R.id.nav_avaliar};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // its own item started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(expected[i], opened.getDataString());
        }
    }

    @Test
    public void shareItemOffersTheChooserWithTitleSubjectAndText() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_compartilhar, 0);
        // Sharing goes through CompartilharFull rather than straight to the chooser.
        Intent shareIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompartilharFull.class.getName(), shareIntent.getComponent().getClassName());

        // Building it runs onCreate, which starts the chooser and then finishes.
        CompartilharFull share = Robolectric.buildActivity(CompartilharFull.class, shareIntent).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartilhar com", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The actual send intent is wrapped inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Horários de ônibus da cidade", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Veja os horários dos ônibus da cidade neste aplicativo.", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void sendsTheInstallEventWithDateAndCountry() {
        boolean found = false;
        // found is OR-ed over every Tracker log item, so one matching message is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            // The message must hold the saved install date followed by País and the default
            // locale's country code.
            found |= item.msg.contains("01/02/2026 10:00:00 País " + Locale.getDefault().getCountry())
                    && item.msg.contains("Data Instalação");
        }
        assertTrue(found);
    }

    @Test
    public void asksForBothLocationPermissions() {
        // Both location permissions are asked for in one request, coarse before fine.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Asking for permissions does not close the screen.
        assertFalse(activity.isFinishing());
    }
}
