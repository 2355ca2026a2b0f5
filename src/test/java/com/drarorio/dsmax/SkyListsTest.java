package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.drarorio.dsmax.ui.*;
import com.drarorio.dsmax.utils.DSDataPaneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The planets and constellations lists, their data sheets, and the star sheet a sky tap opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class SkyListsTest {
    @Test
    public void listsShowTheirAssetsAndOpenDataSheetsOrCentre() throws Exception {
        dsmax activity = StartApp.launch();

        Dialog planets = open(activity, R.id.PlanetTool);
        assertEquals(names("plists/solarsystem_pro.plist", "displayname"), titles(planets));
        Dialog mars = tap(planets, "Mars", CLICK_DETAILS_ICON);
        assertTrue(mars instanceof DSPlanetDataDialog && title(mars).equals("Mars"));
        assertTrue(text(mars), text(mars).contains("Length of year 687.0 days"));
        assertTrue(showsImage(mars, "planet_data_pane_images/mars.png"));
        assertEquals("file:///android_asset/help/planetary_data.htm", url(tapText(mars, "Help")));

        tap(open(activity, R.id.PlanetTool), "Jupiter", CLICK_TEXT_AREA);
        // A text-area tap centres the planet and closes the list.
        assertTrue(top() == null && status().endsWith("Centred: Jupiter"));

        Dialog constellations = open(activity, R.id.ConstellationTool);
        // Rows show the name with a subtitle, one row per entry of const.plist.
        assertEquals("Orion: The Hunter", titles(constellations).get(0));
        assertEquals(names("const/const.plist", "name").size(), titles(constellations).size());
        Dialog orion = tap(constellations, "Orion", CLICK_DETAILS_ICON);
        assertTrue(orion instanceof DSConstDataDialog);
        assertTrue(text(orion), text(orion).contains("RA 83° 42' 00\" Declination +5° 00'"));
        assertTrue(showsImage(orion, "images/constellation_artwork/orion.png"));

        // Asked again from the list for another constellation, the open sheet holds that one's rows alone
        Dialog bear = tap(constellations, "Ursa Major", CLICK_DETAILS_ICON);
        // The open sheet is reused and its rows are replaced, not appended.
        assertTrue(bear == orion && text(bear).contains("Name Ursa Major ") && !text(bear).contains("Orion"));
        // no list or sheet left an asset open
        for (String asset : new String[] {"plists/solarsystem_pro.plist", "planet_data_pane_images/mars.png", "const/const.plist", "images/constellation_artwork/orion.png"}) {
            assertEquals(asset, 0, openStreams(asset));
        }

        // A tap on Sirius in the sky: the engine hands its data sheet to the delegate, a tap on the datafan opens it.
        DSDelegate.getObject().setPIData("", DSDataPaneManager.getDataDictForObject(2, 0, 0), 2);
        // Runs the UI work the delegate posted before the datafan is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        DatafanView.getView().performClick();
        Dialog sirius = top();
        assertTrue(sirius instanceof DSStarPIDataDialog && title(sirius).equals("Sirius"));
        assertTrue(text(sirius), text(sirius).contains("Distance 8.6 ly Parallax 0.379251 asec"));
        // The "?" link opens the star identifiers help page.
        assertEquals("file:///android_asset/help/star_identifiers.htm", url(tapText(sirius, "?")));
    }
}
