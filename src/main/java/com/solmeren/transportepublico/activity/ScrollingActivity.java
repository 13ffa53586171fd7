/*
 * Shows a single scrolling text for one bus line, either its itinerary or its legend, as chosen by
 * the launching intent. onCreate reads the line and the query type, sets the toolbar title to
 * match, enables the up button, then calls loadInfo, which fetches the text from ItinerarioDao or
 * LegendaDao and puts it in the one TextView. The ad lifecycle methods act only when adView is
 * set.
 */
package com.solmeren.transportepublico.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.dao.ItinerarioDao;
import com.solmeren.transportepublico.dao.LegendaDao;
import com.solmeren.transportepublico.model.ItineraryVO;
import com.solmeren.transportepublico.model.LegendVO;
import com.solmeren.transportepublico.model.LineVO;

public class ScrollingActivity extends AppCompatActivity {

    private LineVO linha;
    private TextView tvInfo;
    /**
     * Selects what loadInfo shows: 0 is the itinerary and 1 is the legend. The 0 default here
     * matches the default used when the intent carries no TIPO_CONSULTA extra.
     */
    private int tipoConsulta = 0;
    private ItineraryVO itinerario;
    private AdView adView;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvInfo = (TextView) findViewById(R.id.tvTexto);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The button is removed from the layout entirely (GONE, not just hidden), so its
        // placeholder snackbar is never reachable.
        fab.setVisibility(View.GONE);

        // The caller must supply a LineVO under "LINHA", because the subtitle lines below read it
        // without a null check.
        linha = (LineVO) getIntent().getSerializableExtra("LINHA");
        tipoConsulta = getIntent().getIntExtra("TIPO_CONSULTA", 0);

        // Any value other than 0 gets the legend title, but loadInfo shows text only for 0 and 1,
        // so a value of 2 would show the legend title over an empty text view.
        if(tipoConsulta == 0){

            getSupportActionBar().setTitle(getResources().getString(R.string.itinerario));
            getSupportActionBar().setSubtitle(linha.getLinhaNumero() + " - " + linha.getLinhaNome());
        }else{
            getSupportActionBar().setTitle(getResources().getString(R.string.legendas));
            getSupportActionBar().setSubtitle(linha.getLinhaNumero() + " - " + linha.getLinhaNome());
        }

        System.out.println(linha);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        loadInfo();
    }

    private void loadInfo(){
        try {

            // Every failure in here, including a null result from either DAO, is caught and only
            // logged, leaving the text view as it was.
            switch (tipoConsulta){
                case 0:

                    ItinerarioDao itinerarioDao = new ItinerarioDao(this);
                    itinerario =  itinerarioDao.getItinerary(linha);

                    System.out.println("ITINERARIO>>" +  itinerario);

                    // The itinerary text is shown only when it is neither null nor empty.
                    // Otherwise the fixed word "Indisponível" is shown instead.
                    if(itinerario.getLocalPassagem() != null && !itinerario.getLocalPassagem().isEmpty()) {
                        tvInfo.setText(itinerario.getLocalPassagem());
                    }else{
                        tvInfo.setText("Indisponível");
                    }

                    break;
                case 1:

                    LegendaDao legendaDao = new LegendaDao(this);
                    LegendVO legenda =  legendaDao.getLegend(linha);

                    // The same rule applies to the legend: null or empty legend text falls back to
                    // "Indisponível".
                    if(legenda.getLegenda() != null && !legenda.getLegenda().isEmpty()) {
                        tvInfo.setText(legenda.getLegenda());
                    }else{
                        tvInfo.setText("Indisponível");
                    }


                    break;
                default:
                    break;
            }
        }catch (Exception e){
            Log.println(Log.ERROR,"ERRO", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow finishes this screen, and the item is still passed on to the superclass
        // handler afterwards.
        if(id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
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
        // destroy, mirroring the order used on resume.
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
}
