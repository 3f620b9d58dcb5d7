package com.syvitix.donttouchmyphone.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started alone in a cleared task that stays out of recents; finishing it closes the app.
 */
public class Exitclass extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
