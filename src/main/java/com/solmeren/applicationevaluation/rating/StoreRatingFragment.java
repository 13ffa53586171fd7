/*
 * Dialog that either sends the user to this app's store page or closes. It reuses RatingFragment
 * as a dialog base but inflates its own layout and replaces the click handling with two buttons.
 */
package com.solmeren.applicationevaluation.rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solmeren.applicationevaluation.R;

public class StoreRatingFragment extends RatingFragment {
    private void openPlayStore() {
        String appPackageName = getActivity().getPackageName();
        // The market: URI is tried first; if no activity handles it, the same page opens as a web
        // URL built from the same package name.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.c, container);
        ((Button) v.findViewById(R.id.e)).setOnClickListener(this);
        ((Button) v.findViewById(R.id.c)).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.c) {
            dismiss();
        } else if (id == R.id.e) {
            openPlayStore();
        }
    }
}
