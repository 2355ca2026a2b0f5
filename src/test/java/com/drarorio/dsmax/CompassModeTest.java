/*
 * Drives compass mode through real touches dispatched to the activity's window. The compass tool
 * turns the mode on and registers DSCompass with the sensor manager, while five other tools turn
 * dim and stop opening dialogs. Simulated accelerometer and magnetometer readings then set the
 * engine's azimuth and elevation. Tapping the compass control in the title bar's CompassBar leaves
 * the mode: it unregisters the listener, removes the bar and brightens the tools again. Label text
 * colours stand in for each tool's enabled state throughout.
 */
package com.drarorio.dsmax;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drarorio.dsmax.stubs.Engine;
import com.drarorio.dsmax.ui.CompassBar;
import com.drarorio.dsmax.ui.UIView;
import com.drarorio.dsmax.utils.DSCompass;
import com.drarorio.dsmax.utils.DSPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** Compass mode: the tool dims five tools, the sensors aim the view, the compass bar leaves the mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class CompassModeTest {
    /**
     * Exact ARGB text colours of a dimmed and of an active tool label.
     */
    private static final int DIM = Color.argb(255, 21, 40, 58), BRIGHT = Color.argb(255, 80, 165, 196);
    /**
     * Pairs of a tool id and its label id: the tool is tapped and the label's colour is read.
     */
    private static final int[][] DIMMED = {{R.id.PlanetTool, R.id.PlanetToolText}, {R.id.OtherTool, R.id.OtherToolText},
            {R.id.MoonTool, R.id.MoonToolText}, {R.id.SunTool, R.id.SunToolText}, {R.id.ConstellationTool, R.id.ConstellationToolText}};

    @Test
    public void compassToolDimsToolsSensorsAimTheViewAndTheBarLeaves() {
        // A returning user: no quick-start tour over the space where the mode bars appear.
        RuntimeEnvironment.getApplication().getSharedPreferences("dsmax", Context.MODE_PRIVATE).edit().putBoolean(DSPrefs.DS_FIRSTTIME, false).commit();
        dsmax activity = StartApp.launch();
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.CompassTool).getVisibility());

        touch(activity, activity.findViewById(R.id.CompassTool));
        assertTrue(Engine.compass && sensors.hasListener(DSCompass.getInstance()));
        assertTrue(Dialogs.status().endsWith("Compass"));
        assertEquals(BRIGHT, color(activity, R.id.CompassToolText));
        // Recorded so the loop can show that tapping dimmed tools leaves the engine's target
        // unchanged.
        String target = Engine.target;
        for (int[] tool : DIMMED) {
            assertEquals(DIM, color(activity, tool[1]));
            touch(activity, activity.findViewById(tool[0]));
            // A dimmed tool opens no dialog.
            assertNull(Dialogs.top());
        }
        assertEquals(target, Engine.target);

        // Held upright, the back facing east and tilted 30 degrees up: gravity and a field pointing north and down.
        double c = Math.cos(Math.PI / 6), s = Math.sin(Math.PI / 6);
        // Readings are in device axes, gravity in m/s² and the field in microtesla, with each part
        // set by the pose described above.
        send(manager, Sensor.TYPE_ACCELEROMETER, 0, 9.81 * c, -9.81 * s);
        send(manager, Sensor.TYPE_MAGNETIC_FIELD, -20, -40 * c, 40 * s);
        // idleFor advances the looper clock, so work the compass posts with a delay of up to 200
        // ms runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Angles are in radians: east is π/2 and 30 degrees up is π/6, each within 0.001.
        assertEquals(Math.PI / 2, Engine.az, 1e-3);
        assertEquals(Math.PI / 6, Engine.el, 1e-3);

        // get(0) fails unless compass mode has put a CompassBar into the title bar.
        CompassBar bar = Dialogs.finds(UIView.getTitlebarWrapper(), CompassBar.class).get(0);
        touch(activity, bar.findViewById(R.id.Compass));
        assertFalse(Engine.compass || sensors.hasListener(DSCompass.getInstance()));
        assertTrue(Dialogs.finds(UIView.getTitlebarWrapper(), CompassBar.class).isEmpty());
        for (int[] tool : DIMMED) assertEquals(BRIGHT, color(activity, tool[1]));
        // The Planets dialog opening shows that the tool works again once the mode has ended.
        touch(activity, activity.findViewById(R.id.PlanetTool));
        assertEquals("Planets", Dialogs.title(Dialogs.top()));
    }

    private static int color(dsmax activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static void send(SensorManager manager, int type, double x, double y, double z) {
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(type)).setValues(new float[] {(float) x, (float) y, (float) z}).build());
    }

    /** A finger down and up at the middle of the view, through the activity's window. */
    private static void touch(dsmax activity, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // getLocationInWindow gives the coordinates the decor view dispatches in, so this point is
        // the view's centre in that space.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Unlike performClick, dispatching through the decor view goes through hit testing, so the
        // tap reaches whatever view the window finds at that point, as a finger would.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        // A single idle after both events runs the click handling that the up event posts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
