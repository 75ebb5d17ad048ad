/*
 * Drives ConsentForm through SettingsActivity. The consent row is dimmed to alpha 0.35 until a
 * choice exists. The form's two buttons save the status that AdBuilder turns into npa. A failed
 * update, caused by an empty publisher id, leaves the row dimmed and unclickable. The status lives
 * in the stub's SharedPreferences, which Robolectric starts fresh for each test, so the first test
 * begins at UNKNOWN.
 */
package com.bradato.yahooandothermails;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentFormTest {

    /**
     * Presses a button on the latest dialog, then idles, because AlertDialog passes the click to
     * its listener through a handler message.
     */
    private static void choose(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksAndTheChoiceDecidesNpa() {
        // A non-empty id lets the stub's update succeed with UNKNOWN, so the form opens while the
        // activity starts.
        AdConfig.publisherId = "pub-1";
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        View consentRow = settings.findViewById(R.id.consent);
        // The row stays dimmed while the form is waiting for an answer.
        assertEquals(0.35f, consentRow.getAlpha(), 0);

        choose(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1f, consentRow.getAlpha(), 0);
        // The negative button is non-personalized, so the next request carries npa = "1".
        assertEquals("1", AdBuilder.buildRequest(settings).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // A later start finds the choice made: the row is enabled with no form.
        Dialog form = ShadowDialog.getLatestDialog();
        consentRow = Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.consent);
        // The same dialog object proves that starting again opened no new form.
        assertSame(form, ShadowDialog.getLatestDialog());
        assertEquals(1f, consentRow.getAlpha(), 0);

        // Clicking the now enabled row opens the form again, to change the choice.
        consentRow.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        choose(DialogInterface.BUTTON_POSITIVE);
        // Personalized gives no AdMobAdapter extras bundle at all.
        assertNull(AdBuilder.buildRequest(settings).getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void failedCheckKeepsTheRowDimmed() {
        // An empty id makes the stub report a failed update, so the form never opens.
        AdConfig.publisherId = "";
        View consentRow = Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.consent);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0.35f, consentRow.getAlpha(), 0);
        // Without a click listener, the dimmed row cannot open the form.
        assertFalse(consentRow.hasOnClickListeners());
    }
}
