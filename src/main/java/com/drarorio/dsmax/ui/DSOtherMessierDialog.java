/*
 * Lists the Messier objects from a bundled plist, with the same row layout and click handling as
 * the Caldwell list but its own asset and catalog constant. Titles come from comboname, falling
 * back to name, with longtype shown beneath, and each row is recorded by name. Tapping the text
 * centres through DSDSODataDialog and closes all dialogs. Tapping the details icon opens the DSO
 * detail view by catalog number.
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

public class DSOtherMessierDialog extends DSMenuDialog
{
    private static final String LOG_TAG = "DSOtherMessierDialog.java";
    Map<LinearLayout, String> m_ItemMap = null;
    /**
     * This list holds every parsed object map for click lookups. It is null when reading the asset
     * fails, and in that case no rows were added.
     */
    ArrayList<Map<String, DictionaryEntry>> m_MessierObjectsList = null;

    public DSOtherMessierDialog(Context context, int id, Bundle args)
    {
        super(context, id, args);
        setTitleText("Deep Sky Wonders");

        m_ItemMap = new HashMap<LinearLayout, String>();

        try
        {
            InputStream inputStream = ((Activity) context).getAssets().open("dso/messier.plist");
            
            DictionaryPlistParser messierObjects = new DictionaryPlistParser();
            m_MessierObjectsList = messierObjects.parsePlist(inputStream);

            Iterator<Map<String, DictionaryEntry>> arrayIter =  m_MessierObjectsList.iterator();
            while (arrayIter.hasNext())
            {
                Map<String, DictionaryEntry> objInfo = arrayIter.next();

                // The title is empty only when both comboname and name are absent; such an object
                // then fails at the required name read below.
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

                entry = objInfo.get("name");
                String name = entry.getValueAsString();
                // The key is name, not the displayed title, so the click search below compares
                // against the same field.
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
        String messierObject = m_ItemMap.get(view);
        
        Iterator<Map<String, DictionaryEntry>> arrayIter =  m_MessierObjectsList.iterator();
        while (arrayIter.hasNext())
        {
            Map<String, DictionaryEntry> objInfo = arrayIter.next();

            DictionaryEntry entry = objInfo.get("name");
            if (entry == null)
                continue;
            String objName = entry.getValueAsString();
            // compareTo returning 0 means an exact match; the loop stops at the first match.
            if (objName.compareTo(messierObject) == 0)
            {
                if (id == CLICK_TEXT_AREA)
                {
                    DSDSODataDialog.Center(objInfo);
                    closeAllDialogs();
                }
                if (id == CLICK_DETAILS_ICON)
                {
                    entry = objInfo.get("catnum");
                    // catnum is read as an integer and must exist for this branch.
                    int dsoID = entry.getValueAsInteger();
                    // Same lookup as Caldwell, in the Messier catalog.
                    DSDSODataDialog.Details(dsoID, DSDSOData.DSO_MESSIER_CATALOG);
                }
                break;
            }
        }
    }
}
