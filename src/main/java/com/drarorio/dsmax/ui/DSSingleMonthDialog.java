/*
 * Shows one month's sky objects from the list held in DSOtherMonthlyDialog, grouped under a
 * heading per object type, and centers on or details an object when clicked. The constructor reads
 * DSOtherMonthlyDialog.s_monthlyList and s_monthName, so those statics must be set before it runs.
 * It scans for the entry whose monthname matches, then takes the entries after it up to the next
 * monthname entry. m_ItemMap ties each item layout to its dictionary. onClickEvent loads the
 * object's full data through DSDataPaneManager and, by type, calls the matching dialog class's
 * Center or Details.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DSDataPaneManager;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSSingleMonthDialog extends DSMenuDialog
{
	private static final String LOG_TAG = "DSSingleMonthDialog.java";

	/**
	 * Maps each item layout to its source dictionary; filled in the constructor and read in
	 * onClickEvent.
	 */
	Map<LinearLayout, Map<String, DictionaryEntry>>m_ItemMap = null;
	ArrayList<Map<String, DictionaryEntry>> m_AsterismsList = null;
	
	public DSSingleMonthDialog(Context context, int id, Bundle bundle)
	{
	    super(context, id, bundle);
	    
	    setTitleText(DSOtherMonthlyDialog.s_monthName);
	    	    
	    m_ItemMap = new HashMap<LinearLayout, Map<String, DictionaryEntry>>();
	    
	    // find the month to show
	    Iterator<Map<String, DictionaryEntry>> arrayIter = DSOtherMonthlyDialog.s_monthlyList.iterator();
	    // The outer loop only finds the month header. The inner loop keeps using the same
	    // iterator, so this month's items start right after that header.
	    while (arrayIter.hasNext())
	    {
	    	Map<String, DictionaryEntry> me =  arrayIter.next();
	    	DictionaryEntry de = me.get("monthname");
	    	if (de != null)
	    	{
	    		String value = de.getValueAsString();
	    		
	    		if (value.contentEquals(DSOtherMonthlyDialog.s_monthName))
	    		{
	    			// add each of the objects in this month grouped by object type
	    			// each type has a title and each item in the type has a title
	    			
		    		int prevType = 0;

		    		// Ends at the next entry carrying a monthname, or at the end of the list.
		    		while (arrayIter.hasNext())
			    	{
			    		me =  arrayIter.next();
			    		de = me.get("monthname");
			    		if (de != null)
			    			break;			// second occurrence must be next month
			    		
			    		// and now the objects
			    		de = me.get("type");
			    		// An entry without "type" keeps prevType, so it stays under the current
			    		// heading and is judged as that type for the meteor check.
			    		if (de != null)
			    		{
			    			int type = de.getValueAsInteger();
	
			    			// A heading is added only when the type differs from the previous one.
			    			// For example, types A, A, B, A produce three headings, so a month
			    			// gets one heading per type only when its entries are grouped by type.
			    			if (type != prevType)
			    			{
			    				// set the object type into the title bar
			    				switch (type)
			    				{
					    			case DSDefs.DS_PI_DSO:
					    				addSeparator("Deep Sky Wonders");
					    				break;
					    			case DSDefs.DS_PI_CONSTELLATION:
					    				addSeparator("Constellations");
					    				break;
					    			case DSDefs.DS_PI_ASTERISM:
					    				addSeparator("Asterisms");
					    				break;
					    			case DSDefs.DS_PI_NAMED_STAR:
					    				addSeparator("Stars");
					    				break;
					    			case DSDefs.DS_PI_OTHER_STUFF:
					    				addSeparator("Other Cool Stuff");
					    				break;
					    			case DSDefs.DS_PI_METEOR_SHOWER:
					    				addSeparator("Meteor Showers");
					    				break;
					    			default:
					    				// An unlisted type still gets a separator, with blank
					    				// text.
					    				addSeparator("");
					    				break;
			    				}
			    				
			    				prevType = type;
			    			}
			    		}		
			    		de = me.get("displayname");
			    		// Entries without displayname add no item, though their type can still
			    		// have added a heading.
			    		if (de != null)
			    		{
			    			String displayName = de.getValueAsString();
			    			de = me.get("shortdesc");
			    			String shortDesc = null;
			    			if (de != null)
				    			shortDesc = de.getValueAsString();
			    			
			    			int itemIcon = CLICK_DETAILS_ICON;
			    			
			    			// A meteor shower with no location key, or with location "none", gets
			    			// no icon, so it offers no details click.
			    			if (prevType == DSDefs.DS_PI_METEOR_SHOWER)
			    			{
			    				// no disclosure if no location info
			    				de = me.get("location");
			    				String location = "none";
			    				if (de != null)
				    				location = de.getValueAsString();
			    				if (location.contentEquals("none"))
			    					itemIcon = CLICK_NO_ICON;
			    			}
			    			
			    			LinearLayout view = addMenuItem(displayName, shortDesc, itemIcon);
			    			m_ItemMap.put(view,  me);
			    		}

			    	}
			    	// Stops after the matched month. If no entry matches, the dialog keeps its
			    	// title and has no items.
			    	return;
	    		}
	    	}
	    }
	}
	
	/**
	 * Requires the "type" and "id" keys, while catID defaults to 0. Returns the first dictionary
	 * parsed from the XML that DSDataPaneManager supplies, or null when that XML is null or holds
	 * no dictionary.
	 */
	private Map<String, DictionaryEntry> GetObjectData(Map<String, DictionaryEntry> me)
	{
		Map<String, DictionaryEntry> objectData = null;
		
		DictionaryEntry de = me.get("type");
		int objectType = de.getValueAsInteger();
		
		int catalogId = 0;
		de = me.get("catID");
		if (de != null)
			catalogId = de.getValueAsInteger();
		
		de = me.get("id");
		int objectId = de.getValueAsInteger();				
		String xml = DSDataPaneManager.getDataDictForObject(objectType, objectId, catalogId); 
		if (xml == null) 
		{
			Log.e(LOG_TAG, "Object data is not available");
		} 
		else 
		{		    
		    DictionaryPlistParser object = new DictionaryPlistParser();
			ArrayList<Map<String, DictionaryEntry>> arrayList = object.parsePlist(xml);
		    Iterator<Map<String, DictionaryEntry>> arrayIter = arrayList.iterator();
		    if (arrayIter.hasNext())
		    {
		    	objectData = arrayIter.next();
		    }
		}
		
		return objectData;
	}
	
	@Override
	public void onClickEvent(View view, int clickId)
	{
		Map<String, DictionaryEntry>me = m_ItemMap.get(view);
		// The type is read again from the source dictionary, not from the loaded object data.
		DictionaryEntry de = me.get("type");
		int type = de.getValueAsInteger();
		
		// get the object data
		Map<String, DictionaryEntry> od = GetObjectData(me);
		// Without object data neither click does anything, and the dialogs stay open.
		if (od == null)
			return;
		
		// A text click centers and then closes every dialog, even for an unlisted type. The
		// details icon opens details and leaves the dialogs open.
		if (clickId == CLICK_TEXT_AREA)		// center and close all
		{
			switch (type)
			{
    			case DSDefs.DS_PI_DSO:
    				DSDSODataDialog.Center(od);
    				break;
    			case DSDefs.DS_PI_CONSTELLATION:
    				DSConstDataDialog.Center(od);
    				break;
    			case DSDefs.DS_PI_ASTERISM:
    				DSOtherAsterismsDialog.Center(od);
    				break;
    			case DSDefs.DS_PI_NAMED_STAR:
    				DSOtherStarsDialog.Center(od);
    				break;
    			case DSDefs.DS_PI_OTHER_STUFF:
    				DSOtherOtherDialog.Center(od);
    				break;
    			case DSDefs.DS_PI_METEOR_SHOWER:
    				DSOtherMeteorDialog.Center(od);
    				break;
    			default:

    				break;
			}
			// close all dialogs
			closeAllDialogs();
		}
		if (clickId == CLICK_DETAILS_ICON)
		{
			switch (type)
			{
    			case DSDefs.DS_PI_DSO:
    				DSDSODataDialog.Details(od);
    				break;
    			case DSDefs.DS_PI_CONSTELLATION:
    				DSConstDataDialog.Details(od);
    				break;
    			case DSDefs.DS_PI_ASTERISM:
    				DSOtherAsterismsDialog.Details(od);
    				break;
    			case DSDefs.DS_PI_NAMED_STAR:
    				DSOtherStarsDialog.Details(od);
    				break;
    			case DSDefs.DS_PI_OTHER_STUFF:
    				DSOtherOtherDialog.Details(od);
    				break;
    			case DSDefs.DS_PI_METEOR_SHOWER:
    				DSOtherMeteorDialog.Details(od);
    				break;
    			default:

    				break;
			}
		}
	}
}
