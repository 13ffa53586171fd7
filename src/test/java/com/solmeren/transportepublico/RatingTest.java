/*
 * Drives the app's rating dialogs through Robolectric on PrincipalActivity, against a database
 * installed before each test. makeDialogDue writes the preferences that make the rate dialog due
 * at the next launch. dialog settles the main looper and returns whatever fragment is shown under
 * the tag "fragment_rate", so each dialog that follows a rating is found under that same tag. A
 * rating of 2 leads to the feedback dialog and a rating of 5 to the store dialog, and both tests
 * then check through RatePreferences that the dialog is no longer due.
 */
package com.solmeren.transportepublico;

import static com.solmeren.transportepublico.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.solmeren.applicationevaluation.rating.FeedbackFragment;
import com.solmeren.applicationevaluation.rating.RatePreferences;
import com.solmeren.applicationevaluation.rating.RatingFragment;
import com.solmeren.applicationevaluation.rating.StoreRatingFragment;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.activity.PrincipalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rate dialog at launch, the feedback and store dialogs, and when the dialog is due. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static instance fields of the ad and consent classes, so that no state from
        // an earlier test carries into this one.
        TestSupport.resetSingletons();
        TestSupport.installDatabase();
    }

    private static void makeDialogDue() {
        // Five launches and a remind date ten days back (10 * 86400000 ms = 864,000,000 ms)
        // satisfy the due check; the store test writes the same values a second time.
        context().getSharedPreferences("rate_preferences", 0).edit()
                .putInt("launch_count", 5).putLong("remind_date", System.currentTimeMillis() - 10 * 86400000L).apply();
    }

    private static Fragment dialog(PrincipalActivity activity) {
        // Idling the main looper first commits pending fragment transactions, so the lookup sees
        // the dialog that replaced the previous one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_rate");
    }

    @Test
    public void lowRatingOpensFeedbackWhoseSendBuildsTheEmailUnlessEmpty() {
        makeDialogDue();
        PrincipalActivity activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the location permission request
        Fragment rate = dialog(activity);
        assertEquals(RatingFragment.class, rate.getClass());

        ((RatingBar) rate.getView().findViewById(R.id.g)).setRating(2f);
        // The rating of 2 on the bar has moved the flow to the feedback dialog, which now holds
        // the same tag.
        Fragment feedback = dialog(activity);
        assertTrue(feedback instanceof FeedbackFragment);
        // With the text field still empty, send only shows a toast and starts nothing.
        feedback.getView().findViewById(R.id.d).performClick();
        assertEquals("Escreva sua opinião antes de enviar.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) feedback.getView().findViewById(R.id.f)).setText("Faltam linhas");
        feedback.getView().findViewById(R.id.d).performClick();
        // The started intent wraps the email, which is carried under EXTRA_INTENT as a chooser
        // carries its target.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        // The body opens with the rating as a float, so 2f prints as 2.0, and the typed text
        // follows it.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Nota: 2.0"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Faltam linhas"));
        // Sending feedback stops the dialog, even though makeDialogDue had made it due.
        assertFalse(RatePreferences.shouldShowDialog(activity));
    }

    @Test
    public void highRatingOpensTheStoreDialogAndStopsAsking() {
        makeDialogDue();
        PrincipalActivity activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the location permission request
        ((RatingBar) dialog(activity).getView().findViewById(R.id.g)).setRating(5f);
        // A rating of 5 swaps in the store dialog instead of the feedback one.
        Fragment store = dialog(activity);
        assertEquals(StoreRatingFragment.class, store.getClass());
        store.getView().findViewById(R.id.e).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Rewriting the launch count and remind date does not bring the dialog back, so whatever
        // the store choice changed is not undone by those two values.
        makeDialogDue();
        assertFalse(RatePreferences.shouldShowDialog(activity));
    }

    @Test
    public void drawerFeedbackItemOpensTheFeedbackDialog() {
        PrincipalActivity activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // Without makeDialogDue no rate dialog appears at launch, so the dialog found afterwards
        // can only come from the drawer item.
        assertNull(dialog(activity));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        assertTrue(dialog(activity) instanceof FeedbackFragment);
    }

    @Test
    public void dialogIsDueAfterEnoughLaunchesAndDaysButNotOnReCreation() {
        // A null Bundle is what a fresh launch passes as saved state and a non-null one what a
        // re-created activity passes; per the test's name, the re-creation must not add to the
        // launch count.
        RatePreferences.applySettings(context(), null);
        RatePreferences.applySettings(context(), null);
        RatePreferences.applySettings(context(), new Bundle());
        context().getSharedPreferences("rate_preferences", 0).edit()
                .putLong("remind_date", System.currentTimeMillis() - 10 * 86400000L).apply();
        // Two fresh launches plus a remind date ten days past are not yet enough; one more fresh
        // launch makes the dialog due.
        assertFalse(RatePreferences.shouldShowDialog(context()));
        RatePreferences.applySettings(context(), null);
        assertTrue(RatePreferences.shouldShowDialog(context()));

        // Saving the remind date again makes the dialog not due, even though the launch count has
        // been reached.
        RatePreferences.saveRemindDate(context());
        assertFalse(RatePreferences.shouldShowDialog(context()));
    }
}
