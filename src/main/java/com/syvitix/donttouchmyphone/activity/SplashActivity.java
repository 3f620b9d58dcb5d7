/*
 * Shows a fullscreen splash layout and, after 2000 ms, runs SplashTimerTask on the Timer's own
 * background thread. onDestroy cancels the Timer, which discards the task if it hasn't run yet,
 * then clears the layout's background and requests garbage collection.
 */
package com.syvitix.donttouchmyphone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.donttouchmyphone.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    RelativeLayout splashLayout;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Kept as a field so onDestroy can cancel the pending task.
     */
    private Timer opening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        TimerTask task = new SplashTimerTask(this);
        opening = new Timer();
        opening.schedule(task, 2000L);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        opening.cancel();
        try {
            splashLayout.setBackgroundDrawable(null);
            Runtime.getRuntime().gc();
        } catch (Exception ex) {
        }
    }
}
