package com.syvitix.donttouchmyphone.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the ad's app link with a VIEW intent when its thumbnail is tapped.
 */
class AdClickListener implements View.OnClickListener {
    final AdListAdapter adapter;
    final int position;

    AdClickListener(AdListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If no activity can handle the parsed link, startActivity throws, and nothing here
        // catches it.
        adapter.context
                .startActivity(
                        new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse(adapter.items.get(position).getAppLink())
                        )
                );
    }
}
