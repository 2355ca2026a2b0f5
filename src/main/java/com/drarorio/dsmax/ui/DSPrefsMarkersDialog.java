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

/**
 * Popup markers preferences menu
 *
 */
public class DSPrefsMarkersDialog extends DSMenuDialog
{
	/**
	 * Each field caches its checkbox's shown state. The constructor seeds it from prefs, and each
	 * click flips it.
	 */
	private boolean	m_CelestialEquatorOn = false;
	private boolean	m_EclipticOn = false;
	private boolean	m_MeridianOn = false;
	private boolean	m_SkyGridOn = false;

	/**
	 * This is the Unicode degree sign, U+00B0.
	 */
	protected static final	char	DEGREE_SYMBOL	= (char)0x00B0;

	private static final String LOG_TAG = "DSPrefsMarkersDialog.java";
	
	/**
	 * Default constructor
	 * 
	 * @param context
	 * @param id
	 * @param infoObj
	 */
	public DSPrefsMarkersDialog(Context context, int id, Bundle infoObj) 
	{
		super(context, id, infoObj);

		// Create menu items...
		setTitleText("Markers");

		try
		{
			// First, open the plist file containing our menu declaration
			InputStream stream = null;
			// All app versions load the same marker plist.
			if (DSState.appVersion() == DSState.DS_STATE_DS_LITE)
				stream = ((Activity)context).getAssets().open("plists/markerprefs.plist");
			else if (DSState.appVersion() == DSState.DS_STATE_DS_2)
				stream = ((Activity)context).getAssets().open("plists/markerprefs.plist");
			else if (DSState.appVersion() == DSState.DS_STATE_DS_3)
				stream = ((Activity)context).getAssets().open("plists/markerprefs.plist");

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
				boolean checked = false;
				// All four markers are bits in the first flag set: ceq 64, ecliptic 128, meridian
				// 32 and skygrid 256.
				if (command.equals("ceq"))					{ m_CelestialEquatorOn = checked = m_Prefs.isOn(DSPrefs.DS_PREFS_CEQ, true); }
				else if (command.equals("ecliptic"))		{ m_EclipticOn = checked = m_Prefs.isOn(DSPrefs.DS_PREFS_ECLIPTIC, true); }
				else if (command.equals("meridian"))		{ m_MeridianOn = checked = m_Prefs.isOn(DSPrefs.DS_PREFS_MERIDIAN, true); }
				else if (command.equals("skygrid"))			{ m_SkyGridOn  = checked = m_Prefs.isOn(DSPrefs.DS_PREFS_LOCAL_SKYGRID,  true); }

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
		DSPrefs	m_Prefs = DSPrefs.getObject();
		
		// Get the command string for this item
		DictionaryEntry entry = itemData.get("command");
		String command = (entry != null) ? entry.getValueAsString() : "";


		// Handle any special case click actions
		if (command.equals("ceq"))
		{
			// Only the field and the checkbox flip here. The pref bit is flipped once, in the
			// block after the command checks.
			prefFlag = DSPrefs.DS_PREFS_CEQ;
			if (m_CelestialEquatorOn)	{ m_CelestialEquatorOn = false; setCheckboxState(layout, false); }
			else						{ m_CelestialEquatorOn = true;  setCheckboxState(layout, true); }
		}
		else if (command.equals("ecliptic"))
		{
			prefFlag = DSPrefs.DS_PREFS_ECLIPTIC;
			if (m_EclipticOn)		{ m_EclipticOn = false; setCheckboxState(layout, false); }
			else					{ m_EclipticOn = true;  setCheckboxState(layout, true); }
		}
		else if (command.equals("meridian"))
		{
			prefFlag = DSPrefs.DS_PREFS_MERIDIAN;
			if (m_MeridianOn)		{ m_MeridianOn = false; setCheckboxState(layout, false); }
			else					{ m_MeridianOn = true;  setCheckboxState(layout, true); }
		}
		else if (command.equals("skygrid"))
		{
			prefFlag = DSPrefs.DS_PREFS_LOCAL_SKYGRID;
			if (m_SkyGridOn)		{ m_SkyGridOn = false; setCheckboxState(layout, false); }
			else					{ m_SkyGridOn = true;  setCheckboxState(layout, true); }
		}

		// Handle toggling stateFlags based on the click
		if (prefFlag != -1)
		{
			// A set bit is cleared by toggle, and a clear bit is set by or. For example, flags 0
			// become 64 for ceq.
			boolean isOn = m_Prefs.isOn(prefFlag, true);
			if (isOn)	m_Prefs.toggleFlags(prefFlag);
			else
			{
				// The warning appears only when a marker is being turned on, never when it is
				// turned off.
				m_Prefs.orFlags(prefFlag);
				WarnAboutClearBeingOn("Markers");
			}
		}
	}
}
