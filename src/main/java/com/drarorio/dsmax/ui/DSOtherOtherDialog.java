/*
 * Lists the entries of the othercoolobjects.plist asset as menu rows and acts on them. The
 * constructor keeps the parsed list in m_OtherCoolStuffList and maps each row's layout to its
 * display name. A click looks that name back up in the list: a text-area click passes the entry to
 * Center to aim the sky view, and a details-icon click passes it to Details, which adds computed
 * fields and opens the misc data dialog.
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

public class DSOtherOtherDialog extends DSMenuDialog 
{
    
    Map<LinearLayout, String> m_ItemMap = null;
	ArrayList <Map <String, DictionaryEntry>> m_OtherCoolStuffList = null;
    private static final String LOG_TAG = "DSOtherOtherDialog.java";

    public DSOtherOtherDialog(Context context, int id, Bundle bundle) {
        super(context, id, bundle);
		setTitleText("Other Cool Stuff");
        m_ItemMap = new HashMap<LinearLayout, String>();
        
		 // get an input stream for reading the plist data
        try {

			InputStream istr = ((Activity)context).getAssets().open("plists/othercoolobjects.plist");
			
			// parse the plist data
			DictionaryPlistParser other = new DictionaryPlistParser();
		 
			m_OtherCoolStuffList = other.parsePlist(istr);
			
			Iterator<Map<String,DictionaryEntry>> arrayIter = m_OtherCoolStuffList.iterator();
			while (arrayIter.hasNext()) {
					Map <String, DictionaryEntry> info = arrayIter.next();
					
					// A missing displayname gives an empty label instead of skipping the row, so
					// every parsed entry is shown.
					String objName = "";
					DictionaryEntry de = info.get("displayname");
					if (de != null) {
						objName = de.getValueAsString();
					}
					
					// Stays null when the entry has no shortdesc, and addMenuItem receives it as
					// given.
					String shortDesc_str = null;
					de = info.get("shortdesc");					
					if (de != null)
					{
						shortDesc_str = de.getValueAsString();
					}
					LinearLayout layout = addMenuItem(objName, shortDesc_str, CLICK_DETAILS_ICON);
					m_ItemMap.put(layout, objName);
			}
        } catch (IOException ioe) {
           Log.e(LOG_TAG, "constructor: " + ioe);
        }
    }

	/**
	 * Requires ra, dec, fov and displayname in info, because no lookup is null-checked. RA is
	 * multiplied by 15 to turn hours into degrees before DSDefs.RADS, so 5.5 h becomes 82.5
	 * degrees. Center type 1 is passed as a literal, and afterwards the DS_PREFS_OTHERCOOLSTUFF
	 * flag is ORed into the preferences.
	 */
	public static void Center(Map<String, DictionaryEntry > info) {
			DictionaryEntry de;
			de = info.get("ra");
			double ra = de.getValueAsDouble();
			
			de = info.get("dec");
			double dec = de.getValueAsDouble();
			
			de = info.get("fov");
			double fov = de.getValueAsDouble();
			
			de = info.get("displayname");
			String name = de.getValueAsString();
			
			// RA is stored in hours, so scale to degrees
			DSDelegate.getObject().center(name, 1, DSDefs.RADS(ra*15), DSDefs.RADS(dec), DSDefs.RADS(fov));
			DSPrefs.getObject().orFlags(DSPrefs.DS_PREFS_OTHERCOOLSTUFF);
	}
	
	
	/**
	 * Writes rise, set, fov and catalog into the caller's map, which is the entry held in
	 * m_OtherCoolStuffList, so the entry keeps these fields and a later call overwrites them. fov
	 * is reformatted with %f, so 2.5 becomes 2.500000. m_Activity is used from a static method, so
	 * it must be a static field.
	 */
	public static void Details(Map<String, DictionaryEntry > info) {
			DictionaryEntry de;
			de = info.get("ra");
			double ra = de.getValueAsDouble();
			
			de = info.get("dec");
			double dec = de.getValueAsDouble();
			
			de = info.get("fov");
			double fov = de.getValueAsDouble();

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
        	value = "Other";
        	type = DictionaryEntry.DICT_ENTRY_TYPE_STRING;
         	new_de = new DictionaryEntry(key ,value ,type);
        
         info.put(key,new_de);

        
		
			DSMiscDataDialog.registerObjectInfo(info);        
			m_Activity.showDialog(ID_MISC_DATA, null);
	
	}

  
	public void onClickEvent(View view, int actionType) {
		String otherCoolStuff = m_ItemMap.get(view);
	    
	    // Only the first entry whose displayname equals the row's name is acted on. A row labelled
	    // "" because its entry had no name matches only an entry whose displayname is itself
	    // empty.
	    Iterator<Map<String,DictionaryEntry>> arrayIter = m_OtherCoolStuffList.iterator();
		while (arrayIter.hasNext()) {
			Map <String, DictionaryEntry> info = arrayIter.next();
			DictionaryEntry de = info.get("displayname");
			if (de==null) {
				continue;
			}
			String objName = de.getValueAsString();		
			if (objName.compareTo(otherCoolStuff)==0) {
		        if (actionType == CLICK_TEXT_AREA) {
		        	Center(info);
		        	closeAllDialogs();
        	    }
		        
        	    if (actionType == CLICK_DETAILS_ICON) {
        	    	Details(info);
        	    }
				break;
			
			}

		}
	}  
}
