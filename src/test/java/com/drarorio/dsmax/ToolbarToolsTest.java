/*
 * Clicks each toolbar tool by view id and checks that a second click undoes the first. Pick flips
 * the DSPrefs bank-3 test for mask 3, and Clock flips Engine.clockShown. Clear skies flips
 * isClearSkies and swaps the ClearToolIcon drawable between the solid and hollow resources. Moon
 * and Sun only move the status line's "Centred:" ending, so they are checked once each.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.drarorio.dsmax.stubs.Engine;
import com.drarorio.dsmax.utils.DSPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The toolbar tools that act at once: Pick, Clock, Clear skies, Moon and Sun. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class ToolbarToolsTest {
    /**
     * Static so the helpers can reach it; the test assigns it first, and tool or clearIcon called
     * before that would fail with a NullPointerException.
     */
    private static dsmax activity;

    private static void tool(int id) {
        activity.findViewById(id).performClick();
        // Running the main looper's queued work lets anything the click posted finish before the
        // next assertion reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int clearIcon() {
        // Robolectric's drawable shadow reports the resource id a drawable was loaded from, so the
        // icon is identified by resource rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.ClearToolIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toolsToggleTheirStateAndCentreTheView() {
        activity = StartApp.launch();
        DSPrefs prefs = DSPrefs.getObject();

        assertFalse(prefs.isOn3(3L));
        tool(R.id.PickTool);
        assertTrue(prefs.isOn3(3L));
        tool(R.id.PickTool);
        assertFalse(prefs.isOn3(3L));

        // The clock's starting state is not assumed: it is recorded, then expected to flip and
        // come back.
        boolean clock = Engine.clockShown;
        tool(R.id.ClockTool);
        assertEquals(!clock, Engine.clockShown);
        tool(R.id.ClockTool);
        assertEquals(clock, Engine.clockShown);

        assertFalse(prefs.isClearSkies());
        assertEquals(R.drawable.tb_clear_solid, clearIcon());
        tool(R.id.ClearTool);
        assertTrue(prefs.isClearSkies());
        assertEquals(R.drawable.tb_clear_hollow, clearIcon());
        tool(R.id.ClearTool);
        assertFalse(prefs.isClearSkies());
        assertEquals(R.drawable.tb_clear_solid, clearIcon());

        tool(R.id.MoonTool);
        // The whole status line is the assertion message, so a failure shows what the line held.
        assertTrue(status(), status().endsWith("Centred: Moon"));
        tool(R.id.SunTool);
        assertTrue(status(), status().endsWith("Centred: Sun"));
    }
}
