/*
 * Writes each built-in tone from the app's raw resources to ShareUtils.appStorageDir as name.mp3
 * on a background thread while the progress view is shown, then starts a ToneLoadTask.
 */
package com.syvitix.donttouchmyphone.activity;

import android.os.AsyncTask;
import android.view.View;

import com.syvitix.donttouchmyphone.share.ShareUtils;

import java.io.File;
import java.io.IOException;

public class ToneExportTask extends AsyncTask<Void, Void, Void> {

    final SelectToneActivity activity;

    public ToneExportTask(SelectToneActivity selectToneActivity) {

        this.activity = selectToneActivity;
    }

    protected Void exportInBackground(Void... voids) {
        // defaultToneNames and defaultToneRes are read at the same index, so defaultToneRes needs
        // at least as many entries.
        for (int i = 0; i < this.activity.defaultToneNames.length; i++) {
            try {
                String dirPath = ShareUtils.appStorageDir;
                File file = new File(dirPath);
                // mkdirs returns false when the folder already exists, so isDirectory lets the
                // copy go ahead in that case too.
                if (file.mkdirs() || file.isDirectory()) {
                    String fileName = this.activity.defaultToneNames[i] + ".mp3";
                    this.activity.copyRawResource(this.activity.defaultToneRes[i], dirPath + File.separator + fileName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void showNext(Void aVoid) {
        new ToneLoadTask(this.activity).execute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return exportInBackground(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showNext(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.toneList.setVisibility(View.GONE);
        this.activity.progressLayout.setVisibility(View.VISIBLE);
    }

}
