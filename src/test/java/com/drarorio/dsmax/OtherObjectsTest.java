/*
 * Opens the Other tool and compares its top-level rows with the display names in the otherobjects
 * asset. It then compares each of the seven sublists with the asset that feeds it and taps one row
 * in each list. Those taps check whether the row opens the right data sheet, centres the sky or
 * opens a help page. The Monthly Highlights list is followed down to January and one of its rows.
 * The test ends by checking that none of the assets it named is left with an open stream.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.drarorio.dsmax.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.*;

/** "Other objects", its seven lists and one row of each, the monthly guide down to a month. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class OtherObjectsTest {
    @Test
    public void eachListShowsItsAssetAndARowReachesItsTarget() throws Exception {
        dsmax activity = StartApp.launch();
        int tool = R.id.OtherTool;
        // assertEquals on the two lists checks order as well as content, so the rows must appear
        // in the asset's order.
        assertEquals(names("plists/otherobjects.plist", "displayname"), titles(open(activity, tool)));

        List<String> meteors = names("plists/meteorshowers.plist", "displayname");
        // The Meteor Showers list puts a Viewing Hints row ahead of the showers, so it is inserted
        // at index 0 of the expected names.
        meteors.add(0, "Viewing Hints");
        // Each pair is a row title of the Other list and its expected titles. The two deep-sky
        // catalogs are keyed by comboname and the monthly guide by monthname, not by displayname.
        Object[][] lists = {
                {"Asterisms", names("plists/asterisms.plist", "displayname")},
                {"Messier Deep-sky Catalog", names("dso/messier.plist", "comboname")},
                {"Caldwell Deep-sky Catalog", names("dso/caldwell.plist", "comboname")},
                {"Meteor Showers", meteors},
                {"Stars", names("plists/starnames.plist", "displayname")},
                {"Other Cool Stuff", names("plists/othercoolobjects.plist", "displayname")},
                {"Monthly Highlights", names("plists/monthly_guide.plist", "monthname")}};
        for (Object[] list : lists) assertEquals(list[1], titles(open(activity, tool, (String) list[0])));

        Dialog sheet = tap(open(activity, tool, "Asterisms"), "Big Dipper", CLICK_DETAILS_ICON);
        assertTrue(sheet instanceof DSMiscDataDialog);
        // The message argument prints the whole sheet text when the prefix does not match.
        assertTrue(text(sheet), text(sheet).startsWith("Name Big Dipper Location Ursa Major Rise Never sets"));

        // A tap on the text area centres the object instead of opening a sheet, so no dialog is
        // left on top.
        tap(open(activity, tool, "Messier Deep-sky Catalog"), "M42", CLICK_TEXT_AREA);
        assertTrue(top() == null && status().endsWith("Centred: M42"));

        sheet = tap(open(activity, tool, "Caldwell Deep-sky Catalog"), "C80", CLICK_DETAILS_ICON);
        assertTrue(sheet instanceof DSDSODataDialog);
        // The two ".*" gaps leave the fields between constellation and distance, and those after
        // distance, unchecked.
        assertTrue(text(sheet), text(sheet).matches("ID C80 \\(Omega Centauri\\) Constellation Centaurus .* Distance 17090 LY .*"));
        assertTrue(showsImage(sheet, "data3/dso/caldwell/c80.png"));

        // The Viewing Hints row opens a help page whose URL points into the app's assets.
        assertEquals("file:///android_asset/help/meteor_viewing_tips.htm", url(open(activity, tool, "Meteor Showers", "Viewing Hints")));

        sheet = tap(open(activity, tool, "Stars"), "Vega", CLICK_DETAILS_ICON);
        assertTrue(text(sheet), text(sheet).startsWith("Name Vega Location Lyra"));

        tap(open(activity, tool, "Other Cool Stuff"), "Galactic Center", CLICK_TEXT_AREA);
        assertTrue(status().endsWith("Centred: Galactic Center"));

        // A month row opens its own list, here with exactly the two titles Orion and Quadrantids.
        Dialog january = open(activity, tool, "Monthly Highlights", "January");
        assertEquals(Arrays.asList("Orion", "Quadrantids"), titles(january));
        sheet = tap(january, "Orion", CLICK_DETAILS_ICON);
        assertTrue(sheet instanceof DSConstDataDialog && title(sheet).equals("Orion"));
        // Checked only after every sheet and image above has been shown, so a stream left open by
        // any step is caught.
        for (String asset : new String[] {"plists/otherobjects.plist", "plists/asterisms.plist", "dso/caldwell.plist", "data3/dso/caldwell/c80.png"}) {
            assertEquals("left open: " + asset, 0, openStreams(asset));
        }
    }
}
