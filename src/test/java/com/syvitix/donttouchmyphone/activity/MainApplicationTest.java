/*
 * Tests two parts of MainApplication: the OneSignal handler that opens a notification's launch
 * URL, and the ad listeners whose onAdClosed moves on to the next screen.
 */
package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.syvitix.donttouchmyphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * Robolectric builds a fresh MainApplication for each test, so ad state set in one test does
     * not carry into the next.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Test
    public void openedNotificationOpensItsLaunchUrl() {
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        // With a launch URL, the handler opens it in a new task with clear-top and no animation.
        opened.notification.payload.launchURL = "https://example.org/x";
        OneSignal.notificationOpenedHandler.notificationOpened(opened);

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/x", view.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION, view.getFlags());

        // A result without a launch URL starts nothing.
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult());
        assertNull(shadowOf(app).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw when no activity can handle the intent,
        // as for this URL; the handler then shows app_not_found instead of failing.
        shadowOf(app).checkActivities(true);
        OneSignal.notificationOpenedHandler.notificationOpened(opened);
        assertEquals(app.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedInterstitialOpensTheNextScreenAndReloads() {
        // Before any ad has loaded, nothing is ready and show reports false.
        assertFalse(app.isInterstitialReady());
        assertFalse(app.showInterstitialIfLoaded());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        InterstitialAd shown = app.interstitialAd;
        new MainAdPinListener(main).onAdClosed();
        assertEquals(PinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Closing an interstitial also replaces app.interstitialAd with a new instance for the
        // next showing.
        assertNotSame(shown, app.interstitialAd);

        new MainAdSelectToneListener(main).onAdClosed();
        assertEquals(SelectToneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AlertService service = Robolectric.buildService(AlertService.class).create().get();
        new AlertAdListener(service).onAdClosed();
        // Closing an ad shown over the alarm leads back to MainActivity and leaves the service's
        // alarmActive false.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(service.alarmActive);
    }
}
