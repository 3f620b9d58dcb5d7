package com.syvitix.donttouchmyphone.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.onesignal.aq;
import com.onesignal.br;
import com.syvitix.donttouchmyphone.R;

public class NotificationLaunchHandler implements br {
    final MainApplication application;


    public NotificationLaunchHandler(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @Override
    public void a(aq oSNotification) {
        String str = oSNotification.a.d.i;
        String str2 = oSNotification.a.d.e;
        Log.e("launchURL", "0------->" + str);
        if (str != null) {
            Log.d("", "Launch URL: " + str);

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(str));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                application.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(application, R.string.app_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
