/*
 * Rate dialog button. It closes the dialog, opens the store link at the current "URL_INDEX" in
 * MarketLinks, then advances that index so the next tap uses the next link.
 */
package com.syvitix.donttouchmyphone.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvitix.donttouchmyphone.share.MarketLinks;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

class RateClickListener implements View.OnClickListener {

    final SplashHomeActivity activity;
    final Dialog dialog;

    RateClickListener(SplashHomeActivity splashHomeActivity, Dialog dialog) {
        this.activity = splashHomeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();

        // Index values at or past the array length open nothing, but the index still advances
        // below.
        if (PrefsHelper.getInt(this.activity, "URL_INDEX") < MarketLinks.marketLinks.length) {
            // The chosen link is also kept in the shared defaultMarketLink field.
            MarketLinks.defaultMarketLink = MarketLinks.marketLinks[PrefsHelper.getInt(this.activity, "URL_INDEX")];
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLinks.defaultMarketLink));
            try {
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No store app: the same search on the store's web page.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketLinks.defaultMarketLink.replace("market://", "https://play.google.com/store/")));
                this.activity.startActivity(webIntent);
            }
        }
        // Cycles 0, 1, 2, then back to 0: from 2 the else branch stores 0.
        if (PrefsHelper.getInt(this.activity, "URL_INDEX") < 2) {

            PrefsHelper.putInt(this.activity, "URL_INDEX", PrefsHelper.getInt(this.activity, "URL_INDEX") + 1);
        } else {

            PrefsHelper.putInt(this.activity, "URL_INDEX", 0);
        }
    }
}
