package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.dsmax.utils.DSMessageCenter;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSSoundEfx;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Popup extras preferences menu
 *
 */
public class DSPrefsExtrasDialog extends DSMenuDialog
{
	/**
	 * Only twilight planner keeps a cached state. The other checkboxes are toggled through the
	 * helpers.
	 */
	private boolean	m_TwilightPlannerOn = false;

	private static final String LOG_TAG = "DSPrefsExtrasDialog.java";
	
	/**
	 * Default constructor
	 * 
	 * @param context
	 * @param id
	 * @param infoObj
	 */
	public DSPrefsExtrasDialog(Context context, int id, Bundle infoObj) 
	{
		super(context, id, infoObj);

		// Create menu items...
		setTitleText("Extras");

		try
		{
			// First, open the plist file containing our menu declaration
			InputStream stream = null;
			if (DSState.appVersion() == DSState.DS_STATE_DS_LITE)
				stream = ((Activity)context).getAssets().open("plists/extrasprefs_lite.plist");
			else if (DSState.appVersion() == DSState.DS_STATE_DS_2)
				stream = ((Activity)context).getAssets().open("plists/extrasprefs.plist");
			else if (DSState.appVersion() == DSState.DS_STATE_DS_3)
				stream = ((Activity)context).getAssets().open("plists/extrasprefs.plist");

			// Parse the items contained in the plist file
			DictionaryPlistParser plist = new DictionaryPlistParser();
			ArrayList<Map<String, DictionaryEntry> > plistList = plist.parsePlist(stream);

			// Create menu buttons from the plist items
			Iterator<Map<String, DictionaryEntry> > arrayIter = plistList.iterator();
			while (arrayIter.hasNext()) 
			{
				String title, subtitle, command;
				Map<String, DictionaryEntry> menuItemMap = arrayIter.next();

				// Get title
				DictionaryEntry displayName = menuItemMap.get("title");
				title = (displayName != null) ? displayName.getValueAsString() : "";

				// Get shortDesc
				DictionaryEntry shortDesc = menuItemMap.get("desc");
				subtitle = (shortDesc != null) ? shortDesc.getValueAsString() : "";

				// Get command
				DictionaryEntry cmd = menuItemMap.get("command");
				command = (cmd != null) ? cmd.getValueAsString() : "";

				// Initialize flags/state here based on current app state
				boolean		checked = false;
				// The initial check state comes from three sources: the first flag set (isOn), the
				// second set (isOn2) and the session flags (isSessionOn). Each command must be
				// read from the set its click handler writes.
				if (command.equals("dpointers"))				{ checked = m_Prefs.isOn(DSPrefs.DS_PREFS_DIRECTION_POINTERS, true); }
				else if (command.equals("spaceflight_hud"))		{ checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_SPACEFLIGHT_HUD_2); }
				else if (command.equals("centered_crosshairs"))	{ checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_CENTER_CROSSHAIR_2); }
				else if (command.equals("sfx"))					{ checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_SFX_2); }
				else if (command.equals("nightvision"))			{ checked = m_Prefs.isOn(DSPrefs.DS_PREFS_NIGHTVISION, true); }
				else if (command.equals("restore_az_el"))		{ checked = m_Prefs.isOn(DSPrefs.DS_PREFS_RESTORE_AZ_EL, true)  ; }
				else if (command.equals("slew"))				{ checked = m_Prefs.isOn(DSPrefs.DS_PREFS_SLEW, true); }
				else if (command.equals("autozoom"))			{ checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_AUTOZOOM_2); }
				else if (command.equals("demo"))				{ checked = m_Prefs.isSessionOn(DSPrefs.DS_PREFS_TOUR_DEMO_SESSION); }
				else if (command.equals("twilight_planner"))	{ m_TwilightPlannerOn = checked = m_Prefs.isSessionOn(16L); }
				else if (command.equals("fastscroll"))			{ checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_FASTSCROLL_2); }
				else if (command.equals("ground"))				{ checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_GROUND_2); }
				else if (command.equals("lensflare"))			{ checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_LENSFLARE_2); }

				// Determine if we should add a normal or checkbox menu item based on menu item 'type'
				int menuItemType = CLICK_NO_ICON;
				DictionaryEntry itype = menuItemMap.get("type");
				// With no "type" key the item stays type 0. "menu" gives a plain item (8), and any
				// other type string gives a checkbox (9).
				if (itype != null) menuItemType = (itype.getValueAsString().equals("menu")) ? CLICK_ARROW_ICON : CLICK_CHECKBOX_ICON;

				// Create a new item for this menu...
				DSMenuLayout	layout = addMenuItem(title, subtitle, menuItemType);
				if (menuItemType == CLICK_CHECKBOX_ICON)
					setCheckboxState(layout, checked);

				// Save the item data about this menu item so we can do something with it during a click callback...
				layout.setItemData(menuItemMap);

				// in order for us to be able to update our checkbox items, we need to be able to quickly associate command strings with our
				// menu items - so save the menuitem/command pair here so we can retrieve the command string using the menuitem later on
				m_CommandToLayout.put(command, layout);
			}
		}
		catch (IOException ioe)
		{
			Log.e(LOG_TAG, "constructor: " + ioe);
		}
	}
	
	/**
	 *   Handles clicks on this dialog's menu items.
	 *   
	 *   Checkbox items are toggled here together with the pref flags they stand for.
	 */
	@Override
	public void onClickEvent(View v, int menuItemID)
	{
		DSMenuLayout	layout = (DSMenuLayout)v;
		Map<String, DictionaryEntry>	itemData = layout.getItemData();

		long	prefFlag = -1L;
		long	sessionFlag = -1L;
		// This local takes the singleton from DSPrefs and is used in place of the inherited
		// m_Prefs for the rest of the method.
		DSPrefs	m_Prefs = DSPrefs.getObject();
		
		// Get the command string for this item
		DictionaryEntry displayEntry = itemData.get("command");
		String command = (displayEntry != null) ? displayEntry.getValueAsString() : "";


		// Handle any special case click actions
		if (command.equals("dpointers"))
		{
			prefFlag = DSPrefs.DS_PREFS_DIRECTION_POINTERS;
			// Items in the first flag set use toggleCheckboxAndFlag, and items in the second set
			// use toggleCheckboxAndFlag2. Mixing them would flip a bit in the wrong set.
			toggleCheckboxAndFlag(layout, prefFlag);
		}
		else if (command.equals("spaceflight_hud"))
		{
			prefFlag = DSPrefs.DS_PREFS_SPACEFLIGHT_HUD_2;
			toggleCheckboxAndFlag2(layout, prefFlag);
		}
		else if (command.equals("centered_crosshairs"))
		{
			prefFlag = DSPrefs.DS_PREFS_CENTER_CROSSHAIR_2;
			// The warning is shown only when the toggle call returns true.
			if (toggleCheckboxAndFlag2(layout, prefFlag))
				WarnAboutClearBeingOn("Centered crosshairs");
		}
		else if (command.equals("sfx"))
		{
			prefFlag = DSPrefs.DS_PREFS_SFX_2;
			// The beep plays only when the toggle call returns true.
			if (toggleCheckboxAndFlag2(layout, prefFlag))
				DSSoundEfx.playBeep(DSSoundEfx.SFX_ENTER);
		}
		else if (command.equals("nightvision"))
		{
			prefFlag = DSPrefs.DS_PREFS_NIGHTVISION;
			toggleCheckboxAndFlag(layout, prefFlag);
		}
		else if (command.equals("restore_az_el"))
		{
			prefFlag = DSPrefs.DS_PREFS_RESTORE_AZ_EL;
			toggleCheckboxAndFlag(layout, prefFlag);
		}
		else if (command.equals("slew"))
		{
			prefFlag = DSPrefs.DS_PREFS_SLEW;
			toggleCheckboxAndFlag(layout, prefFlag);
		}
		else if (command.equals("autozoom"))
		{
			prefFlag = DSPrefs.DS_PREFS_AUTOZOOM_2;
			toggleCheckboxAndFlag2(layout, prefFlag);
		}
		else if (command.equals("demo"))
		{
			// The checkbox flips here; the session flag is handled after the command checks.
			sessionFlag = DSPrefs.DS_PREFS_TOUR_DEMO_SESSION;
			setCheckboxState(layout, !m_Prefs.isSessionOn(sessionFlag));
		}
		else if (command.equals("twilight_planner"))
		{
			// The cached field and the checkbox flip here. The session flag is handled after the
			// command checks.
			sessionFlag = 16L;
			if (m_TwilightPlannerOn)	{ m_TwilightPlannerOn = false; setCheckboxState(layout, false); }
			else						{ m_TwilightPlannerOn = true;  setCheckboxState(layout, true); }
		}
		else if (command.equals("fastscroll"))
		{
			prefFlag = DSPrefs.DS_PREFS_FASTSCROLL_2;
			toggleCheckboxAndFlag2(layout, prefFlag);
		}
		else if (command.equals("ground"))
		{
			prefFlag = DSPrefs.DS_PREFS_GROUND_2;
			// Landscape is cleared only when the ground toggle call returns true. It is cleared in
			// prefs and in its checkbox, if that item exists in this menu.
			if (toggleCheckboxAndFlag2(layout, prefFlag))
				//	Turn Landscape off since they can't both be on simultaneously
				if (m_Prefs.isOn(DSPrefs.DS_PREFS_LANDSCAPE, true))
				{
					// The bit is known to be set here, so toggling it clears it.
					m_Prefs.toggleFlags(DSPrefs.DS_PREFS_LANDSCAPE);
					DSMenuLayout landscapeLayout = m_CommandToLayout.get("landscape");
					
					if (landscapeLayout != null)
						setCheckboxState(landscapeLayout, false);
				}
		}
		else if (command.equals("lensflare"))
		{
			// Listeners hear "lensFlareChanged" both after the flag toggles and after the style is
			// stored and saved.
			prefFlag = DSPrefs.DS_PREFS_LENSFLARE_2;

			// Toggle the lens flare pref flag and its checkbox
			toggleCheckboxAndFlag2(layout, prefFlag);
			
			// When lens flare changes, message the message center so the listeners can be made aware
			DSMessageCenter.getObject().postMessage("lensFlareChanged");

			// Now set the lens flare style into the prefs as well
			m_Prefs.putInt("lensFlareStyle", 1);
			// The style is persisted before the second message, so listeners reading prefs then
			// see style 1.
			m_Prefs.save();
			DSMessageCenter.getObject().postMessage("lensFlareChanged");
		}

		// Handle toggling stateFlags based on the click
		if (sessionFlag != -1)
		{
			boolean sessionOn = m_Prefs.isSessionOn(sessionFlag);
			if (sessionOn)	m_Prefs.offSessionFlag(sessionFlag);
			else			m_Prefs.orSessionFlags(sessionFlag);
		}
	}
}
