/*
 * Builds the top menu of object categories from a bundled plist and opens the list dialog for
 * whichever category is tapped. Each row shows displayname, with shortdesc as the subtitle and an
 * arrow icon, and m_ItemMap keeps the title for each row. The parsed list itself is not kept,
 * because a click needs only the title.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSOtherDialog extends DSMenuDialog
{
    private static final String LOG_TAG = "DSOtherDialog.java";
    /**
     * Maps each row layout to its displayed title, which onClickEvent uses as the routing key.
     */
    Map<LinearLayout, String> m_ItemMap = null;

    public DSOtherDialog(Context context, int id, Bundle args)
    {
        super(context, id, args);
        setTitleText("Other Objects");

        m_ItemMap = new HashMap<LinearLayout, String>();

        try
        {
            InputStream inputStream = ((Activity) context).getAssets().open("plists/otherobjects.plist");
            
            DictionaryPlistParser otherObjects = new DictionaryPlistParser();
            ArrayList<Map<String, DictionaryEntry>> otherObjectsList = otherObjects.parsePlist(inputStream);

            Iterator<Map<String, DictionaryEntry>> arrayIter =  otherObjectsList.iterator();
            while (arrayIter.hasNext())
            {
                Map<String, DictionaryEntry> objInfo = arrayIter.next();

                String title;
                DictionaryEntry entry = objInfo.get("displayname");
                if (entry != null)
                    title = entry.getValueAsString();
                else
                    title = "";
                String subtitle;
                // A missing shortdesc gives a null subtitle here, where the other list dialogs use
                // an empty string.
                DictionaryEntry subEntry = objInfo.get("shortdesc");
                if (subEntry != null)
                    subtitle = subEntry.getValueAsString();
                else
                    subtitle = null;
                LinearLayout layout = addMenuItem(title, subtitle, CLICK_ARROW_ICON);
                // Titles are used exactly as they are, so the plist names must match the strings
                // tested in onClickEvent character for character.
                m_ItemMap.put(layout, title);
            }
        }
        catch (IOException ioe)
        {
            Log.e(LOG_TAG, "constructor: " + ioe);
        }
    }

    public void onClickEvent(View view, int id)
    {
        String otherObject = m_ItemMap.get(view);
        
        // Each category title opens its own dialog id with no arguments. A title outside this set,
        // or one that differs in case or spacing, does nothing.
        if (otherObject.equals("Asterisms"))
            DSMenuDialog.m_Activity.showDialog(ID_OTHER_ASTERISMS_LIST, null);

        else if (otherObject.equals("Messier Deep-sky Catalog"))
            DSMenuDialog.m_Activity.showDialog(ID_OTHER_MESSIER_LIST, null);
            
        else if (otherObject.equals("Caldwell Deep-sky Catalog"))
            DSMenuDialog.m_Activity.showDialog(ID_OTHER_CALDWELL_LIST, null);
            
        else if (otherObject.equals("Meteor Showers"))
            DSMenuDialog.m_Activity.showDialog(ID_OTHER_METEOR_LIST, null);
            
        else if (otherObject.equals("Stars"))
            DSMenuDialog.m_Activity.showDialog(ID_OTHER_STARS_LIST, null);
            
        else if (otherObject.equals("Other Cool Stuff"))
            DSMenuDialog.m_Activity.showDialog(ID_OTHER_OTHER_LIST, null);
            
        else if (otherObject.equals("Monthly Highlights"))
            DSMenuDialog.m_Activity.showDialog(ID_OTHER_MONTHLY_LIST, null);
            
    }
}
