/*
 * Tests PinActivity in its two modes. With no PIN stored, it asks for a new one twice and saves it
 * when both entries match. With one stored, it first checks the old PIN, then runs the same set
 * flow. press() taps keys on any view holding the pad, and AlertServiceTest reuses it on the alarm
 * overlay.
 */
package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    /**
     * Indexed by digit value, so DIGITS[3] is R.id.button3.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /** Taps the keys of a PIN pad, here or on the alarm's overlay. */
    static void press(View pad, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '0'..'9' into 0..9; for example '7' gives index 7, while any other
            // character falls outside the array and throws.
            pad.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    /**
     * After the fourth digit the screen reacts after a short delay, so 300 ms of main-looper time
     * is run before checking.
     */
    private static void type(PinActivity activity, String digits) {
        press(activity.getWindow().getDecorView(), digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static PinActivity start(String storedPin) {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric clears preferences between tests, so null leaves no PIN and the screen opens
        // in set mode.
        if (storedPin != null) {
            PrefsHelper.putString(context, PrefsHelper.pinKey, storedPin);
        }
        return Robolectric.buildActivity(PinActivity.class).setup().get();
    }

    @Test
    public void setsNewPin() {
        PinActivity activity = start(null);
        assertEquals(activity.getString(R.string.set_pin), activity.titleText.getText().toString());

        type(activity, "1234");
        // Four digits end the first entry: the field empties and the screen asks to re-enter.
        assertEquals(activity.getString(R.string.reenter_password), activity.messageText.getText().toString());
        assertEquals("", activity.passwordField.getText().toString());
        type(activity, "1234");

        assertEquals("1234", PrefsHelper.getStringOrEmpty(activity, PrefsHelper.pinKey));
        assertEquals(activity.getString(R.string.set_pin_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mismatchedConfirmationIsClearedAndCheckedAgain() {
        PinActivity activity = start(null);
        type(activity, "1234");
        // The mismatch clears the field and the first dot, stores nothing, and stays on
        // confirmation, so the next 1234 matches the first entry and is saved.
        type(activity, "4321");

        assertEquals(activity.getString(R.string.not_match_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.passwordField.getText().toString());
        assertFalse(activity.pinChar1.isChecked());
        assertFalse(PrefsHelper.hasKey(activity, PrefsHelper.pinKey));

        type(activity, "1234");
        assertEquals("1234", PrefsHelper.getStringOrEmpty(activity, PrefsHelper.pinKey));
    }

    @Test
    public void changeNeedsTheOldPinFirst() {
        PinActivity activity = start("1234");
        assertEquals(activity.getString(R.string.change_pin), activity.titleText.getText().toString());

        // In change mode a wrong old PIN gives the same not-match toast and an empty field.
        type(activity, "9999");
        assertEquals(activity.getString(R.string.not_match_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.passwordField.getText().toString());

        // The right old PIN switches to set mode, asking for the new PIN.
        type(activity, "1234");
        assertEquals(activity.getString(R.string.set_pin), activity.titleText.getText().toString());
        assertEquals(activity.getString(R.string.new_password), activity.messageText.getText().toString());
        type(activity, "5678");
        type(activity, "5678");

        assertEquals("5678", PrefsHelper.getStringOrEmpty(activity, PrefsHelper.pinKey));
        assertEquals(activity.getString(R.string.change_pin_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraseRemovesLastDigitAndItsIndicatorClearRemovesAll() {
        PinActivity activity = start(null);
        type(activity, "123");

        // Erase drops the 3 and unchecks its dot, leaving 12 with two dots on.
        activity.findViewById(R.id.button_erase).performClick();

        assertEquals("12", activity.passwordField.getText().toString());
        assertTrue(activity.pinChar2.isChecked());
        assertFalse(activity.pinChar3.isChecked());
        // 12 plus 45 makes four digits, which ends the entry.
        type(activity, "45");
        assertEquals(activity.getString(R.string.reenter_password), activity.messageText.getText().toString());

        type(activity, "12");
        // Clear empties the field after two digits, and the first dot being unchecked shows the
        // dots are reset too.
        activity.findViewById(R.id.button_clear).performClick();
        assertEquals("", activity.passwordField.getText().toString());
        assertFalse(activity.pinChar1.isChecked());
    }

    @Test
    public void shareAndBackIcons() {
        PinActivity activity = start(null);

        // Share wraps an ACTION_SEND text in a chooser; the text carries the store link with this
        // package id.
        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Protect your phone with this app: http://play.google.com/store/apps/details?id=com.syvitix.donttouchmyphone",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
