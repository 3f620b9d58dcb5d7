/*
 * Runs the alarm for an armed phone. A started service listens to the accelerometer. Once the
 * stored alarm-active flag is set, a change of 1 or more in the X or Y reading, where the two
 * changes are not equal, wakes the screen, loops a siren and lays a full-screen PIN keypad over
 * everything. onCreate prepares the sensor listener, siren player and overlay layout up front, but
 * the overlay is added to the window only on the first trigger. Typing the stored 4-digit PIN
 * flips the stored flags, removes the overlay and stops the service, whose onDestroy frees the
 * sensor, player, receiver, wake lock and media session.
 */
package com.syvitix.donttouchmyphone.activity;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.VolumeProviderCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.custom.CustomTextView;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own sensor listener and as the click listener for the keypad buttons; erase gets a
 * separate listener in setupPinInput.
 */
public class AlertService extends Service implements SensorEventListener,
		View.OnClickListener {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	PowerManager powerManager;
	private static SensorManager sensorManager;
	private static Sensor accelerometer;
	/**
	 * False until the first sensor event after startProtection has stored a baseline; until then
	 * no change can be measured.
	 */
	private boolean hasPrevReading;
	/**
	 * Previous accelerometer reading; each later event compares against it and then overwrites it.
	 */
	private float lastX, lastY, lastZ;
	/**
	 * Created by initSiren only when a tone has been chosen; otherwise it stays null, which leaves
	 * playSiren silent.
	 */
	private MediaPlayer alarmPlayer;

	boolean alarmActive;
	File audioDir;
	/**
	 * Fraction of the music stream's maximum volume applied before the alarm; 1 means full volume,
	 * e.g. a maximum of 15 gives 15.
	 */
	private final float volumeRatio = 1f;
	private MediaSessionCompat mediaSession;
	Context appContext = null;
	/**
	 * Built-in siren used when no file in the app folder matches the chosen tone name.
	 */
	private final int[] sirenRes = new int[] { R.raw.police_siren };
	AdView adView;
	CustomTextView messageView, titleView;
	ToggleButton pinToggle1, pinToggle2, pinToggle3, pinToggle4;
	LinearLayout digitButton1, digitButton2, digitButton3, digitButton4,
			digitButton5, digitButton6, digitButton7, digitButton8,
			digitButton9, digitButton0, eraseButton, clearButton;
	EditText pinInput = null;
	/**
	 * Digits typed so far; updatePinIndicators reads its length and pinInput mirrors its text.
	 */
	String enteredPin = "";
	/**
	 * Loaded in setupPinInput; it stays empty when no PIN is stored, so no 4-digit entry can
	 * match.
	 */
	String savedPin = "";
	/**
	 * Holds the same digits as enteredPin, one per element; resetPin clears both together.
	 */
	ArrayList<String> enteredDigits = new ArrayList<String>();

	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
	private View pinView = null;
	private LayoutInflater inflater = null;

	/**
	 * Set only once the overlay reports itself shown, so until then showPinView keeps re-adding
	 * it.
	 */
	private boolean pinViewAdded = false;

	public AlertService() {
	}

	/**
	 * Called once from onCreate. It writes isOnDeactiveKey false so a later trigger can act,
	 * starts sensor updates at the fastest rate, and readies the siren and overlay;
	 * setupOverlayWindow needs appContext, which is set here first.
	 */
	private void startProtection() {
		// Ad setup sits in its own try, so a failure there is only logged and arming continues.
		try {
			alarmActive = true;
			if (!MainApplication.getInstance().isInterstitialReady())
				MainApplication.getInstance().initAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
		appContext = this;
		PrefsHelper.putBoolean(this, PrefsHelper.isOnDeactiveKey, false);
		this.hasPrevReading = false;

		sensorManager = (SensorManager) this
				.getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_FASTEST);
		initSiren();
		if (powerManager == null) {
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		}
		setupOverlayWindow();
	}

	/**
	 * Registers for screen-off broadcasts when asked, otherwise unregisters; onStartCommand
	 * registers on each start command and onDestroy unregisters.
	 */
	private void registerScreenOffReceiver(boolean isToRegister) {
		if (isToRegister) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenOffReceiver, filter);
		} else if (screenOffReceiver != null)
			unregisterReceiver(screenOffReceiver);
	}

	/**
	 * Prepares the overlay but does not show it. The inflated PIN layout is kept across calls and
	 * only layoutParams are rebuilt; showPinView adds the view later with these parameters.
	 */
	private void setupOverlayWindow() {
		if (windowManager == null)
			windowManager = (WindowManager) appContext.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		if (inflater == null)
			inflater = (LayoutInflater) getBaseContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		if (pinView == null)
			pinView = inflater
					.inflate(R.layout.activity_pin_deactivate, null);

		// Full-screen, translucent, system-level window that dims whatever is behind it.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * Runs only when both a tone id and a tone name are stored, so alarmPlayer stays null
	 * otherwise. It first raises the music stream to volumeRatio of its maximum, then picks the
	 * player; any exception is only logged and may leave the player unset.
	 */
	private void initSiren() {
		if (PrefsHelper.hasKey(this, PrefsHelper.selectedToneKey)
				&& PrefsHelper.hasKey(this, PrefsHelper.selectedToneNameKey)) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					(int) (audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumeRatio),
					0);
			try {
				// From API 21 an active media session with remote playback passes volume
				// adjustments to the AlertCounter provider (relative control, maximum and current
				// 100) instead of the local stream.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Log.e("API level", "21");
					mediaSession = new MediaSessionCompat(this, "PlayerService");
					mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
							| MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
					mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
							.setState(PlaybackStateCompat.STATE_PLAYING, 0L, 0.0F)
							.build());
					AlertCounter volumeProvider = new AlertCounter(this,
							VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, 100, 100);
					mediaSession.setPlaybackToRemote(volumeProvider);
					mediaSession.setActive(true);
				}
				PrefsHelper.getInt(getApplicationContext(), PrefsHelper.selectedToneKey);
				String selectedToneName = PrefsHelper.getStringOrEmpty(
						getApplicationContext(), PrefsHelper.selectedToneNameKey);
				audioDir = new File(ShareUtils.appStorageDir);
				// Creates the app folder when missing so that listFiles has a directory to read.
				if (!audioDir.exists()) {
					audioDir.mkdir();
				}
				// Scans the app folder for a file whose name without extension matches the chosen
				// tone; the first non-matching file makes the built-in siren player, which a match
				// replaces. An empty or unreadable folder falls straight to the built-in siren.
				File[] tones = audioDir.listFiles();
				if (tones != null && tones.length > 0) {
					for (File f : tones) {
						if (ShareUtils.stripExtension(AlertService.this,
								f.getName()).equals(selectedToneName)) {
							if (alarmPlayer != null)
								alarmPlayer.release();
							alarmPlayer = MediaPlayer.create(
									getApplicationContext(),
									Uri.fromFile(f));
							break;
						} else if (alarmPlayer == null) {
							alarmPlayer = MediaPlayer.create(
									getApplicationContext(), sirenRes[0]);
						}
					}
				} else {
					alarmPlayer = MediaPlayer
							.create(getApplicationContext(), sirenRes[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts only when isOnDeactiveKey exists and is false; checkPin sets it true, so triggers after
	 * a correct PIN do nothing. Sensor events can call this many times during one movement, so
	 * each step here must tolerate repeats.
	 */
	private void triggerAlarm() {
		if (PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.isOnDeactiveKey))
			if (!PrefsHelper.getBoolean(getApplicationContext(),
					PrefsHelper.isOnDeactiveKey)) {
				// A held partial wake lock is swapped for a full one that also turns the screen on
				// when it is off. It is kept in ShareUtils.wakeLock so checkPin or onDestroy can
				// release it.
				if (ShareUtils.partialWakeLock != null
						&& ShareUtils.partialWakeLock.isHeld())
					ShareUtils.partialWakeLock.release();
				if (!powerManager.isScreenOn()) {
					ShareUtils.wakeLock = powerManager
							.newWakeLock(
									PowerManager.FULL_WAKE_LOCK
											| PowerManager.ACQUIRE_CAUSES_WAKEUP,
									"TAG");
					if (!ShareUtils.wakeLock.isHeld())
						ShareUtils.wakeLock.acquire();
				}
				playSiren();
				showPinView();
			}
	}

	/**
	 * Returns early once dismissPinView has cleared the overlay state. Until the view reports
	 * itself shown, each call removes and re-adds it, so repeated triggers never attach it twice;
	 * removing a view that is not attached throws IllegalArgumentException, which is only logged.
	 * The keypad is rebound on every call.
	 */
	private void showPinView() {
		if (windowManager == null || pinView == null || layoutParams == null)
			return;
		pinView.setOnTouchListener(new AlertTouchListener(this));
		if (!pinViewAdded) {
			try {
				windowManager.removeView(pinView);
			} catch (IllegalArgumentException e) {
				Log.e("PinView", "view not found");
			}
			windowManager.addView(pinView, layoutParams);
		}
		Log.e("mPinView", "" + pinView.isShown());
		if (pinView.isShown()) {
			pinViewAdded = true;
		}
		setupPinView();
	}

	/**
	 * Order matters: setupPinInput uses titleView from setupHeader and the keypad views from
	 * bindKeypad, and it replaces the erase listener that bindKeypad set.
	 */
	private void setupPinView() {
		setupHeader();
		bindKeypad();
		setupPinInput();
		setupAdView();
	}

	/**
	 * The back and share icons are hidden but still get listeners; lookup failures are only
	 * logged.
	 */
	private void setupHeader() {
		try {
			titleView = (CustomTextView) pinView.findViewById(R.id.tv_pin_title);
			ImageView backView = (ImageView) pinView.findViewById(R.id.iv_back);
			ImageView shareView = (ImageView) pinView.findViewById(R.id.iv_share);
			backView.setVisibility(View.GONE);
			shareView.setVisibility(View.GONE);
			backView.setOnClickListener(
					new AlertButtonClickListener(this));
			shareView.setOnClickListener(
					new AlertSecondButtonClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the keypad inside pinView and routes every button to onClick; setupPinInput later
	 * gives erase its own listener.
	 */
	private void bindKeypad() {
		messageView = (CustomTextView) pinView.findViewById(R.id.txt_message);
		pinToggle1 = (ToggleButton) pinView.findViewById(R.id.tb_char1);
		pinToggle2 = (ToggleButton) pinView.findViewById(R.id.tb_char2);
		pinToggle3 = (ToggleButton) pinView.findViewById(R.id.tb_char3);
		pinToggle4 = (ToggleButton) pinView.findViewById(R.id.tb_char4);
		pinInput = (EditText) pinView.findViewById(R.id.edt_password);

		digitButton1 = (LinearLayout) pinView.findViewById(R.id.button1);
		digitButton2 = (LinearLayout) pinView.findViewById(R.id.button2);
		digitButton3 = (LinearLayout) pinView.findViewById(R.id.button3);
		digitButton4 = (LinearLayout) pinView.findViewById(R.id.button4);
		digitButton5 = (LinearLayout) pinView.findViewById(R.id.button5);
		digitButton6 = (LinearLayout) pinView.findViewById(R.id.button6);
		digitButton7 = (LinearLayout) pinView.findViewById(R.id.button7);
		digitButton8 = (LinearLayout) pinView.findViewById(R.id.button8);
		digitButton9 = (LinearLayout) pinView.findViewById(R.id.button9);
		digitButton0 = (LinearLayout) pinView.findViewById(R.id.button0);
		eraseButton = (LinearLayout) pinView.findViewById(R.id.button_erase);
		clearButton = (LinearLayout) pinView.findViewById(R.id.button_clear);

		digitButton1.setOnClickListener(this);
		digitButton2.setOnClickListener(this);
		digitButton3.setOnClickListener(this);
		digitButton4.setOnClickListener(this);
		digitButton5.setOnClickListener(this);
		digitButton6.setOnClickListener(this);
		digitButton7.setOnClickListener(this);
		digitButton8.setOnClickListener(this);
		digitButton9.setOnClickListener(this);
		digitButton0.setOnClickListener(this);
		eraseButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	/**
	 * Loads a banner into the overlay, marking the emulator and the listed device ids as test
	 * devices; failures such as a missing ad view are only logged.
	 */
	private void setupAdView() {
		try {
			adView = (AdView) pinView.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("67AB57C48914D48B9DD9A648596B730D")
					.addTestDevice("035E6572B83684F82474A01781822A90")
					.addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
					.addTestDevice("7D5FB84766BE51CBE0F8B96D74269FFA")
					.addTestDevice("E6ACDE7FDE2DF15F7066A12DAC87B269")
					.addTestDevice("86D815AAA17A988295AAEDD44C233C36")
					.addTestDevice("EC03551956129E69D2C90166A005ECBE")
					.addTestDevice("790037035108AEA31323422EBA149D03")
					.addTestDevice("3ADD92C114D38ABA7E97088B4A82E8C9")
					.addTestDevice("EC2076EE7F44D56594D251B96C936EB3")
					.addTestDevice("65A0D091A0638575FA3B25DBA2F37CBB")
					.addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC")
					.addTestDevice("69D1CE6BBCF6C47D165F299D63683220")
					.addTestDevice("F2B4EAEBEDA0CE123501EFE2EF81101C")
					.addTestDevice("AE105BD184749361A85E57D77C60BA43")
					.addTestDevice("2E2AC15F45D99515BFD4E3677FF3AAF2")
					.build();
			adView.loadAd(adRequest);
			adView.setAdListener(
					new AdEventListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The input field and indicator toggles are disabled so that only the keypad changes them.
	 * Prompt texts are set only while the field is empty, so re-running setupPinView mid-entry
	 * keeps the texts already shown.
	 */
	private void setupPinInput() {
		pinInput.setEnabled(false);
		pinToggle1.setEnabled(false);
		pinToggle2.setEnabled(false);
		pinToggle3.setEnabled(false);
		pinToggle4.setEnabled(false);
		if (PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.pinKey)) {
			savedPin = PrefsHelper.getString(getApplicationContext(), PrefsHelper.pinKey,
					"");
		}
		if (pinInput.getText().toString().equals("")) {
			titleView.setText(getString(R.string.enter_pin_deactivate));
			messageView.setText(getString(R.string.deactive_password));
		}
		eraseButton.setOnClickListener(
				new AlertEraseClickListener(this));
	}

	/**
	 * Checks as many indicators as digits typed, e.g. "12" checks the first two. Lengths above 4
	 * fall to default and leave the indicators unchanged.
	 */
	private void updatePinIndicators() {
		switch (enteredPin.length()) {
		case 0:
			pinToggle1.setChecked(false);
			pinToggle2.setChecked(false);
			pinToggle3.setChecked(false);
			pinToggle4.setChecked(false);
			break;
		case 1:
			pinToggle1.setChecked(true);
			pinToggle2.setChecked(false);
			pinToggle3.setChecked(false);
			pinToggle4.setChecked(false);
			break;
		case 2:
			pinToggle1.setChecked(true);
			pinToggle2.setChecked(true);
			pinToggle3.setChecked(false);
			pinToggle4.setChecked(false);
			break;
		case 3:
			pinToggle1.setChecked(true);
			pinToggle2.setChecked(true);
			pinToggle3.setChecked(true);
			pinToggle4.setChecked(false);
			break;
		case 4:
			pinToggle1.setChecked(true);
			pinToggle2.setChecked(true);
			pinToggle3.setChecked(true);
			pinToggle4.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only at exactly 4 characters, so shorter input waits for more digits. On a match,
	 * isOnDeactiveKey ends up true and isAlarmActiveKey false, which stops both onSensorChanged
	 * and triggerAlarm; the wake lock is then freed and the overlay dismissed, which stops the
	 * service.
	 */
	private void checkPin() {
		if (pinInput.getText().toString().length() == 4) {
			if (savedPin.equals(pinInput.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_deactive), Toast.LENGTH_SHORT)
						.show();
				PrefsHelper.putBoolean(appContext, PrefsHelper.isOnDeactiveKey, false);
				PrefsHelper.putBoolean(appContext, PrefsHelper.isAlarmActiveKey, false);
				PrefsHelper.putBoolean(appContext, PrefsHelper.isOnDeactiveKey, true);
				if (ShareUtils.wakeLock != null && ShareUtils.wakeLock.isHeld()) {
					ShareUtils.wakeLock.release();
					ShareUtils.wakeLock = null;
				}
				dismissPinView();
				// When an interstitial is shown, AlertAdListener is set on it instead of opening
				// MainActivity here. Otherwise MainActivity opens at once and needs
				// FLAG_ACTIVITY_NEW_TASK because it is started from a service.
				if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
					Intent intent = new Intent(appContext, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					alarmActive = false;
					startActivity(intent);
				} else {
					MainApplication.getInstance().interstitialAd
							.setAdListener(new AlertAdListener(
									this));
				}
			} else {
				Toast.makeText(getApplicationContext(), "PIN is not valid.",
						Toast.LENGTH_SHORT).show();
				// On a wrong PIN, ShowWrongPinRunnable runs 300 ms after the toast, on the handler
				// of the thread handling the click.
				new Handler().postDelayed(new ShowWrongPinRunnable(this),
						300L);
			}
		}
	}

	/**
	 * Every click, including erase and clear, goes on to the indicator update and PIN check.
	 */
	@Override
	public void onClick(View v) {
		// Check which button was clicked
		switch (v.getId()) {
		// Each digit appends to enteredPin and enteredDigits and mirrors the text into pinInput.
		// For example, pressing 1, 2, 3, 4 against a saved "1234" reaches length 4 and deactivates
		// in checkPin.
		case R.id.button1:
			enteredPin += "1";
			enteredDigits.add("1");
			pinInput.setText(enteredPin);
			break;
		case R.id.button2:
			enteredPin += "2";
			enteredDigits.add("2");
			pinInput.setText(enteredPin);
			break;
		case R.id.button3:
			enteredPin += "3";
			enteredDigits.add("3");
			pinInput.setText(enteredPin);
			break;
		case R.id.button4:
			enteredPin += "4";
			enteredDigits.add("4");
			pinInput.setText(enteredPin);
			break;
		case R.id.button5:
			enteredPin += "5";
			enteredDigits.add("5");
			pinInput.setText(enteredPin);
			break;
		case R.id.button6:
			enteredPin += "6";
			enteredDigits.add("6");
			pinInput.setText(enteredPin);
			break;
		case R.id.button7:
			enteredPin += "7";
			enteredDigits.add("7");
			pinInput.setText(enteredPin);
			break;
		case R.id.button8:
			enteredPin += "8";
			enteredDigits.add("8");
			pinInput.setText(enteredPin);
			break;
		case R.id.button9:
			enteredPin += "9";
			enteredDigits.add("9");
			pinInput.setText(enteredPin);
			break;
		case R.id.button0:
			enteredPin += "0";
			enteredDigits.add("0");
			pinInput.setText(enteredPin);
			break;
		// Clear empties all entry state before the indicator update and check below.
		case R.id.button_clear:
			resetPin();
			break;
		default:
			break;
		}
		updatePinIndicators();
		checkPin();
	}

	/**
	 * Unchecks all indicators and empties the field and both digit stores together so they stay in
	 * step.
	 */
	final void resetPin() {
		pinToggle1.setChecked(false);
		pinToggle2.setChecked(false);
		pinToggle3.setChecked(false);
		pinToggle4.setChecked(false);
		pinInput.setText("");
		enteredPin = "";
		enteredDigits.clear();
	}

	/**
	 * Loops until stopSiren; with a null player the alarm stays silent, and start errors are only
	 * logged.
	 */
	final void playSiren() {
		try {
			if (alarmPlayer != null) {
				alarmPlayer.setLooping(true);
				alarmPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the overlay and nulls its state so later showPinView calls return early, then stops
	 * the service, whose onDestroy silences the siren.
	 */
	private void dismissPinView() {
		if (windowManager != null) {
			if (pinView != null) {
				windowManager.removeView(pinView);
				windowManager = null;
				layoutParams = null;
				inflater = null;
				pinView = null;
				stopSelf();
			}
		}
	}

	/**
	 * Stops, resets and releases the player, freeing its resources.
	 */
	private void stopSiren() {
		if (alarmPlayer != null) {
			alarmPlayer.stop();
			alarmPlayer.reset();
			alarmPlayer.release();
		}
	}

	/**
	 * Binding is not supported; the service runs only when started.
	 */
	@Override
	public IBinder onBind(final Intent arg0) {
		return null;
	}

	/**
	 * Arming happens once per service instance, here rather than in onStartCommand.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		startProtection();
	}

	/**
	 * START_STICKY asks the system to recreate the service if it is killed; recreation runs
	 * onCreate, which arms again.
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		registerScreenOffReceiver(true);
		return START_STICKY;
	}

	/**
	 * All cleanup shares one try block, so an exception in any step skips the steps after it and
	 * is only logged.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			sensorManager.unregisterListener(this);
			stopSiren();
			registerScreenOffReceiver(false);
			if (ShareUtils.wakeLock != null && ShareUtils.wakeLock.isHeld()) {
				ShareUtils.wakeLock.release();
				ShareUtils.wakeLock = null;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (mediaSession != null) {
					mediaSession.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	/**
	 * Ignores events unless isAlarmActiveKey is stored and true. The first event only records X
	 * and Y as a baseline; later events zero any X or Y change under 1 and trigger when the two
	 * changes differ. E.g. X 0.2→2.0 with Y unchanged gives 1.8 against 0 and triggers, while X
	 * 0.2→0.5 with Y 9.8→9.6 gives 0 and 0 and does not.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	@Override
	public void onSensorChanged(final SensorEvent event) {
		final float currentX = event.values[0];
		final float currentY = event.values[1];
		final float currentZ = event.values[2];
		float deltaX, deltaY, deltaZ;
		if (PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.isAlarmActiveKey))
			if (PrefsHelper.getBoolean(getApplicationContext(),
					PrefsHelper.isAlarmActiveKey)) {
				if (this.hasPrevReading) {
					deltaX = Math.abs(this.lastX - currentX);
					deltaY = Math.abs(this.lastY - currentY);
					deltaZ = Math.abs(this.lastZ - currentZ);
					if (deltaX < 1)
						deltaX = 0;
					if (deltaY < 1)
						deltaY = 0;
					// The baseline moves on every event, so only the change since the previous
					// event counts, not the change since arming.
					this.lastX = currentX;
					this.lastY = currentY;
					this.lastZ = currentZ;
					if (deltaX > deltaY) {
						triggerAlarm();
					} else if (deltaY > deltaX) {
						triggerAlarm();
					}
					// The completion listener is set again on each event; with no player the call
					// fails and is only logged.
					try {
						alarmPlayer
								.setOnCompletionListener(new AlertCompletionListener(
										this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					this.lastX = currentX;
					this.lastY = currentY;
					this.hasPrevReading = true;
				}
			}
	}

}
