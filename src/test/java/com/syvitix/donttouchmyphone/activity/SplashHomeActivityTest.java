package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {

    @BeforeClass
    public static void startAdServer() throws Exception {
        AdServer.start();
    }

    private static List<String> tileNames(SplashHomeActivity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_load_ads);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return names;
    }

    private static SplashHomeActivity startOnline() throws InterruptedException {
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.adList.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void onlineShowsOtherAppsFromServerAndCachesThem() throws Exception {
        SplashHomeActivity activity = startOnline();

        List<String> names = tileNames(activity);
        assertEquals(2, names.size());
        assertEquals("Flashlight", names.get(0));
        assertEquals("Compass", names.get(1));
        assertTrue(PrefsHelper.getStringOrEmpty(activity, "splash_ad_data").contains("com.example.compass"));
    }
}
