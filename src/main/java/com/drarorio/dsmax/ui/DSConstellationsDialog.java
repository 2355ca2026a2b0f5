/*
 * Lists every constellation from a bundled property-list asset as a menu row and routes taps to
 * centering or to the detail dialog. The constructor parses the asset into a list of maps and
 * records which row layout belongs to which name. onClickEvent looks that name up, scans the list
 * for the matching map and hands it to DSConstDataDialog.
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

public class DSConstellationsDialog extends DSMenuDialog {
    
    private static final String LOG_TAG = "DSConstellationsDialog.java";
    /**
     * Maps each created row layout to its constellation name, the key later used to find the map
     * again in the parsed list.
     */
    Map<LinearLayout,String> m_ItemMap = null;
    ArrayList<Map<String, DictionaryEntry>> m_ConstellationsList = null;
    
    public DSConstellationsDialog(Context context,int id, Bundle args) {
        super(context, id, args);
        
        setTitleText("Constellations");
        
        m_ItemMap = new HashMap<LinearLayout,String>();
        
        try {
            // If opening the asset throws, the error is logged and the list stays null, leaving
            // the dialog with only its title.
            InputStream inputStream = ((Activity) context).getAssets().open("const/const.plist");
            DictionaryPlistParser constellations = new DictionaryPlistParser();
            m_ConstellationsList = constellations.parsePlist(inputStream);
            
            Iterator<Map<String, DictionaryEntry>> arrayIter = m_ConstellationsList.iterator();
            while (arrayIter.hasNext()) {
                Map<String, DictionaryEntry> me = arrayIter.next();
                DictionaryEntry displayName = me.get("name");
                String title;
                String subtitle;
                if (displayName != null)
                    title = displayName.getValueAsString();
                else
                    title = "";
                DictionaryEntry shortDesc = me.get("shortdesc");
                if (shortDesc != null)
                    subtitle = shortDesc.getValueAsString();
                else
                    subtitle = "";
                
                // Row text joins name and short description with a colon, e.g. name X and subtitle
                // Y show as "X: Y"; a missing key leaves that side empty.
                LinearLayout layout = addMenuItem(title + ": " + subtitle,null,CLICK_DETAILS_ICON);
                m_ItemMap.put(layout, title);
            }
            
        }
        catch (IOException ioe) {
            Log.e(LOG_TAG,"constructor: " + ioe);
        }
    }
    
    public void onClickEvent(View v, int id)
    {
        // Matching is by exact name comparison, so with duplicate names the first entry always
        // wins. A text tap centers and closes this dialog, a details-icon tap opens the detail
        // dialog, and any other id just returns once the match is found.
        String constellation = m_ItemMap.get(v);
        Iterator<Map<String, DictionaryEntry>> arrayIter = m_ConstellationsList.iterator();
        while (arrayIter.hasNext())
        {
            Map<String, DictionaryEntry> me = arrayIter.next();
            DictionaryEntry nameEntry = me.get("name");
            if (nameEntry == null)
                continue;
            String constName = nameEntry.getValueAsString();
            if (constName.compareTo(constellation) == 0)
            {
                if (id == CLICK_TEXT_AREA)
                {
                    DSConstDataDialog.Center(me);
                    closeDialog();
                }
                if (id == CLICK_DETAILS_ICON)
                    DSConstDataDialog.Details(me);
                 return;
            }
        }
    }

}
