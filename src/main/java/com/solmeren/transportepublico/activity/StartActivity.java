/*
 * Shows a splash screen with an animated logo, then decides whether to fill the local database or
 * go straight to the main screen. onCreate sets up the views, starts the animation, schedules
 * openNextScreen and preloads an interstitial ad through AdManager. openNextScreen reads the
 * INSTALADO preference: when it is 0, a DatabaseUpdater gets the progress bar and info text to
 * report on. Otherwise the activity either runs an update or opens PrincipalActivity and finishes
 * itself.
 */
package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.database.DatabaseUpdater;
import com.solmeren.transportepublico.util.PreferencesUtil;

public class StartActivity extends AppCompatActivity{

    private ProgressBar progressBar;
    private TextView infoView;
    private ImageView logoView;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_splash_screean);
        getSupportActionBar().hide();
        infoView = (TextView) findViewById(R.id.tvInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        logoView = (ImageView) findViewById(R.id.ivLogo);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_animation);

        logoView.startAnimation(anim);

        scheduleOpenNextScreen();

        AdManager.getInstance().withContext(this).preloadInterstitial();
    }

    private void scheduleOpenNextScreen() {

        // A zero delay still posts the check to the main thread's queue, so it runs only after
        // onCreate returns and the first layout pass can happen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                openNextScreen();
            }
        }, 0);
    }

    private void openNextScreen() {

        runOnUiThread(new Runnable() {
            public void run() {

            }
        });

        int flagInstalado = PreferencesUtil.getInt(this, "INSTALADO", 0);

        if(flagInstalado == 0){

            // The progress bar and info view are handed over, so the updater can show its progress
            // on this screen, and this activity does not finish itself in this branch.
            new DatabaseUpdater(this, progressBar, infoView);


        }else{

            // Reads the same INSTALADO key again, this time with 1 as the default. A stored 0
            // starts an update, and any other value opens the main list.
            int aviso = PreferencesUtil.getInt(this, "INSTALADO", 1);

            if(aviso == 0){
                new DatabaseUpdater(this, true);
            }else{
                startActivity(new Intent(this, PrincipalActivity.class));
                // finish removes the splash screen from the back stack, so pressing back on the
                // main screen does not return to it.
                finish();
            }
        }
    }
}
