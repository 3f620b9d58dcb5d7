/*
 * Fetches the list of promoted apps on a background thread and fills the splash-home ad grid on
 * the UI thread. fetchAdData runs from doInBackground. It stores the raw body in response and
 * caches any non-empty body under "splash_ad_data". parseAdData runs from onPostExecute and reads
 * that same field. A body with status "1" becomes AdModel items shown through AdListAdapter, any
 * other status hides the ad area, and an empty body hands over to the activity's loadAdData.
 */
package com.syvitix.donttouchmyphone.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.syvitix.donttouchmyphone.adapter.AdListAdapter;
import com.syvitix.donttouchmyphone.b.AdModel;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.c.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

class AdLoadTask extends AsyncTask<String, Void, Void> {

    final SplashHomeActivity activity;
    /**
     * Raw server body, written by the background step and read by parseAdData; they never overlap
     * because onPostExecute runs only after doInBackground returns.
     */
    String response;


    AdLoadTask(SplashHomeActivity splashHomeActivity) {

        this.activity = splashHomeActivity;
    }

    /**
     * The params are not read; the request URL ends with this app's package name.
     */
    protected Void fetchAdData(String... params) {
        try {
            this.response = WebService.fetchUrl("https://admin.developer.example/art_work/api/AdvertiseNewApplications/17/" + this.activity.getPackageName());
            // A failed fetch gives "": the cached list is kept for parseAdData to fall back on.
            if (!this.response.equals("")) {
                PrefsHelper.putString(this.activity, "splash_ad_data", this.response);
            }
            Log.e("TAG", "Response==>" + this.response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the UI thread, so it may touch the activity's views directly; parse errors are
     * caught and logged, leaving the views as they were.
     */
    protected void parseAdData(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            if (!this.response.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(this.response);
                    // Only status "1" builds the list; any other value falls through to hiding the
                    // ad area below.
                    if (jsonObject.getString("status").equals("1")) {
                        Log.e("TAG", "if==>");
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Cleared first so a retry does not duplicate tiles.
                        this.activity.adItems.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            // Skip this app itself in the list of advertised apps
                            if (!this.activity.getApplicationContext().getPackageName().equals(dataObject.getString("package_name"))) {
                                // Each kept entry needs app_link, thumb_image and name; a missing
                                // key throws JSONException and abandons the rest of the list
                                // before any adapter is set.
                                AdModel adModel = new AdModel();
                                adModel.setAppLink(dataObject.getString("app_link"));
                                adModel.setThumbImage(dataObject.getString("thumb_image"));
                                adModel.setName(dataObject.getString("name"));
                                this.activity.adItems.add(adModel);
                            }
                        }
                        // A new adapter is set each time so the grid shows the freshly rebuilt
                        // adItems.
                        this.activity.adList.setAdapter(new AdListAdapter(this.activity, this.activity.adItems));
                        this.activity.adLayout.setVisibility(View.VISIBLE);
                        this.activity.halfLogo.setVisibility(View.VISIBLE);
                        // Returning here skips the two hide calls that follow.
                        return;
                    }
                    this.activity.adLayout.setVisibility(View.INVISIBLE);
                    this.activity.halfLogo.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.activity.loadAdData();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchAdData(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        parseAdData(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
