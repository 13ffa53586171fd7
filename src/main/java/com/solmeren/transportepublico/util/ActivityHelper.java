package com.solmeren.transportepublico.util;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solmeren.piracicaba.transporte.publico.R;

public class ActivityHelper {

    /**
     * Redraws the activity's line list so its stars match the saved favourites.
     */
    public static void refresh(Activity activity) {
        // findViewById returns null when the current layout has no list, hence the checks below.
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recicleView);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // This rebinds every row from the adapter's current data. It does not re-query
            // anything.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
