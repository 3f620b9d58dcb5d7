/*
 * Click handler for one tone row that passes the tapped view and the row's bound position to the
 * adapter's RowClickListener.
 */
package com.syvitix.donttouchmyphone.adapter;

import android.view.View;

class ToneClickListener implements View.OnClickListener {
    final ToneListAdapter adapter;
    final int position;

    ToneClickListener(ToneListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, position);
    }
}
