/*
 * Runs one app session under Robolectric: an error alert is shown through DSError and dismissed, a
 * drag changes the view, and the compass tool starts sensor and location listening. Pausing and
 * then the menu item with id 2 are each checked to write the engine's flag banks and view angles
 * into the activity's preferences. Dialog lookup and status text come from Dialogs, and Engine
 * holds the values the stub engine reports. The order matters: the pause must follow compass mode
 * so its teardown can be checked, and resume must come before the last drag.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.drarorio.dsmax.stubs.Engine;
import com.drarorio.dsmax.ui.DSErrorDialog;
import com.drarorio.dsmax.utils.DSCompass;
import com.drarorio.dsmax.utils.DSError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLocationManager;

/** DSError.alert shows the error dialog; pausing leaves compass mode, stops location updates and saves; Quit saves too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class AlertsLifecycleTest {
    /** Drags one finger across the sky from (400, 240) by (dx, dy) in small steps. */
    private static void drag(dsmax activity, float dx, float dy) {
        // All five events share one down time, and event i is stamped 400 ms after it.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Fraction of the way travelled: 0, 1/3, 2/3, 1, then 1 again, so the up event lands
            // where the last move did; for dx -120 the x values are 400, 360, 320, 280, 280.
            float f = Math.min(i, 3) / 3f;
            MotionEvent e = MotionEvent.obtain(t, t + 400L * i, actions[i], 400 + dx * f, 240 + dy * f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
            // Idling after each event runs whatever the touch posted to the main thread before the
            // next event arrives.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Empties the preference file, then checks that it holds the engine's flag banks and view. */
    private static void assertSaved(SharedPreferences file, Runnable action) {
        // Clearing first means the values read back were written by the action and not left over
        // from an earlier save.
        file.edit().clear().commit();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Engine.bank1, file.getLong("prefscore", -1));
        assertEquals(Engine.bank2, file.getLong("prefscore2", -1));
        // The engine's doubles are compared as floats with zero tolerance, so the stored value
        // must equal the float cast exactly.
        assertEquals((float) Engine.az, file.getFloat("azimuth", Float.NaN), 0f);
        assertEquals((float) Engine.el, file.getFloat("elevation", Float.NaN), 0f);
        assertEquals((float) Engine.fov, file.getFloat("fov", Float.NaN), 0f);
    }

    @Test
    public void alertShowsAndClosesPauseLeavesCompassAndSavesQuitSaves() {
        dsmax activity = StartApp.launch();

        DSError.alert(activity, "No Signal", "The compass cannot be read.", "Dismiss");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = top();
        assertTrue(alert instanceof DSErrorDialog);
        assertEquals("No Signal", title(alert));
        assertTrue(text(alert), text(alert).contains("The compass cannot be read."));
        // The first Button in the window's view tree is taken to be the dialog's button.
        Button dismiss = finds(alert.getWindow().getDecorView(), Button.class).get(0);
        assertEquals("Dismiss", dismiss.getText().toString());
        dismiss.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        // Dismissing the alert must leave no other dialog showing.
        assertNull(top());

        // DSPrefs stores through the activity's own preferences file once a main activity is set (its constructor says so).
        SharedPreferences file = activity.getPreferences(Context.MODE_PRIVATE);
        drag(activity, -120, 60);
        // The drag must have turned the view away from azimuth zero.
        assertNotEquals(0.0, Engine.az, 1e-6);

        activity.findViewById(R.id.CompassTool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Engine.compass);
        DSCompass compass = DSCompass.getInstance();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).hasListener(compass));
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // The count is kept so the resume step can check that exactly as many location listeners
        // come back.
        int listening = location.getLocationUpdateListeners().size();
        assertTrue(listening > 0);

        assertSaved(file, () -> ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity));
        assertFalse(Engine.compass);
        assertFalse(shadowOf(sensors).hasListener(compass));
        // The status line must no longer end with the compass mode's name.
        assertFalse(status(), status().endsWith("Compass"));
        assertTrue(location.getLocationUpdateListeners().isEmpty());

        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        assertEquals(listening, location.getLocationUpdateListeners().size());
        // A second drag gives the quit save new angles to match.
        drag(activity, 80, -40);
        assertSaved(file, () -> shadowOf(activity).clickMenuItem(2));
        assertTrue(activity.isFinishing());
    }
}
