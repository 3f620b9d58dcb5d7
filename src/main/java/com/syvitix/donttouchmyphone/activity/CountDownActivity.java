/*
 * Shows a full-screen 5-second countdown before arming. A PinCountDownTimer ticks every 100 ms.
 * Screen-off broadcasts go to CountDownScreenOffReceiver from onCreate until back or destroy, and
 * back cancels both and returns to MainActivity. When the permission request with code 35 is
 * granted, it sets the stored alarm-active flag that AlertService's sensor handler checks, starts
 * that service, and closes itself and MainActivity.
 */
package com.syvitix.donttouchmyphone.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class CountDownActivity extends AppCompatActivity {

	LinearLayout timerLayout;
	TextView timerText;
	private FirebaseAnalytics analytics;
	List<String> pendingPermissions = new ArrayList<>();
	CountDownTimer countDownTimer;

	private BroadcastReceiver screenOffReceiver = new CountDownScreenOffReceiver(this);

	/**
	 * Registers for screen-off broadcasts when asked, otherwise unregisters.
	 */
	private void registerScreenOffReceiver(boolean isToRegister) {
		if (isToRegister) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenOffReceiver, filter);
		} else if (screenOffReceiver != null)
			unregisterReceiver(screenOffReceiver);
	}

	private void bindViews() {
		timerLayout = (LinearLayout) findViewById(R.id.ll_Timer);
		timerText = (TextView) findViewById(R.id.txt_timer);

		registerScreenOffReceiver(true);
	}

	/**
	 * Runs 5000 ms with 100 ms ticks, about 50 ticks in all. The timer is kept so that back and
	 * onDestroy can cancel it.
	 */
	private void startCountDown() {
		countDownTimer = new PinCountDownTimer(CountDownActivity.this,
				5000L, 100L).start();
	}

	/**
	 * Rebuilds pendingPermissions on each call, adding whichever of WAKE_LOCK and the two storage
	 * permissions are not granted; returns true only when none is missing.
	 */
	final boolean hasAllPermissions() {
		pendingPermissions.clear();
		int wakeLockPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WAKE_LOCK);
		int readStoragePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeStoragePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ContextCompat.checkSelfPermission(this,
				Manifest.permission.SYSTEM_ALERT_WINDOW);
		if (wakeLockPermission != PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(Manifest.permission.WAKE_LOCK);
		}
		if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
			pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		Log.e("TAG", "listPermissionsNeeded===>" + pendingPermissions);
		return pendingPermissions.isEmpty();
	}

	/**
	 * Cancels the timer before leaving so it cannot fire after this screen is gone.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (countDownTimer != null)
				countDownTimer.cancel();
			registerScreenOffReceiver(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(new Intent(CountDownActivity.this, MainActivity.class));
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * The title and fullscreen window settings come before setContentView, which window features
	 * require.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_down);
		analytics = FirebaseAnalytics
				.getInstance(this);
		bindViews();
		startCountDown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null)
			countDownTimer.cancel();
		// When onBackPressed has already unregistered, unregistering again throws
		// IllegalArgumentException, which the empty catch absorbs.
		try {
			registerScreenOffReceiver(false);
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Only the first result is read. A grant sets isAlarmActiveKey true before starting
		// AlertService, so its sensor events are not ignored; MainActivity.instance is finished
		// too, so neither screen stays behind.
		case 35: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PrefsHelper.putBoolean(this, PrefsHelper.isAlarmActiveKey, true);
				startService(new Intent(this,
						AlertService.class));
				finish();
				MainActivity.instance.finish();
			} else {
				Toast.makeText(this, "Oops, you just denied the permission!",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
