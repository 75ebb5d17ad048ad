/*
 * Tests SettingsActivity. The rate dialog enables Rate now only once a star is tapped; four and
 * five stars open the store listing, while two stars only show a thank-you toast. The file also
 * tests the share, contact and privacy rows, the version label, and Up and Back, which both count
 * toward the interstitial and finish the screen. Started activities are read back from the
 * activity shadow instead of being launched.
 */
package com.bradato.yahooandothermails;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Opens the dialog, taps the given star and presses Rate now. Along the way it checks that the
     * button is disabled until a star is chosen.
     */
    private static void rate(SettingsActivity settings, int star) {
        SettingsActivity.showRateDialog(settings, false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button rateNow = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(rateNow.isEnabled());
        dialog.findViewById(star).performClick();
        assertTrue(rateNow.isEnabled());
        rateNow.performClick();
        // Idling lets the click's listener run, together with any toast or start it causes, before
        // the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void rateNowFollowsTheStars() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        rate(settings, R.id.star4);
        // Four stars open the market: listing for this package.
        assertEquals("market://details?id=com.bradato.yahooandothermails",
                shadowOf(settings).getNextStartedActivity().getDataString());

        rate(settings, R.id.star2);
        // Two stars start nothing, and the user is only thanked.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast());

        // With no store app the web listing opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.bradato.yahooandothermails"));
        // Only a browser resolves the https listing. checkActivities(true) makes unresolved
        // intents fail to start, so the market: intent fails and the web listing is started
        // instead.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("com.android.browser", "Browser"));
        shadowOf(settings.getApplication()).checkActivities(true);
        rate(settings, R.id.star5);
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void rowsAndLeaving() {
        AdManager.interstitialCounter = 0;
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT. Its text names the app in quotes and
        // links to its store page.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("'Yahoo and Other Mails'"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.bradato.yahooandothermails"));

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Registering a Gmail activity for plain-text SEND lets the contact row find it. The test
        // expects that package on the started intent.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.google.android.gm", "ComposeActivityGmail"));
        settings.findViewById(R.id.contact).performClick();
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertArrayEquals(new String[]{AdConfig.contactEmail}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("com.google.android.gm", email.getComponent().getPackageName());

        settings.findViewById(R.id.privacy).performClick();
        assertEquals(AdConfig.privacyPolicyUrl, shadowOf(settings).getNextStartedActivity().getDataString());

        // The label puts "Version " before the version name.
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.version_name)).getText().toString());

        // Up and back each count toward the item interstitial.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settings.onBackPressed();
        assertEquals(2, AdManager.interstitialCounter);
        // After Up and then Back, the counter is 2 and the activity is finishing.
        assertTrue(settings.isFinishing());
    }

    /**
     * Builds the least a ResolveInfo needs for the package manager shadow to list an activity: a
     * package and a class name.
     */
    private static ResolveInfo resolveInfo(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }
}
