package com.syvitix.donttouchmyphone.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.syvitix.donttouchmyphone.R;

/**
 * Opens the ad's app link with a VIEW intent when its thumbnail is tapped; a toast says so when
 * no app can open it.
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
        try {
            adapter.context
                    .startActivity(
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(adapter.items.get(position).getAppLink())
                            )
                    );
        } catch (ActivityNotFoundException e) {
            Toast.makeText(adapter.context, R.string.app_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
