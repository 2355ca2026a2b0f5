/*
 * Drives the Planets list into spaceflight and locked-on modes through its row icons and checks
 * each mode three ways: the engine stub's fields, the status line and the toolbar colours. It then
 * steps the spaceflight bar's target and distance controls and leaves each mode. After leaving, it
 * checks that the bar is gone from the title bar wrapper and that the toolbar is bright again.
 * Every control is clicked through click, which idles the main looper so that posted work is done
 * before the asserts read state.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarorio.dsmax.stubs.Engine;
import com.drarorio.dsmax.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A planet row's rocket icon shows the spaceflight bar and its lock icon the locked-on bar; each bar leaves its mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class ModeBarsTest {
    /**
     * The two opaque text colours assertToolbar expects: DIM while a mode bar is showing, BRIGHT
     * once the mode is left.
     */
    private static final int DIM = Color.argb(255, 21, 40, 58), BRIGHT = Color.argb(255, 80, 165, 196);
    /**
     * Labels of the tools that must change colour together; the Planets label is kept out because
     * it stays BRIGHT in every mode.
     */
    private static final int[] DIMMED = {R.id.CompassToolText, R.id.OtherToolText, R.id.MoonToolText, R.id.SunToolText, R.id.ConstellationToolText};

    @Test
    public void rocketAndLockIconsShowTheirBarsAndTheBarsLeave() {
        dsmax activity = StartApp.launch();

        // The rocket icon on the Mars row starts spaceflight, and top() being null shows that the
        // list closed instead of opening a sheet.
        tap(open(activity, R.id.PlanetTool), "Mars", CLICK_ROCKET_ICON);
        SpaceflightBar flight = bar(SpaceflightBar.class);
        assertTrue(top() == null && Engine.spaceflight && "Mars".equals(Engine.target) && status().endsWith("Spaceflight: Mars (10.0)"));
        assertToolbar(activity, DIM);
        // From Mars, two Next clicks land on Io and one Prev lands on Jupiter, so the bar's order
        // runs Mars, Jupiter, Io here.
        click(flight, R.id.SpaceflightNext);
        click(flight, R.id.SpaceflightNext);
        assertEquals("Io", Engine.target);
        click(flight, R.id.SpaceflightPrev);
        assertEquals("Jupiter", Engine.target);
        // The distance starts at 10.0, as the status line shows. One zoom-in gives 5 and two
        // zoom-outs give 20, so each step halves or doubles it.
        click(flight, R.id.SpaceflightZoomIn);
        assertEquals(5, Engine.distance, 1e-9);
        click(flight, R.id.SpaceflightZoomOut);
        click(flight, R.id.SpaceflightZoomOut);
        assertEquals(20, Engine.distance, 1e-9);
        click(flight, R.id.SpaceflightHome);
        assertFalse(Engine.spaceflight || status().contains("Spaceflight"));
        assertTrue(finds(UIView.getTitlebarWrapper(), SpaceflightBar.class).isEmpty());
        assertToolbar(activity, BRIGHT);

        // The locked-on mode is reached the same way, through the lock icon on a row of a newly
        // opened Planets list.
        tap(open(activity, R.id.PlanetTool), "Saturn", CLICK_LOCK_ICON);
        LockedOnBar locked = bar(LockedOnBar.class);
        assertTrue(top() == null && Engine.lockedOn && status().endsWith("Locked on: Saturn"));
        assertToolbar(activity, DIM);
        click(locked, R.id.LockedOn);
        assertFalse(Engine.lockedOn || status().contains("Locked on"));
        assertTrue(finds(UIView.getTitlebarWrapper(), LockedOnBar.class).isEmpty());
        assertToolbar(activity, BRIGHT);
    }

    /**
     * Takes index 0 of finds, so the test fails right here if no view of that type is in the title
     * bar wrapper.
     */
    private static <T extends View> T bar(Class<T> type) {
        return finds(UIView.getTitlebarWrapper(), type).get(0);
    }

    private static void click(View bar, int id) {
        bar.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Compass, Other, Moon, Sun and Constellations dimmed or bright together; Planets stays bright and live. */
    private static void assertToolbar(dsmax activity, int color) {
        for (int id : DIMMED) assertEquals(color, ((TextView) activity.findViewById(id)).getCurrentTextColor());
        // The Compass tool is clickable only when the labels are BRIGHT, so this tool is disabled
        // as well as dimmed while a mode bar shows.
        assertEquals(color == BRIGHT, activity.findViewById(R.id.CompassTool).isClickable());
        assertEquals(BRIGHT, ((TextView) activity.findViewById(R.id.PlanetToolText)).getCurrentTextColor());
    }
}
