/*
 * Glide target that receives one ad row's thumbnail as a bitmap. When the bitmap arrives it sizes
 * the row's image to the ad icon dimension, shows the bitmap, hides the progress bar and reveals
 * the app name, using the adapter's context and the holder's views.
 */
package com.syvitix.donttouchmyphone.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvitix.donttouchmyphone.R;

class AdIconTarget extends SimpleTarget<Bitmap> {
    final AdListAdapter adapter;
    final AdViewHolder holder;

    AdIconTarget(AdListAdapter adapter, AdViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Failure only runs the default handling, so nothing here hides the progress bar or shows
        // the name.
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // getDimension already returns pixels for this screen's density.
        holder.image.getLayoutParams().height = (int) adapter.context.getResources().getDimension(R.dimen.ad_icon_size);
        holder.image.getLayoutParams().width = (int) adapter.context.getResources().getDimension(R.dimen.ad_icon_size);
        holder.image.setImageBitmap(bitmap);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.appName.setVisibility(View.VISIBLE);
    }
}
