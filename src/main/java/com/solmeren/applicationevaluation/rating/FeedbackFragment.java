/*
 * Shows a dialog where the user types feedback and sends it by email along with the star rating
 * chosen earlier. It extends RatingFragment but uses its own layout and click handling. The
 * factory puts the app name into the fragment arguments, and the rating arrives through setRating
 * before the dialog is shown. The rating is also kept in saved state, so it survives recreation.
 * The cancel button only dismisses, while the send button builds an email intent, opens a chooser
 * and then dismisses.
 */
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

import com.solmeren.applicationevaluation.R;

public class FeedbackFragment extends RatingFragment {
    private EditText feedbackText;
    /**
     * Star value from the rating dialog that ends up in the email body, so it must come from
     * setRating or from saved state before sending.
     */
    private float rating;
    private String appName = "";

    public static FeedbackFragment newFeedbackInstance(String appName) {
        FeedbackFragment feedbackInstance = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        feedbackInstance.setArguments(bundle);
        return feedbackInstance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The app name comes only from the arguments written by newFeedbackInstance; without
        // arguments it stays empty.
        if (getArguments() != null) {
            this.appName = getArguments().getString("app_name");
        }
        View inflate = inflater.inflate(R.layout.b, container);
        this.feedbackText = (EditText) inflate.findViewById(R.id.f);
        ((Button) inflate.findViewById(R.id.c)).setOnClickListener(this);
        ((Button) inflate.findViewById(R.id.d)).setOnClickListener(this);
        // A fragment rebuilt by the system starts with rating 0, so the value written in
        // onSaveInstanceState is read back here.
        if (savedInstanceState != null) {
            this.rating = savedInstanceState.getFloat("rating");
        }
        return inflate;
    }

    /**
     * Overrides RatingFragment.onClick, so the parent's RatePreferences updates never run for
     * these buttons.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.c) {
            dismiss();
        } else if (id == R.id.d) {
            sendFeedbackEmail();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat("rating", this.rating);
        super.onSaveInstanceState(outState);
    }

    public void setRating(float rate) {
        this.rating = rate;
    }

    private void sendFeedbackEmail() {
        String feedback = this.feedbackText.getText().toString();
        // Empty text shows a toast and returns without dismissing, so the user can type something
        // and try again.
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.c), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.a));
        // The body holds the rating line, then the typed text, then the package name and app name;
        // a rating of 3.0 prints as "3.0" through float concatenation.
        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.e) + " " + this.rating + "\n\n" + getActivity().getResources().getString(R.string.b) + " \n" + feedback + "\n\nApp ID: " + getActivity().getPackageName() + "\nApp Name: " + this.appName);
        getActivity().startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.d)));
        // Dismisses right after the chooser starts, whether or not an email is actually sent.
        dismiss();
    }
}
