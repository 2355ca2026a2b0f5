/*
 * Shows the top-level Preferences menu: nine fixed rows, each with an arrow icon, that each open a
 * sub-dialog for one group of settings. The constructor keeps a reference to every row it adds,
 * and onClickEvent compares the clicked view with those references to choose the dialog id passed
 * to m_Activity.showDialog.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class DSPrefsDialog extends DSMenuDialog {
		
	/**
	 * These row views exist only so a click can be matched to its row; each is assigned once in
	 * the constructor.
	 */
	private LinearLayout m_ConstellationsView = null;
	private LinearLayout m_SolarSystemView = null;
	private LinearLayout m_StarsView = null;
	private LinearLayout m_GalaxiesView = null;
	private LinearLayout m_MarkersView = null;
	private LinearLayout m_ExtrasView = null;
	private LinearLayout m_DisplayView = null;
	private LinearLayout m_TimeView = null;
	private LinearLayout m_SystemView = null;

	
	/** Default constructor for custom dialogs */
	public DSPrefsDialog(final Context context, int id, Bundle bundle) {
		super(context, id, bundle);
		
		setTitleText("Preferences");

		/* Fill in the remaining menu items */
		m_ConstellationsView = addMenuItem("Constellations", "Names, outlines, figures, etc.", CLICK_ARROW_ICON);
		m_SolarSystemView = addMenuItem("Solar System", "Planets and meteors", CLICK_ARROW_ICON);
		m_StarsView = addMenuItem("Stars", "Select how the stars are drawn", CLICK_ARROW_ICON);
		m_GalaxiesView = addMenuItem("Galaxies, nebulas, and clusters", "Shows the major deep-sky wonders", CLICK_ARROW_ICON);
		m_MarkersView = addMenuItem("Markers", "Ecliptic, meridian,...", CLICK_ARROW_ICON);
		m_ExtrasView = addMenuItem("Extras", "Pointers, crosshairs, sounds...", CLICK_ARROW_ICON);
		m_DisplayView = addMenuItem("Display", "Event alerts, landscape, ground...", CLICK_ARROW_ICON);
		m_TimeView = addMenuItem("When and Where", "Set time, date, location...", CLICK_ARROW_ICON);
		m_SystemView = addMenuItem("System", "Compass, dialogs, metric units...", CLICK_ARROW_ICON);
	}


	@Override
	public void onClickEvent(View view, int clickedIconId) {
		
		// Matching uses view identity and ignores clickedIconId, so a click anywhere on a row
		// opens its sub-dialog, and a view matching no row does nothing. Every sub-dialog is
		// opened with a null Bundle.
		if (view == m_ConstellationsView)
			m_Activity.showDialog(ID_PREFS_CONST_LIST, null);
		else if (view == m_SolarSystemView)
			m_Activity.showDialog(ID_PREFS_SOLAR_LIST, null);
		else if (view == m_StarsView)
			m_Activity.showDialog(ID_PREFS_STARS_LIST, null);
		else if (view == m_GalaxiesView)
			m_Activity.showDialog(ID_PREFS_GALAXIES_LIST, null);
		else if (view == m_MarkersView)
			m_Activity.showDialog(ID_PREFS_MARKERS_LIST, null);
		else if (view == m_ExtrasView)
			m_Activity.showDialog(ID_PREFS_EXTRAS_LIST, null);
		else if (view == m_DisplayView)
			m_Activity.showDialog(ID_PREFS_DISPLAY_LIST, null);
		else if (view == m_TimeView)	
			m_Activity.showDialog(ID_PREFS_TIME_LIST, null);
		else if (view == m_SystemView)
			m_Activity.showDialog(ID_PREFS_SYSTEM_LIST, null);

	}
}
