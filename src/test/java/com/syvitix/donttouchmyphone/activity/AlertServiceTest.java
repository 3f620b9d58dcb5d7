/*
 * Drives AlertService under Robolectric. Before each test the alarm is armed, PIN 1234 is stored
 * and the built-in siren is chosen. Accelerometer readings are pushed straight to the service's
 * sensor listener. The tests then check the PIN pad it adds to the window manager, the looping
 * siren, and how right and wrong PINs and a screen-off broadcast are handled. The siren player is
 * read from the service by reflection, and press() from PinActivityTest taps the overlay's keys.
 */
package com.syvitix.donttouchmyphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.donttouchmyphone.R;
import com.syvitix.donttouchmyphone.share.PrefsHelper;
import com.syvitix.donttouchmyphone.share.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {

    private Application app;
    private Sensor accelerometer;
    private ServiceController<AlertService> controller;
    private AlertService service;

    @Before
    public void armAndStart() {
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString(app, PrefsHelper.pinKey, "1234");
        PrefsHelper.putBoolean(app, PrefsHelper.isAlarmActiveKey, true);
        PrefsHelper.putInt(app, PrefsHelper.selectedToneKey, 0);
        PrefsHelper.putString(app, PrefsHelper.selectedToneNameKey, "police_siren");
        // An empty tone folder: the built-in siren plays.
        File folder = new File(ShareUtils.appStorageDir);
        // mkdirs comes first because listFiles returns null for a folder that doesn't exist, which
        // would break the loop.
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // ShadowMediaPlayer only prepares sources it has media info for; this gives the raw siren
        // a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.police_siren), new ShadowMediaPlayer.MediaInfo(2000, 0));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow sensor manager starts with no sensors, so without this the service would find
        // no accelerometer to listen to.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1, after create.
        controller = Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        service = controller.get();
    }

    /**
     * Each value becomes the x reading of one event, with y at 0 and z at 9.8 as if the phone lay
     * flat; events reach listeners in the given order.
     */
    private void move(float... xs) {
        for (float x : xs) {
            shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, 0f, 9.8f}).build());
        }
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private MediaPlayer siren() throws Exception {
        Field field = AlertService.class.getDeclaredField("alarmPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(service);
    }

    @Test
    public void movementSoundsSirenAndRightPinStopsIt() throws Exception {
        // A jump of 2 along x between two readings sets the alarm off, while
        // smallMovementDoesNothing shows that steps of 0.5 and 0.4 do not.
        move(0f, 2f);

        assertEquals(1, overlays().size());
        assertTrue(siren().isPlaying());
        assertTrue(siren().isLooping());
        View pad = overlays().get(0);
        assertEquals(app.getString(R.string.enter_pin_deactivate), ((TextView) pad.findViewById(R.id.tv_pin_title)).getText().toString());

        PinActivityTest.press(pad, "1234");

        assertEquals(app.getString(R.string.toast_deactive), ShadowToast.getTextOfLatestToast());
        assertEquals(0, overlays().size());
        assertFalse(PrefsHelper.getBoolean(app, PrefsHelper.isAlarmActiveKey));
        assertTrue(PrefsHelper.getBoolean(app, PrefsHelper.isOnDeactiveKey));
        // Deactivating stops the service from inside, via stopSelf, and opens MainActivity.
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After destroy the player is in the END state and the service no longer listens to the
        // sensor.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(siren()).getState());
        assertFalse(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).hasListener(service));
    }

    @Test
    public void smallMovementDoesNothing() throws Exception {
        move(0f, 0.5f, 0.9f);

        assertEquals(0, overlays().size());
        assertFalse(siren().isPlaying());
    }

    @Test
    public void wrongPinIsRefusedAndResetEraseRemovesDigit() {
        move(0f, 2f);
        View pad = overlays().get(0);
        EditText field = (EditText) pad.findViewById(R.id.edt_password);

        PinActivityTest.press(pad, "12");
        // Erase drops just the last digit, while clear empties the field.
        pad.findViewById(R.id.button_erase).performClick();
        assertEquals("1", field.getText().toString());
        pad.findViewById(R.id.button_clear).performClick();
        assertEquals("", field.getText().toString());

        PinActivityTest.press(pad, "5555");
        assertEquals("PIN is not valid.", ShadowToast.getTextOfLatestToast());
        // The reaction to the wrong PIN is posted with a delay; 300 ms of main-looper time lets it
        // show the message and clear the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(app.getString(R.string.deacticate_wrong_pin), ((TextView) pad.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("", field.getText().toString());
        // A wrong PIN keeps the overlay up and the alarm armed.
        assertEquals(1, overlays().size());
        assertTrue(PrefsHelper.getBoolean(app, PrefsHelper.isAlarmActiveKey));
    }

    @Test
    public void screenOffSendsAnotherStartCommand() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // sendBroadcast only queues delivery on the main looper; idle() runs the receiver, whose
        // reaction is another start of AlertService.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AlertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
