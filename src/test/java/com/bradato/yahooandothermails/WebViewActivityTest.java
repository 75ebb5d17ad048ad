/*
 * Tests WebViewActivity against a WebView shadow that records loads and back calls. The intent's
 * title and link become the screen title and the first URL loaded. Refresh reloads the link, not
 * the current page. Back walks the WebView history before leaving, and Up finishes the activity.
 * With no active network nothing is loaded and the noConnection view shows.
 */
package com.bradato.yahooandothermails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Builds the activity from an intent carrying the same two extras HomeActivity sends, title
     * and link.
     */
    private static WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Gmail").putExtra("link", "https://mail.example/");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheLinkWalksBackRefreshesAndLeaves() {
        WebViewActivity web = open();
        WebView browser = web.findViewById(R.id.browser);
        assertEquals("Gmail", web.getTitle().toString());
        assertEquals("https://mail.example/", shadowOf(browser).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.noConnection).getVisibility());

        // A second page is loaded first, to show that refresh goes back to the original link
        // instead of reloading the last page.
        browser.loadUrl("https://mail.example/inbox");
        Menu menu = new PopupMenu(web, browser).getMenu();
        web.onCreateOptionsMenu(menu);
        web.onOptionsItemSelected(menu.findItem(R.id.action_refresh));
        assertEquals("https://mail.example/", shadowOf(browser).getLastLoadedUrl());

        // With history available, Back calls goBack once and the activity stays open.
        shadowOf(browser).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(browser).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // Up finishes the activity even though the WebView still has history.
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.isFinishing());
    }

    @Test
    public void offlineShowsNoConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set to none before the activity is built, so the connection check sees it
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebViewActivity web = open();
        // A null last URL shows that nothing was loaded at all.
        assertNull(shadowOf((WebView) web.findViewById(R.id.browser)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.noConnection).getVisibility());
    }
}
