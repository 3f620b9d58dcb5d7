/*
 * Holds the views of one ad row, found by id once when the holder is built: the thumbnail image, a
 * progress bar, the app name text and a container layout. AdListAdapter and AdIconTarget read
 * these fields directly to fill and update the row.
 */
package com.syvitix.donttouchmyphone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvitix.donttouchmyphone.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    final AdListAdapter adapter;
    ImageView image;
    ProgressBar progressBar;
    TextView appName;
    LinearLayout container;

    public AdViewHolder(AdListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (ImageView) itemView.findViewById(R.id.iv_ad_image);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        appName = (TextView) itemView.findViewById(R.id.tv_app_name);
        container = (LinearLayout) this
                .itemView
                .findViewById(R.id.sfl_main);
    }

}
