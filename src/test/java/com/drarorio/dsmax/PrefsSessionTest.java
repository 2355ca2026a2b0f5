package com.drarorio.dsmax;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorio.dsmax.ui.DSMenuDialog;
import com.drarorio.dsmax.ui.DSMenuLayout;
import com.drarorio.dsmax.ui.DSPrefsDisplayDialog;
import com.drarorio.dsmax.ui.DSPrefsSystemDialog;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DictionaryEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class PrefsSessionTest {
    /** Clicks the text area of the row whose title or command is the given name. */
    private static void click(Dialog dialog, String name) {
        View row = find(dialog.getWindow().getDecorView(), name);
        assertNotNull("no row " + name, row);
        row.findViewById(DSMenuDialog.CLICK_TEXT_AREA).performClick();
    }

    private static View find(View view, String name) {
        if (view instanceof DSMenuLayout) {
            DSMenuLayout row = (DSMenuLayout) view;
            DictionaryEntry command = row.getItemData() == null ? null : row.getItemData().get("command");
            View text = ((ViewGroup) row.findViewById(DSMenuDialog.CLICK_TEXT_AREA)).getChildAt(0);
            if ((command != null && command.getValueAsString().equals(name))
                    || ((TextView) text).getText().toString().equals(name)) return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog open(dsmax activity, int id) {
        activity.showDialog(id);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void preferencesReachDisplayAndSystemAndSessionTogglesGoBothWays() {
        dsmax activity = StartApp.launch();
        DSPrefs prefs = DSPrefs.getObject();

        Dialog menu = open(activity, DSMenuDialog.ID_PREFS_LIST);
        click(menu, "Display");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DSPrefsDisplayDialog);
        click(menu, "System");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DSPrefsSystemDialog);

        Dialog time = open(activity, DSMenuDialog.ID_PREFS_TIME_LIST);
        assertFalse(prefs.isSessionOn(256L));
        click(time, "24_hour_mode");
        assertTrue(prefs.isSessionOn(256L));
        click(time, "24_hour_mode");
        assertFalse(prefs.isSessionOn(256L));

        prefs.orFlags(DSPrefs.DS_PREFS_LANDSCAPE);
        prefs.toggleFlags2(prefs.isOn2(DSPrefs.DS_PREFS_GROUND_2) ? DSPrefs.DS_PREFS_GROUND_2 : 0L);
        boolean outlines = prefs.isOn(DSPrefs.DS_PREFS_COUTLINES, true);
        Dialog extras = open(activity, DSMenuDialog.ID_PREFS_EXTRAS_LIST);
        click(extras, "demo");
        assertTrue(prefs.isSessionOn(2L));
        assertTrue(outlines == prefs.isOn(DSPrefs.DS_PREFS_COUTLINES, true));
        click(extras, "ground");
        assertTrue(prefs.isOn2(DSPrefs.DS_PREFS_GROUND_2));
        assertFalse(prefs.isOn(DSPrefs.DS_PREFS_LANDSCAPE, true));
    }
}
