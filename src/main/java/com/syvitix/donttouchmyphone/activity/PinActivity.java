/*
 * Drives a four-digit PIN keypad that either sets a new PIN or, when one is stored, checks the old
 * PIN first. Digit taps append to enteredPin, enteredDigits and the disabled password field, and
 * updateIndicators checks one toggle per digit. checkPin acts once the field holds exactly four
 * characters. It branches on state (0 first entry, 1 confirmation, -1 old-PIN check, chosen by
 * initPinState) to tasks posted 200 ms later. A banner ad loads into adView, and the title bar's
 * back and share icons have their own listeners.
 */
package com.syvitix.donttouchmyphone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.custom.CustomTextView;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import java.util.ArrayList;

public class PinActivity extends AppCompatActivity implements View.OnClickListener {
    AdView adView;
    LinearLayout button0Layout;
    LinearLayout button1Layout;
    LinearLayout button2Layout;
    LinearLayout button3Layout;
    LinearLayout button4Layout;
    LinearLayout button5Layout;
    LinearLayout button6Layout;
    LinearLayout button7Layout;
    LinearLayout button8Layout;
    LinearLayout button9Layout;
    LinearLayout clearLayout;
    LinearLayout eraseLayout;
    /**
     * enteredPin, enteredDigits and the field's text hold the same digits; clearPin resets all
     * three together.
     */
    String enteredPin;
    ArrayList<String> enteredDigits;
    String firstPin;
    EditText passwordField;
    ToggleButton pinChar1;
    ToggleButton pinChar2;
    ToggleButton pinChar3;
    ToggleButton pinChar4;
    /**
     * True when a non-empty PIN was stored at start, which is also when state begins at -1.
     */
    boolean isChangingPin;
    int state;
    /**
     * Stored PIN read by initPinState; stays empty when none is stored.
     */
    String savedPin;
    CustomTextView titleText;
    CustomTextView messageText;
    private FirebaseAnalytics analytics;

    /**
     * Starts in new-PIN mode with an empty entry; initPinState may switch to the old-PIN check
     * once preferences are read.
     */
    public PinActivity() {
        this.passwordField = null;
        this.isChangingPin = false;
        this.state = 0;
        this.enteredPin = "";
        this.savedPin = "";
        this.enteredDigits = new ArrayList<>();
    }

    /**
     * A failure here is only printed, but titleText must be found here because initPinState writes
     * to it.
     */
    private void initTitleAndActions() {
        try {
            this.titleText = (CustomTextView) findViewById(R.id.tv_pin_title);
            ImageView backButton = (ImageView) findViewById(R.id.iv_back);
            ImageView shareButton = (ImageView) findViewById(R.id.iv_share);
            backButton.setOnClickListener(new PinBackClickListener(this));
            shareButton.setOnClickListener(new PinShareClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity on all twelve keypad layouts. initPinState later replaces the erase
     * layout's listener, so bindViews must run first.
     */
    private void bindViews() {
        this.messageText = (CustomTextView) findViewById(R.id.txt_message);
        this.pinChar1 = (ToggleButton) findViewById(R.id.tb_char1);
        this.pinChar2 = (ToggleButton) findViewById(R.id.tb_char2);
        this.pinChar3 = (ToggleButton) findViewById(R.id.tb_char3);
        this.pinChar4 = (ToggleButton) findViewById(R.id.tb_char4);
        this.passwordField = (EditText) findViewById(R.id.edt_password);
        this.button1Layout = (LinearLayout) findViewById(R.id.button1);
        this.button2Layout = (LinearLayout) findViewById(R.id.button2);
        this.button3Layout = (LinearLayout) findViewById(R.id.button3);
        this.button4Layout = (LinearLayout) findViewById(R.id.button4);
        this.button5Layout = (LinearLayout) findViewById(R.id.button5);
        this.button6Layout = (LinearLayout) findViewById(R.id.button6);
        this.button7Layout = (LinearLayout) findViewById(R.id.button7);
        this.button8Layout = (LinearLayout) findViewById(R.id.button8);
        this.button9Layout = (LinearLayout) findViewById(R.id.button9);
        this.button0Layout = (LinearLayout) findViewById(R.id.button0);
        this.eraseLayout = (LinearLayout) findViewById(R.id.button_erase);
        this.clearLayout = (LinearLayout) findViewById(R.id.button_clear);
        this.button1Layout.setOnClickListener(this);
        this.button2Layout.setOnClickListener(this);
        this.button3Layout.setOnClickListener(this);
        this.button4Layout.setOnClickListener(this);
        this.button5Layout.setOnClickListener(this);
        this.button6Layout.setOnClickListener(this);
        this.button7Layout.setOnClickListener(this);
        this.button8Layout.setOnClickListener(this);
        this.button9Layout.setOnClickListener(this);
        this.button0Layout.setOnClickListener(this);
        this.eraseLayout.setOnClickListener(this);
        this.clearLayout.setOnClickListener(this);
    }

    private void initPinState() {
        // The field and toggles are disabled so only the keypad changes them.
        this.passwordField.setEnabled(false);
        this.pinChar1.setEnabled(false);
        this.pinChar2.setEnabled(false);
        this.pinChar3.setEnabled(false);
        this.pinChar4.setEnabled(false);
        // A stored empty string is treated like no PIN, giving new-PIN mode.
        if (PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.pinKey)) {
            this.savedPin = PrefsHelper.getString(getApplicationContext(), PrefsHelper.pinKey, "");
        }
        if (this.savedPin.equals("")) {
            this.isChangingPin = false;
            this.titleText.setText(getString(R.string.set_pin));
            this.messageText.setText(getString(R.string.enter_password));
            this.state = 0;
        } else {
            this.isChangingPin = true;
            this.titleText.setText(getString(R.string.change_pin));
            this.messageText.setText(getText(R.string.enter_old_password));
            // -1 sends a full entry to the old-PIN branch of checkPin.
            this.state = -1;
        }
        // Overrides the listener bindViews set on the erase layout, so erase taps never reach
        // onClick.
        this.eraseLayout.setOnClickListener(new PinEraseClickListener(this));
    }

    /**
     * Loads a banner into adView, with the emulator and a list of device IDs registered as test
     * devices. Any failure, such as a missing view, is printed, and the keypad still works without
     * the ad.
     */
    private void loadAd() {
        try {
            this.adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("67AB57C48914D48B9DD9A648596B730D").addTestDevice("035E6572B83684F82474A01781822A90").addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA").addTestDevice("7D5FB84766BE51CBE0F8B96D74269FFA").addTestDevice("E6ACDE7FDE2DF15F7066A12DAC87B269").addTestDevice("86D815AAA17A988295AAEDD44C233C36").addTestDevice("EC03551956129E69D2C90166A005ECBE").addTestDevice("790037035108AEA31323422EBA149D03").addTestDevice("3ADD92C114D38ABA7E97088B4A82E8C9").addTestDevice("EC2076EE7F44D56594D251B96C936EB3").addTestDevice("65A0D091A0638575FA3B25DBA2F37CBB").addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC").addTestDevice("69D1CE6BBCF6C47D165F299D63683220").addTestDevice("F2B4EAEBEDA0CE123501EFE2EF81101C").addTestDevice("AE105BD184749361A85E57D77C60BA43").addTestDevice("2E2AC15F45D99515BFD4E3677FF3AAF2").build();
            this.adView.loadAd(adRequest);
            this.adView.setAdListener(new PinAdLoadListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // state 0: first entry of a new PIN, 1: confirming it, otherwise: checking the old PIN
    private void checkPin() {
        // Only a length of exactly four triggers a check. For example, a fifth tap before the
        // posted task runs gives length five, and nothing is posted.
        if (this.passwordField.getText().toString().length() == 4) {
            if (this.state == 0) {
                // Each task runs 200 ms later on this thread through a new Handler, after this
                // tap's indicator update has been applied.
                new Handler().postDelayed(new PinSetupRunnable(this), 200);
            } else if (this.state == 1) {
                // savedPin is refreshed here, but the match below is against firstPin.
                if (PrefsHelper.hasKey(getApplicationContext(), PrefsHelper.pinKey)) {
                    this.savedPin = PrefsHelper.getString(getApplicationContext(), PrefsHelper.pinKey, "");
                }
                if (this.passwordField.getText().toString().equals(this.firstPin)) {
                    new Handler().postDelayed(new PinSavedRunnable(this), 200);
                } else {
                    new Handler().postDelayed(new PinMismatchToast(this), 200);
                }
            } else {
                // The old-PIN check compares with the stored value, which defaults to empty.
                String confirmPasscode = PrefsHelper.getString(getApplicationContext(), PrefsHelper.pinKey, "");
                if (this.passwordField.getText().toString().equals(confirmPasscode)) {
                    new Handler().postDelayed(new PinResetTask(this), 200);
                } else {
                    new Handler().postDelayed(new PinMismatchRetry(this), 200);
                }
            }
        }
    }

   /**
    * Not private, so other classes in the package can reset the entry.
    */
   final void clearPin() {
        this.pinChar1.setChecked(false);
        this.pinChar2.setChecked(false);
        this.pinChar3.setChecked(false);
        this.pinChar4.setChecked(false);
        this.passwordField.setText("");
        this.enteredPin = "";
        this.enteredDigits.clear();
    }

    /**
     * Checks the first n toggles for n entered digits. For example, "27" checks pinChar1 and
     * pinChar2 and unchecks the others; lengths above four leave the toggles unchanged.
     */
    private void updateIndicators() {
        switch (this.enteredPin.length()) {
            case 0:
                this.pinChar1.setChecked(false);
                this.pinChar2.setChecked(false);
                this.pinChar3.setChecked(false);
                this.pinChar4.setChecked(false);
                return;
            case 1:
                this.pinChar1.setChecked(true);
                this.pinChar2.setChecked(false);
                this.pinChar3.setChecked(false);
                this.pinChar4.setChecked(false);
                return;
            case 2:
                this.pinChar1.setChecked(true);
                this.pinChar2.setChecked(true);
                this.pinChar3.setChecked(false);
                this.pinChar4.setChecked(false);
                return;
            case 3:
                this.pinChar1.setChecked(true);
                this.pinChar2.setChecked(true);
                this.pinChar3.setChecked(true);
                this.pinChar4.setChecked(false);
                return;
            case 4:
                this.pinChar1.setChecked(true);
                this.pinChar2.setChecked(true);
                this.pinChar3.setChecked(true);
                this.pinChar4.setChecked(true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the reverse of the slide used when screens open.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Clear empties the entry; every tap then refreshes the indicators and runs checkPin.
        switch (v.getId()) {
            // Each digit case appends to enteredPin and enteredDigits, then writes the whole
            // string to the field, whose length is what checkPin tests.
            case R.id.button0:
                this.enteredPin += "0";
                this.enteredDigits.add("0");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button1:
                this.enteredPin += "1";
                this.enteredDigits.add("1");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button2:
                this.enteredPin += "2";
                this.enteredDigits.add("2");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button3:
                this.enteredPin += "3";
                this.enteredDigits.add("3");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button4:
                this.enteredPin += "4";
                this.enteredDigits.add("4");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button5:
                this.enteredPin += "5";
                this.enteredDigits.add("5");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button6:
                this.enteredPin += "6";
                this.enteredDigits.add("6");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button7:
                this.enteredPin += "7";
                this.enteredDigits.add("7");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button8:
                this.enteredPin += "8";
                this.enteredDigits.add("8");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button9:
                this.enteredPin += "9";
                this.enteredDigits.add("9");
                this.passwordField.setText(this.enteredPin);
                break;
            case R.id.button_clear:
                clearPin();
                break;
        }
        // After clear the length is zero, so checkPin posts nothing.
        updateIndicators();
        checkPin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        this.analytics = FirebaseAnalytics.getInstance(this);
        // initPinState uses titleText from initTitleAndActions and the views from bindViews, so it
        // has to run last.
        initTitleAndActions();
        bindViews();
        loadAd();
        initPinState();
    }
}
