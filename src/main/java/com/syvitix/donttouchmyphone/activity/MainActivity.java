/*
 * Runs the home screen: it wires three image buttons, writes default tone preferences, and sends
 * the user to tone selection, PIN entry or the countdown screen. Tone selection waits on external
 * storage permission under request code 101. The countdown path goes through the overlay settings
 * screen (code 35) and then the other runtime permissions (code 23). onActivityResult and
 * onRequestPermissionsResult pick up where onClick and checkOverlayPermission left off. Before the
 * tone or PIN screen opens, MainApplication shows a loaded interstitial first, and onResume
 * refreshes the PIN button icon from the stored PIN.
 */
package com.syvitix.donttouchmyphone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.custom.DisplayUtil;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in initialize to the activity whose onCreate ran last.
     */
    public static MainActivity instance;
    ImageView selectToneButton;
    ImageView enterPinButton;
    ImageView activateAlarmButton;
    /**
     * True from onResume until onStop or onDestroy.
     */
    boolean isForeground;
    /**
     * Rebuilt by hasAllPermissions with the permissions still missing; onActivityResult passes it
     * to requestPermissions under code 23, so hasAllPermissions must run right before.
     */
    List<String> permissionsNeeded = new ArrayList<>();
    /**
     * Entry 0 is stored as the default tone name, paired with tone index 0.
     */
    private final String[] defaultTones = new String[]{"police_siren"};
    private FirebaseAnalytics analytics;

    private void bindViews() {
        this.selectToneButton = (ImageView) findViewById(R.id.btn_select_tone);
        this.enterPinButton = (ImageView) findViewById(R.id.btn_enter_pin);
        this.activateAlarmButton = (ImageView) findViewById(R.id.btn_activate_alarm);
    }

    private void initialize() {
        // File.mkdir creates only the last path element, so the parent of appStorageDir must
        // already exist.
        File storageDir = new File(ShareUtils.appStorageDir);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        Log.e("contain SELECTED_TONE", "" + PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.selectedToneKey));
        Log.e("contain SELECTED_TONE_NAME", "" + PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.selectedToneNameKey));
        // Defaults are written unless both keys exist; if only one is present, both are
        // overwritten. For example, a stored name with no index becomes index 0 with the first
        // default name.
        if (!(PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.selectedToneKey) && PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.selectedToneNameKey))) {
            PrefsHelper.putInt(this, PrefsHelper.selectedToneKey, 0);
            PrefsHelper.putString(this, PrefsHelper.selectedToneNameKey, this.defaultTones[0]);
        }
        instance = this;
        this.selectToneButton.setOnClickListener(this);
        this.enterPinButton.setOnClickListener(this);
        // The alarm button has its own listener, so onClick never receives it.
        this.activateAlarmButton.setOnClickListener(new MainStartClickListener(this));
    }

    /**
     * Returns true only when WAKE_LOCK and both storage permissions are granted. For example, with
     * only WRITE_EXTERNAL_STORAGE missing, permissionsNeeded becomes [WRITE_EXTERNAL_STORAGE] and
     * the result is false.
     */
    final boolean hasAllPermissions() {
        this.permissionsNeeded.clear();
        int writeLockPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK);
        int readAccessExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeAccessExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Each permission not granted is added to the list.
        if (writeLockPermission != PackageManager.PERMISSION_GRANTED) {
            this.permissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }
        if (readAccessExternalStorage != PackageManager.PERMISSION_GRANTED) {
            this.permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeAccessExternalStorage != PackageManager.PERMISSION_GRANTED) {
            this.permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Log.e("TAG", "listPermissionsNeeded===>" + this.permissionsNeeded);
        return this.permissionsNeeded.isEmpty();
    }

   /**
    * Returns true only when both storage permissions are already granted. With exactly one granted
    * it returns false and requests nothing. With neither granted it requests both under the
    * caller's code and returns false, and the user's answer arrives later in
    * onRequestPermissionsResult.
    */
   public boolean requestStoragePermissions(int code) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
            return false;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
            return false;
        }
    }

   // Opens the overlay settings screen when drawing over other apps is not allowed yet
   public boolean checkOverlayPermission() {
        // Below Android 6.0 no runtime overlay grant exists, so the method returns true. Otherwise
        // the settings screen's return comes back to onActivityResult with code 35.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 35);
            return false;
        }
        return true;
    }

    /**
     * Code 35 is sent only by checkOverlayPermission on API 23 and up, so canDrawOverlays is
     * reached only there. The grant is checked again because the user may leave settings without
     * allowing it, and in that case nothing happens. With all other permissions granted the
     * countdown opens and this screen finishes; otherwise the missing ones are requested under
     * code 23.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 35) {
            if (Settings.canDrawOverlays(this)) {
                if (hasAllPermissions()) {
                    startActivity(new Intent(this, CountDownActivity.class));
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    return;
                }
                // The array is sized to the list, so it holds exactly the permissions found
                // missing.
                ActivityCompat.requestPermissions(this, this.permissionsNeeded.toArray(new String[this.permissionsNeeded.size()]), 23);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to SplashHomeActivity and finishes this screen, rather than returning to
        // whatever was below it.
        Intent splashIntent = new Intent(this, SplashHomeActivity.class);
        startActivity(splashIntent);
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // When storage access is ready, an interstitial takes precedence. If one was shown,
        // MainAdSelectToneListener is attached after show() and onClick does not open
        // SelectToneActivity itself. Without access the toast appears at once, even when a system
        // dialog was just opened; that dialog's answer arrives under code 101.
        if (v == this.selectToneButton) {
            if (requestStoragePermissions(101)) {
                if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
                    Intent selectToneIntent = new Intent(this, SelectToneActivity.class);
                    startActivity(selectToneIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    MainApplication.getInstance().interstitialAd.setAdListener(new MainAdSelectToneListener(this));
                }
            } else {
                Toast.makeText(getApplicationContext(), "You need to allow access permission", Toast.LENGTH_SHORT).show();
            }
        } else if (v != this.enterPinButton) {
        } else {
            // Same ad-first rule as tone selection: if an interstitial was shown,
            // MainAdPinListener is attached and PinActivity is not started here.
            if (MainApplication.getInstance().showInterstitialIfLoaded()) {
                MainApplication.getInstance().interstitialAd.setAdListener(new MainAdPinListener(this));
                return;
            }
            Intent pinIntent = new Intent(this, PinActivity.class);
            startActivity(pinIntent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.analytics = FirebaseAnalytics.getInstance(this);
        Log.e("DPI", "" + DisplayUtil.getDensityDpi());
        // bindViews must run before initialize, which attaches listeners to the bound buttons.
        bindViews();
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as not visible, then asks the VM for a collection; System.gc is only
        // a hint.
        this.isForeground = false;
        try {
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 23 comes from onActivityResult, and code 101 from requestStoragePermissions via the
        // tone button. Each case reads only the first grant result, and an empty array, as on a
        // cancelled request, counts as denied.
        switch (requestCode) {
            case 23:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Oops, you just denied the permission!", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Same exit as the granted path in onActivityResult: the countdown opens and
                    // this screen finishes.
                    startActivity(new Intent(this, CountDownActivity.class));
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    return;
                }
            case 101:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "You need to allow access to Files", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike onClick, this path opens the tone screen without trying an interstitial.
                Intent selectToneIntent = new Intent(this, SelectToneActivity.class);
                startActivity(selectToneIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isForeground = true;
        // A new interstitial is requested on each resume while none is loaded; initAds creates a
        // new ad object every time.
        if (!MainApplication.getInstance().isInterstitialReady()) {
            MainApplication.getInstance().initAds();
        }
        // ic_change_pin shows only when a non-empty PIN is stored; a missing key or an empty value
        // both show ic_pin.
        if (PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.pinKey)) {
            if (PrefsHelper.getStringOrEmpty(getApplicationContext(), PrefsHelper.pinKey).equals("")) {
                this.enterPinButton.setImageResource(R.drawable.ic_pin);
                return;
            } else {
                this.enterPinButton.setImageResource(R.drawable.ic_change_pin);
                return;
            }
        }
        this.enterPinButton.setImageResource(R.drawable.ic_pin);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same as onDestroy: visibility flag cleared, then a garbage collection hint.
        this.isForeground = false;
        try {
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
        }
    }
}
