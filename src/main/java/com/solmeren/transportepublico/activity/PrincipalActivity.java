/*
 * Hosts the main screen: a searchable, one-column list of bus lines inside a navigation drawer,
 * with a banner ad, consent handling and analytics. onCreate wires the toolbar, list, drawer and
 * trackers, then fills the list through loadLines, which the search view calls again on every
 * query change or submit. Tapping a line opens its operating days, and a long press toggles it as
 * a favorite through the same BusLineDao. Menu and drawer items open other screens, external
 * pages, the feedback or consent dialogs, or start a timetable update via DatabaseUpdater.
 */
package com.solmeren.transportepublico.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solmeren.applicationevaluation.rating.RatingDialogs;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.adapter.LinhaAdapter;
import com.solmeren.transportepublico.analitics.AppAplication;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.consent.ConsentManager;
import com.solmeren.transportepublico.dao.BusLineDao;
import com.solmeren.transportepublico.database.DatabaseUpdater;
import com.solmeren.transportepublico.model.LineVO;
import com.solmeren.transportepublico.util.ActivityHelper;
import com.solmeren.transportepublico.util.CompartilharFull;
import com.solmeren.transportepublico.util.PermissionUtil;
import com.solmeren.transportepublico.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrincipalActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LinhaAdapter.OnLineClickListener, SearchView.OnQueryTextListener {

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private BusLineDao linhaDao;
    private List<LineVO> linhas = new ArrayList<>();
    private AdView adView;
    private LinhaAdapter linhaAdapter;
    private Tracker analyticsTracker;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Both location permissions are checked together in onCreate under request code 0.
     */
    private final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        // The consent request is started before any ad work, so the ad manager can see the consent
        // state once it is set up below.
        ConsentManager.getInstance(this).requestConsent();

        AdManager.getInstance().withContext(this);

        // The returned banner is kept so the lifecycle callbacks below can resume, pause and
        // destroy it, and each of them skips it when it is null.
        adView = AdManager.getInstance().loadBanner(this, R.string.banner_home);
        
        PermissionUtil.checkPermissions(this, 0, locationPermissions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getResources().getString(R.string.linhas));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.app_name));

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);
        // A grid with one column lays out like a plain vertical list, and changing this number
        // would give a multi-column grid.
        int mNoOfColumns = 1;
        layoutManager = new GridLayoutManager(this, mNoOfColumns);
        recyclerView.setLayoutManager(layoutManager);

        linhaDao = new BusLineDao(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The button is wired but hidden right away, so its placeholder snackbar never appears
        // unless it is shown somewhere else.
        fab.hide();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state, which
        // is needed after the toggle is attached.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        this.analyticsTracker = ((AppAplication) getApplication()).getTracker(this);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Starts with an empty query, so the first list is whatever BusLineDao.searchLines returns
        // for "".
        loadLines("");

        sendInstallEvent();

        // The saved instance state is passed along, so the rating dialog can tell a fresh start
        // from a recreation.
        RatingDialogs.showRateDialog(this, savedInstanceState, getResources().getString(R.string.app_name));

        updateGdprMenuItem();
    }

    /**
     * Runs on every search keystroke, and each call builds a new adapter instead of updating the
     * old one. If the DAO returns null, the previous adapter and list stay on screen while the
     * linhas field becomes null.
     */
    private void loadLines(String query){

        linhas = linhaDao.searchLines(query);

        if (linhas != null) {
            linhaAdapter = new LinhaAdapter(this, linhas);
            linhaAdapter.setListener(this);
            recyclerView.setAdapter(linhaAdapter);
        }
    }

    private void showConsentForm(){
        ConsentManager.getInstance(this).forceConsent();
    }

    /**
     * Hides the consent drawer item when ConsentManager reports that consent is not required. Any
     * failure, such as a missing view or item, is only logged, so the item stays visible.
     */
    private void updateGdprMenuItem(){
        try{
            final Menu menu = ((NavigationView) findViewById(R.id.nav_view)).getMenu();
            final MenuItem menuGdprItem = menu.findItem(R.id.nav_gdpr);

            boolean isPrivacyOptionsRequired = ConsentManager.getInstance(this).isConsentRequired();

            if(!isPrivacyOptionsRequired){
                menuGdprItem.setVisible(false);
            }
        }catch (Exception e){
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Sends an "app opened" event each time onCreate runs, so recreating the activity sends it
     * again. For a stored install date D and country code BR, the label is "D País BR".
     */
    private void sendInstallEvent(){
        String installDate = PreferencesUtil.getInstallDate(this);
        String country = Locale.getDefault().getCountry();

        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Data Instalação")
                .setLabel(installDate + " País " + country)
                .setAction("Abertura do aplicativo").build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A failure while inflating or wiring the search view is only printed, and the method
        // still returns true, so whatever menu was inflated is still shown.
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.principal, menu);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
            // This activity listens to the search view, so typing calls onQueryTextChange, which
            // reloads the list.
            searchView.setOnQueryTextListener(this);

        }catch (Exception e){
            System.out.println(e);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_favoritos){

            startActivity(new Intent(this, FavoritoActivity.class));

        }else if(id == R.id.action_update){

            // Asks for confirmation before updating the timetables. Only the positive button
            // creates a DatabaseUpdater, and the negative button just lets the dialog close.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle("Atualização de Horários")
                    .setMessage("Deseja atualizar os horários agora?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            new DatabaseUpdater(PrincipalActivity.this, true);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });

            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }

        // Every item, whether handled above or not, is also passed to the superclass handler, and
        // its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for items that act in place (feedback, consent, timetable update, home), so
        // nothing is launched for them below.
        Intent intent = null;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_por_empresa) {
            intent = new Intent(this, EmpresaActivity.class);

        } else if (id == R.id.nav_compartilhar) {
            intent = new Intent(this, CompartilharFull.class);

            // CompartilharFull reads the TITLE, SUBJECT and TEXT extras, so these key names must
            // match what it expects.
            intent.putExtra("TITLE", getResources().getString(R.string.compartilhar_app_title));
            intent.putExtra("SUBJECT", getResources().getString(R.string.compartilhar_app_subject));
            intent.putExtra("TEXT",getResources().getString(R.string.compartilhar_app_text));


        } else if (id == R.id.nav_outros_app) {

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        }else if (id == R.id.nav_facebook) {

            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleDeveloper/"));
        }else if (id == R.id.nav_feedback) {


            // 3f is passed to the feedback dialog as the rating it reports.
            RatingDialogs.showFeedbackDialog(this, 3f , getResources().getString(R.string.app_name));

        }else if (id == R.id.nav_gdpr) {

            showConsentForm();

        }else if (id == R.id.nav_privacidade) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_privacidade)));

        } else if (id == R.id.nav_favoritos) {

            intent = new Intent(this, FavoritoActivity.class);

        } else if (id == R.id.nav_atualizar_horarios) {

            new DatabaseUpdater(this, true);

        }else if (id == R.id.nav_avaliar) {

            String appPackageName = getPackageName();
            // Builds the store page address from this app's own package name, so it follows the
            // package without further edits.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        }else if (id == android.R.id.home) {

            finish();
        }

        // The drawer is closed for every item, including ones that did not match any branch.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if(intent != null){
            startActivity(intent);
        }

        // Returning true marks the tapped item as selected in the navigation view.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The ad is paused before the superclass pause and destroyed before the superclass
        // destroy, while resuming happens after the superclass resume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open drawer. Only when the drawer is already closed does it leave
        // the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLineClick(View view, int position, LineVO line) {

       Intent intent = new Intent(this, DiasOperacaoActivity.class);
       // The line is passed whole under the key "LINHA", which the detail screens read back as a
       // Serializable extra.
       intent.putExtra("LINHA", line);
       startActivity(intent);
    }

    @Override
    public void onLineLongClick(View view, int position, LineVO line) {
        // A result above zero counts as success. The message is then picked from the line's
        // favorite flag as it reads after the toggle call, where 0 gives the "removed" text and
        // anything else gives the "added" text.
        long result = linhaDao.toggleFavorite(line);

        if(result > 0){
            String message = line.getFavorito() == 0 ? getResources().getString(R.string.removido_favorito) : getResources().getString(R.string.adcionado_favorito);

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            linhaAdapter.notifyDataSetChanged();
        }

        // Runs even when the toggle reported no change, so the screen is refreshed after every
        // long press.
        ActivityHelper.refresh(this);

    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Both the submit and change callbacks reload the list with the current text and return
        // true, so the search view takes no default action of its own.
        loadLines(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        loadLines(s);
        return true;
    }
}
