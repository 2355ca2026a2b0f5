package com.drarorio.dsmax;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A device without compass sensors: the toolbar has no Compass tool (the other tools stay). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class NoCompassTest {
    @Test
    public void compassToolIsHiddenWithoutSensors() {
        // With false, no accelerometer or magnetometer is added.
        dsmax activity = StartApp.launch(false);
        // GONE rather than INVISIBLE, so the hidden tool takes no room in the toolbar.
        assertEquals(View.GONE, activity.findViewById(R.id.CompassTool).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.PlanetTool).getVisibility());
    }
}
