/*
 * Robolectric tests of the splash screen's grid of other apps, its start button and its exit
 * dialog. Online tests let the activity load the list and thumbnails from the HTTPS server started
 * before each test, while offline tests null the active network and feed the list from the
 * "splash_ad_data" preference. The helpers lay the RecyclerView out by hand and pump the main
 * looper, because tiles exist only after layout and results from background loading land on the
 * main thread. Intents the activity starts are read back from its shadow, and dialogs and toasts
 * from their shadows.
 */
package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.c.WebService;
import com.syvitix.donttouchmyphone.custom.DisplayUtil;
import com.syvitix.donttouchmyphone.share.Exitclass;
import com.syvitix.donttouchmyphone.share.MarketLinks;
import com.syvitix.donttouchmyphone.share.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {

    /**
     * Two entries, one carrying the app's own package name; the offline test expects only "Cached
     * A", so the entry for the app itself must not become a tile.
     */
    private static final String CACHED = "{\"status\":\"1\",\"data\":["
            + "{\"package_name\":\"com.example.a\",\"name\":\"Cached A\",\"app_link\":\"market://details?id=com.example.a\",\"thumb_image\":\"\"},"
            + "{\"package_name\":\"com.syvitix.donttouchmyphone\",\"name\":\"Own\",\"app_link\":\"market://details?id=own\",\"thumb_image\":\"\"}]}";

    /** Started once the test's TLS providers are in place, so its handshakes use them too. */
    @Before
    public void startAdServer() throws Exception {
        AdServer.start();
    }

    private static List<String> tileNames(SplashHomeActivity activity) {
        RecyclerView grid = activity.adList;
        // A RecyclerView creates child views only when laid out, so without this exact 1080 by
        // 1600 pass getChildCount() would stay 0 and every name list would be empty.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return names;
    }

    /** Runs the main looper until done holds, for at most 5 s, while the app's background work goes on. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s cap; on timeout the loop just ends, and the caller's
        // next assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stores the given JSON as the cached list and reports no active network, so the activity has
     * to build its grid from the cache.
     */
    private static SplashHomeActivity startOffline(String cached) {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString(context, "splash_ad_data", cached);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ImageView waitForThumbnails(SplashHomeActivity activity) throws InterruptedException {
        // Waits on each tile, last to first, until its image view has a drawable, then returns the
        // first tile's image for size checks.
        for (int tile = activity.adList.getChildCount() - 1; tile >= 0; tile--) {
            ImageView thumbnail = (ImageView) activity.adList.getChildAt(tile).findViewById(R.id.iv_ad_image);
            waitUntil(() -> thumbnail.getDrawable() != null);
        }
        return (ImageView) activity.adList.getChildAt(0).findViewById(R.id.iv_ad_image);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void onlineShowsOtherAppsFromServerAndCachesThemAndRetryDoesNotDuplicateTiles() throws Exception {
        // No network override here, so the activity sees a connection and fetches the list from
        // the server.
        SplashHomeActivity activity = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        waitUntil(() -> activity.adList.getAdapter() != null);

        List<String> names = tileNames(activity);
        assertEquals(2, names.size());
        assertEquals("Flashlight", names.get(0));
        assertEquals("Compass", names.get(1));
        assertTrue(PrefsHelper.getStringOrEmpty(activity, "splash_ad_data").contains("com.example.compass"));
        ImageView thumbnail = waitForThumbnails(activity);
        // The bitmap is 32 px wide while its view is 96 px, which is 48 dp at xhdpi's density of
        // 2, so the view's size comes from layout rather than from the image.
        assertEquals(32, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        assertEquals(96, thumbnail.getLayoutParams().width);
        assertEquals(View.VISIBLE, activity.adList.getChildAt(0).findViewById(R.id.tv_app_name).getVisibility());

        RecyclerView.Adapter first = activity.adList.getAdapter();
        activity.findViewById(R.id.tv_retry_start).performClick();
        // Waits for a new adapter instance; then still exactly 2 tiles, so a retry replaces the
        // list rather than appending to it.
        waitUntil(() -> activity.adList.getAdapter() != first);

        assertEquals(2, tileNames(activity).size());
        assertTrue(waitForThumbnails(activity).getDrawable() instanceof BitmapDrawable);
        // The path holds a raw space, so this asserts that fetchUrl still gets the list back for
        // such a URL.
        assertTrue(WebService.fetchUrl("https://admin.developer.example/art_work/api/AdvertiseNewApplications/17/with space").contains("Compass"));
    }

    @Test
    public void offlineShowsCachedListAndTileOpensItsLink() {
        SplashHomeActivity activity = startOffline(CACHED);

        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        List<String> names = tileNames(activity);
        assertEquals(1, names.size());
        assertEquals("Cached A", names.get(0));

        activity.adList.getChildAt(0).findViewById(R.id.iv_ad_image).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.a", view.getDataString());

        // From here startActivity fails for intents no activity can resolve, so the same tile
        // click must show the app_not_found toast instead of opening the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.adList.getChildAt(0).findViewById(R.id.iv_ad_image).performClick();
        assertEquals(activity.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCacheOrStatusZeroHidesGrid() {
        // An empty cache and a reply with status "0" must both leave the grid invisible, the half
        // logo gone and no tiles.
        for (String cached : new String[]{"", "{\"status\":\"0\"}"}) {
            SplashHomeActivity activity = startOffline(cached);
            assertEquals(View.INVISIBLE, activity.adLayout.getVisibility());
            assertEquals(View.GONE, activity.halfLogo.getVisibility());
            assertEquals(0, tileNames(activity).size());
        }
    }

    @Test
    public void startButtonOpensMain() {
        SplashHomeActivity activity = startOffline("");

        activity.findViewById(R.id.start).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The start button both opens MainActivity and finishes the splash screen.
        assertTrue(activity.isFinishing());
    }

    private static Dialog backDialog(SplashHomeActivity activity) {
        // Back shows the exit dialog instead of leaving at once; the assertion fails if the latest
        // dialog is not showing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void exitDialogNoClosesTheApp() {
        SplashHomeActivity activity = startOffline("");
        Dialog dialog = backDialog(activity);
        // The dialog's window is 90% of the screen width, truncated to int.
        assertEquals((int) (DisplayUtil.getScreenWidth() * .9), dialog.getWindow().getAttributes().width);

        dialog.findViewById(R.id.btnNo).performClick();

        assertFalse(dialog.isShowing());
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Exitclass.class.getName(), exit.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        // Masking with the three flags checks that each one is set, whatever other flags the
        // intent has.
        assertEquals(flags, exit.getFlags() & flags);
        // Exitclass finishes itself as soon as it is created, which closes the app after the
        // cleared task.
        assertTrue(Robolectric.buildActivity(Exitclass.class, exit).create().get().isFinishing());
    }

    @Test
    public void exitDialogYesOpensMarketLinksInTurn() {
        SplashHomeActivity activity = startOffline("");
        // The indices 0, 1, 2, 0 show that each Yes moves to the next market link and wraps around
        // after the third.
        for (int i : new int[]{0, 1, 2, 0}) {
            backDialog(activity).findViewById(R.id.btnYes).performClick();
            assertEquals(MarketLinks.marketLinks[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // No store app: its web page, and the next Yes takes the next link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Sample+Studio+Beta"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only this web search intent resolves, to a made-up browser entry, so the store intent
        // fails and the activity has to fall back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        backDialog(activity).findViewById(R.id.btnYes).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // This Yes used link 1; even after the fallback the stored index moves on to 2 for the
        // next Yes.
        assertEquals(2, PrefsHelper.getInt(activity, "URL_INDEX"));
    }

    @Test
    public void exitDialogRatingOpensStorePage() {
        SplashHomeActivity activity = startOffline("");
        Dialog dialog = backDialog(activity);

        dialog.findViewById(R.id.btnRating).performClick();

        assertFalse(dialog.isShowing());
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating intent points at this app's own package id in the store.
        assertTrue(rate.getDataString().endsWith("?id=com.syvitix.donttouchmyphone"));
    }
}
