/*
 * Tests MainActivity. On first start it stores tone 0 named police_siren as the default, its
 * buttons open the tone and PIN screens, and back returns to SplashHomeActivity. When storage
 * permission is missing, the tone button asks for it with code 101. The PIN icon shows whether a
 * PIN is stored.
 */
package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes and removes the next recorded start; with none recorded, getNextStartedActivity
     * returns null and this throws.
     */
    private static String started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunStoresDefaultToneAndButtonsNavigate() {
        // With storage granted, the tone button opens its screen at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        assertEquals(0, PrefsHelper.getInt(activity, PrefsHelper.selectedToneKey));
        assertEquals("police_siren", PrefsHelper.getStringOrEmpty(activity, PrefsHelper.selectedToneNameKey));

        activity.findViewById(R.id.btn_select_tone).performClick();
        assertEquals(SelectToneActivity.class.getName(), started(activity));

        activity.findViewById(R.id.btn_enter_pin).performClick();
        assertEquals(PinActivity.class.getName(), started(activity));

        activity.onBackPressed();
        assertEquals(SplashHomeActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toneButtonWithoutPermissionAsksAndOpensToneScreenOnGrant() {
        // Robolectric grants no permissions unless told, so the tone button here takes the request
        // path.
        MainActivity activity = start();

        activity.findViewById(R.id.btn_select_tone).performClick();

        assertEquals("You need to allow access permission", ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; reading it also removes it, so the null check below sees
        // only later starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // A denied result opens nothing; the same request code with a grant opens the tone screen.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SelectToneActivity.class.getName(), started(activity));
    }

    @Test
    public void pinIconShowsWhetherPinIsStored() {
        MainActivity activity = start();
        ImageView pinButton = (ImageView) activity.findViewById(R.id.btn_enter_pin);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_pin, shadowOf(pinButton.getDrawable()).getCreatedFromResId());

        PrefsHelper.putString(activity, PrefsHelper.pinKey, "1234");
        // onResume is called directly so the icon is read again after the PIN is stored.
        activity.onResume();
        assertEquals(R.drawable.ic_change_pin, shadowOf(pinButton.getDrawable()).getCreatedFromResId());
    }
}
