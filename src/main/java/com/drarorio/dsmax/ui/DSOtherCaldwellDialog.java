/*
 * Lists the Caldwell deep-sky objects from a bundled plist and hands the chosen one to
 * DSDSODataDialog for centring or details. Each row shows comboname, or name when comboname is
 * missing, with longtype as the subtitle. m_ItemMap records the object's name for each row. A
 * click scans the parsed list for the matching name and acts on the area that was tapped.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DSDSOData;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSOtherCaldwellDialog extends DSMenuDialog
{
    private static final String LOG_TAG = "DSOtherCaldwellDialog.java";
    Map<LinearLayout, String> m_ItemMap = null;
    /**
     * The list is kept after construction so clicks can find the full map for a row. It stays null
     * if the asset fails to load, and in that case no rows exist.
     */
    ArrayList<Map<String, DictionaryEntry>> m_CaldwellObjectsList = null;

    public DSOtherCaldwellDialog(Context context, int id, Bundle args)
    {
        super(context, id, args);
        setTitleText("Deep Sky Wonders");

        m_ItemMap = new HashMap<LinearLayout, String>();

        try
        {
            InputStream inputStream = ((Activity) context).getAssets().open("dso/caldwell.plist");
            
            DictionaryPlistParser caldwellObjects = new DictionaryPlistParser();
            m_CaldwellObjectsList = caldwellObjects.parsePlist(inputStream);

            Iterator<Map<String, DictionaryEntry>> arrayIter =  m_CaldwellObjectsList.iterator();
            while (arrayIter.hasNext())
            {
                Map<String, DictionaryEntry> objInfo = arrayIter.next();

                String title;
                DictionaryEntry entry = objInfo.get("comboname");
                if (entry != null)
                    title = entry.getValueAsString();
                else {
                    entry = objInfo.get("name");
                    if (entry != null)
                        title = entry.getValueAsString();
                    else
                        title = "";
                }
                String subtitle;
                DictionaryEntry subEntry = objInfo.get("longtype");
                if (subEntry != null)
                    subtitle = subEntry.getValueAsString();
                else
                    subtitle = "";
                LinearLayout layout = addMenuItem(title, subtitle, CLICK_DETAILS_ICON);

                // Unlike the title, name is required here: an object without it throws when its
                // value is read.
                entry = objInfo.get("name");
                String name = entry.getValueAsString();
                // Rows are keyed by name rather than by the displayed title, so two objects with
                // the same name resolve to the first one in the list.
                m_ItemMap.put(layout, name);
            }
        }
        catch (IOException ioe)
        {
            Log.e(LOG_TAG, "constructor: " + ioe);
        }
    }

    public void onClickEvent(View view, int id)
    {
        String caldwellObject = m_ItemMap.get(view);
        
        Iterator<Map<String, DictionaryEntry>> arrayIter =  m_CaldwellObjectsList.iterator();
        while (arrayIter.hasNext())
        {
            Map<String, DictionaryEntry> objInfo = arrayIter.next();
            DictionaryEntry entry = objInfo.get("name");
            if (entry == null)
                continue;
            String objName = entry.getValueAsString();
            if (objName.compareTo(caldwellObject) == 0)
            {
                // A tap on the text area centres and closes all dialogs. The two ids are checked
                // separately, and only one of them can match a given click.
                if (id == CLICK_TEXT_AREA)
                {
                    DSDSODataDialog.Center(objInfo);
                    closeAllDialogs();
                }
                if (id == CLICK_DETAILS_ICON)
                {
                    // catnum must be present for the details path.
                    entry = objInfo.get("catnum");
                    // Details takes the numeric catalog number, with the Caldwell catalog.
                    int dsoID = entry.getValueAsInteger();
                    DSDSODataDialog.Details(dsoID, DSDSOData.DSO_CALDWELL_CATALOG);
                }
                break;
            }
        }
    }
}
