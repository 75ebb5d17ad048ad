/*
 * One walk through HomeActivity. Tapping position 1 opens WebViewActivity with Gmail's title and
 * login link and raises the interstitial counter from 0 to 1. The settings item starts
 * SettingsActivity. Back opens the rate dialog with an Exit button.
 */
package com.bradato.yahooandothermails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void serviceMenuAndBack() {
        // The static counter is reset so that the single tap below reads as exactly 1.
        AdManager.interstitialCounter = 0;
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView mailList = home.findViewById(R.id.mailList);

        // Position 1 is Gmail, which ties this test to the order of the mail_names and mail_links
        // arrays.
        shadowOf(mailList).performItemClick(1);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Gmail", web.getStringExtra("title"));
        assertEquals("https://accounts.google.com/ServiceLogin?service=mail", web.getStringExtra("link"));
        assertEquals(1, AdManager.interstitialCounter);

        // A PopupMenu gives a Menu to inflate into, so the menu callbacks can be called directly.
        Menu menu = new PopupMenu(home, mailList).getMenu();
        home.onCreateOptionsMenu(menu);
        home.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Back opens the rate dialog and does not finish the activity.
        home.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }
}
