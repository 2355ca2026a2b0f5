/*
 * Shows the constellation display preferences as a list built from a plist asset, and flips the
 * matching stored preference each time a row is clicked. The constructor reads each entry's title,
 * desc, command and type. It seeds a boolean per command from the current preferences and stores
 * the entry on its row, so onClickEvent can read the command back. On a click the boolean and
 * checkbox flip first, then the preference bit named by the command flips in the shared DSPrefs
 * object. Artwork lives in a separate flag set and goes through isOn3 and toggle instead of the
 * main-flag calls.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSPrefsConstDialog extends DSMenuDialog {
	
	private static final String LOG_TAG = "DSPrefsConstDialog.java";
		
	Map<LinearLayout, String> m_ItemMap = null;

	//---Prefs settings---
	private boolean m_BordersOn = false;
	/**
	 * Like m_BordersOn, each of these mirrors one checkbox: seeded from DSPrefs in the
	 * constructor, flipped on every click of its row, and not reread from DSPrefs afterwards.
	 */
	private boolean m_NamesOn = false;
	private boolean m_OutlinesOn = false;
	private boolean m_AsterismsOn = false;
	private boolean m_ArtworkOn = false;
	private boolean m_StarNamesOn = false;
	
	/** Default constructor for custom dialogs */
	public DSPrefsConstDialog(final Context context, int id, Bundle bundle) {
		super(context, id, bundle);
		
		setTitleText("Constellation Preferences");
		m_ItemMap = new HashMap<LinearLayout, String>();
		
		//Load in the constellation prefs plist
	    InputStream ins = null;
	    try {
		    // The lite build reads its own plist, while DS_2 and DS_3 share constprefs.plist.
		    if (DSState.appVersion() == DSState.DS_STATE_DS_LITE)
		    	ins = ((Activity)context).getAssets().open("plists/constprefs_lite.plist");
		    else if (DSState.appVersion() == DSState.DS_STATE_DS_2)
		    	ins = ((Activity)context).getAssets().open("plists/constprefs.plist");
		    else if (DSState.appVersion() == DSState.DS_STATE_DS_3)
		    	ins = ((Activity)context).getAssets().open("plists/constprefs.plist");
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
	        	
	        	// Each known command seeds both its checkbox and its mirror field from the stored
	        	// preference; any other command starts unchecked.
	        	boolean checkState = false;
	        	if (commandStr.equals("cborders")) {
	        		// cborders only records its current state and then skips the rest of the loop,
	        		// so it gets no row and no m_CommandToLayout entry.
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_CBORDERS, true);
	        		m_BordersOn = checkState;
	        		//The borders item is not shown in the menu
	        		continue;
	        	}
	        	else if (commandStr.equals("cnames")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_CNAMES, true);
	        		m_NamesOn = checkState;
	        	}
	        	else if (commandStr.equals("coutlines")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_COUTLINES, true);
	        		m_OutlinesOn = checkState;
	        	}
	        	else if (commandStr.equals("asterisms")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_ASTERISMS, true);
	        		m_AsterismsOn = checkState;
	        	}
	        	else if (commandStr.equals("artwork")) {
	        		// Artwork is read from the third flag set with isOn3 rather than isOn.
	        		checkState = m_Prefs.isOn3(DSPrefs.DS_PREFS_CONST_ARTWORK_3);
	        		m_ArtworkOn = checkState;
	        	}
	        	else if (commandStr.equals("starnames")) {
	        		checkState = m_Prefs.isOn(DSPrefs.DS_PREFS_STARNAMES, true);
	        		m_StarNamesOn = checkState;
	        	}
	        	
	
	        	DictionaryEntry itype = menuItemMap.get("type");
	        	// No type key gives no icon, type menu gives an arrow, and any other type value
	        	// makes the row a checkbox.
	        	int iconType = CLICK_NO_ICON;
	        	if (itype != null)
	        		if (itype.getValueAsString().equals("menu"))
	        			iconType = CLICK_ARROW_ICON;
	        		else
	        			iconType = CLICK_CHECKBOX_ICON;
	
	        	DSMenuLayout layout = addMenuItem(titleStr, descStr, iconType);
	        	if (iconType == CLICK_CHECKBOX_ICON)
	        		setCheckboxState(layout, checkState);
	        	// The whole plist entry rides on the row, so the click handler can read the
	        	// command back without another map.
	        	layout.setItemData(menuItemMap);
	        	
	        	// Entries without a command key are all stored under the empty string, so only the
	        	// last of them remains in the map.
	        	m_CommandToLayout.put(commandStr, layout);
	        }
		
	    } catch (IOException ioe) {
	    	Log.e(LOG_TAG, "constructor: " + ioe);
	    }
	}

	@Override
	public void onClickEvent(View view, int clickedIconId) {
		
		// -1 means no flag to change; it stays -1 for rows whose command is not a toggle, such as
		// arrow rows, so clicks on those change no preference here.
		long statusChangeMask = -1;
		long statusChangeMask3 = -1;
		// A local lookup of the shared preferences object, shadowing the inherited m_Prefs that
		// the constructor reads.
		DSPrefs m_Prefs = DSPrefs.getObject();

		// Every click on a row toggles it whatever clickedIconId is; the cast expects a row
		// created by addMenuItem.
		DSMenuLayout layout = (DSMenuLayout) view;
		DictionaryEntry command = layout.getItemData().get("command");
    	String commandStr;
    	if (command != null)
    		commandStr = command.getValueAsString();
    	else
    		commandStr = "";
    	
    	if (commandStr.equals("cborders")) {
    		statusChangeMask = DSPrefs.DS_PREFS_CBORDERS;
    		if (m_BordersOn) {
    			m_BordersOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_BordersOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	else if (commandStr.equals("cnames")) {
    		statusChangeMask = DSPrefs.DS_PREFS_CNAMES;
    		if (m_NamesOn) {
    			m_NamesOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_NamesOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	else if (commandStr.equals("coutlines")) {
    		statusChangeMask = DSPrefs.DS_PREFS_COUTLINES;
    		if (m_OutlinesOn) {
    			m_OutlinesOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_OutlinesOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	else if (commandStr.equals("asterisms")) {
    		statusChangeMask = DSPrefs.DS_PREFS_ASTERISMS;
    		if (m_AsterismsOn) {
    			m_AsterismsOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_AsterismsOn = true;
    			setCheckboxState(layout, true);
    			// The warning appears only when asterisms are switched on, not when switched off.
    			WarnAboutClearBeingOn("Asterisms");
    		}
    	}
    	else if (commandStr.equals("artwork")) {
    		statusChangeMask3 = DSPrefs.DS_PREFS_CONST_ARTWORK_3;
    		if (m_ArtworkOn) {
    			m_ArtworkOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_ArtworkOn = true;
    			setCheckboxState(layout, true);
    			WarnAboutClearBeingOn("Mythical figures");
    		}
    	}
    	else if (commandStr.equals("starnames")) {
    		statusChangeMask = DSPrefs.DS_PREFS_STARNAMES;
    		if (m_StarNamesOn) {
    			m_StarNamesOn = false;
    			setCheckboxState(layout, false);
    		}
    		else {
    			m_StarNamesOn = true;
    			setCheckboxState(layout, true);
    		}
    	}
    	
		//Update the given value 
		if (statusChangeMask != -1) {
			//Is current status On?
			boolean bHasOnVal = m_Prefs.isOn(statusChangeMask, true);
			
		    //For toggled value, set (if off) or toggle (if on)
			if (bHasOnVal) {
				// The branch follows the stored bit, not the mirror boolean: on goes through
				// toggleFlags, off through orFlags, so a stored bit that was on ends off and one
				// that was off ends on.
				m_Prefs.toggleFlags(statusChangeMask);
			}
			else {
				m_Prefs.orFlags(statusChangeMask);
			}
		}
		if (statusChangeMask3 != -1) {
			//Is current status On?
			boolean bHasOnVal = m_Prefs.isOn3(statusChangeMask3);
			
		    //For toggled value, turn off OR ON.
			if (bHasOnVal) {
				// The third flag set takes an explicit target: false when the flag is currently
				// on, true when it is off.
				m_Prefs.toggle(statusChangeMask3, false);
			}
			else {
				m_Prefs.toggle(statusChangeMask3, true);
			}
		}

	}
}
