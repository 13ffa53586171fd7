/*
 * Lists the company names from BusLineDao.getCompanies in a single-column list. A tap opens
 * LinhaPorEmpresaActivity with the chosen name in the "EMPRESA" extra. onCreate builds the
 * RecyclerView and the DAO before calling loadEmpresas, which depends on both. It then loads a
 * banner ad whose pause, resume and destroy follow the activity.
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
import com.solmeren.transportepublico.adapter.CompanyAdapter;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.dao.BusLineDao;

import java.util.ArrayList;
import java.util.List;

public class EmpresaActivity extends AppCompatActivity implements CompanyAdapter.CompanyClickListener {

    private CompanyAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BusLineDao repository;
    private AdView adView;
    /**
     * Starts as an empty list but is replaced by whatever getCompanies returns, including null.
     */
    private List<String> empresas = new ArrayList<>();

    // Loads the companies into the list
    private void loadEmpresas() {
        empresas = repository.getCompanies();
        if (empresas != null) {
            adapter = new CompanyAdapter(this, empresas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            // The list is made visible only when an adapter is set; after a null result it keeps
            // the visibility the layout gives it.
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position, String empresa) {
        // The screen opens directly with startActivity, with no interstitial, unlike the taps in
        // DiasOperacaoActivity.
        Intent linhas = new Intent(this, LinhaPorEmpresaActivity.class);
        linhas.putExtra("EMPRESA",empresa);
        startActivity(linhas);
    }

    @Override
    public void onItemLongClick(View view, int position, String obj) {

    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empresa);
        getSupportActionBar().setTitle(getResources().getString(R.string.empresa_terminal));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);

        // A span count of 1 turns the grid into a plain one-column list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        repository = new BusLineDao(this);
        loadEmpresas();
        adView = AdManager.getInstance().withContext(this).loadBanner(this, R.string.banner_empresas);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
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
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish closes the screen, and the superclass still handles the item afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
