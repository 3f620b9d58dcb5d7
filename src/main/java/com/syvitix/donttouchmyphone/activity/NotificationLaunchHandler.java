/*
 * Handles a tap on a push notification delivered by OneSignal. When the notification carries a
 * launch URL, it opens that URL with whatever app handles it, and shows a toast if none does.
 * Notifications without a URL are ignored.
 */
package com.syvitix.donttouchmyphone.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.syvitix.donttouchmyphone.R;

public class NotificationLaunchHandler implements OneSignal.NotificationOpenedHandler {
    final MainApplication application;


    public NotificationLaunchHandler(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        String launchUrl = result.notification.payload.launchURL;
        Log.e("launchURL", "0------->" + launchUrl);
        if (launchUrl != null) {
            Log.d("", "Launch URL: " + launchUrl);

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(launchUrl));
                // NEW_TASK is required here because the activity is started from the Application
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                application.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(application, R.string.app_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
