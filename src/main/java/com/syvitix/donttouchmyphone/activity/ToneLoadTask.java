/*
 * Loads the tone list for SelectToneActivity in two phases. On a background thread it rebuilds the
 * activity's toneFiles and files from appStorageDir. On the UI thread it either hides the list, or
 * syncs the selected tone and attaches a ToneListAdapter. It writes straight into the activity's
 * fields, so the activity must have run findViews before execute().
 */
package com.syvitix.donttouchmyphone.activity;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.syvitix.donttouchmyphone.adapter.ToneListAdapter;
import com.syvitix.donttouchmyphone.share.ShareUtils;

import org.apache.commons.io.comparator.NameFileComparator;
import org.apache.commons.io.filefilter.FileFileFilter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class ToneLoadTask extends AsyncTask<Void, Void, Void> {

    final SelectToneActivity activity;

    public ToneLoadTask(SelectToneActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadToneFiles(params);
    }

    /**
     * Needs mounted external storage and an existing directory; otherwise files stays empty. Only
     * regular files are listed, sorted case-sensitively by name so "B.mp3" comes before "a.mp3",
     * then non-audio and zero-length files are dropped. Exceptions are printed and can leave files
     * partly filled.
     */
    protected Void loadToneFiles(Void... v) {

        try {
            activity.toneFiles = null;
            activity.files.clear();
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {

                File toneDir = new File(ShareUtils.appStorageDir);
                if (toneDir.exists() && toneDir.isDirectory()) {
                    activity.toneFiles = toneDir.listFiles((FileFilter) FileFileFilter.INSTANCE);

                    Arrays.sort(activity.toneFiles, NameFileComparator.NAME_COMPARATOR);
                    for (int i = 0; i < activity.toneFiles.length; i++) {
                        String f = activity.toneFiles[i].getAbsolutePath();
                        if (ShareUtils.isAudioFile(activity.getApplicationContext(), f)) {
                            if (activity.toneFiles[i].length() > 0) {
                                activity.files.add(activity.toneFiles[i]);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showLoadedTones(result);
    }

    /**
     * syncSelectedTone runs before the adapter is built because it needs the filled files list;
     * ToneItemClickListener receives this task.
     */
    protected void showLoadedTones(Void v) {
        try {
            if (activity.files.size() == 0) {
                activity.progressLayout.setVisibility(View.GONE);
                activity.toneList.setVisibility(View.GONE);
            } else {
                activity.syncSelectedTone();
                activity.toneAdapter = new ToneListAdapter(activity.getApplicationContext(), activity.files, new ToneItemClickListener(this));
                activity.toneList.setAdapter(activity.toneAdapter);
                activity.toneAdapter.notifyDataSetChanged();
                activity.progressLayout.setVisibility(View.GONE);
                activity.toneList.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
