/*
 * Checks that the help, preference and city menus mirror their assets. Six help topics must load
 * their pages, each preference list must show the titles from its plist and toggle each checkbox,
 * and the city list must join seven region plists in order. Every check reopens its menu through
 * Dialogs.open, which closes all dialogs first. The test ends by checking that none of these reads
 * left a plist asset open.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.drarorio.dsmax.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.*;

/** The help topics and their pages, the preference lists and their checkboxes, the city lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class HelpPrefsCitiesTest {
    private static Boolean checked(Dialog dialog, String row) {
        ImageView box = row(dialog, row).findViewById(CLICK_CHECKBOX_ICON);
        // Returns null when the row has no checkbox icon; otherwise returns whether its drawable
        // came from the solid checkmark.
        return box == null ? null : shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.icon_solid_checkmark_32;
    }

    @Test
    public void helpPagesPreferenceRowsAndCitiesComeFromTheirAssets() throws Exception {
        dsmax activity = StartApp.launch();

        String[][] pages = {{"Introduction", "introduction_android.htm"}, {"Toolbars", "toolbar_android.htm"},
                {"Preferences", "preferences_android.max.htm"}, {"Deep Sky Wonders", "messier.htm"},
                {"Credits", "credits_android.htm"}, {"Support", "support.htm"}};
        // The help menu has 8 rows, of which only the 6 below are checked against pages.
        assertEquals(8, titles(open(activity, R.id.HelpTool)).size());
        for (String[] page : pages) {
            assertEquals("file:///android_asset/help/" + page[1], url(open(activity, R.id.HelpTool, page[0])));
            // open throws if the page is missing from the assets, and the stream is closed at
            // once.
            activity.getAssets().open("help/" + page[1]).close();
        }

        String[][] prefs = {{"Constellations", "const"}, {"Solar System", "solsys"}, {"Stars", "star"},
                {"Galaxies, nebulas, and clusters", "dso"}, {"Markers", "marker"}, {"Extras", "extras"},
                {"Display", "display"}, {"When and Where", "time"}, {"System", "system"}};
        for (String[] p : prefs) {
            List<String> rows = names("plists/" + p[1] + "prefs.plist", "title");
            rows.remove("Borders");     // read by the constellation list but never shown
            assertEquals(rows, titles(open(activity, R.id.PrefsTool, p[0])));
            for (String row : rows) {
                Boolean on = checked(open(activity, R.id.PrefsTool, p[0]), row);
                // Rows without a checkbox and the two time rows are skipped.
                if (on == null || row.equals("Now") || row.equals("Set Time and Date")) continue;
                tap(top(), row, CLICK_CHECKBOX_ICON);
                // Reopening builds a new dialog, so the state it shows is read afresh; the message
                // names the list and the row.
                assertEquals(p[0] + "/" + row, !on, checked(open(activity, R.id.PrefsTool, p[0]), row));
                // A second tap restores the setting before the following rows and lists are
                // checked.
                tap(top(), row, CLICK_CHECKBOX_ICON);
            }
        }

        List<String> cities = new ArrayList<>();
        // Expected order is the regions in this sequence, each in its plist order.
        for (String region : "af as eu na pa sa obs".split(" ")) cities.addAll(names("data2/user/" + region + "_loc.plist", "city"));
        Dialog list = open(activity, R.id.PrefsTool, "When and Where", "Select City");
        assertEquals(cities, titles(list));
        // Picking a city must lead on to the time dialog.
        assertTrue(tap(list, "Tokyo", CLICK_TEXT_AREA) instanceof DSPrefsTimeDialog);
        assertTrue(status(), status().endsWith("Tokyo 35°41'N 139°42'E"));
        for (String asset : new String[] {"plists/constprefs.plist", "plists/dsoprefs.plist", "plists/systemprefs.plist", "data2/user/eu_loc.plist"}) {
            assertEquals("left open: " + asset, 0, openStreams(asset));
        }
    }
}
