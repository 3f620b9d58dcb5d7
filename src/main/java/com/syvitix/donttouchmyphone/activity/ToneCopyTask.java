/*
 * Copies a chosen tone into the app's tone folder off the UI thread while a progress view replaces
 * the tone list. It then saves the tone's name without extension as the selected tone and starts a
 * ToneLoadTask.
 */
package com.syvitix.donttouchmyphone.activity;

import android.os.AsyncTask;
import android.view.View;

import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

class ToneCopyTask extends AsyncTask<Void, Void, Void> {

    final SelectToneActivity activity;
    String dirPath;
    String toneName;
    /**
     * Key naming the tone; its extension-stripped form is what gets saved as the selected name.
     */
    String toneKey;


    public ToneCopyTask(SelectToneActivity selectToneActivity, String dirPath, String toneName, String toneKey) {

        this.activity = selectToneActivity;
        this.dirPath = dirPath;
        this.toneName = toneName;
        this.toneKey = toneKey;
    }

    /**
     * copyFile runs here on a background thread, so that method must not touch views.
     */
    protected Void copyInBackground(Void... voids) {
        this.activity.copyFile(this.dirPath, this.toneName, this.toneKey);
        return null;
    }

    protected void finishCopy(Void aVoid) {
        this.activity.progressLayout.setVisibility(View.GONE);
        PrefsHelper.putString(this.activity, PrefsHelper.selectedToneNameKey, ShareUtils.stripExtension(this.activity.getApplicationContext(), this.toneKey));
        new ToneLoadTask(this.activity).execute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return copyInBackground(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishCopy(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.toneList.setVisibility(View.GONE);
        this.activity.progressLayout.setVisibility(View.VISIBLE);
    }

}
