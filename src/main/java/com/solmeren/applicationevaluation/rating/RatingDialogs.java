package com.solmeren.applicationevaluation.rating;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.h;

public class RatingDialogs {
    private static h getFragmentManager(Context context) {
        // The context must be an androidx.appcompat.app.e activity, otherwise this cast throws.
        return ((androidx.appcompat.app.e) context).x();
    }

    public static void showRateDialog(Context context, Bundle settings, String appName) {
        // Settings are applied before the check, so they affect whether the dialog shows.
        RatePreferences.applySettings(context, settings);
        h fm = getFragmentManager(context);
        // The tag check keeps a second rating dialog from stacking while one is already showing.
        if (RatePreferences.shouldShowDialog(context) && fm.d("fragment_rate") == null) {
            RatingFragment ratingFragment = RatingFragment.newRatingInstance(appName);
            ratingFragment.D1(false);
            ratingFragment.H1(fm, "fragment_rate");
        }
    }

    public static void showFeedbackDialog(Context context, float rating, String appName) {
        h fm = getFragmentManager(context);
        FeedbackFragment feedbackFragment = FeedbackFragment.newFeedbackInstance(appName);
        feedbackFragment.setRating(rating);
        feedbackFragment.D1(false);
        // This dialog reuses the same tag, so while it is open showRateDialog will not open
        // another.
        feedbackFragment.H1(fm, "fragment_rate");
    }

    public static void showStoreRatingDialog(Context context) {
        h fm = getFragmentManager(context);
        StoreRatingFragment storeRatingFragment = new StoreRatingFragment();
        storeRatingFragment.D1(false);
        storeRatingFragment.H1(fm, "fragment_rate");
    }
}
