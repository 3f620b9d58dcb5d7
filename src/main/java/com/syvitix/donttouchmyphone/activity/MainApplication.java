/*
 * Holds process-wide interstitial ad state for the activities, reached through a static instance
 * set when the application is created. initAds builds a new interstitial and starts loading it.
 * showInterstitialIfLoaded and isInterstitialReady report on that ad, swallowing any exception and
 * returning false. On startup it also loads the first ad and starts OneSignal push with a handler
 * for opened notifications.
 */
package com.syvitix.donttouchmyphone.activity;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.syvitix.donttouchmyphone.R;

public class MainApplication extends Application {
   public InterstitialAd interstitialAd;
   public AdRequest adRequest;
   /**
    * Null until onCreate runs, so getInstance gives null before the application is created.
    */
   private static MainApplication instance;

   public static MainApplication getInstance() {
      return instance;
   }

   /**
    * Each call replaces interstitialAd with a new object and starts a load. Exceptions are
    * swallowed, so after a failure the fields may keep older or partly set values.
    */
   public void initAds() {
      try {
         this.interstitialAd = new InterstitialAd(this);
         this.interstitialAd.setAdUnitId(this.getApplicationContext().getResources().getString(R.string.inter_ad_unit_id));
         this.adRequest = (new AdRequest.Builder()).addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("67AB57C48914D48B9DD9A648596B730D").addTestDevice("035E6572B83684F82474A01781822A90").addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA").addTestDevice("7D5FB84766BE51CBE0F8B96D74269FFA").addTestDevice("E6ACDE7FDE2DF15F7066A12DAC87B269").addTestDevice("86D815AAA17A988295AAEDD44C233C36").addTestDevice("EC03551956129E69D2C90166A005ECBE").addTestDevice("790037035108AEA31323422EBA149D03").addTestDevice("3ADD92C114D38ABA7E97088B4A82E8C9").addTestDevice("EC2076EE7F44D56594D251B96C936EB3").addTestDevice("65A0D091A0638575FA3B25DBA2F37CBB").addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC").addTestDevice("69D1CE6BBCF6C47D165F299D63683220").addTestDevice("F2B4EAEBEDA0CE123501EFE2EF81101C").addTestDevice("AE105BD184749361A85E57D77C60BA43").addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48").addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48").build();
         this.interstitialAd.loadAd(this.adRequest);
      } catch (Exception e) {
      }

   }

   /**
    * Returns true only when show() was called on a loaded ad; callers then set their listener on
    * interstitialAd.
    */
   public boolean showInterstitialIfLoaded() {
      try {
         if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
            return true;
         }
      } catch (Exception e) {
      }

      return false;
   }

   public boolean isInterstitialReady() {
      try {
         if (this.interstitialAd.isLoaded() && this.interstitialAd != null) {
            return true;
         }
      } catch (Exception e) {
      }

      return false;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Set before initAds so activities can reach ads through getInstance.
      instance = this;
      this.initAds();
      OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationLaunchHandler(this)).a(true).init();
   }
}
