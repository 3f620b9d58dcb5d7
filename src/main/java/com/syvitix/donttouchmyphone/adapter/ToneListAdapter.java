/*
 * RecyclerView adapter that lists tone files by name, with a radio icon marking the row whose name
 * without extension matches the stored selected tone name. Binding the matching row also writes
 * its position to preferences and ShareUtils.counter, so the stored index follows whatever
 * position that name binds at. Row taps go through ToneClickListener to the RowClickListener given
 * in the constructor.
 */
package com.syvitix.donttouchmyphone.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

import java.io.File;
import java.util.List;

public class ToneListAdapter extends RecyclerView.Adapter {

    Context context;
    private List<File> tones;
    RowClickListener listener;

    public ToneListAdapter(Context context, List<File> tones, RowClickListener listener) {
        this.tones = tones;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createToneViewHolder(parent, viewType);
    }

    public ToneViewHolder createToneViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_tone_list_item, parent, false);

        return new ToneViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        this.bindToneRow((ToneViewHolder) holder, position);
    }

    public void bindToneRow(final ToneViewHolder row, final int position) {
        row.nameText.setText(ShareUtils.stripExtension(context, tones.get(position).getName()));
        String selectedTone = PrefsHelper.getStringOrEmpty(context, PrefsHelper.selectedToneNameKey);
        // The match uses String.equals on the name without extension, so it is exact and
        // case-sensitive, and a name stored with its extension never matches.
        if (selectedTone.equals(ShareUtils.stripExtension(context, tones.get(position).getName()))) {
            // The index is refreshed only when the matching row is bound: if the match moves from
            // position 2 to 5, the stored index stays 2 until row 5 binds.
            PrefsHelper.putInt(context, PrefsHelper.selectedToneKey, position);
            ShareUtils.counter = position;
            row.selectIcon.setImageResource(R.drawable.selected_radio_btn);
            row.selectIcon
                    .setColorFilter(
                            ContextCompat
                                    .getColor(
                                            context,
                                            R.color.select_tone_radio
                                    )
                    );
        } else {
            // Both branches set the image and the tint, because a reused holder may still show the
            // selected look from another row.
            row.selectIcon
                    .setImageResource(R.drawable.radio_btn);
            row.selectIcon
                    .setColorFilter(
                            ContextCompat
                                    .getColor(
                                            context,
                                            R.color.tone_radio
                                    )
                    );
        }

        // A new listener is attached on every bind so that its captured position matches the row
        // now shown.
        row.row.setOnClickListener(new ToneClickListener(this, position));
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an id changes whenever the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return tones.size();
    }
}
