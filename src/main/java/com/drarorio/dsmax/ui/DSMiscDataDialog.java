/*
 * Shows the detail sheet for one sky object whose data arrives as a map of dictionary entries.
 * List dialogs fill the map and pass it in through registerObjectInfo before they open this
 * dialog. addEntries then reads that shared static map and builds rows for the name, where to find
 * the object, rise, set, peak date, magnitude and description. Both forms of Center send the map
 * back to the dialog that matches its catalog entry, so the sky view centres on the object.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.drarorio.dsmax.utils.DictionaryEntry;

import java.util.Map;

public class DSMiscDataDialog extends DSMenuDialog
{
    /**
     * This field is shared by every instance and is set only by registerObjectInfo. It stays null
     * until the first registration, so addEntries needs a registration to have happened first.
     */
    private static Map<String, DictionaryEntry> m_ObjInfo = null;

    public DSMiscDataDialog(Context context, int id, Bundle args)
    {
        super(context, id, args);
    }

    public void addEntries()
    {
        DictionaryEntry entry;
        String value;
        Map<String, DictionaryEntry> objInfo = DSMiscDataDialog.m_ObjInfo;

        // A missing display name gives an empty title and an empty Name row rather than skipping
        // them.
        entry = objInfo.get("displayname");
        if (entry != null)
            value = entry.getValueAsString().trim();
        else
            value = "";
        
        setTitleText(value);
        
        addTitleLineAndButtons(value, false, false, true);
        addNameValuePair("Name", value);

        // Location takes priority over source; when neither key exists, no row is added.
        entry = objInfo.get("location");
        if (entry != null)
        {
            value = entry.getValueAsString().trim();
            addNameValuePair("Location", value);
        }
        else
        {
            entry = objInfo.get("source");
            if (entry != null)
            {
                value = entry.getValueAsString().trim();
                addNameValuePair("Source", value);
            }
        }

        // The Rise and Set rows are always shown, and are blank when their key is absent.
        entry = objInfo.get("rise");
        if (entry != null)
            value = entry.getValueAsString().trim();
        else
            value = "";
        addNameValuePair("Rise", value);
        
        entry = objInfo.get("set");
        if (entry != null)
            value = entry.getValueAsString().trim();
        else
            value = "";
        addNameValuePair("Set", value);

        entry = objInfo.get("peakdatestring");
        if (entry != null)
        {
            value = entry.getValueAsString().trim();
            addNameValuePair("Peak Date", value);
        }
        
        entry = objInfo.get("magnitude");
        if (entry != null)
        {
            double mag = entry.getValueAsDouble();
            
            // Two decimals are kept, so a magnitude of 3.456 shows as 3.46.
            value = String.format("%2.2f", mag);
            addNameValuePair("Magnitude", value);
        }

        addSeparator("Description");
        entry = objInfo.get("longdesc");
        if (entry != null)
        {
            String longdesc = entry.getValueAsString().trim();
            addScrolledText(longdesc);
        }
        else
        {
            addScrolledText("-- N/A --");
        }
    }

    public void onClickEvent(View view, int id)
    {
    }

    /* class method */
    public static void Center(Map<String, DictionaryEntry> objInfo)
    {
        String catalog = new String();
        DictionaryEntry entry = objInfo.get("catalog");
        if (entry != null)
            catalog = entry.getValueAsString().trim();
        else
            catalog = "";

        // The match is exact and case-sensitive; a missing or unknown catalog centres nothing.
        if (catalog.equals("Asterisms"))
            DSOtherAsterismsDialog.Center(objInfo);
        else if (catalog.equals("Stars"))
            DSOtherStarsDialog.Center(objInfo);
        else if (catalog.equals("Other"))
            DSOtherOtherDialog.Center(objInfo);
        else if (catalog.equals("Meteor"))
            DSOtherMeteorDialog.Center(objInfo);
    }

    /**
     * This uses the last registered map, not one tied to this instance.
     */
    public void Center()
    {
        DSMiscDataDialog.Center(m_ObjInfo);
        closeAllDialogs();
    }

    static public void registerObjectInfo(Map<String, DictionaryEntry> objInfo)
    {
        m_ObjInfo = objInfo;
    }
}
