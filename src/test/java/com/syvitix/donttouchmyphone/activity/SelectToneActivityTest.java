/*
 * Tests SelectToneActivity against the app's tone folder in external storage. Each test empties
 * that folder, writes small files registered with ShadowMediaPlayer and starts the activity. It
 * then waits for the list to finish loading and lays the RecyclerView out so its rows can be read.
 * The cases cover the built-in tone copied into an empty folder, sorting and filtering of audio
 * files, and the saved tone's mark and tap-to-select. They also cover importing a picked file by
 * file or content Uri, refusing a non-audio pick, and the rate and back icons.
 */
package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.FileUtils;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectToneActivityTest {

    private Application app;
    private File folder;

    /** The media store's part: a row whose data column holds a file's path. */
    public static class AudioProvider extends ContentProvider {
        /**
         * Set before a query; every query answers one row holding this path, whatever Uri or
         * columns are asked for.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports an audio MIME type.
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void mountStorage() {
        app = RuntimeEnvironment.getApplication();
        // The storage state is set to mounted so the activity finds external storage usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        folder = new File(ShareUtils.appStorageDir);
        // mkdirs comes first because listFiles returns null for a folder that doesn't exist.
        folder.mkdirs();
        // ShareUtils keeps the folder of the first test: each test starts with it empty.
        for (File file : folder.listFiles()) {
            file.delete();
        }
    }

    /**
     * Writes three bytes and registers the file with ShadowMediaPlayer for 1000 ms, so the shadow
     * player can prepare it.
     */
    private File write(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    private static void waitForList(SelectToneActivity activity, int size) throws InterruptedException {
        // The list loads asynchronously, so this polls until the adapter exists, the file list
        // holds the expected count and the progress view is hidden.
        SplashHomeActivityTest.waitUntil(() -> activity.toneAdapter != null && activity.files.size() == size && activity.progressLayout.getVisibility() != View.VISIBLE);
        RecyclerView list = activity.toneList;
        // A RecyclerView creates no row views until it is measured and laid out; 1080 by 1600
        // gives room for the few rows these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
    }

    /**
     * Reads only rows that exist as child views, top to bottom.
     */
    private static List<String> rows(SelectToneActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.toneList.getChildCount(); i++) {
            names.add(((TextView) activity.toneList.getChildAt(i).findViewById(R.id.txt_tone_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the drawable resource of the row's radio icon, which tells the marked tone apart
     * from the others.
     */
    private static int mark(SelectToneActivity activity, int row) {
        ImageView icon = (ImageView) activity.toneList.getChildAt(row).findViewById(R.id.img_select_tone);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private SelectToneActivity startWithTones(String selected, String... names) throws Exception {
        for (String name : names) {
            write(folder, name);
        }
        // Index 0 is stored on purpose; the activity rewrites it to the row of the saved name, as
        // the listing test shows when b moves it to 1.
        PrefsHelper.putInt(app, PrefsHelper.selectedToneKey, 0);
        PrefsHelper.putString(app, PrefsHelper.selectedToneNameKey, selected);
        SelectToneActivity activity = Robolectric.buildActivity(SelectToneActivity.class).setup().get();
        // Callers write exactly two audio files, plus any non-audio ones.
        waitForList(activity, 2);
        return activity;
    }

    @Test
    public void emptyFolderGetsTheBuiltInTone() throws Exception {
        SelectToneActivity activity = Robolectric.buildActivity(SelectToneActivity.class).setup().get();
        waitForList(activity, 1);

        // police_siren.mp3 is copied in with content, and the list shows the name without its
        // extension.
        assertTrue(new File(folder, "police_siren.mp3").length() > 0);
        assertEquals("[police_siren]", rows(activity).toString());
    }

    @Test
    public void listsAudioFilesSortedWithSavedOneMarkedAndTapSelects() throws Exception {
        // b.mp3, a.wav and notes.txt give rows a and b: the text file is left out, extensions are
        // dropped and names are sorted.
        SelectToneActivity activity = startWithTones("b", "b.mp3", "a.wav", "notes.txt");

        assertEquals("[a, b]", rows(activity).toString());
        assertEquals(R.drawable.radio_btn, mark(activity, 0));
        assertEquals(R.drawable.selected_radio_btn, mark(activity, 1));
        assertEquals(1, PrefsHelper.getInt(app, PrefsHelper.selectedToneKey));

        activity.toneList.getChildAt(0).findViewById(R.id.ll_row_tone).performClick();
        // Tapping refreshes the list, so it is waited for and laid out again before the marks are
        // read.
        waitForList(activity, 2);

        assertEquals("a", PrefsHelper.getStringOrEmpty(app, PrefsHelper.selectedToneNameKey));
        assertEquals(0, PrefsHelper.getInt(app, PrefsHelper.selectedToneKey));
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.selected_radio_btn, mark(activity, 0));
        assertEquals(R.drawable.radio_btn, mark(activity, 1));

        // A file the player can't decode is still selected.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(new File(folder, "b.mp3"))), new IOException("undecodable"));
        activity.toneList.getChildAt(1).findViewById(R.id.ll_row_tone).performClick();
        assertEquals("b", PrefsHelper.getStringOrEmpty(app, PrefsHelper.selectedToneNameKey));
    }

    private void pick(SelectToneActivity activity, Uri uri) {
        activity.findViewById(R.id.btn_select_tone).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void importsPickedAudioByFileAndContentUri() throws Exception {
        SelectToneActivity activity = startWithTones("a", "b.mp3", "a.wav");
        // A sibling of the tone folder, so a pick from here has to be copied in before it appears.
        File elsewhere = new File(folder.getParentFile(), "Downloads");

        pick(activity, Uri.fromFile(write(elsewhere, "c.mp3")));
        waitForList(activity, 3);
        assertEquals("[a, b, c]", rows(activity).toString());
        // An imported tone becomes the selected one and sorts into place by name.
        assertEquals("c", PrefsHelper.getStringOrEmpty(app, PrefsHelper.selectedToneNameKey));
        assertEquals(R.drawable.selected_radio_btn, mark(activity, 2));

        AudioProvider.path = write(elsewhere, "d.mp3").getPath();
        Robolectric.setupContentProvider(AudioProvider.class, "media.test");
        Uri content = Uri.parse("content://media.test/audio/4");
        // FileUtils.getPath reads the data column of the provider's row, giving the file's path.
        assertEquals(AudioProvider.path, FileUtils.getPath(app, content));
        pick(activity, content);
        waitForList(activity, 4);
        assertEquals("[a, b, c, d]", rows(activity).toString());
        assertEquals("d", PrefsHelper.getStringOrEmpty(app, PrefsHelper.selectedToneNameKey));
    }

    @Test
    public void nonAudioPickIsRefused() throws Exception {
        SelectToneActivity activity = startWithTones("a", "b.mp3", "a.wav");
        String[] before = folder.list();

        pick(activity, Uri.fromFile(write(new File(folder.getParentFile(), "Downloads"), "notes.txt")));

        assertEquals(app.getString(R.string.select_audio_file), ShadowToast.getTextOfLatestToast());
        // The folder's listing is unchanged, so nothing was copied.
        assertArrayEquals(before, folder.list());
    }

    @Test
    public void rateAndBackIcons() throws Exception {
        SelectToneActivity activity = startWithTones("a", "b.mp3", "a.wav");

        activity.findViewById(R.id.iv_rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate icon opens the store page ending in this package's id.
        assertTrue(rate.getDataString().endsWith("?id=com.syvitix.donttouchmyphone"));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
