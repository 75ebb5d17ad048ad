/*
 * Follows the splash timeline on the paused main looper. At 4 seconds the consent form is showing.
 * At 6 seconds Go is still hidden. At 7 seconds the progress layout is gone and Go is visible. Go
 * then starts HomeActivity and finishes the splash. The intent it sent is passed to a real
 * HomeActivity setup to show that the start works.
 */
package com.bradato.yahooandothermails;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashAsksConsentThenGoOpensHome() {
        // A non-empty id lets the stub's update succeed with UNKNOWN, so the consent form appears.
        AdConfig.publisherId = "pub-1";
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View go = splash.findViewById(R.id.btnGo);

        // idleFor moves the looper clock forward and runs the delayed posts due in that time.
        shadowOf(getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, go.getVisibility());
        // One more second, 7 in all, is when the progress layout hides and Go appears.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.findViewById(R.id.progressBarLayout).getVisibility());
        assertEquals(View.VISIBLE, go.getVisibility());

        go.performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // There is no assert here; the test fails only if the home screen throws while being set
        // up from this intent.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
    }
}
