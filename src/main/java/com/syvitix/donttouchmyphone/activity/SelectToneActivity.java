/*
 * Lets the user pick an alarm tone. onResume checks storage permission, then runs ToneExportTask
 * when the app storage directory is empty, or otherwise ToneLoadTask, which fills files and calls
 * back into syncSelectedTone and the list adapter. The pick button goes through
 * PickToneClickListener to checkStoragePermission and openFilePicker. The chosen document comes
 * back in onActivityResult and is handed to ToneCopyTask for the storage directory.
 * syncSelectedTone matches the saved tone index and name in PrefsHelper against files, publishes
 * the choice through the static ShareUtils.counter and shareText, and prepares mediaPlayer. Going
 * back copies those statics from preferences, stops playback and drops the list views.
 */
package com.syvitix.donttouchmyphone.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.adapter.ToneListAdapter;
import com.syvitix.donttouchmyphone.custom.CustomTextView;
import com.syvitix.donttouchmyphone.share.FileUtils;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SelectToneActivity extends AppCompatActivity {

    ImageView selectToneButton;
    RecyclerView toneList;
    ProgressBar progressBar;
    LinearLayout progressLayout;

    /**
     * Unfiltered listing of regular files in the storage directory, filled by ToneLoadTask before
     * it filters them.
     */
    File[] toneFiles;
    /**
     * Audio files with non-zero length, sorted by name; positions in this list are what
     * ShareUtils.counter and the saved tone index refer to.
     */
    ArrayList<File> files = new ArrayList<>();
    /**
     * Holds the player prepared by syncSelectedTone; stopPlayback releases it, while pausePlayback
     * only pauses it.
     */
    MediaPlayer mediaPlayer;
    ToneListAdapter toneAdapter;

    AdView adView;

    /**
     * Set by the directory scan in syncSelectedTone; it is true after that scan only when a file's
     * extension-stripped name equals the saved tone name.
     */
    boolean toneFound = false;

    /**
     * Parallel to defaultToneRes, and only index 0 is read, pairing the built-in tone's name with
     * its raw resource.
     */
    final String[] defaultToneNames = {"police_siren"};
    final int[] defaultToneRes = {R.raw.police_siren};
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Streams a raw resource into a file at toPath in 1 KB chunks. I/O failures propagate to the
     * caller, and both streams are closed in the finally block either way.
     */
    void copyRawResource(int resId, String toPath) throws IOException {
        FileOutputStream out = new FileOutputStream(toPath);
        InputStream in = getResources().openRawResource(resId);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at end of stream, which ends the loop. Only the count read is
            // written, so a final chunk of 300 bytes doesn't carry 724 stale bytes from the
            // previous pass.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }

        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Copies sourcePath to targetPath/fileName, creating targetPath and any missing parent
     * directories first. Exceptions are printed and swallowed, so the caller gets no signal of
     * success or failure.
     */
    final void copyFile(String sourcePath, String targetPath, String fileName) {
        InputStream in = null;
        OutputStream out = null;
        try {

            File outFile = new File(targetPath);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(targetPath + File.separator + fileName);
            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Flushing before close pushes out any bytes still buffered in the stream.
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Wires the back and rate icons. A missing view or failed cast is printed instead of aborting
     * onCreate.
     */
    private void initHeaderButtons() {
        try {
            CustomTextView tvTitle = (CustomTextView) findViewById(R.id.txt_tone_title);
            ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
            ImageView ivRate = (ImageView) findViewById(R.id.iv_rate);
            ivBack.setOnClickListener(new BackClickListener(this));
            ivRate.setOnClickListener(new ToneRateClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before setupList and before the tasks start, since those read these fields without
     * null checks.
     */
    private void findViews() {
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        toneList = (RecyclerView) findViewById(R.id.lst_tone);
        selectToneButton = (ImageView) findViewById(R.id.btn_select_tone);
    }

    /**
     * Sets up a vertical, non-reversed list. ToneLoadTask attaches the adapter later, once files
     * has been loaded.
     */
    private void setupList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        toneList.setLayoutManager(layoutManager);
        selectToneButton.setOnClickListener(new PickToneClickListener(this));
    }

    /**
     * Loads a banner into adView, marking the emulator and a fixed set of device IDs as test
     * devices, and ToneAdListener receives the ad events. Failures are printed and the screen
     * still works without the ad.
     */
    private void loadAds() {
        try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("67E693388A17BF5027B367B6B9B8C2E7").addTestDevice("030DCAEF076518BED9A962B9C6FFDA98").addTestDevice("74787213CBDC03CEFED445EF306E7E85").addTestDevice("7D0FE61A94818954928E504866261BC6").addTestDevice("E6C82E6898234DC1518EEB1FC50852DC").addTestDevice("863720D59FC2DA4886A4F26824FBE919").addTestDevice("EC88B748898B3126FCA0D8D8A0AC403F").addTestDevice("790037035108AEA31323422EBA149D03").addTestDevice("3A6B57F66DDB58BA43D3ABB614F9A19B").addTestDevice("ECFDD59CB043DBE12F1F5BCA2995EA99").addTestDevice("65ACE8360C281B942F7053827A8E4BEC").addTestDevice("73893F462E2453E4A8EFF91AEB5CC7A6").addTestDevice("6946A8EDD22389CDAAF26E3F0ED2FF6E").addTestDevice("F2C5DB26D75196EF0A5159731D9F7BE4").addTestDevice("AE3734D8E4809EDA8390EC4C83C165DE").addTestDevice("2E50AF7A17EDB2E031D2EB06C44F887C").build();
            adView.loadAd(adRequest);
            adView.setAdListener(new ToneAdListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openFilePicker() {
        try {
            Intent intent = new Intent();
            intent.setTypeAndNormalize("audio/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_audio)), 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.app_not_found), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reconciles the saved tone with files and prepares mediaPlayer. It indexes files, so it must
     * run after ToneLoadTask has filled it. In the first branch, preferences are written only when
     * files holds the built-in tone; otherwise they stay absent and the next call takes this
     * branch again.
     */
    final void syncSelectedTone() {
        // If either preference key is missing, the built-in tone plays. When files holds an entry
        // with that name and an extension, its index becomes the counter.
        if (!PrefsHelper.hasKey(this, PrefsHelper.selectedToneKey) || !PrefsHelper.hasKey(this, PrefsHelper.selectedToneNameKey)) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), defaultToneRes[0]);
            for (int i = 0; i < files.size(); i++) {
                if (defaultToneNames[0].equals(ShareUtils.stripExtension(getApplicationContext(), files.get(i).getName()))) {
                    ShareUtils.counter = i;
                    ShareUtils.shareText = ShareUtils.stripExtension(getApplicationContext(), ShareUtils.stripExtension(getApplicationContext(), files.get(i).getName()));
                    PrefsHelper.putInt(this, PrefsHelper.selectedToneKey, i);
                    PrefsHelper.putString(this, PrefsHelper.selectedToneNameKey, defaultToneNames[0]);
                    break;
                }
            }

        } else if (PrefsHelper.hasKey(this, PrefsHelper.selectedToneKey) && PrefsHelper.hasKey(this, PrefsHelper.selectedToneNameKey)) {
            File f = new File(ShareUtils.appStorageDir);
            for (File tempFile : f.listFiles()) {
                // Names are compared without their extension, so a saved name "siren" matches
                // "siren.mp3" in the directory.
                if (ShareUtils.stripExtension(getApplicationContext(), tempFile.getName()).equals(PrefsHelper.getStringOrEmpty(getApplicationContext(), PrefsHelper.selectedToneNameKey))) {
                    toneFound = true;
                    break;
                } else {
                    toneFound = false;
                }
            }
            if (toneFound) {
                // A match in the directory can still be absent from files if it isn't audio or is
                // empty; then no index is written and mediaPlayer keeps its earlier value.
                for (int i = 0; i < files.size(); i++) {
                    if (PrefsHelper.getStringOrEmpty(getApplicationContext(), PrefsHelper.selectedToneNameKey).equals(ShareUtils.stripExtension(getApplicationContext(), files.get(i).getName()))) {
                        ShareUtils.counter = i;
                        PrefsHelper.putInt(getApplicationContext(), PrefsHelper.selectedToneKey, ShareUtils.counter);
                        ShareUtils.shareText = ShareUtils.stripExtension(getApplicationContext(), PrefsHelper.getStringOrEmpty(getApplicationContext(), PrefsHelper.selectedToneNameKey));
                        mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(files.get(i)));
                        break;
                    }
                }
            } else {
                // The saved tone is no longer in the directory, so the name falls back to the
                // built-in one while the saved index is left as it was.
                ShareUtils.shareText = defaultToneNames[0];
                PrefsHelper.putString(getApplicationContext(), PrefsHelper.selectedToneNameKey, defaultToneNames[0]);
                mediaPlayer = MediaPlayer.create(getApplicationContext(), defaultToneRes[0]);
            }
        }
    }

    /**
     * Stops, resets and releases the player. Any exception, such as IllegalStateException from
     * calling stop() in an invalid state, is swallowed, and the field still points at the released
     * player afterwards.
     */
    final void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pauses only while playing, which leaves the player prepared so playback can resume;
     * exceptions are ignored.
     */
    private void pausePlayback() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Drops the adapter reference and the list's child and recycled views so they don't outlive
     * the screen; the gc() calls are only requests. Exceptions, for example from a null toneList,
     * are ignored.
     */
    private void releaseResources() {
        try {
            toneAdapter = null;
            toneList.destroyDrawingCache();
            toneList.removeAllViews();
            toneList.removeAllViewsInLayout();
            toneList.getRecycledViewPool().clear();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception ex) {
        }
    }


    /**
     * Returns true only when both READ and WRITE external storage are granted. When neither is
     * granted, it requests both under requestCode and returns false, and the answer arrives in
     * onRequestPermissionsResult; the rationale check leads to the same request either way. With
     * exactly one granted, it returns false without asking.
     */
    public boolean checkStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(SelectToneActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SelectToneActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SelectToneActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(SelectToneActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);

            } else {

                ActivityCompat.requestPermissions(SelectToneActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        } else if (ContextCompat.checkSelfPermission(SelectToneActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SelectToneActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }


        return false;
    }

    /**
     * Handles request code 1 from openFilePicker. FileUtils resolves the content URI to a file
     * path. Audio files go to ToneCopyTask with appStorageDir and the trimmed file name, and other
     * files get a toast. Any exception on the way, such as a null result Intent, ends in the
     * valid_file_error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        try {
            Uri selectedFilePath;
            if (resultCode == RESULT_OK && requestCode == 1) {

                selectedFilePath = result.getData();
                String pathValue = FileUtils.getPath(SelectToneActivity.this, selectedFilePath);
                Log.e("Selected Path : ", pathValue);
                ShareUtils.getFileExtension(FileUtils.getPath(SelectToneActivity.this, selectedFilePath));
                if (selectedFilePath != null) {

                    if (ShareUtils.isAudioFile(getApplicationContext(), pathValue)) {
                        File file = new File(pathValue);
                        new ToneCopyTask(this, pathValue, ShareUtils.appStorageDir, file.getName().trim()).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.select_audio_file), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SelectToneActivity.this, R.string.valid_file_error, Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), getString(R.string.valid_file_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Copies the saved index and name from preferences back into the ShareUtils statics, then
        // stops and releases the player and finishes with a slide animation.
        ShareUtils.counter = PrefsHelper.getInt(getApplicationContext(), PrefsHelper.selectedToneKey);
        ShareUtils.shareText = PrefsHelper.getStringOrEmpty(getApplicationContext(), ShareUtils.stripExtension(getApplicationContext(), PrefsHelper.selectedToneNameKey));
        stopPlayback();
        releaseResources();
        this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tone);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // findViews runs first because the next three steps read the fields it sets.
        findViews();
        initHeaderButtons();
        setupList();

        loadAds();


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("call", "onDestroy");
        // Also releases list views when the activity is destroyed without going through
        // onBackPressed.
        releaseResources();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up/Home action reuses onBackPressed, so the preference sync and cleanup
                // happen there as well.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.e("call", "onPause");
        try {
            // Pausing rather than stopping keeps the prepared player; only the back path calls
            // stopPlayback.
            pausePlayback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 101 matches the one used by PickToneClickListener and onResume, and both
            // permissions must be granted before the picker opens.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    Toast.makeText(getApplicationContext(), "You need to allow access to Files", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list reloads after a copy or a permission
        // grant.
        if (checkStoragePermission(101)) {

            File file = new File(ShareUtils.appStorageDir);

            if (!file.exists()) {
                // mkdir creates only the last path segment, so the parent of appStorageDir must
                // already exist.
                file.mkdir();
            }

            if (file.listFiles().length == 0) {
                new ToneExportTask(this).execute();
            } else {
                new ToneLoadTask(this).execute();
            }
        } else {
            Toast.makeText(getApplicationContext(), "You need to allow access permission", Toast.LENGTH_SHORT).show();
        }
    }
}
