/*
 * Drives the app under Robolectric from its manifest launch intent and prints what each screen
 * shows on the way to the main screen. start turns an intent into a running activity. The loop
 * waits, through TestSupport, for each screen to start the next one before moving on, and stops at
 * the main screen, whose title, subtitle and line rows it prints.
 */
package com.solmeren.transportepublico;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.activity.PrincipalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, here under Robolectric: the server stand-in running, the
 * manifest's launcher activity started and followed to the main screen, whose lines are printed.
 * Not part of the test run: `mvn -B -q test -Dtest=AppLauncher` (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent's component names the class; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        TestSupport.startServer();
        Context context = TestSupport.context();
        Activity screen = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        while (!(screen instanceof PrincipalActivity)) {
            Activity current = screen;
            // current is an effectively final copy, because the lambda cannot capture screen,
            // which is reassigned.
            TestSupport.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            System.out.println(current.getClass().getSimpleName() + ": "
                    + TestSupport.text(current.getWindow().getDecorView(), R.id.tvInfo));
            // getNextStartedActivity removes the intent it returns, so the next pass waits for a
            // newly started one.
            screen = start(shadowOf(current).getNextStartedActivity());
        }
        AppCompatActivity main = (AppCompatActivity) screen;
        System.out.println(main.getClass().getSimpleName() + ": " + main.getSupportActionBar().getTitle()
                + " (" + main.getSupportActionBar().getSubtitle() + ")");
        for (View row : TestSupport.rows(main.findViewById(R.id.recicleView))) {
            // A hidden price is left out, so such lines print three fields instead of four.
            String price = row.findViewById(R.id.tvPreco).getVisibility() == View.VISIBLE
                    ? " | " + TestSupport.text(row, R.id.tvPreco) : "";
            System.out.println("  " + TestSupport.text(row, R.id.tvLinhaNumero) + " | "
                    + TestSupport.text(row, R.id.tvNomeLinha) + " | "
                    + TestSupport.text(row, R.id.tvEmpresa).trim() + price);
        }
    }
}
