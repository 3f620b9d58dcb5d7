/*
 * Start button handler on MainActivity. Without a saved PIN it shows an error toast. With a PIN,
 * and with the overlay check passing, it either opens CountDownActivity or asks for the missing
 * runtime permissions.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

class MainStartClickListener
        implements View.OnClickListener {

    final MainActivity activity;

    MainStartClickListener(MainActivity mainActivity) {

        this.activity = mainActivity;

    }

    @Override
    public void onClick(View view) {
        String pin = PrefsHelper.getString(this.activity.getApplicationContext(), PrefsHelper.pinKey, "");
        // An empty stored value counts as no PIN set.
        if (!pin.equals("")) {


            if (this.activity.checkOverlayPermission()) {
                if (this.activity.hasAllPermissions()) {
                    // MainActivity is finished after starting the countdown, and the return skips
                    // the permission request below.
                    this.activity.startActivity(new Intent(this.activity, CountDownActivity.class));
                    this.activity.finish();
                    this.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    return;
                }
                // Request code 23 identifies this request in MainActivity's permission result
                // callback; the list is copied into an array sized to fit.
                ActivityCompat.requestPermissions(this.activity, this.activity.permissionsNeeded.toArray(new String[this.activity.permissionsNeeded.size()]), 23);
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.no_pin_set_error), Toast.LENGTH_SHORT).show();
        }
    }
}
