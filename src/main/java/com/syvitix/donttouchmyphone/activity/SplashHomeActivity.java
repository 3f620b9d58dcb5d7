/*
 * Home screen shown after the splash. It sets up a three-column grid of promoted apps, a start
 * button and a retry text, each wired to its own listener class. loadAdData fills the grid from a
 * JSON string stored in preferences under splash_ad_data, and hides the ad area when that string
 * is empty or its status is "0". A back press opens an exit dialog instead of leaving directly.
 */
package com.syvitix.donttouchmyphone.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.adapter.AdListAdapter;
import com.syvitix.donttouchmyphone.custom.DisplayUtil;
import com.syvitix.donttouchmyphone.b.AdModel;
import com.syvitix.donttouchmyphone.share.MarketLinks;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashHomeActivity extends AppCompatActivity {
    private Button startButton;
    private LinearLayout noConnectionLayout;
    private LinearLayout adDataLayout;
    private TextView retryText;

    private FirebaseAnalytics firebaseAnalytics;
    // Interstitial Ad
    private InterstitialAd interstitialAd;


    ArrayList<AdModel> adItems = new ArrayList<>();
    RecyclerView adList;
    LinearLayout adLayout;
    ImageView halfLogo;

    /**
     * Links are read by index. defaultLink takes entry 0 when the class is initialized, so a later
     * change to storeLinks[0] does not update it.
     */
    static String[] storeLinks = {"market://search?q=pub:Example+Studio+Apps",
            MarketLinks.defaultMarketLink,
            "market://search?q=pub:Sample%20Photo%20Apps"};
    static String defaultLink = storeLinks[0];

    /**
     * Expects a JSON object with a "status" string and, unless status is "0", a "data" array of
     * objects with package_name, app_link, thumb_image and name. INVISIBLE keeps the ad area's
     * space in the layout, while GONE removes the logo entirely.
     */
    final void loadAdData() {

        String adDataList = PrefsHelper.getStringOrEmpty(SplashHomeActivity.this, "splash_ad_data");
        adItems.clear();
        if (PrefsHelper.getStringOrEmpty(SplashHomeActivity.this, "splash_ad_data").equals("")) {

            adLayout.setVisibility(View.INVISIBLE);
            halfLogo.setVisibility(View.GONE);

        } else if (!PrefsHelper.getStringOrEmpty(SplashHomeActivity.this, "splash_ad_data").equals("")) {

            try {
                JSONObject jsonObject = new JSONObject(adDataList);

                // A missing "status" key or malformed JSON throws into the outer catch, leaving
                // both views as they were.
                if (jsonObject.getString("status").equals("0")) {
                    halfLogo.setVisibility(View.GONE);
                    adLayout.setVisibility(View.INVISIBLE);
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                    halfLogo.setVisibility(View.VISIBLE);

                    try {
                        JSONArray dataArray = new JSONObject(adDataList).getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            // Entries for this app's own package are skipped; for example, a data
                            // array of 3 entries with one for this package gives 2 grid items.
                            if (!getApplicationContext().getPackageName().equals(dataObject.getString("package_name"))) {
                                AdModel adModel = new AdModel();
                                adModel.setAppLink(dataObject.getString("app_link"));
                                adModel.setThumbImage(dataObject.getString("thumb_image"));
                                adModel.setName(dataObject.getString("name"));
                                adItems.add(adModel);
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    // This also runs after a parsing failure in the loop above, so the grid shows
                    // whatever entries were read before it.
                    AdListAdapter adListAdapter = new AdListAdapter(SplashHomeActivity.this, adItems);
                    adList.setAdapter(adListAdapter);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   // remove background of alertbox
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnRating = (Button) dialog.findViewById(R.id.btnRating);
        // Each button's listener is given this activity and the dialog.
        btnNo.setOnClickListener(new ExitClickListener(this, dialog));
        btnYes.setOnClickListener(new RateClickListener(this, dialog));
        btnRating.setOnClickListener(new DialogRatingListener(this, dialog));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is 90% of the screen width, truncated: 1080 px gives 972 px, and the height
        // wraps the content.
        window.setLayout((int) (DisplayUtil.getScreenWidth() * .9), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);
        Log.e("DPI", "" + DisplayUtil.getDensityDpi());
        // No ad unit or request is set on it in this method.
        interstitialAd = new InterstitialAd(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        adLayout = (LinearLayout) findViewById(R.id.ll_adview);
        halfLogo = (ImageView) findViewById(R.id.iv_half_logo);
        adList = (RecyclerView) findViewById(R.id.rv_load_ads);
        adDataLayout = (LinearLayout) findViewById(R.id.ll_ad_data);

        startButton = (Button) findViewById(R.id.start);
        retryText = (TextView) findViewById(R.id.tv_retry_start);
        noConnectionLayout = (LinearLayout) findViewById(R.id.ll_no_connection);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adList.setLayoutManager(gridLayoutManager);
        ViewTreeObserver vto = adList.getViewTreeObserver();
        // A listener can only be added while the observer is alive; SplashLayoutListener is then
        // called on each global layout pass of the view tree.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new SplashLayoutListener(this));
        }

        startButton.setOnClickListener(new OpenMainClickListener(this));

        retryText.setOnClickListener(new RetryClickListener(this));

    }
}
