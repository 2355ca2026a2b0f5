/*
 * Shows the deep-sky display preferences as a list built from a plist asset, and flips the
 * matching stored preference on each row click. The constructor seeds a boolean per command from
 * DSPrefs and attaches each plist entry to its row. onClickEvent reads the command back, flips the
 * boolean and the checkbox, then flips the stored flag and warns when a setting is turned on.
 * Enhanced Milky Way lives in the second flag set and uses isOn2, toggleFlags2 and orFlags2; all
 * other settings use the main flag set.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DSPrefsDSODialog extends DSMenuDialog {
	
	private static final String LOG_TAG = "DSPrefsDSODialog.java";
		
	//---Prefs settings---
	private boolean m_DsoOn = false;
	/**
	 * Like m_DsoOn, each of these mirrors one checkbox: seeded from DSPrefs when the dialog is
	 * built and flipped on each click of its row.
	 */
	private boolean m_DsoIdsOn = false;
	private boolean m_DsoNamesOn = false;
	private boolean m_CoolStuffOn = false;
	private boolean m_EnhancedMilkyWayOn = false;
	
	/** Default constructor for custom dialogs */
	public DSPrefsDSODialog(final Context context, int id, Bundle bundle) {
		super(context, id, bundle);
		
		setTitleText("Deep Sky");
		
		//Load in the deep-sky prefs plist
	    InputStream ins = null;
	    try {
		    // The lite build has its own plist, while DS_2 and DS_3 share dsoprefs.plist.
		    if (DSState.appVersion() == DSState.DS_STATE_DS_LITE)
		    	ins = ((Activity)context).getAssets().open("plists/dsoprefs_lite.plist");
		    else if (DSState.appVersion() == DSState.DS_STATE_DS_2)
		    	ins = ((Activity)context).getAssets().open("plists/dsoprefs.plist");
		    else if (DSState.appVersion() == DSState.DS_STATE_DS_3)
		    	ins = ((Activity)context).getAssets().open("plists/dsoprefs.plist");
	        DictionaryPlistParser plist = new DictionaryPlistParser();
	        ArrayList<Map<String, DictionaryEntry>> list = plist.parsePlist(ins);
	        
	        //Construct  menu hierarchically
	        //
	        Iterator<Map<String, DictionaryEntry>> arrayIter = list.iterator();
	        while (arrayIter.hasNext()) {
	        	Map<String, DictionaryEntry> menuItemMap = arrayIter.next();
	        	DictionaryEntry title = menuItemMap.get("title");
	        	String titleStr;
	        	if (title != null)
	        		titleStr = title.getValueAsString();
	        	else
	        		titleStr = "";
	
	        	DictionaryEntry desc = menuItemMap.get("desc");
	        	String descStr;
	        	if (desc != null)
	        		descStr = desc.getValueAsString();
	        	else
	        		descStr = "";
	        	
	        	DictionaryEntry command = menuItemMap.get("command");
	        	String commandStr;
	        	if (command != null)
	        		commandStr = command.getValueAsString();
	        	else
	        		commandStr = "";
	        	
	        	// Commands not matched below, menu rows included, start unchecked and set no
	        	// mirror field.
	        	boolean checkState = false;
	        	if (commandStr.equals("dso")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_DSO, true);
	        		m_DsoOn = checkState;
	        	}
	        	else if (commandStr.equals("dsocatids")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_DSO_CATALOG_IDS, true);
	        		m_DsoIdsOn = checkState;
	        	}
	        	else if (commandStr.equals("dsonames")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_DSO_PROPER_NAMES, true);
	        		m_DsoNamesOn = checkState;
	        	}
	        	else if (commandStr.equals("othercoolstuff")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_OTHERCOOLSTUFF, true);
	        		m_CoolStuffOn = checkState;
	        	}
	        	else if (commandStr.equals("emilkyway")) {
	        		// Enhanced Milky Way is read from the second flag set through isOn2.
	        		checkState = m_Prefs.isOn2(DSPrefs.DS_PREFS_ENHANCED_MILKY_WAY_2);
	        		m_EnhancedMilkyWayOn = checkState;
	        	}
	        	
	
	        	DictionaryEntry itype = menuItemMap.get("type");
	        	int iconType = CLICK_NO_ICON;
	        	// No type means no icon, menu means an arrow, and any other value makes a checkbox
	        	// whose starting state is checkState.
	        	if (itype != null)
	        		if (itype.getValueAsString().equals("menu"))
	        			iconType = CLICK_ARROW_ICON;
	        		else
	        			iconType = CLICK_CHECKBOX_ICON;
	
	        	DSMenuLayout layout = addMenuItem(titleStr, descStr, iconType);
	        	if (iconType == CLICK_CHECKBOX_ICON)
	        		setCheckboxState(layout, checkState);
	        	// Attaching the plist entry lets the click handler recover the command from the
	        	// row itself.
	        	layout.setItemData(menuItemMap);
	        	
	        	// Entries with no command key all share the empty-string key, so the last one
	        	// wins.
	        	m_CommandToLayout.put(commandStr, layout);
	        }
		
	    } catch (IOException ioe) {
	    	Log.e(LOG_TAG, "constructor: " + ioe);
	    }
	}

	@Override
	public void onClickEvent(View view, int clickedIconId) {
		
		long statusChangeMask = -1;
		// A separate mask for the second flag set, since that set has its own query and update
		// calls; -1 in either mask means nothing to change.
		long statusChangeMask2 = -1;
		// A local reference to the shared preferences that hides the inherited m_Prefs field.
		DSPrefs m_Prefs = DSPrefs.getObject();

		// Any click on a row, whatever clickedIconId is, toggles it; the cast expects a row made
		// by addMenuItem.
		DSMenuLayout layout = (DSMenuLayout) view;
		DictionaryEntry command = layout.getItemData().get("command");
		// Label passed to the warning when a setting is switched on; each recognised command
		// overwrites this default.
		String itemName = "Item";
    	String commandStr;
    	if (command != null)
    		commandStr = command.getValueAsString();
    	else
    		commandStr = "";
    	
    	if (commandStr.equals("dso")) {
    		itemName = "Deep-Sky Wonders";
    		statusChangeMask = DSPrefs.DS_PREFS_DSO;
    		if (m_DsoOn) {
    			m_DsoOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_DsoOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	else if (commandStr.equals("dsocatids")) {
    		itemName = "Deep-Sky IDs";
    		statusChangeMask = DSPrefs.DS_PREFS_DSO_CATALOG_IDS;
    		if (m_DsoIdsOn) {
    			m_DsoIdsOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_DsoIdsOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	else if (commandStr.equals("dsonames")) {
    		itemName = "Deep-Sky Names";
    		statusChangeMask = DSPrefs.DS_PREFS_DSO_PROPER_NAMES;
    		if (m_DsoNamesOn) {
    			m_DsoNamesOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_DsoNamesOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	else if (commandStr.equals("othercoolstuff")) {
    		itemName = "Other Cool Stuff";
    		statusChangeMask = DSPrefs.DS_PREFS_OTHERCOOLSTUFF;
    		if (m_CoolStuffOn) {
    			m_CoolStuffOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_CoolStuffOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	else if (commandStr.equals("emilkyway")) {
    		itemName = "Enhanced Milky-Way";
    		statusChangeMask2 = DSPrefs.DS_PREFS_ENHANCED_MILKY_WAY_2;
    		if (m_EnhancedMilkyWayOn) {
    			m_EnhancedMilkyWayOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_EnhancedMilkyWayOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	
		//Update the given value 
		if (statusChangeMask != -1) {
			//Is current status On?
			boolean bHasOnVal = m_Prefs.isOn(statusChangeMask, true);
			
		    //For toggled value, set (if off) or toggle (if on)
			if (bHasOnVal) {
				// A stored bit that is on is toggled off with no warning; one that is off is set
				// and warned about. For example, enabling dsonames warns with Deep-Sky Names,
				// while disabling it shows nothing.
				m_Prefs.toggleFlags(statusChangeMask);
			}
			else {
				m_Prefs.orFlags(statusChangeMask);
				WarnAboutClearBeingOn(itemName);
			}
		}
		if (statusChangeMask2 != -1) {
			//Is current status On?
			boolean bHasOnVal = m_Prefs.isOn2(statusChangeMask2);
			
		    //For toggled value, set (if off) or toggle (if on)
			if (bHasOnVal) {
				// The second flag set flips the same way, and turning enhanced Milky Way on also
				// shows the warning.
				m_Prefs.toggleFlags2(statusChangeMask2);
			}
			else {
				m_Prefs.orFlags2(statusChangeMask2);
				WarnAboutClearBeingOn(itemName);
			}
		}

	}
}
