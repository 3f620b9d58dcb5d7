/*
 * Holds one tone row's views, looked up once by id when the holder is created: the clickable row
 * layout, the radio icon and the name text. ToneListAdapter reads these fields directly when
 * binding.
 */
package com.syvitix.donttouchmyphone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.donttouchmyphone.R;

public class ToneViewHolder extends RecyclerView.ViewHolder {
    final ToneListAdapter adapter;
    ImageView selectIcon;
    TextView nameText;
    LinearLayout row;

    public ToneViewHolder(ToneListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        row = (LinearLayout) itemView.findViewById(R.id.ll_row_tone);
        selectIcon = (ImageView) itemView.findViewById(R.id.img_select_tone);
        nameText = (TextView) itemView.findViewById(R.id.txt_tone_name);
    }
}
