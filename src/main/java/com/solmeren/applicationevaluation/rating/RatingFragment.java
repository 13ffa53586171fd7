/*
 * Base dialog that asks for a star rating and routes the user by the value: high ratings go to the
 * store dialog and lower ones to the feedback dialog. Its two buttons choose remind-later or
 * never. Every choice records its outcome in RatePreferences and then dismisses this dialog.
 * FeedbackFragment and StoreRatingFragment extend it and replace the layout and click handling.
 */
package com.solmeren.applicationevaluation.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.solmeren.applicationevaluation.R;

public class RatingFragment extends DialogFragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private String appName = "";

    public static RatingFragment newRatingInstance(String appName) {
        RatingFragment ratingFragment = new RatingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        ratingFragment.setArguments(bundle);
        return ratingFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.appName = getArguments().getString("app_name");
        }
        View inflate = inflater.inflate(R.layout.a, container);
        ((RatingBar) inflate.findViewById(R.id.g)).setOnRatingBarChangeListener(this);
        ((Button) inflate.findViewById(R.id.b)).setOnClickListener(this);
        ((Button) inflate.findViewById(R.id.a)).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings of 4.0 and up open the store dialog and switch the prompt off. A rating of 3.5
        // takes the next branch, which opens feedback and restarts the reminder count. A rating of
        // 0 matches neither branch and leaves the dialog open.
        if (rating >= 4.0f) {
            RatingDialogs.showStoreRatingDialog(getActivity());
            RatePreferences.disableDialog(getActivity());
            dismiss();
        } else if (rating > 0.0f) {
            RatingDialogs.showFeedbackDialog(getActivity(), rating, this.appName);
            RatePreferences.resetLaunchCount(getActivity());
            RatePreferences.saveRemindDate(getActivity());
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Button a resets the launch count and saves the remind date (remind later), and button b
        // disables the dialog. Any other id only reaches the dismiss below.
        if (id != R.id.a) {
            if (id == R.id.b) {
                RatePreferences.disableDialog(getActivity());
            }
        } else {
            RatePreferences.resetLaunchCount(getActivity());
            RatePreferences.saveRemindDate(getActivity());
        }
        dismiss();
    }
}
