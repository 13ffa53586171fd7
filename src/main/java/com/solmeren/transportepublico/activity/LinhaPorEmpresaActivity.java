/*
 * Lists the bus lines of one company, named by the "EMPRESA" extra, and narrows them as the user
 * types in the action bar's search view. Every query change and every submit calls loadLinhas.
 * loadLinhas uses BusLineDao.getLinesByCompany for an empty pattern and searchLinesByCompany
 * otherwise, rebuilds the adapter, and switches between the list and a no-results notice. Taps
 * open DiasOperacaoActivity for the line; long clicks toggle its favorite flag through the DAO and
 * redraw the rows. It reuses the favorites screen's layout.
 */
package com.solmeren.transportepublico.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.adapter.LinhaAdapter;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.dao.BusLineDao;
import com.solmeren.transportepublico.model.LineVO;
import com.solmeren.transportepublico.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class LinhaPorEmpresaActivity extends AppCompatActivity implements LinhaAdapter.OnLineClickListener, SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LinhaAdapter adapter;
    private TextView tvInfo;

    /**
     * Replaced on each load by the DAO's result, which the code allows to be null or empty.
     */
    private List<LineVO> linhas = new ArrayList<>();
    /**
     * The company name from the EMPRESA extra; it is the screen title and the filter for every
     * query.
     */
    private String empresa;
    private BusLineDao repository;
    private AdView adView;

    // Loads the company's lines, filtered by the search pattern when one is given
    private void loadLinhas(String searchPattern) {
        // Each load starts in the no-results state, and only a non-empty result turns the list
        // back on, so a search with no matches hides the earlier rows.
        recyclerView.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
        // An empty pattern means no filter; searchPattern must not be null.
        if (searchPattern.isEmpty()) {
            linhas = repository.getLinesByCompany(empresa);
        }else{
            linhas = repository.searchLinesByCompany(empresa,searchPattern);
        }
        // A null or empty result leaves the previous adapter attached but hidden.
        if (linhas!=null && linhas.size()>0){
            adapter = new LinhaAdapter(this, linhas);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the operating days of the clicked line.
     */
    @Override
    public void onLineClick(View view, int position, LineVO linha) {
        Intent acTipoDia = new Intent(this, DiasOperacaoActivity.class);
        acTipoDia.putExtra("LINHA", linha);
        startActivity(acTipoDia);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        loadLinhas(query);
        // Returning true marks the submit as handled, so the search view takes no default action.
        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_favorito with FavoritoActivity, which provides the tvInfo and
        // recicleView ids used here.
        setContentView(R.layout.activity_favorito);
        empresa = getIntent().getStringExtra("EMPRESA");
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        // Sets the notice text here, replacing whatever the shared layout holds.
        tvInfo.setText("Nenhuma linha encontrada");
        getSupportActionBar().setTitle(empresa);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        repository = new BusLineDao(this);
        System.out.println("Empresa" + empresa);
        // The first load has no search pattern, so it lists all of the company's lines.
        loadLinhas("");
        // Uses the banner_home ad unit string rather than a string of its own.
        adView = AdManager.getInstance().withContext(this).loadBanner(this, R.string.banner_home);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.linhas_por_empresa, menu);

        // Get the SearchView and listen to its query text
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // This activity receives both text changes and submits, so the list is queried again on
        // every keystroke.
        searchView.setOnQueryTextListener(this);

        return true;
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
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLineLongClick(View view, int position, LineVO lineVO) {
        // This is the same toggle as in FavoritoActivity, but the list is not reloaded; the
        // existing rows are redrawn, so each star shows the line's favorito value as read after
        // the toggle.
        long result = repository.toggleFavorite(lineVO);
        if (result > 0) {
            Toast.makeText(this, lineVO.getFavorito() == 0 ? getResources().getString(R.string.removido_favorito) : getResources().getString(R.string.adcionado_favorito), Toast.LENGTH_LONG).show();
            adapter.notifyDataSetChanged();
        }
        // Runs whether or not the toggle reported success.
        ActivityHelper.refresh(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the search box passes an empty string, which brings back the company's full
        // list.
        loadLinhas(newText);
        return true;
    }

}
