/*
 * Shows a line's timetable for one operating day as swipeable tabs, one tab per direction. The
 * line and the day come from the "LINHA" and "DIA_OPERACAO" extras.
 * HorarioRepository.getDirections turns them into the tab titles, which feed a TabPagerAdapter of
 * ScheduleFragment pages bound to the SlidingTabLayout. The titles are also written back into this
 * activity's own intent under "TITLE". A banner ad follows the activity lifecycle.
 */
package com.solmeren.transportepublico.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.adapter.TabPagerAdapter;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.dao.HorarioRepository;
import com.solmeren.transportepublico.model.LineVO;
import com.solmeren.transportepublico.util.SlidingTabLayout;

public class HorarioActivity extends AppCompatActivity {

    private LineVO linha;
    private String dia;

    private ViewPager viewPager;
    private SlidingTabLayout tabs;
    private HorarioRepository repository;
    /**
     * One entry per direction; its length sets the number of tabs.
     */
    private String[] titles;
    private AdView adView;

    @Override
    public void onBackPressed() {
        try{
            super.onBackPressed();
        }catch (Exception ex){
            super.onBackPressed();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horario);
        linha = (LineVO) getIntent().getSerializableExtra("LINHA");
        dia = getIntent().getStringExtra("DIA_OPERACAO");
        getSupportActionBar().setTitle(linha.getLinhaNome());
        // The subtitle joins the line number and the day with " - " between them.
        getSupportActionBar().setSubtitle(linha.getLinhaNumero() + " - " + dia);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Elevation 0 removes the action bar's shadow above the tab strip.
        getSupportActionBar().setElevation(0F);
        tabs = (SlidingTabLayout) findViewById(R.id.slt_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_pagina);
        repository = new HorarioRepository(this);
        titles = repository.getDirections(linha,dia);

        // Puts the titles into this activity's intent under TITLE, where anything holding the
        // activity can read them through getIntent; this happens before the pager gets its
        // adapter.
        getIntent().putExtra("TITLE",titles);
        // getDirections must return a non-null array here, because TabPagerAdapter reads
        // titles.length for its page count.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // The tab strip is bound only after the pager has its adapter.
        tabs.setViewPager(viewPager);
        adView = AdManager.getInstance().withContext(this).loadBanner(this,R.string.banner_horarios);
    }

    @Override
    protected void onPause() {
        if ( adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if ( adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                // Returns true at once, so the superclass is not consulted for Home, unlike the
                // other screens.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
