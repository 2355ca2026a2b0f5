/*
 * Sets time, date and place through the When and Where dialogs and checks the status line after
 * each step. The default time zone is UTC for the whole test so the day, Julian date and clock
 * text do not depend on the machine. Steps share state: the home saved on the spinners stays in
 * use until Location Services is turned on. A fix simulated on the LocationManager shadow must
 * then show in the status line. The last step turns both providers off and expects the menu row's
 * title to change.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.CLICK_TEXT_AREA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarorio.dsmax.ui.CustomSpinner;
import com.drarorio.dsmax.utils.DSPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.TimeZone;

/** When and Where: the time and date pickers, the latitude/longitude spinners, location services. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class WhenAndWhereTest {
    /** Drags the wheel by as many rows as it takes to show the value. */
    private static void spin(Dialog dialog, int id, int value) {
        // The spinner's text views carry their value as their id, so getCurrentTextView().getId()
        // is the value on show.
        CustomSpinner spinner = dialog.findViewById(id);
        // Child 2 is taken as a typical row; its laid-out height is how far one row step moves on
        // screen.
        float rowHeight = spinner.getChildAt(2).getHeight();
        // Signed distance in rows: positive drags upward to larger values, negative downward, zero
        // leaves the wheel still.
        int rows = value - spinner.getCurrentTextView().getId();
        // The drag covers the rows plus half a row in the direction of travel. With rowHeight 40,
        // current 0 and target 33, rows is 33 and y = 1000 - 33.5 × 40 = -340. For target 0 from
        // 2, y = 1000 + 2.5 × 40 = 1100, and for rows 0 signum is 0, so y stays 1000.
        float y = 1000 - (rows + Math.signum(rows) / 2) * rowHeight;
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, as MotionEvent expects for one gesture, with the
        // move 50 ms and the lift 60 ms after it.
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, y, 0));
        // The wheel must settle exactly on the value, not on a neighbour.
        assertEquals(value, spinner.getCurrentTextView().getId());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void picksDateTimeAndPlaceAndFollowsLocationServices() {
        // Set before launch so the first status text and every date computed afterwards already
        // use UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        dsmax activity = StartApp.launch();
        // Session flag 256 is read so the expected status matches either the 24-hour or the
        // 12-hour clock.
        boolean h24 = DSPrefs.getObject().isSessionOn(256L);

        // Set Time and Date: 8:30 PM on 15 June 2024 (day 167 of a leap year; JD 2460476.5 at 0h UT)
        Dialog time = open(activity, R.id.PrefsTool, "When and Where", "Set Time and Date");
        ((TimePicker) time.findViewById(R.id.timePicker)).setHour(20);
        ((TimePicker) time.findViewById(R.id.timePicker)).setMinute(30);
        tapText(time, "Date");
        ((DatePicker) time.findViewById(R.id.datePicker)).updateDate(2024, 5, 15);
        // 31 + 29 + 31 + 30 + 31 = 152 days through May in 2024, plus 15, gives 167.
        assertEquals("Day of Year: 167", text(time, R.id.dayOfYear));
        // 2460476.5 at 0h plus 20.5 / 24 = 0.854 of a day for 20:30 gives 2460477.354.
        assertEquals("Julian Date: 2460477.354", text(time, R.id.julianDate));
        tapText(time, "Use this time");
        assertNull(top());
        // Two spaces after the clock separate it from the place part of the status line.
        assertTrue(status(), status().startsWith("Jun 15, 2024 " + (h24 ? "20:30" : "8:30 PM") + "  "));

        // Latitude and Longitude: the wheels start at home (Greenwich); Save makes 33°52'S 151°12'E home
        Dialog where = open(activity, R.id.PrefsTool, "When and Where", "Latitude and Longitude");
        // Advancing the main looper by a second lets work posted with a delay up to then run
        // before the home text is read and the wheels are spun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The minutes of Greenwich's longitude round to 00, yet the hemisphere letter stays W.
        assertEquals("51°29'N 0°00'W", text(where, R.id.homeText));
        spin(where, R.id.latitudeDegrees, 33);
        spin(where, R.id.latitudeMinutes, 52);
        // The hemisphere wheels take an index: 1 on latitude gives S and 0 on longitude gives E,
        // as the text after Save shows.
        spin(where, R.id.latitudeNorthSouth, 1);
        spin(where, R.id.longitudeDegrees, 151);
        spin(where, R.id.longitudeMinutes, 12);
        spin(where, R.id.longitudeEastWest, 0);
        tapText(where, "Save");
        assertEquals("33°52'S 151°12'E", text(where, R.id.homeText));
        // Save updates both the dialog's home text and the place shown at the end of the status
        // line.
        assertTrue(status(), status().endsWith("  Home 33°52'S 151°12'E"));

        // Use Location Services, then a fix: the fix is the place in use
        tap(open(activity, R.id.PrefsTool, "When and Where"), "Use Location Services", CLICK_TEXT_AREA);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to registered listeners, and idling the main looper lets their
        // callbacks run before the status is read.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // 48.8566° is 48° 51.4', rounded to 51', and 2.3522° is 2° 21.1', rounded to 21'.
        assertTrue(status(), status().endsWith("  GPS 48°51'N 2°21'E"));

        // With the providers off the row says so
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both providers are disabled so that none is left to give a fix.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(titles(open(activity, R.id.PrefsTool, "When and Where")).contains("Location Services Are Off"));
    }
}
