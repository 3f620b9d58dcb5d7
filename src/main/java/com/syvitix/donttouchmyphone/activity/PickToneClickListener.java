/*
 * Handles taps on the tone-pick button: with storage permission granted under request code 101 it
 * opens the file picker. Otherwise it shows a toast, and checkStoragePermission may already have
 * asked for access.
 */
package com.syvitix.donttouchmyphone.activity;

import android.view.View;
import android.widget.Toast;

class PickToneClickListener implements View.OnClickListener {

    final SelectToneActivity activity;

    PickToneClickListener(SelectToneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkStoragePermission(101)) {
            activity.openFilePicker();
        } else {
            Toast.makeText(activity.getApplicationContext(), "You need to allow access to Files", Toast.LENGTH_SHORT).show();
        }
    }
}
