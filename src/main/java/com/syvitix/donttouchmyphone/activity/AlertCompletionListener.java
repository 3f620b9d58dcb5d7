/*
 * When the siren sound finishes playing, asks the AlertService to play it again, so the alarm
 * keeps sounding back to back.
 */
package com.syvitix.donttouchmyphone.activity;

import android.media.MediaPlayer;

class AlertCompletionListener implements MediaPlayer.OnCompletionListener {
    final AlertService alertService;

    AlertCompletionListener(AlertService alertService) {
        this.alertService = alertService;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.alertService.playSiren();
    }
}
