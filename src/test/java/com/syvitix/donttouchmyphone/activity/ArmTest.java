/*
 * Tests arming from MainActivity. The alarm button opens CountDownActivity; when the countdown
 * ends, the alarm flag is stored, AlertService is started and both screens finish. Before each
 * test a PIN is stored and the overlay and the three listed permissions are granted, so the click
 * goes straight to the countdown. Each test then takes one of these away or interrupts the
 * countdown with back or a screen-off broadcast.
 */
package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArmTest {

    /**
     * Granting all three lets the alarm button skip the permission request with code 23.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void storePin() {
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString(app, PrefsHelper.pinKey, "1234");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /**
     * setup() runs create, start and resume, so the button's click listener is in place before the
     * click.
     */
    private static MainActivity clickAlarm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_activate_alarm).performClick();
        return main;
    }

    /**
     * The countdown is built from the very intent MainActivity started, so any extras it carries
     * reach it.
     */
    private static CountDownActivity countDownFrom(Activity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CountDownActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CountDownActivity.class, next).setup().get();
    }

    private void assertArmed(MainActivity main, CountDownActivity countDown) {
        assertTrue(PrefsHelper.getBoolean(app, PrefsHelper.isAlarmActiveKey));
        assertEquals(AlertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(countDown.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void countdownArmsTheAlarm() {
        MainActivity main = clickAlarm();
        CountDownActivity countDown = countDownFrom(main);

        // Timing runs on main-looper time: at 2.5 s the countdown shows 2 and nothing is armed
        // yet, and by 5.5 s it has armed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("2", countDown.timerText.getText().toString());
        assertFalse(PrefsHelper.getBoolean(app, PrefsHelper.isAlarmActiveKey));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertArmed(main, countDown);
    }

    @Test
    public void withoutPinNothingStarts() {
        // An empty PIN counts as no PIN: the click only toasts.
        PrefsHelper.putString(app, PrefsHelper.pinKey, "");
        MainActivity main = clickAlarm();

        assertEquals(app.getString(R.string.no_pin_set_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void missingOverlayPermissionOpensSettingsThenGoesOn() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = clickAlarm();

        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        // Robolectric also lists a start-for-result among plain starts; taking it here leaves the
        // list empty, which shows the countdown has not begun.
        assertEquals(settings.getAction(), shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(true);
        // Coming back from settings with overlays now allowed resumes the flow into the countdown.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        countDownFrom(main);
    }

    @Test
    public void missingPermissionsAreRequestedThenGoOn() {
        shadowOf(app).denyPermissions(Manifest.permission.WAKE_LOCK);
        MainActivity main = clickAlarm();

        assertEquals(23, shadowOf(main).getLastRequestedPermission().requestCode);
        // The permission request is recorded as a started activity, so it is cleared before
        // countDownFrom reads the next start.
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(23, new String[]{Manifest.permission.WAKE_LOCK}, new int[]{PackageManager.PERMISSION_GRANTED});
        countDownFrom(main);
    }

    @Test
    public void permissionLostDuringCountdownIsRequestedAndGrantArms() {
        MainActivity main = clickAlarm();
        CountDownActivity countDown = countDownFrom(main);
        // The permission is revoked after the countdown has started, so the check at its end fails
        // and asks again with code 35 instead of arming.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(35, shadowOf(countDown).getLastRequestedPermission().requestCode);
        assertFalse(PrefsHelper.getBoolean(app, PrefsHelper.isAlarmActiveKey));

        countDown.onRequestPermissionsResult(35, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArmed(main, countDown);
    }

    @Test
    public void screenOffDuringCountdownArmsAtOnce() {
        MainActivity main = clickAlarm();
        CountDownActivity countDown = countDownFrom(main);

        // The broadcast is delivered on idle(); the countdown's receiver arms at once without
        // waiting for the timer.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertArmed(main, countDown);
    }

    @Test
    public void backCancelsCountdown() {
        MainActivity main = clickAlarm();
        CountDownActivity countDown = countDownFrom(main);

        countDown.onBackPressed();
        // Six seconds is past the end of the countdown, so a timer left running would have armed
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(MainActivity.class.getName(), shadowOf(countDown).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefsHelper.getBoolean(app, PrefsHelper.isAlarmActiveKey));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
