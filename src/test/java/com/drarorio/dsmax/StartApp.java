package com.drarorio.dsmax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarorio.dsmax.ui.UIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.io.FileOutputStream;
import java.time.Duration;

/** Start command: mvn -q test -Dtest=StartApp — starts dsmax, prints the title and status lines, writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class StartApp {
    /** A landscape screen wide enough for the twelve tools. */
    static final String DEVICE = "w800dp-h480dp";

    /** The controller of the last launch, for configuration changes (rotation). */
    static ActivityController<dsmax> controller;

    /** Builds dsmax on a device with compass sensors and runs the main looper through GL frames 0-5 and FinishLaunching. */
    static dsmax launch() {
        return launch(true);
    }

    /** The same, on a device with or without the compass sensors (accelerometer and magnetometer, no orientation sensor). */
    static dsmax launch(boolean compassSensors) {
        // Taken to visible so the decor view is attached and laid out with the device size.
        controller = Robolectric.buildActivity(dsmax.class).create().start().resume().visible();
        dsmax activity = controller.get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The sensors go in before the main looper runs below, so launch work done there sees
        // them.
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            if (compassSensors) shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        // Three seconds of main-looper time run the GL frames and FinishLaunching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /** Draws the decor view into a bitmap; the first pass lets UIView.onDraw fill in its title and status lines. */
    static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = null;
        for (int pass = 0; pass < 2; pass++) {
            // A fresh black bitmap each pass, so the second drawing is not laid over the first.
            bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            decor.draw(canvas);
            // Lets the work the draw posted run before the next pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return bitmap;
    }

    /** Line 1 of the title bar is the title, line 2 the status. */
    static String line(int index) {
        // Child 0 of the wrapper is not a text line, so the lines start at index 1.
        return ((TextView) UIView.getTitlebarWrapper().getChildAt(index)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        Bitmap bitmap = screen(launch());
        System.out.println(line(1));
        System.out.println(line(2));
        // target/ exists under a Maven build, so the file can be created there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
