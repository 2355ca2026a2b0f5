/*
 * Lists the asterisms read from a bundled plist and lets the user either centre the sky view on
 * one or open its detail sheet. The constructor parses the asset into a list of per-object maps
 * and adds one menu row per map, recording each row's display name in m_ItemMap. A click looks
 * that name up in the list. A tap on the text area centres and closes every dialog; a tap on the
 * details icon adds data to the map and opens the shared misc-data dialog. If the asset cannot be
 * read, the error is logged and no rows are added.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSUtils;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSOtherAsterismsDialog extends DSMenuDialog
{
    private static final String LOG_TAG = "DSOtherAsterismsDialog.java";
    /**
     * Keys are the row layouts returned by addMenuItem and values are the titles shown on them;
     * clicks are resolved through this map.
     */
    Map<LinearLayout, String> m_ItemMap = null;
    ArrayList<Map<String, DictionaryEntry>> m_AsterismsList = null;

    public DSOtherAsterismsDialog(Context context, int id, Bundle args)
    {
        super(context, id, args);
        setTitleText("Asterisms");

        m_ItemMap = new HashMap<LinearLayout, String>();

        try
        {
            InputStream inputStream = ((Activity) context).getAssets().open("plists/asterisms.plist");
            
            DictionaryPlistParser asterisms = new DictionaryPlistParser();
            m_AsterismsList = asterisms.parsePlist(inputStream);

            Iterator<Map<String, DictionaryEntry>> arrayIter =  m_AsterismsList.iterator();
            while (arrayIter.hasNext())
            {
                Map<String, DictionaryEntry> objInfo = arrayIter.next();

                String title;
                DictionaryEntry entry = objInfo.get("displayname");
                if (entry != null)
                    title = entry.getValueAsString();
                else
                    title = "";
                // An entry without displayname still gets a row, titled with an empty string.
                LinearLayout view = addMenuItem(title, null, CLICK_DETAILS_ICON);
                m_ItemMap.put(view, title);
            }
        }
        catch (IOException ioe)
        {
            Log.e(LOG_TAG, "constructor: " + ioe);
        }
    }

    /* class methods */
    public static void Center(Map<String, DictionaryEntry> objInfo)
    {
        DSPrefs.getObject().orFlags(DSPrefs.DS_PREFS_ASTERISMS);

        // ra, dec, fov and displayname must all be present; a missing key throws when its value is
        // read.
        DictionaryEntry entry = objInfo.get("ra");
        double ra = entry.getValueAsDouble();
        entry = objInfo.get("dec");
        double dec = entry.getValueAsDouble();
        entry = objInfo.get("fov");
        double fov = entry.getValueAsDouble();
        entry = objInfo.get("displayname");
        String name = entry.getValueAsString();

        // ra is multiplied by 15 before conversion, which treats it as hours: 2 hours becomes 30
        // degrees. dec and fov are passed as they are to RADS.
        DSDelegate.getObject().center(name, 2, DSDefs.RADS(ra*15), DSDefs.RADS(dec), DSDefs.RADS(fov));
    }

    public static void Details(Map<String, DictionaryEntry> objInfo)
    {
        // Computed entries are added to the map passed in, which is the same map held in
        // m_AsterismsList. They therefore stay there for later clicks and are overwritten each
        // time.
        DictionaryEntry entry = objInfo.get("ra");
        double ra = entry.getValueAsDouble();
        entry = objInfo.get("dec");
        double dec = entry.getValueAsDouble();
        entry = objInfo.get("fov");
        double fov = entry.getValueAsDouble();

        // enter riseset data directly
        String name = "rise";
        String value;
        value = DSUtils.getRiseFormatted(DSDefs.RADS(ra*15), DSDefs.RADS(dec));
        int type = DictionaryEntry.DICT_ENTRY_TYPE_REAL;
        DictionaryEntry riseEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, riseEntry);
        name = "set";
        value = DSUtils.getSetFormatted(DSDefs.RADS(ra*15), DSDefs.RADS(dec));
        DictionaryEntry setEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, setEntry);

        // enter fov data directly
        name = "fov";
        // The field of view is rewritten as text, so 5.0 is stored as 5.000000.
        value = String.format("%f", fov);
        DictionaryEntry fovEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, fovEntry);

        // enter catalog type directly
        name = "catalog";
        // This catalog value is what lets DSMiscDataDialog.Center route a later centre request
        // back to this class.
        value = "Asterisms";
        type = DictionaryEntry.DICT_ENTRY_TYPE_STRING;
        DictionaryEntry catalogEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, catalogEntry);

        // Registration has to come before showDialog, because the misc-data dialog reads the
        // shared map when it builds its rows.
        DSMiscDataDialog.registerObjectInfo(objInfo);
        
        DSMenuDialog.m_Activity.showDialog(ID_MISC_DATA, null);
    }
    
    public void onClickEvent(View view, int id)
    {
        String selected = m_ItemMap.get(view);
        
        Iterator<Map<String, DictionaryEntry>> arrayIter =  m_AsterismsList.iterator();
        while (arrayIter.hasNext())
        {
            Map<String, DictionaryEntry> objInfo = arrayIter.next();

            DictionaryEntry entry = objInfo.get("displayname");
            if (entry == null)
                continue;
            String objName = entry.getValueAsString();
            // The first object whose display name equals the clicked title is used; any later
            // duplicates are never reached.
            if (objName.compareTo(selected) == 0)
            {
                if (id == CLICK_TEXT_AREA)
                {
                    Center(objInfo);
                    // Only centring closes the dialogs; Details leaves this list open.
                    closeAllDialogs();
                }
                if (id == CLICK_DETAILS_ICON)
                {
                    Details(objInfo);
                }
                break;
            }
        }
        
    }
}
