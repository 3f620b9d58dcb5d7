/*
 * Handles a tap on a tone row. It records the row index and name as the selected tone in
 * ShareUtils and preferences, plays that file and refreshes the list.
 */
package com.syvitix.donttouchmyphone.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.adapter.RowClickListener;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

class ToneItemClickListener implements RowClickListener {
    final ToneLoadTask owner;

    ToneItemClickListener(ToneLoadTask toneLoadTask) {
        this.owner = toneLoadTask;
    }

    @Override
    public void onItemClick(View view, int i) {
        // Clicks from any other view in the row are ignored.
        if (view.getId() == R.id.ll_row_tone) {
            ShareUtils.counter = i;
            ShareUtils.shareText = ShareUtils.stripExtension(this.owner.activity.getApplicationContext(), this.owner.activity.files.get(i).getName());
            PrefsHelper.putInt(this.owner.activity, PrefsHelper.selectedToneKey, ShareUtils.counter);
            PrefsHelper.putString(this.owner.activity, PrefsHelper.selectedToneNameKey, ShareUtils.stripExtension(this.owner.activity.getApplicationContext(), ShareUtils.shareText));
            // stopPlayback runs while mediaPlayer still holds the earlier player, before the field
            // is replaced.
            this.owner.activity.stopPlayback();
            this.owner.activity.mediaPlayer = MediaPlayer.create(this.owner.activity.getApplicationContext(), Uri.fromFile(this.owner.activity.files.get(i)));
            // create gives null for a file the player can't decode.
            if (this.owner.activity.mediaPlayer != null) {
                this.owner.activity.mediaPlayer.start();
            }
            // Rebinds every row after the selection changes.
            this.owner.activity.toneAdapter.notifyDataSetChanged();
        }
    }
}
