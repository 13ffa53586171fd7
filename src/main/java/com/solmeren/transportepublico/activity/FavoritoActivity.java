/*
 * Shows the lines that BusLineDao.getFavoriteLines returns, with a text notice in place of the
 * list while there are none. A tap opens DiasOperacaoActivity for the line. A long click toggles
 * the line's favorite flag through the DAO, reloads the list so a removed line drops out, and then
 * calls ActivityHelper.refresh. loadFavoritos depends on the views and the DAO that onCreate sets
 * up.
 */
package com.solmeren.transportepublico.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class FavoritoActivity extends AppCompatActivity implements LinhaAdapter.OnLineClickListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private LinhaAdapter adapter;

    private TextView tvInfo;
    private BusLineDao repository;
    private AdView adView;
    private List<LineVO> favoritos = new ArrayList<>();

    // Loads the favorite lines into the list
    private void loadFavoritos() {
        // Each load starts from the empty state, with the list hidden and the notice shown, so a
        // reload that finds no favorites leaves only the notice.
        recyclerView.setVisibility(View.GONE);
        tvInfo.setVisibility(View.VISIBLE);
        favoritos = repository.getFavoriteLines();
        if (favoritos != null) {
            adapter = new LinhaAdapter(this, favoritos);
            adapter.setListener(this);
            // A new adapter replaces the old one on every load; it is not updated in place.
            recyclerView.setAdapter(adapter);
        }

        // A non-empty result swaps the notice for the list; an empty one keeps the state set at
        // the top.
        if (favoritos.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the operating days of the clicked line.
     */
    @Override
    public void onLineClick(View view, int position, LineVO linha) {
        Intent linhas = new Intent(this, DiasOperacaoActivity.class);
        linhas.putExtra("LINHA", linha);
        startActivity(linhas);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorito);
        getSupportActionBar().setTitle(getResources().getString(R.string.favoritos));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvInfo = (TextView) findViewById(R.id.tvInfo);
        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);
        // One column, so each line card takes a full row.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        repository = new BusLineDao(this);
        loadFavoritos();
        adView = AdManager.getInstance().withContext(this).loadBanner(this, R.string.banner_favoritos);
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
    public void onLineLongClick(View view, int position, LineVO linha) {
        // A result above zero counts as success; otherwise no message is shown and the list is not
        // reloaded.
        long result = repository.toggleFavorite(linha);
        if (result > 0) {
            // The message depends on the line's favorito value as read after toggleFavorite
            // returns: 0 selects the removed text, and any other value selects the added text.
            Toast.makeText(this, linha.getFavorito() == 0 ? getResources().getString(R.string.removido_favorito) : getResources().getString(R.string.adcionado_favorito), Toast.LENGTH_LONG).show();
            loadFavoritos();
        }
        // Runs whether or not the toggle reported success.
        ActivityHelper.refresh(this);
    }
}
