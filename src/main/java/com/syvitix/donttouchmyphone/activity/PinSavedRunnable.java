/*
 * Completes a confirmed PIN entry. It shows a "changed" or "set" success message depending on
 * isChangingPin, stores the passwordField text under the PIN key and closes PinActivity.
 */
package com.syvitix.donttouchmyphone.activity;

import android.widget.Toast;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

class PinSavedRunnable implements Runnable {

    final PinActivity activity;

    PinSavedRunnable(PinActivity pinActivity) {

        this.activity = pinActivity;
    }

    @Override
    public void run() {
        if (this.activity.isChangingPin) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.change_pin_successfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.set_pin_successfully), Toast.LENGTH_SHORT).show();
        }
        // The value saved is what passwordField shows at this moment, so this must run before the
        // field is cleared.
        PrefsHelper.putString(this.activity.getApplicationContext(), PrefsHelper.pinKey, this.activity.passwordField.getText().toString());
        this.activity.finish();
    }
}
