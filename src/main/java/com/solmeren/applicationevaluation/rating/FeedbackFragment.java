package com.solmeren.applicationevaluation.rating;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeren.applicationevaluation.R$id;
import com.solmeren.applicationevaluation.R$layout;
import com.solmeren.applicationevaluation.R$string;

public class FeedbackFragment extends RatingFragment {
    private EditText feedbackText;
    private float rating;
    private String appName2 = "";

    /**
     * The app name travels in the arguments bundle so it survives re-creation of the fragment.
     */
    public static FeedbackFragment newFeedbackInstance(String appName) {
        FeedbackFragment feedbackInstance = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        feedbackInstance.l1(bundle);
        return feedbackInstance;
    }

    @Override
    public void f0(Bundle bundle) {
        super.f0(bundle);
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments may be absent, in which case the name stays as the empty string.
        if (n() != null) {
            this.appName2 = n().getString("app_name");
        }
        View inflate = inflater.inflate(R$layout.b, container);
        this.feedbackText = (EditText) inflate.findViewById(R$id.f);
        ((Button) inflate.findViewById(R$id.c)).setOnClickListener(this);
        ((Button) inflate.findViewById(R$id.d)).setOnClickListener(this);
        // The rating is restored from saved state because it is set through a setter, not through
        // the arguments.
        if (savedInstanceState != null) {
            this.rating = savedInstanceState.getFloat("rating");
        }
        return inflate;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R$id.c) {
            z1();
        } else if (id == R$id.d) {
            sendFeedbackEmail();
        }
    }

    @Override
    public void B0(Bundle outState) {
        outState.putFloat("rating", this.rating);
        super.B0(outState);
    }

    public void setRating(float rate) {
        this.rating = rate;
    }

    private void sendFeedbackEmail() {
        String feedback = this.feedbackText.getText().toString();
        // Empty text shows a toast and leaves the dialog open, so nothing is sent.
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(i(), D().getString(R$string.c), 0).show();
            return;
        }
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
        emailIntent.putExtra("android.intent.extra.SUBJECT", D().getString(R$string.a));
        // The body holds the rating, the user's text, the package name and the app name, so each
        // message can be traced back to its app.
        emailIntent.putExtra("android.intent.extra.TEXT", D().getString(R$string.e) + " " + this.rating + "\n\n" + i().getResources().getString(R$string.b) + " \n" + feedback + "\n\nApp ID: " + i().getPackageName() + "\nApp Name: " + this.appName2);
        i().startActivity(Intent.createChooser(emailIntent, D().getString(R$string.d)));
        // The dialog is dismissed only after the chooser has been launched.
        z1();
    }
}
