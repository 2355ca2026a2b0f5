package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSError;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Popup display preferences menu
 *
 */
public class DSPrefsDisplayDialog extends DSMenuDialog
{
	/**
	 * Each field caches its checkbox's shown state. The constructor seeds it from prefs, and
	 * onClickEvent flips it on every click.
	 */
	private boolean	m_AlertsOn = false;
	private boolean	m_LandscapeOn = false;
	private boolean	m_FastscrollOn = false;
	private boolean	m_GroundOn = false;
	private boolean m_HomeBlinkieOn = false;
	private boolean m_LensFlareOn = false;

	private static final String LOG_TAG = "DSPrefsDisplayDialog.java";

	/**
	 * Default constructor
	 * 
	 * @param context
	 * @param id
	 * @param infoObj
	 */
	public DSPrefsDisplayDialog(Context context, int id, Bundle infoObj) 
	{
		super(context, id, infoObj);

		// Create menu items...
		setTitleText("Display");

		try
		{
			// First, open the plist file containing our menu declaration
			InputStream stream = null;
			// Version 0 loads the lite plist. Versions 2 and 3 share the full plist.
			if (DSState.appVersion() == DSState.DS_STATE_DS_LITE)
				stream = ((Activity)context).getAssets().open("plists/displayprefs_lite.plist");
			else if (DSState.appVersion() == DSState.DS_STATE_DS_2)
				stream = ((Activity)context).getAssets().open("plists/displayprefs.plist");
			else if (DSState.appVersion() == DSState.DS_STATE_DS_3)
				stream = ((Activity)context).getAssets().open("plists/displayprefs.plist");

			// Parse the items contained in the plist file
			DictionaryPlistParser plist = new DictionaryPlistParser();
			// Each list element is one menu item's dictionary. It is keyed by "title", "desc",
			// "command" and "type".
			ArrayList<Map<String, DictionaryEntry>> plistList = plist.parsePlist(stream);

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
				boolean	checked = false;
				DSPrefs	prefs = DSPrefs.getObject();
				// Landscape lives in the first flag set and is read with isOn. The other items
				// here read the second set with isOn2.
				if (command.equals("eventalert"))			{ m_AlertsOn = checked = prefs.isOn2(8192L); }
				else if (command.equals("landscape"))		{ m_LandscapeOn = checked = prefs.isOn(DSPrefs.DS_PREFS_LANDSCAPE, true); }
				else if (command.equals("fastscroll"))		{ m_FastscrollOn = checked = prefs.isOn2(DSPrefs.DS_PREFS_FASTSCROLL_2); }
				else if (command.equals("ground"))			{ m_GroundOn = checked = prefs.isOn2(DSPrefs.DS_PREFS_GROUND_2); }
				else if (command.equals("homeblinkie"))		{ m_HomeBlinkieOn = checked = prefs.isOn2(16384L); }
				else if (command.equals("lensflare"))		{ m_LensFlareOn = checked = prefs.isOn2(DSPrefs.DS_PREFS_LENSFLARE_2); }

				// Determine if we should add a normal or checkbox menu item based on menu item 'type'
				int menuItemType = CLICK_NO_ICON;
				DictionaryEntry itype = menuItemMap.get("type");
				// With no "type" key the item stays type 0. "menu" gives a plain item (8), and any
				// other type string gives a checkbox (9).
				if (itype != null) menuItemType = (itype.getValueAsString().equals("menu")) ? CLICK_ARROW_ICON : CLICK_CHECKBOX_ICON;

				// Create a new item for this menu...
				DSMenuLayout	layout = addMenuItem(title, subtitle, menuItemType);
				// Only checkbox items get a checked state. The checked value from the command
				// match above is ignored for other types.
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

		// -1 means no flag in that set changes on this click. Every real flag here is a positive
		// single bit, so -1 never matches one.
		long	prefFlag = -1L;
		long	stateFlag2 = -1L;

		// Get the command string for this item
		DictionaryEntry entry = itemData.get("command");
		String command = (entry != null) ? entry.getValueAsString() : "";


		// Handle any special case click actions
		if (command.equals("eventalert"))
		{
			stateFlag2 = 8192L;
			// Only the cached field and the checkbox flip here. The pref bit itself is flipped by
			// the stateFlag2 block at the end.
			if (m_AlertsOn)	{ m_AlertsOn = false; setCheckboxState(layout, false); }
			else			{ m_AlertsOn = true;  setCheckboxState(layout, true); }
		}
		else if (command.equals("landscape"))
		{
			// if we are in demo mode, then put up an alert and disallow this.
			// We don't allow Landscape and Demo mode to be on at the same time.
			if (m_Prefs.isSessionOn(DSPrefs.DS_PREFS_TOUR_DEMO_SESSION))
			{
				DSError.alert(m_Context, DSDelegate.getAppTitle(), "Landscape does not work well with Demo Mode. Turn off Demo first.", "OK");
			}
			else
			{
				prefFlag = DSPrefs.DS_PREFS_LANDSCAPE;
				// Ground and landscape may not both be on. Turning landscape either way clears
				// ground in prefs, in its field and in its checkbox.
				if (m_Prefs.isOn2(DSPrefs.DS_PREFS_GROUND_2))
				{
					//	Turn Ground OFF	
					m_Prefs.toggleFlags2(DSPrefs.DS_PREFS_GROUND_2);
					m_GroundOn = false;
					DSMenuLayout groundLayout = m_CommandToLayout.get("ground");
					setCheckboxState(groundLayout, false);
				}

				// The landscape pref bit is flipped later through prefFlag, after ground is
				// cleared.
				if (m_LandscapeOn)
				{
					m_LandscapeOn = false;
					setCheckboxState(layout, false);
				}
				else
				{
					m_LandscapeOn = true;
					setCheckboxState(layout, true);
				}
			}
		}
		else if (command.equals("landscape_selector"))
		{
			// nothing to do for this item
		}
		else if (command.equals("fastscroll"))
		{
			stateFlag2 = DSPrefs.DS_PREFS_FASTSCROLL_2;
			if (m_FastscrollOn)
			{
				m_FastscrollOn = false;
				setCheckboxState(layout, false);
			}
			else
			{
				m_FastscrollOn = true;
				setCheckboxState(layout, true);
			}
		}
		else if (command.equals("ground"))
		{
			stateFlag2 = DSPrefs.DS_PREFS_GROUND_2;
			//	Turn Landscape off since they can't both be on simultaneously
			if (m_Prefs.isOn(DSPrefs.DS_PREFS_LANDSCAPE, true))
			{
				// Here the landscape bit is cleared directly, because prefFlag stays -1 for the
				// ground command. Only the second-set ground bit is flipped at the end.
				m_Prefs.toggleFlags(DSPrefs.DS_PREFS_LANDSCAPE);
				m_LandscapeOn = false;
				DSMenuLayout landscapeLayout = m_CommandToLayout.get("landscape");
				setCheckboxState(landscapeLayout, false);
			}

			// The ground checkbox follows the cached field rather than re-reading prefs. The field
			// must stay in step with the bit.
			if (m_GroundOn)
			{
				m_GroundOn = false;
				setCheckboxState(layout, false);
			}
			else
			{
				m_GroundOn = true;
				setCheckboxState(layout, true);
			}
		}
		else if (command.equals("homeblinkie"))
		{
			stateFlag2 = 16384L;
			if (m_HomeBlinkieOn)
			{
				m_HomeBlinkieOn = false;
				setCheckboxState(layout, false);
			}
			else
			{
				m_HomeBlinkieOn = true;
				setCheckboxState(layout, true);
			}
		}
		else if (command.equals("lensflare"))
		{
			stateFlag2 = DSPrefs.DS_PREFS_LENSFLARE_2;
			if (m_LensFlareOn)
			{
				m_LensFlareOn = false;
				setCheckboxState(layout, false);
			}
			else
			{
				m_LensFlareOn = true;
				setCheckboxState(layout, true);
			}
		}

		// Handle toggling stateFlags based on the click
		if (prefFlag != -1)
		{
			// This flips one bit: a set bit is cleared by toggle, a clear bit is set by or. For
			// example, flags holding 131072 lose it, and flags without it gain it.
			boolean isOn = m_Prefs.isOn(prefFlag, true);
			if (isOn)	m_Prefs.toggleFlags(prefFlag);
			else		m_Prefs.orFlags(prefFlag);
		}

		// This block does the same flip for the second flag set. It runs for every command that
		// set stateFlag2.
		if (stateFlag2 != -1)
		{
			boolean isOn2 = m_Prefs.isOn2(stateFlag2);
			if (isOn2)	m_Prefs.toggleFlags2(stateFlag2);
			else		m_Prefs.orFlags2(stateFlag2);
		}
	}
}
