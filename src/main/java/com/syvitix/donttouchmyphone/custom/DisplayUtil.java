package com.syvitix.donttouchmyphone.custom;

import android.content.res.Resources;

/**
 * Reads the system display metrics, so no Context is needed.
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
