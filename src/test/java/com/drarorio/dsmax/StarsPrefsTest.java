/*
 * Opens the Stars preferences and checks that medium size, the spikey style and magnitude 6 are
 * chosen by default, with a star count to match. It then clicks every size, style and magnitude
 * button, checking the value each one sets in the engine stub. After each magnitude click, it also
 * checks the shown count against the number of stars at that magnitude or brighter in the star
 * names asset. Finally, it reopens the dialog and checks that each group shows the last choice
 * made.
 */
package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarorio.dsmax.stubs.Engine;
import com.drarorio.dsmax.ui.DSPrefsStarsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Stars preferences: size, style and magnitude buttons reach the engine; the star count follows the limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class StarsPrefsTest {
    /**
     * The generic findViewById returns the RadioButton directly, so no cast is written.
     */
    private static RadioButton button(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /**
     * Idling after the click lets posted work reach the engine stub before its fields are read.
     */
    private static void click(Dialog dialog, int id) {
        button(dialog, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String count(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.starCount)).getText().toString();
    }

    /** How many stars of the star list asset are at magnitude limit or brighter. */
    private static String expected(float limit) throws Exception {
        int n = 0;
        for (String mag : names("plists/starnames.plist", "mag")) if (Float.parseFloat(mag) <= limit) n++;
        return String.valueOf(n);
    }

    @Test
    public void starButtonsSetScaleModelAndLimitAndTheCountFollows() throws Exception {
        dsmax activity = StartApp.launch();

        Dialog stars = open(activity, R.id.PrefsTool, "Stars");
        assertTrue(stars instanceof DSPrefsStarsDialog);
        assertTrue(button(stars, R.id.mediumStars).isChecked());
        assertTrue(button(stars, R.id.star_spikey).isChecked());
        assertTrue(button(stars, R.id.mag6button).isChecked());
        assertEquals(expected(6f), count(stars));

        // Each pair is a button id and the Engine.starScale it sets. Medium comes last so the loop
        // ends back on the default.
        int[][] sizes = {{R.id.smallStars, 1}, {R.id.largeStars, 3}, {R.id.mediumStars, 2}};
        for (int[] s : sizes) {
            click(stars, s[0]);
            assertEquals(s[1], Engine.starScale);
        }
        // Each pair is a style button and its Engine.starModel value. Happy comes last, which is
        // the style the reopened dialog must show.
        int[][] styles = {{R.id.star_halo, 5}, {R.id.star_fuzzy, 2}, {R.id.star_spikey2, 4}, {R.id.star_spikey, 3}, {R.id.star_happy, 6}};
        for (int[] s : styles) {
            click(stars, s[0]);
            assertEquals(s[1], Engine.starModel);
        }
        int[] mags = {R.id.mag2button, R.id.mag4button, R.id.mag5button, R.id.mag6button, R.id.mag7button, R.id.magAllbutton, R.id.mag3button};
        // The limits line up with mags by index. The "All" button sets 20, and mag3 is clicked
        // last, so it is the limit checked after reopening.
        float[] limits = {2f, 4f, 5f, 6f, 7f, 20f, 3f};
        for (int i = 0; i < mags.length; i++) {
            click(stars, mags[i]);
            // A delta of 0 requires the exact float value.
            assertEquals(limits[i], Engine.magLimit, 0f);
            assertEquals(expected(limits[i]), count(stars));
        }
        // Small is clicked after the loops so that the reopened dialog has to show a size
        // different from the medium default.
        click(stars, R.id.smallStars);

        // A fresh open of the Stars page must come up with small, happy and mag3 checked and the
        // count for limit 3.
        Dialog again = open(activity, R.id.PrefsTool, "Stars");
        assertTrue(button(again, R.id.smallStars).isChecked());
        assertTrue(button(again, R.id.star_happy).isChecked());
        assertTrue(button(again, R.id.mag3button).isChecked());
        assertEquals(expected(3f), count(again));
    }
}
