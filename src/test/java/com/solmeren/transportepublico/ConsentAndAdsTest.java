/*
 * Checks consent and ad behaviour through real activities under Robolectric. Outcomes are read
 * from three places: saved preferences for the consent choice, AdManager log messages for ad
 * loading, and captured standard output for interstitial display. Each test starts from reset
 * singletons and a newly installed database, and tearDown restores System.out if a test redirected
 * it.
 */
package com.solmeren.transportepublico;

import static com.solmeren.transportepublico.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.solmeren.piracicaba.transporte.publico.R;
import com.solmeren.transportepublico.activity.DiasOperacaoActivity;
import com.solmeren.transportepublico.activity.FavoritoActivity;
import com.solmeren.transportepublico.activity.HorarioActivity;
import com.solmeren.transportepublico.activity.PrincipalActivity;
import com.solmeren.transportepublico.activity.ScrollingActivity;
import com.solmeren.transportepublico.activity.StartActivity;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.dao.BusLineDao;
import com.solmeren.transportepublico.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Consent on first run and from the drawer, banners, and the interstitial between screens. */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndAdsTest {
    /**
     * Kept so that tearDown can restore standard output after a test redirects it.
     */
    private final PrintStream out = System.out;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.installDatabase();
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    /**
     * Matches whole messages exactly, under the tag equal to AdManager's simple class name.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag(AdManager.class.getSimpleName()).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void firstRunAsksConsentUntilChosenAndTheChoiceMakesLaterAdsNonPersonalised() throws Exception {
        // A false flag makes the consent form due at the next start of the main screen.
        PreferencesUtil.putBoolean(context(), "KEY_SOLICITADO_CONSENTIMENTO_PAD", false);
        Robolectric.buildActivity(PrincipalActivity.class).setup().destroy(); // closed with no choice
        // Kept to prove later that the next launch opens a different form.
        AlertDialog unanswered = ShadowAlertDialog.getLatestAlertDialog();
        // Simulates a new process, so nothing held in memory from the first launch remains.
        TestSupport.resetSingletons();
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // Runs the posted main-thread work, so the banner is attached before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A single banner is shown while the consent choice is still open.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.ads)).getChildCount());
        assertTrue(((LinearLayout) main.findViewById(R.id.ads)).getChildAt(0) instanceof AdView);

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // An unanswered form is asked again on the next launch rather than skipped.
        assertNotSame(unanswered, form);
        // The negative button picks non-personalised ads.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The status is saved as its enum ordinal; the -1 default tells a missing value apart from
        // any ordinal.
        assertEquals(ConsentStatus.NON_PERSONALIZED.ordinal(), PreferencesUtil.getInt(context(), "KEY_ADMOB_CONSENT_STATUS", -1));
        // Choosing does not reload ads on the screen already open; the next screen's ad request
        // carries the choice.
        assertFalse(logged("Loading Non Personalized ADS"));
        Robolectric.buildActivity(FavoritoActivity.class).setup();
        assertTrue(logged("Loading Non Personalized ADS"));
        // Cleared so that the next check sees only the start screen's own request.
        ShadowLog.clear();

        Robolectric.buildActivity(StartActivity.class).setup(); // preloads the interstitial
        assertTrue(logged("Loading Non Personalized ADS"));
    }

    @Test
    public void privacyItemShowsTheFormAgainAndIsHiddenWhenConsentIsNotRequired() {
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The privacy item is visible by default here, where consent counts as required.
        assertTrue(nav.getMenu().findItem(R.id.nav_gdpr).isVisible());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Reopens the consent form from the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_gdpr, 0);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, form);
        // The positive button picks personalised ads.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.PERSONALIZED.ordinal(), PreferencesUtil.getInt(context(), "KEY_ADMOB_CONSENT_STATUS", -1));

        // With consent marked as not required, a newly built main screen hides the item.
        ConsentInformation.getInstance(context()).setConsentRequired(false);
        main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        nav = main.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_gdpr).isVisible());
    }

    /** Line 101's operating days, opened after the start screen has preloaded the interstitial. */
    private static DiasOperacaoActivity daysAfterTheStartScreen() {
        // The start screen preloads the interstitial that the operating-days screen later shows.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent intent = new Intent(context(), DiasOperacaoActivity.class);
        // The first search result for 101 becomes the LINHA extra.
        intent.putExtra("LINHA", new BusLineDao(context()).searchLines("101").get(0));
        DiasOperacaoActivity days = Robolectric.buildActivity(DiasOperacaoActivity.class, intent).setup().get();
        // Idling lets the list fill before its rows are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        return days;
    }

    @Test
    public void interstitialShowsBeforeTheNextScreenAtMostEveryTwoMinutes() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The show message goes to standard output rather than the log, so it is captured here.
        System.setOut(new PrintStream(printed, true));
        DiasOperacaoActivity days = daysAfterTheStartScreen();
        // Row 0 shows the ad and then opens the timetable for the weekday operating day.
        TestSupport.rows(days.findViewById(R.id.recicleView)).get(0).performClick();
        assertTrue(printed.toString().contains("Intersticial showed"));
        Intent next = shadowOf(days).getNextStartedActivity();
        assertEquals(HorarioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dias Úteis", next.getStringExtra("DIA_OPERACAO"));

        printed.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // The clock is not advanced, so this second tap falls within the two-minute gap and shows
        // no ad; row 3 opens ScrollingActivity with query type 0.
        TestSupport.rows(days.findViewById(R.id.recicleView)).get(3).performClick();
        assertFalse(printed.toString().contains("Intersticial showed"));
        next = shadowOf(days).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(0, next.getIntExtra("TIPO_CONSULTA", -1));
    }

    @Test
    public void interstitialThatCannotShowStillOpensTheNextScreen() {
        DiasOperacaoActivity days = daysAfterTheStartScreen();
        days.finish(); // a closing screen can't show the ad
        TestSupport.rows(days.findViewById(R.id.recicleView)).get(0).performClick();
        // The next screen still opens when the ad cannot show.
        assertEquals(HorarioActivity.class.getName(), shadowOf(days).getNextStartedActivity().getComponent().getClassName());
    }
}
