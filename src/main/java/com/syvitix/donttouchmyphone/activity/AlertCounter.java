/*
 * Volume provider whose onAdjustVolume is empty, so volume-key adjustments routed to it are
 * ignored; the constructor only forwards control type, maximum and level.
 */
package com.syvitix.donttouchmyphone.activity;

import android.support.v4.media.VolumeProviderCompat;

class AlertCounter extends VolumeProviderCompat {
    final AlertService alertService;

    AlertCounter(AlertService alertService, int volumeControl, int maxVolume, int currentVolume) {
        super(volumeControl, maxVolume, currentVolume);
        this.alertService = alertService;
    }

    @Override
    public void onAdjustVolume(int direction) {
    }
}
