/*
 * Shows the named stars from the starnames.plist asset as menu rows and either centres on the one
 * picked or describes it. The constructor keeps the parsed list in m_StarsList and maps each row
 * to its display name. A click finds the matching entry by that name and passes it to Center for a
 * text-area click or to Details for a details-icon click.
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

public class DSOtherStarsDialog extends DSMenuDialog 
{
    
    Map<LinearLayout, String> m_ItemMap = null;
	ArrayList <Map <String, DictionaryEntry>> m_StarsList = null;
	private static final String LOG_TAG = "DSOtherStarsDialog.java";

    public DSOtherStarsDialog(Context context, int id, Bundle bundle) {
        super(context, id, bundle);
		setTitleText("Stars");
           
		m_ItemMap = new HashMap<LinearLayout, String>();
		
		// get an input stream for reading the plist data
        try {
			InputStream istr = ((Activity)context).getAssets().open("plists/starnames.plist");
			
			// parse the plist data
			DictionaryPlistParser stars = new DictionaryPlistParser();
		 
			m_StarsList = stars.parsePlist(istr);
			
			Iterator<Map<String,DictionaryEntry>> arrayIter = m_StarsList.iterator();
			while (arrayIter.hasNext()) {
					Map <String, DictionaryEntry> info = arrayIter.next();
					// Entries without a displayname still get a row, labelled with an empty
					// string.
					String starName = "";
					DictionaryEntry de = info.get("displayname");
					if (de != null) {
						starName = de.getValueAsString();
					}
					LinearLayout layout = addMenuItem(starName,null,CLICK_DETAILS_ICON);
					m_ItemMap.put(layout, starName);
			}
        } catch (IOException ioe) {
           Log.e(LOG_TAG, "constructor: " + ioe);
        }
    }

  	/**
  	 * The field of view is fixed at 30 degrees instead of being read from info. ra, dec and
  	 * displayname must all be present, because none of the lookups is null-checked. RA is in hours
  	 * and is multiplied by 15 for degrees, so 6 h becomes 90. Afterwards the DS_PREFS_STARNAMES
  	 * flag is ORed into the preferences.
  	 */
  	public static void Center(Map<String, DictionaryEntry > info) {
			DictionaryEntry de;
			double fov = 30.0;
			de = info.get("ra");
			double ra = de.getValueAsDouble();
			
			de = info.get("dec");
			double dec = de.getValueAsDouble();

			de = info.get("displayname");
			String name = de.getValueAsString();
	
			DSDelegate.getObject().center(name, DSDefs.DS_CENTER_TYPE_STAR, DSDefs.RADS(ra*15), DSDefs.RADS(dec), DSDefs.RADS(fov));
			DSPrefs.getObject().orFlags(DSPrefs.DS_PREFS_STARNAMES);

	}
	
  	/**
  	 * Adds rise, set, fov and catalog entries to the caller's map before registering it with
  	 * DSMiscDataDialog. Because the map is the one held in m_StarsList, the additions stay on the
  	 * entry until the next Details call overwrites them. fov is always the fixed 30 formatted with
  	 * %f, giving 30.000000.
  	 */
  	public static void Details(Map<String, DictionaryEntry > info) {
			DictionaryEntry de;
			double fov = 30.0;
			de = info.get("ra");
			double ra = de.getValueAsDouble();
			
			de = info.get("dec");
			double dec = de.getValueAsDouble();
		
		 // Add rise/set info
        String key = "rise";
        String value = DSUtils.getRiseFormatted(DSDefs.RADS(ra*15), DSDefs.RADS(dec));
        int type = DictionaryEntry.DICT_ENTRY_TYPE_REAL;
        DictionaryEntry new_de = new DictionaryEntry(key ,value ,type);
        info.put(key,new_de);

        key = "set";
        value = DSUtils.getSetFormatted(DSDefs.RADS(ra*15), DSDefs.RADS(dec));
        type = DictionaryEntry.DICT_ENTRY_TYPE_REAL;
         new_de = new DictionaryEntry(key ,value ,type);       
        info.put(key,new_de);
        

		// Add fov data
		key = "fov";
        type = DictionaryEntry.DICT_ENTRY_TYPE_REAL;
         value = String.format("%f",fov);
         new_de = new DictionaryEntry(key ,value ,type);	 
       info.put(key,new_de);

		// Add the catalog type key

		    key = "catalog";
        	value = "Stars";
        	type = DictionaryEntry.DICT_ENTRY_TYPE_STRING;
         	new_de = new DictionaryEntry(key ,value ,type);
        
         info.put(key,new_de);

        
		
			DSMiscDataDialog.registerObjectInfo(info);        
			m_Activity.showDialog(ID_MISC_DATA, null);
	
	}
	
	public void onClickEvent(View view,int clickId ) {
		String star = m_ItemMap.get(view);
	    Iterator<Map<String,DictionaryEntry>> arrayIter = m_StarsList.iterator();
		while (arrayIter.hasNext()) {
				Map <String, DictionaryEntry> info = arrayIter.next();
				DictionaryEntry de = info.get("displayname");
				if (de== null) {
					continue;
				}
				
				String starName = de.getValueAsString();
				if (starName.compareTo(star)==0) {
					// A text-area click centres the view and then closes every dialog, while the
					// details icon leaves the dialogs open and shows the data dialog.
					if (clickId == CLICK_TEXT_AREA) {
						Center(info);
						closeAllDialogs();
					}
			    
					if (clickId == CLICK_DETAILS_ICON) {
						Details(info);
					}
					// Stops at the first matching name, so duplicate star names resolve to the
					// earliest entry.
					break;
				}

		}
	}
}
