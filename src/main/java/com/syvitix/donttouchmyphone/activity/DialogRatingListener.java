/*
 * Handles the rate button of a dialog on SplashHomeActivity: it dismisses the dialog, then opens
 * this app's Play Store page through an ACTION_VIEW intent.
 */
package com.syvitix.donttouchmyphone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialogRatingListener implements View.OnClickListener {

    final SplashHomeActivity activity;
    final Dialog dialog;

    DialogRatingListener(SplashHomeActivity splashHomeActivity, Dialog dialog) {
        this.activity = splashHomeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first keeps the dialog from still showing when the user comes back.
        this.dialog.dismiss();
        // The store link opens the store app where one is installed, else the browser.
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
    }
}
