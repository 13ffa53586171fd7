package com.solmeren.transportepublico.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdView;

public interface AdsService {

    /**
     * Exibe um banner na actyvity.
     * @return O adview criado; ele entra no layout quando o anuncio termina de carregar.
     */
    AdView loadBanner(Activity activity, int key);

    /**
     * Quando for chamar um intersticial antiquecer pra abrir depois com mais velocidade.
     */
    void preloadInterstitial();

    /**
     * Exibe um intersticial ou chama uma activity dependendo da fequencia da propaganda.
     * @param activity - Activity sendo usado.
     * @param next - Se a frequencia já foi atingida exibe uma nova activity.
     */
    void showInterstitial(Activity activity, Intent next);
}
