/*
 * RecyclerView adapter that shows ad models as rows with the app name and a thumbnail that Glide
 * loads into an AdIconTarget. Tapping the thumbnail opens the ad's app link through
 * AdClickListener. Row height comes from the stored item size or, when that is zero, from a fifth
 * of the screen height.
 */
package com.syvitix.donttouchmyphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.b.AdModel;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AdListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor always replaces this empty list with the caller's list.
     */
    List<AdModel> items = new ArrayList<>();

    public AdListAdapter(Context context, List<AdModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.splash_row_ad_data, parent, false);
        return new AdViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindAdRow((AdViewHolder) holder, position);

    }

    public void bindAdRow(final AdViewHolder holder, final int position) {
        // Bound holders are marked not recyclable, so a holder is not handed to another position
        // while its image load is still pending.
        holder.setIsRecyclable(false);
        int itemSize = PrefsHelper.getInt(context, "item_size");
        // Zero selects the fallback of 20% of the display height in pixels, so a screen 1920 px
        // tall gives 384.
        if (itemSize == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int height = displayMetrics.heightPixels;
            height = (int) (height * 0.2);
            holder.itemView.getLayoutParams().height = height;
        } else
            holder.itemView.getLayoutParams().height = itemSize;
        holder.appName.setText(items.get(position).getName());
        // Each bind starts a new load into a new target tied to this holder.
        Glide
                .with(context)
                .load(items.get(position).getThumbImage())
                .asBitmap()
                .into(new AdIconTarget(this, holder));

        // The listener captures this bind's position to look up the app link when the image is
        // tapped.
        holder.image
                .setOnClickListener(
                        new AdClickListener(this, position)
                );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
