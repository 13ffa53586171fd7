package com.solmeren.applicationevaluation.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.solmeren.applicationevaluation.R$id;
import com.solmeren.applicationevaluation.R$layout;

public class RatingFragment extends androidx.fragment.app.b_2 implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private String appName = "";

    public static RatingFragment newRatingInstance(String appName) {
        RatingFragment ratingFragment = new RatingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        ratingFragment.l1(bundle);
        return ratingFragment;
    }

    @Override
    public void f0(Bundle bundle) {
        super.f0(bundle);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (n() != null) {
            this.appName = n().getString("app_name");
        }
        View inflate = inflater.inflate(R$layout.a, container);
        ((RatingBar) inflate.findViewById(R$id.g)).setOnRatingBarChangeListener(this);
        ((Button) inflate.findViewById(R$id.b)).setOnClickListener(this);
        ((Button) inflate.findViewById(R$id.a)).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Four stars or more sends the user to the store and stops any further prompts, while a
        // lower non-zero rating asks for feedback and restarts the reminder cycle.
        if (rating >= 4.0f) {
            RatingDialogs.showStoreRatingDialog(i());
            RatePreferences.disableDialog(i());
            z1();
        } else if (rating > 0.0f) {
            RatingDialogs.showFeedbackDialog(i(), rating, this.appName);
            RatePreferences.resetLaunchCount(i());
            RatePreferences.saveRemindDate(i());
            z1();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Button a means remind later and button b means never ask again, and any other button
        // simply closes the dialog.
        if (id != R$id.a) {
            if (id == R$id.b) {
                RatePreferences.disableDialog(i());
            }
        } else {
            RatePreferences.resetLaunchCount(i());
            RatePreferences.saveRemindDate(i());
        }
        z1();
    }
}
