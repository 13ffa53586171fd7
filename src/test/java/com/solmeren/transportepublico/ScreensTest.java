/*
 * Opens each screen reachable from the main screen through Robolectric and checks what it shows
 * from the database that setUp installs before every test. start hands a screen the first line
 * that BusLineDao finds for a number, under "LINHA", together with one more extra. texts reads one
 * text view from every laid-out row of a list, in row order. The tests cover favourites, companies
 * and their searchable lines, operating days, the timetable with its tabs and hour colours, the
 * itinerary and legend texts, and the line map address.
 */
package com.solmeren.transportepublico;

import static com.solmeren.transportepublico.TestSupport.context;
import static com.solmeren.transportepublico.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.activity.DiasOperacaoActivity;
import com.solmeren.transportepublico.activity.EmpresaActivity;
import com.solmeren.transportepublico.activity.FavoritoActivity;
import com.solmeren.transportepublico.activity.HorarioActivity;
import com.solmeren.transportepublico.activity.LinhaPorEmpresaActivity;
import com.solmeren.transportepublico.activity.MapViewActivity;
import com.solmeren.transportepublico.activity.ScrollingActivity;
import com.solmeren.transportepublico.dao.BusLineDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The screens the main screen leads to, on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.installDatabase();
    }

    private static <T extends AppCompatActivity> T start(Class<T> type, String line, String extra, Serializable value) {
        Intent intent = new Intent(context(), type);
        // The number must exist in the installed data, or get(0) throws IndexOutOfBoundsException
        // before the screen starts.
        intent.putExtra("LINHA", new BusLineDao(context()).searchLines(line).get(0));
        intent.putExtra(extra, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // rows first lays the list out at 1080 by 4000 pixels, so only rows that fit in that
        // height are read.
        for (View row : TestSupport.rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    @Test
    public void favouritesShowTheNoneTextThenTheFavouriteLines() {
        // This screen is built before any favourite is set, so it shows its info text and hides
        // the list.
        FavoritoActivity empty = Robolectric.buildActivity(FavoritoActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvInfo).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recicleView).getVisibility());

        BusLineDao dao = new BusLineDao(context());
        dao.toggleFavorite(dao.searchLines("310").get(0));
        // A new activity is built so that it reads the favourite saved by toggleFavorite.
        FavoritoActivity favourites = Robolectric.buildActivity(FavoritoActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.recicleView);
        assertEquals(View.GONE, favourites.findViewById(R.id.tvInfo).getVisibility());
        assertEquals(List.of("310"), texts(list, R.id.tvLinhaNumero));

        // A long click on the only row removes that favourite; with the list empty again, the info
        // text comes back.
        TestSupport.rows(list).get(0).performLongClick();
        assertEquals("Linha removida dos favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tvInfo).getVisibility());
    }

    @Test
    public void companiesOpenTheirSearchableLines() {
        EmpresaActivity companies = Robolectric.buildActivity(EmpresaActivity.class).setup().get();
        RecyclerView list = companies.findViewById(R.id.recicleView);
        // Rows come in this order, and each row's letter is the first letter of its company name,
        // V for Via Norte.
        assertEquals(List.of("Via Norte", "Transportes Sul"), texts(list, R.id.tvEmpresaNome));
        assertEquals("V", text(TestSupport.rows(list).get(0), R.id.tfFirstLetter));

        TestSupport.rows(list).get(1).performClick();
        // Clicking the second row passes its company name under "EMPRESA", and the lines screen is
        // then built from that intent.
        Intent next = shadowOf(companies).getNextStartedActivity();
        assertEquals("Transportes Sul", next.getStringExtra("EMPRESA"));
        LinhaPorEmpresaActivity lines = Robolectric.buildActivity(LinhaPorEmpresaActivity.class, next).setup().get();
        RecyclerView linesList = lines.findViewById(R.id.recicleView);
        assertEquals(List.of("310", "205"), texts(linesList, R.id.tvLinhaNumero));

        // The search item sits in the action bar that AppCompat places in the window decor, which
        // is found by its androidx id.
        Toolbar actionBar = lines.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        SearchView search = (SearchView) actionBar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Univ", true);
        assertEquals(List.of("310"), texts(linesList, R.id.tvLinhaNumero));
        search.setQuery("", false);
        assertEquals(List.of("310", "205"), texts(linesList, R.id.tvLinhaNumero));
    }

    @Test
    public void operatingDaysListTheDaysItineraryAndLegendsWithTheirIcons() {
        DiasOperacaoActivity days = start(DiasOperacaoActivity.class, "101", null, null);
        assertEquals("Centro / Bairro Alto", days.getSupportActionBar().getTitle());
        RecyclerView list = days.findViewById(R.id.recicleView);
        assertEquals(List.of("Dias Úteis", "Domingos e Feriados", "Sábados", "Itinerário", "Legendas"),
                texts(list, R.id.tvDiasOperacao));
        // icons and colours run in parallel: entry i holds the expected image and background of
        // row i, so row 0, Dias Úteis, expects ic_time_card on the green circle.
        int[] icons = {R.mipmap.ic_time_card, R.mipmap.ic_sunday_white, R.mipmap.ic_saturday_white,
                R.mipmap.ic_street_white, R.drawable.ic_info_white};
        int[] colours = {R.drawable.cercle_background_green, R.drawable.cercle_background_purple,
                R.drawable.cercle_background_pink, R.drawable.cercle_background_blue, R.drawable.cercle_background_yellow};
        List<View> rows = TestSupport.rows(list);
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = rows.get(i).findViewById(R.id.ivDiaSemana);
            // Robolectric's drawable shadow records the resource id a drawable was loaded from,
            // and that id is compared here.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(colours[i], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
        // Row 4 is Legendas and opens ScrollingActivity with TIPO_CONSULTA set to 1; the default
        // of -1 would show that the extra was missing.
        rows.get(4).performClick();
        Intent next = shadowOf(days).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("TIPO_CONSULTA", -1));
    }

    @Test
    public void timetableHasATabPerDirectionWithItsHours() {
        HorarioActivity timetable = start(HorarioActivity.class, "101", "DIA_OPERACAO", "Dias Úteis");
        // The subtitle joins the line number and the day passed under DIA_OPERACAO.
        assertEquals("101 - Dias Úteis", timetable.getSupportActionBar().getSubtitle());
        ViewGroup tabs = timetable.findViewById(R.id.slt_tabs);
        assertEquals("Bairro Alto", ((TextView) tabs.getChildAt(0)).getText());
        assertEquals("Centro", ((TextView) tabs.getChildAt(1)).getText());
        ViewPager pager = timetable.findViewById(R.id.vp_pagina);

        // Clicking the second tab and then idling the looper lets the pager settle on page 1
        // before the checks run.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        // The fragment at index 1 is taken as page 1, and its root view is the hour list.
        RecyclerView hours = (RecyclerView) timetable.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(List.of("06:15", "13:30", "23:10"), texts(hours, R.id.tvHora));
        List<View> rows = TestSupport.rows(hours);
        // The 06:15 row hides the accessibility icon and the 13:30 row shows it.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.ivAccessibilidade).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.ivAccessibilidade).getVisibility());

        Calendar now = Calendar.getInstance();
        // By the device clock, the last hour, 23:10, counts as upcoming up to and including 23:10.
        // At 22:45 the hour 22 is below 23, so the bar is green; at 23:11 the minute is past 10,
        // so it is grey.
        boolean upcoming = now.get(Calendar.HOUR_OF_DAY) < 23
                || (now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) <= 10);
        int colour = timetable.getResources().getColor(upcoming ? R.color.colorLightGreen : R.color.colorGrey);
        assertEquals(colour, ((android.graphics.drawable.ColorDrawable) rows.get(2).findViewById(R.id.llIndicatiorNext).getBackground()).getColor());
    }

    @Test
    public void itineraryAndLegendsShowTheirTextOrFallback() {
        assertEquals("Terminal Central, Rua Governador, Av. Independência, Praça do Bairro Alto",
                ((TextView) start(ScrollingActivity.class, "101", "TIPO_CONSULTA", 0).findViewById(R.id.tvTexto)).getText());
        assertEquals("Indisponível",
                ((TextView) start(ScrollingActivity.class, "102", "TIPO_CONSULTA", 0).findViewById(R.id.tvTexto)).getText());
        ScrollingActivity legend = start(ScrollingActivity.class, "101", "TIPO_CONSULTA", 1);
        assertEquals("Legendas", legend.getSupportActionBar().getTitle());
        assertEquals("Horários com cadeira: ônibus adaptado para cadeirantes.",
                ((TextView) legend.findViewById(R.id.tvTexto)).getText());
        assertEquals("Linha não possui legenda.",
                ((TextView) start(ScrollingActivity.class, "102", "TIPO_CONSULTA", 1).findViewById(R.id.tvTexto)).getText());
    }

    @Test
    public void mapLoadsTheLineMapAddress() {
        MapViewActivity map = start(MapViewActivity.class, "205", null, null);
        // Only the last requested address is checked, so the page at port 8088 never has to be
        // served in this test.
        assertEquals("http://127.0.0.1:8088/mapa/205", shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
