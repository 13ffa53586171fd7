/*
 * Shows the entries that HorarioRepository.getDaysOfWeek returns for the line in the "LINHA" extra
 * as a two-column grid, and sends each tap to the next screen through an interstitial ad. onCreate
 * must set up the RecyclerView and the repository before loadDias runs, since loadDias uses both.
 * A tapped entry whose text matches the itinerario, legendas or mapa string opens that screen; any
 * other entry is treated as an operating day and opens its timetable. The banner ad is paused,
 * resumed and destroyed along with the activity.
 */
package com.solmeren.transportepublico.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.adapter.DayOfWeekAdapter;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.dao.HorarioRepository;
import com.solmeren.transportepublico.model.LineVO;

import java.util.List;

public class DiasOperacaoActivity extends AppCompatActivity implements DayOfWeekAdapter.DayClickListener {

    private DayOfWeekAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private HorarioRepository repository;
    /**
     * The line from the "LINHA" extra; it is passed unchanged into every intent that onItemClick
     * builds.
     */
    private LineVO linha;
    private AdView adView;

    // Loads the operating days of the line into the list
    private void loadDias() {
        // When the repository returns null, no adapter is set and the grid stays empty.
        List<String> dias = repository.getDaysOfWeek(linha);
        if (dias != null) {
            adapter = new DayOfWeekAdapter(this, dias);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View view, int position, String dia) {
        // Entries are matched by text against string resources, so a special entry must carry
        // exactly one of these strings; anything that matches none of them falls through to the
        // timetable branch.
        if (dia.equals(getResources().getString(R.string.itinerario))) {
            Intent act = new Intent(this, ScrollingActivity.class);
            act.putExtra("LINHA",linha);
            // ScrollingActivity serves both this entry and legendas; TIPO_CONSULTA tells them
            // apart, 0 for itinerario and 1 for legendas.
            act.putExtra("TIPO_CONSULTA",0);
            // The intent goes to AdManager's showInterstitial along with this activity, rather
            // than to startActivity.
            AdManager.getInstance().withContext(this).showInterstitial(this,act);
        }else if (dia.equals(getResources().getString(R.string.legendas))) {
            Intent act = new Intent(this, ScrollingActivity.class);
            act.putExtra("LINHA",linha);
            act.putExtra("TIPO_CONSULTA",1);
            AdManager.getInstance().withContext(this).showInterstitial(this,act);
        }else if (dia.equals(getResources().getString(R.string.mapa))) {
            Intent act = new Intent(this, MapViewActivity.class);
            act.putExtra("LINHA",linha);
            AdManager.getInstance().withContext(this).showInterstitial(this,act);
        }else {
            Intent horario = new Intent(this, HorarioActivity.class);
            horario.putExtra("LINHA", linha);
            // The tapped text itself becomes DIA_OPERACAO, which HorarioActivity shows in its
            // subtitle and uses to look up directions.
            horario.putExtra("DIA_OPERACAO", dia);
            AdManager.getInstance().withContext(this).showInterstitial(this,horario);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, String obj) {

    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dias_operacao);
        // The extra must be present, because linha is used without a check right below for the
        // title and subtitle.
        linha = (LineVO) getIntent().getSerializableExtra("LINHA");

        getSupportActionBar().setTitle(linha.getLinhaNome());
        getSupportActionBar().setSubtitle(linha.getLinhaNumero());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        repository = new HorarioRepository(this);
        loadDias();
        // The banner is loaded last, after the list is built; the lifecycle methods below check
        // adView for null before using it.
        adView = AdManager.getInstance().withContext(this).loadBanner(this,R.string.banner_dia_semana);
    }

    @Override
    protected void onPause() {
        if(adView!=null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adView != null){
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if(adView !=null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish closes the screen, and the call still goes on to the superclass, whose result
            // is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
}
