/*
 * Listens for screen broadcasts on behalf of AlertService. When the screen turns off, it starts
 * AlertService again, building the intent from the service's appContext. Other actions and a null
 * context lead to no work.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {

    final AlertService service;

    ScreenOffReceiver(AlertService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                service.startService(new Intent(service.appContext, AlertService.class));
            }

            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

            }
        }
    }
}
