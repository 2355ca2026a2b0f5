/*
 * Opens preference pages from the Prefs tool. It checks that Display and System open their own
 * dialog classes and that session toggles on When and Where, Extras and System flip bits in the
 * shared DSPrefs object. Before the Extras taps, the flags are first put into a known state:
 * LANDSCAPE is set and GROUND_2 is cleared. This makes the later asserts, including that turning
 * Ground on clears LANDSCAPE, independent of stored preferences.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.CLICK_TEXT_AREA;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.drarorio.dsmax.ui.DSPrefsDisplayDialog;
import com.drarorio.dsmax.ui.DSPrefsSystemDialog;
import com.drarorio.dsmax.utils.DSPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The display and system preference rows, and the session toggles that set as well as clear. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class PrefsSessionTest {
    @Test
    public void preferencesReachDisplayAndSystemAndSessionTogglesGoBothWays() {
        dsmax activity = StartApp.launch();
        DSPrefs prefs = DSPrefs.getObject();

        assertTrue(open(activity, R.id.PrefsTool, "Display") instanceof DSPrefsDisplayDialog);
        assertTrue(open(activity, R.id.PrefsTool, "System") instanceof DSPrefsSystemDialog);

        Dialog time = open(activity, R.id.PrefsTool, "When and Where");
        // Tapping the same row twice checks that the session bit 256 is set and then cleared, not
        // only set.
        assertFalse(prefs.isSessionOn(256L));
        tap(time, "24-Hour Clock", CLICK_TEXT_AREA);
        assertTrue(prefs.isSessionOn(256L));
        tap(time, "24-Hour Clock", CLICK_TEXT_AREA);
        assertFalse(prefs.isSessionOn(256L));

        prefs.orFlags(DSPrefs.DS_PREFS_LANDSCAPE);
        // Toggles GROUND_2 only when it is on and passes 0 otherwise, so Ground starts off
        // whatever was stored.
        prefs.toggleFlags2(prefs.isOn2(DSPrefs.DS_PREFS_GROUND_2) ? DSPrefs.DS_PREFS_GROUND_2 : 0L);
        // Recorded so that the taps on Demo Mode and Twilight Planner can be shown not to change
        // the outlines flag.
        boolean outlines = prefs.isOn(DSPrefs.DS_PREFS_COUTLINES, true);
        Dialog extras = open(activity, R.id.PrefsTool, "Extras");
        tap(extras, "Demo Mode", CLICK_TEXT_AREA);
        assertTrue(prefs.isSessionOn(2L));
        tap(extras, "Twilight Planner", CLICK_TEXT_AREA);
        assertTrue(prefs.isSessionOn(16L));
        assertEquals(outlines, prefs.isOn(DSPrefs.DS_PREFS_COUTLINES, true));
        // After Ground is turned on, LANDSCAPE, which was set above, reads as off.
        tap(extras, "Ground", CLICK_TEXT_AREA);
        assertTrue(prefs.isOn2(DSPrefs.DS_PREFS_GROUND_2));
        assertFalse(prefs.isOn(DSPrefs.DS_PREFS_LANDSCAPE, true));

        // Compass tracking on a device with the compass sensors
        tap(open(activity, R.id.PrefsTool, "System"), "Compass Tracking", CLICK_TEXT_AREA);
        assertTrue(prefs.isSessionOn(512L));
    }
}
