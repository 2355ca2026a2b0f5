/*
 * Walks the first-run tutorial page by page by tapping points of its artwork, since the buttons
 * exist only in the image. The shared activity field gives tapArt the window to dispatch into.
 * image() finds the tutorial's picture in the title bar wrapper, and page() reads which drawable
 * resource it was built from, so each page is identified by resource id. On two pages, taps open
 * the Planets list and the city picker. A Next tap on the last page removes the tutorial, and
 * Help's Repeat Tutorial brings it back at the welcome page.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.drarorio.dsmax.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The first-run tutorial: its pages, the dialogs its buttons open, closing it and showing it again from Help. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class QuickStartTest {
    /**
     * Static because tapArt is static and needs the launched activity's decor view.
     */
    private static dsmax activity;

    private static ImageView image() {
        // Returns the image of the first QuickStartView found, or null once no tutorial view is
        // left in the wrapper.
        for (QuickStartView q : finds(UIView.getTitlebarWrapper(), QuickStartView.class)) return q.findViewById(R.id.qs_image_1);
        return null;
    }

    private static int page() {
        // Gives 0 instead of a resource id when the tutorial is gone.
        return image() == null ? 0 : shadowOf(image().getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the point (x, y) of the 1024x600 tutorial art, fitted to the image's height and centred across it. The
     * tutorial's buttons are drawn in its art, so the tap goes through the window to the sky view's gesture detector.
     */
    private static Dialog tapArt(int x, int y) {
        ImageView image = image();
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // For example, an image 480 high and 800 wide gives scale 0.8 and a fitted art width of
        // 819.2. The left offset is then (800 - 819.2) / 2 = -9.6, so art x 950 lands at window x
        // at[0] + 750.4.
        float scale = image.getHeight() / 600f;
        float sx = at[0] + (image.getWidth() - 1024 * scale) / 2 + x * scale, sy = at[1] + y * scale;
        // Both events share one down time t, so the pair reads as a single quick tap.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, sx, sy, 0));
        }
        // Two seconds of idle lets delayed work, such as a single-tap confirmation or a dialog
        // being shown, run before top() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return top();
    }

    @Test
    public void pagesTurnButtonsOpenTheirDialogsAndHelpRepeatsIt() throws Exception {
        activity = StartApp.launch();
        // Art coordinates: Next sits at x 950 and Prev at x 800, both on the button row at y 40.
        int next = 950, prev = 800, buttons = 40;
        assertEquals(R.drawable.nook_flashhelp_1_welcome_landscape, page());
        tapArt(next, buttons);
        assertEquals(R.drawable.nook_flashhelp_2_controls_landscape, page());
        tapArt(prev, buttons);
        assertEquals(R.drawable.nook_flashhelp_1_welcome_landscape, page());
        tapArt(next, buttons);
        tapArt(next, buttons);
        assertEquals(R.drawable.nook_flashhelp_3_navigation_landscape, page());
        tapArt(next, buttons);
        assertEquals(R.drawable.nook_flashhelp_3_5_grandtour_landscape, page());

        // On the grand tour page, art point (540, 140) opens the Planets list, whose titles must
        // match the solar system asset.
        Dialog planets = tapArt(540, 140);     // Open Planets
        assertTrue(planets instanceof DSPlanetsDialog);
        assertEquals(names("plists/solarsystem_pro.plist", "displayname"), titles(planets));
        planets.dismiss();
        tapArt(next, buttons);
        assertEquals(R.drawable.nook_flashhelp_4_gps_landscape, page());

        // On the GPS page, art point (270, 365) opens the city picker.
        Dialog cities = tapArt(270, 365);      // Nearest city
        assertEquals("Select City", title(cities));
        // Choosing Tokyo closes the picker, so tap returns null and the status line shows Tokyo's
        // coordinates.
        assertNull(tap(cities, "Tokyo", DSMenuDialog.CLICK_TEXT_AREA));
        assertTrue(status(), status().endsWith("Tokyo 35\u00b041'N 139\u00b042'E"));

        tapArt(next, buttons);
        assertEquals(R.drawable.nook_flashhelp_5_done_landscape, page());
        // Next on the last page closes the tutorial, leaving no image to find.
        tapArt(next, buttons);
        assertNull(image());

        // Repeat Tutorial closes the Help menu with no dialog left on top and restarts at the
        // welcome page, where Next works again.
        open(activity, R.id.HelpTool, "Repeat Tutorial");
        assertNull(top());
        assertEquals(R.drawable.nook_flashhelp_1_welcome_landscape, page());
        tapArt(next, buttons);
        assertEquals(R.drawable.nook_flashhelp_2_controls_landscape, page());
    }
}
