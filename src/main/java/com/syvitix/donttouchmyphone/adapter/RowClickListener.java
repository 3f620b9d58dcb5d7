/*
 * Callback the tone list uses to report which row was tapped.
 */
package com.syvitix.donttouchmyphone.adapter;

import android.view.View;

public interface RowClickListener {
    void onItemClick(View view, int position);
}
