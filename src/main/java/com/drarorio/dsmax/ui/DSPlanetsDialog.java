/*
 * Builds the Planets menu from the bodies in the solar-system plist asset and turns row clicks
 * into viewer commands. The constructor parses the plist once and adds rows in file order. It also
 * fills two lookups, row to display name and name to id, which onClickEvent uses to find the body
 * behind a clicked row. Which action icons a row carries depends on the app version and on whether
 * spaceflight mode was on when the dialog was built.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSSoundEfx;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSPlanetsDialog extends DSMenuDialog {
	
	private static final String LOG_TAG = "DSPlanetsDialog.java";
		
	/**
	 * Row view to body display name, filled in the constructor and read on each click.
	 */
	Map<LinearLayout, String> m_ItemMap = null;
	/**
	 * Display name to plist id; two entries with the same displayname keep only the later id, and
	 * an entry without id maps to 0.
	 */
	Map<String, Integer> m_PlanetIdMap = null;

	
	/** Default constructor for custom dialogs */
	public DSPlanetsDialog(final Context context, int dialogId, Bundle bundle) {
		super(context, dialogId, bundle);
		
		setTitleText("Planets");
		m_ItemMap = new HashMap<LinearLayout, String>();
		m_PlanetIdMap = new HashMap<String, Integer>();
		// Both action icons stay CLICK_EMPTY_ICON unless the app is DS_3, so only DS_3 rows carry
		// lock or rocket icons.
		int lock_icon = CLICK_EMPTY_ICON, rocket_icon = CLICK_EMPTY_ICON;
		
		//Load in solarsystem_pro.plist
	    InputStream ins;
	    int appVer = DSState.appVersion();
	    try {
	    	if (appVer == DSState.DS_STATE_DS_3) {
	    		lock_icon = CLICK_LOCK_ICON;
	    		rocket_icon = CLICK_ROCKET_ICON;
	    	}
	    	ins = ((Activity)context).getAssets().open("plists/solarsystem_pro.plist");
	        DictionaryPlistParser planets = new DictionaryPlistParser();
	        ArrayList<Map<String, DictionaryEntry>> list = planets.parsePlist(ins);
	        
	        //Construct  menu hierarchically
	        //
	        Iterator<Map<String, DictionaryEntry>> arrayIter = list.iterator();
	        while (arrayIter.hasNext()) {
	        	Map<String, DictionaryEntry> me = arrayIter.next();
	        	DictionaryEntry title = me.get("displayname");
	        	String titleStr;
	        	if (title != null)
	        		titleStr = title.getValueAsString();
	        	else
	        		titleStr = "";
	
	        	DictionaryEntry parent = me.get("parent");
	        	String parentStr;
	        	if (parent != null)
	        		parentStr = parent.getValueAsString();
	        	else
	        		parentStr = null;
	        	
	        	//Indent moons (bodies whose parent is not the Sun)
	        	String paddedStr = "";
	        	// An entry with no parent, or with parent Sun or n/a, stays flush left; any other
	        	// parent, such as a moon of Jupiter, gets an eight-space indent.
	        	if (parentStr != null) {
	        		if (parentStr.contentEquals("Sun") == false &&
	        			parentStr.contentEquals("n/a") == false)
	        			paddedStr = "        ";
	        	}
	        		
	
	        	DictionaryEntry id = me.get("id");
	        	Integer planetId;
	        	if (id != null)
	        		planetId = id.getValueAsInteger();
	        	else
	        		planetId = 0;
	        	
	        	//---Take care of special cases---
	        	LinearLayout layout;
	        	// The Sun gets no rocket, shows the lock icon only outside spaceflight mode, and
	        	// always ends with the details icon.
	        	if (titleStr.contentEquals("Sun")) {
	        		layout = addMenuItem(paddedStr + titleStr, null, DSDelegate.getObject().isSpaceflightMode() ? CLICK_EMPTY_ICON : lock_icon);
		        	addIcon(layout, CLICK_DETAILS_ICON);	//Always show info
	        	}
	        	else {
	        		// DS_2 skips every indented entry except Moon before any row or map entry is
	        		// made, and shows the Moon unindented.
	        		if (paddedStr.length() > 0 && DSState.appVersion() == DSState.DS_STATE_DS_2) {
	        			if (titleStr.contentEquals("Moon") == false)
	        				continue;
	        			else
	        				paddedStr = "";
		        	}
	        		
		        	//Display menu item				
		        	layout = addMenuItem(paddedStr + titleStr, null, rocket_icon);
		        	// Second icon: blank for Earth or in spaceflight mode, lock for the Moon and
		        	// for top-level bodies, blank for the other indented moons.
		        	if (titleStr.contentEquals("Earth") ||
		        		DSDelegate.getObject().isSpaceflightMode()) {
		        		addIcon(layout, CLICK_EMPTY_ICON);
			        }
		        	else if (titleStr.contentEquals("Moon") ||
		        			 paddedStr.contentEquals("")) {
		        		addIcon(layout, lock_icon);
		        	}
		        	else {
		        		addIcon(layout, CLICK_EMPTY_ICON);
		        	}
			        addIcon(layout, CLICK_DETAILS_ICON);
	        	}
				m_ItemMap.put(layout, titleStr);
				m_PlanetIdMap.put(titleStr, planetId);
	        	
	        }
		
	    } catch (IOException ioe) {
	    	// A failed open or parse is only logged; the dialog keeps whatever rows were added
	    	// before the failure.
	    	Log.e(LOG_TAG, "constructor: " + ioe);
	    }
	}

	@Override
	public void onClickEvent(View view, int clickedIconId) {
		
		if (clickedIconId == CLICK_CLOSE_ICON)
			closeDialog();
		else {
			// A view that is not one of the rows yields null for both title and id.
			String title = m_ItemMap.get(view);
			Integer planetId = m_PlanetIdMap.get(title);
			
			if (clickedIconId == CLICK_ROCKET_ICON) { //rocket icon
				DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
				DSDelegate.getObject().enterSpaceflightMode_java(title);
				closeDialog();
			} 
			if (clickedIconId == CLICK_LOCK_ICON) { //Lock on icon
				DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
				DSDelegate.getObject().enterLockedOnMode_java(title);
				closeDialog();
			}
			
			if (clickedIconId == CLICK_TEXT_AREA) { //Center on the row text
				DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
				// In DS_2 a text click on Earth opens its details and leaves this dialog open;
				// every other text click centers on the body and closes the dialog.
				if (DSState.appVersion() == DSState.DS_STATE_DS_2 && title.contentEquals("Earth")) {
					//Show the Earth info instead of centering
					DSPlanetDataDialog.Details(planetId); 
				}
				else {
					//Center the selected planet
					DSDelegate.getObject().centerSolarSystem2_java(title);
					closeDialog();
				}
			}
			
			if (clickedIconId == CLICK_DETAILS_ICON) { //Info icon
				DSPlanetDataDialog.Details(planetId);
			}
		}
		
	}
}
