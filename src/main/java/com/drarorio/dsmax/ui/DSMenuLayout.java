/*
 * A linear layout row for one menu item that also carries a map from string keys to dictionary
 * entries. setItemData stores the caller's map, and getItemData returns it, or null until a map is
 * set.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DictionaryEntry;

import java.util.Map;

//
// Container for an individual menu item
//

public class DSMenuLayout extends LinearLayout
{
	// Item Map
	private Map<String, DictionaryEntry>  m_ItemMap = null;

	
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	public DSMenuLayout(Context context)
	{
		super(context);
	}
	
	
	public void setItemData(Map<String, DictionaryEntry> menuItemMap)
	{
		// Stores the reference itself, so later changes the caller makes to the map show through
		// getItemData.
		m_ItemMap = menuItemMap;
	}
	
	public Map<String, DictionaryEntry> getItemData()
	{
		return m_ItemMap;
	}
}
