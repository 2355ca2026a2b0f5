package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.CLICK_TEXT_AREA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The Info tool: place, city, date, time, Julian date, sidereal time and UT of the displayed date; the share button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class InfoDialogTest {
    @Test
    public void infoShowsThePlaceAndTimesOfTheDisplayedDateAndSharesAStoreLink() {
        // Set before launch so local times are Tokyo's; 21:00 there is 12:00 UT, nine hours
        // earlier.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        dsmax activity = StartApp.launch();

        // Tokyo from the city list, and 2000-01-01 21:00 Tokyo time (12:00 UT, J2000.0) as the time dialog sets it
        tap(open(activity, R.id.PrefsTool, "When and Where", "Select City"), "Tokyo", CLICK_TEXT_AREA);
        DSState.setDSDate(2000, 1, 1, 21, 0, 0);
        DSPrefs.getObject().setTimePref(3);

        Dialog info = open(activity, R.id.InfoTool);
        assertEquals("Info", title(info));
        // Whitespace is collapsed because text() joins views with spaces and texts may hold line
        // breaks.
        String text = text(info).replaceAll("\\s+", " ");
        // Tokyo 35.69 N 139.692 E; JD 2451545.0 at J2000.0; GMST then 18h41m50.5s, plus 139.692/15 h = 28h00m37s
        String expected = "Location 35°41'N 139°42'E Tokyo Display Date Jan 1, 2000 Display Time "
                + (DSPrefs.getObject().isSessionOn(256L) ? "21:00" : "9:00 PM")
                + " Julian Date 2451545 Local Sidereal Time 4:00 Universal Time 12:00:00 ";
        // Only the start is compared; anything after the UT line is not checked.
        assertTrue(text, text.startsWith(expected));

        // The share button is the first button in the content.
        Button share = finds(info.findViewById(R.id.ds_dlg_dynamic_content), Button.class).get(0);
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/html", sent.getType());
        // The store link follows a blank line, and more query parameters follow the package id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("\n\nhttps://play.google.com/store/apps/details?id=com.drarorio.dsmax&"));
    }
}
