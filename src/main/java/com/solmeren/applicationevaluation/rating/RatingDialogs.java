/*
 * Entry points that show the three rating dialogs from an activity, each one non-cancelable so
 * that only its buttons close it. All three use the same fragment tag. Only showRateDialog checks
 * that tag, so the first dialog is never stacked twice, while the follow-up dialogs opened from
 * RatingFragment are shown unconditionally.
 */
package com.solmeren.applicationevaluation.rating;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class RatingDialogs {
    private static FragmentManager getFragmentManager(Context context) {
        // The context must be an AppCompatActivity, otherwise this cast throws.
        return ((AppCompatActivity) context).getSupportFragmentManager();
    }

    public static void showRateDialog(Context context, Bundle settings, String appName) {
        // Settings are applied before shouldShowDialog is asked, so the decision already sees the
        // values passed in this call.
        RatePreferences.applySettings(context, settings);
        FragmentManager fm = getFragmentManager(context);
        if (RatePreferences.shouldShowDialog(context) && fm.findFragmentByTag("fragment_rate") == null) {
            RatingFragment ratingFragment = RatingFragment.newRatingInstance(appName);
            ratingFragment.setCancelable(false);
            ratingFragment.show(fm, "fragment_rate");
        }
    }

    public static void showFeedbackDialog(Context context, float rating, String appName) {
        FragmentManager fm = getFragmentManager(context);
        FeedbackFragment feedbackFragment = FeedbackFragment.newFeedbackInstance(appName);
        // The rating is handed over before show, and FeedbackFragment later writes it into the
        // email.
        feedbackFragment.setRating(rating);
        feedbackFragment.setCancelable(false);
        feedbackFragment.show(fm, "fragment_rate");
    }

    public static void showStoreRatingDialog(Context context) {
        FragmentManager fm = getFragmentManager(context);
        StoreRatingFragment storeRatingFragment = new StoreRatingFragment();
        storeRatingFragment.setCancelable(false);
        storeRatingFragment.show(fm, "fragment_rate");
    }
}
