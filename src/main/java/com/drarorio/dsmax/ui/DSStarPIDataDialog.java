/*
 * Fills a menu dialog with a star's catalog data and links each section to a help page.
 * registerObjectInfo stores a static list of key/value maps, which addEntries later reads; it must
 * run first, since addEntries walks the list directly. For each map, addEntries sets the title,
 * then appends five separator rows, each followed by its name/value rows, and keeps the separator
 * views in fields. onClickEvent compares a clicked view against those fields and asks the main
 * activity to open a web-view dialog with the matching help file's title and asset URL.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSUtils;
import com.drarorio.dsmax.utils.DictionaryEntry;

import java.util.ArrayList;
import java.util.Map;

public class DSStarPIDataDialog extends DSMenuDialog 
{
	/**
	 * Section indices in display order, matching the order in which addEntries adds the
	 * separators; STAR_PI_NUM_SECTIONS is the count of the five sections.
	 */
	public static final int	STAR_PI_ID_SECTION			= 0;
	public static final int	STAR_PI_PM_SECTION			= 1;
	public static final int	STAR_PI_BRT_LUM_SECTION		= 2;
	public static final int	STAR_PI_BIN_SECTION			= 3;
	public static final int	STAR_PI_VAR_SECTION			= 4;
	public static final int	STAR_PI_NUM_SECTIONS		= 5;

	/**
	 * Row counts per section, equal to the number of addNameValuePair calls addEntries makes under
	 * each separator: 4, 9 (including Rise, Set and the derived Parallax), 4, 2 and 5.
	 */
	public static final int	STAR_PI_NUM_IDENTIFIERS		= 4;
	public static final int	STAR_PI_NUM_POS_MOTION		= 9;
	public static final int	STAR_PI_NUM_BRT_LUMEN		= 4;
	public static final int	STAR_PI_NUM_BINARY			= 2;
	public static final int	STAR_PI_NUM_VAR				= 5;
	
	/**
	 * Separator views returned by addSeparator, compared by reference in onClickEvent; each map
	 * processed in addEntries overwrites them, so they refer to the separators of the last map.
	 */
	private DSMenuLayout	m_IdentifiersHelp;
	private DSMenuLayout	m_PositionAndMotionHelp;
	private DSMenuLayout	m_BrightnessAndLuminosityHelp;
	private DSMenuLayout	m_BinaryDataHelp;
	private DSMenuLayout	m_VariableDataHelp;
	
	/**
	 * Static, so it is shared by every instance; holds one map per star, keyed by catalog field
	 * names such as "propername" and "ra".
	 */
	private static ArrayList<Map<String, DictionaryEntry>>	m_ObjInfo = null;
	
	/**
	 * Keeps the list reference itself, so later changes to that list are seen by the next
	 * addEntries call.
	 */
	public static void	registerObjectInfo(ArrayList<Map<String, DictionaryEntry>> objInfo)	{ m_ObjInfo = objInfo; }

	
	
	public DSStarPIDataDialog(Context context, int id, Bundle bundle) 
	{
		super(context, id, bundle);
	}
	
	public void	addEntries() 
	{
		// RA/Dec carry over to the next entry when an entry lacks them
		float	fRA = 0.0f;
		float	fDEC = 0.0f;
		// Each map adds a complete set of rows; any field missing from a map is shown as "n/a".
		for (Map<String, DictionaryEntry> infoMap : m_ObjInfo)
		{
			float	value;
			
			// Title
			String	starName;
			DictionaryEntry		entry = infoMap.get("propername");
			if (entry != null)	starName = entry.getValueAsString().trim();
			else				starName = "";
			// A missing or empty proper name moves on to "name", then to "sao_num".
			if (starName.length() == 0)
			{
				entry = infoMap.get("name");
				if (entry != null)	starName = entry.getValueAsString().trim();
				else				starName = "";
				// "none" counts as no name only for the title; the Bayer Designator row below
				// still shows it as is.
				if (starName.contentEquals("none"))	starName = "";
			}
			// For example, an empty proper name and a "name" of "none" with an "sao_num" of 12345
			// give the title "SAO 12345"; with no "sao_num" either, the title is "n/a".
			if (starName.length() == 0)
			{
				entry = infoMap.get("sao_num");
				if (entry != null)	starName = "SAO " + entry.getValueAsString().trim();
				else				starName = "n/a";
			}
			setTitleText(starName);
	
			
			
			// Separator: "Identifiers"
			m_IdentifiersHelp = addSeparator("Identifiers", "?");
			
			// Identifiers - name
			String	valueAsString = "n/a";
			String	name_label = "Bayer Designator";
			// valueAsString starts as "n/a", so this first row needs no else branch; every later
			// row resets it explicitly.
			entry = infoMap.get("name");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			addNameValuePair(name_label, valueAsString);
	
			// Identifiers - sao_num
			String	sao_num_label = "SAO Number";
			entry = infoMap.get("sao_num");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(sao_num_label, valueAsString);
	
			// Identifiers - hd_num
			String	hd_num_label = "Henry Draper";
			entry = infoMap.get("hd_num");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(hd_num_label, valueAsString);
	
			// Identifiers - smap_num
			String	smap_num_label = "Skymap ID";
			entry = infoMap.get("smap_num");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(smap_num_label, valueAsString);
	
			
			
			// Separator: "Position and Motion"
			m_PositionAndMotionHelp = addSeparator("Position and Motion", "?");
	
			// Position and Motion - ra_hhmmss
			String	ra_hhmmss_label = "Right Ascension";
			entry = infoMap.get("ra_hhmmss");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(ra_hhmmss_label, valueAsString);
	
			// Position and Motion - dec_ddmmss
			String	dec_ddmmss_label = "Declination";
			entry = infoMap.get("dec_ddmmss");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(dec_ddmmss_label, valueAsString);
	
			// The numeric coordinates are read after the formatted ones and feed only the Rise and
			// Set rows below.
			entry = infoMap.get("ra");
			if (entry != null)	fRA = entry.getValueAsFloat();
			entry = infoMap.get("dec");
			if (entry != null)	fDEC = entry.getValueAsFloat();
	
			// Position and Motion - rise
			String	rise_label = "Rise";
			// A null result from DSUtils is shown as "n/a".
			valueAsString = DSUtils.getRiseFormatted(fRA, fDEC);
			if (valueAsString == null)	valueAsString = "n/a";
			addNameValuePair(rise_label, valueAsString);
	
			// Position and Motion - set
			String	set_label = "Set";
			valueAsString = DSUtils.getSetFormatted(fRA, fDEC);
			if (valueAsString == null)	valueAsString = "n/a";
			addNameValuePair(set_label, valueAsString);
	
			// Position and Motion - ra_pmotion
			String	ra_pmotion_label = "P. Motion-RA";
			entry = infoMap.get("ra_pmotion_ann");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(ra_pmotion_label, valueAsString);
	
			// Position and Motion - dec_pmotion
			String	dec_pmotion_label = "P. Motion-Decl.";
			entry = infoMap.get("dec_pmotion_ann");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(dec_pmotion_label, valueAsString);
	
			// Position and Motion - distance
			String	distance_label = "Distance";
			entry = infoMap.get("distance_ann");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(distance_label, valueAsString);
	
			// Position and Motion - parallax
			String	parallax_label = "Parallax";
			// Parallax is derived from the numeric "distance" field (light years), not from
			// "distance_ann": the value is divided by 3.26156 light years per parsec and then
			// inverted. For example, a distance of 6.52312 gives 2.0 parsecs, then 0.5, printed as
			// "0.500000 asec". A distance of 0 yields Infinity.
			entry = infoMap.get("distance");
			if (entry != null)	
			{
				value = entry.getValueAsFloat();
				value /= 3.26156f;
				value = 1.0f / value;							// convert to arcseconds
				// %f prints six decimals, formatted in the default locale.
				valueAsString = String.format("%f asec", value);
			}
			else valueAsString = "n/a";
			addNameValuePair(parallax_label, valueAsString);
	
	
			// Position and Motion - rad_vel
			String	rad_vel_label = "Radial Velocity";
			entry = infoMap.get("rad_vel_ann");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(rad_vel_label, valueAsString);
	
	
			// Separator: Brightness and Luminosity
			m_BrightnessAndLuminosityHelp = addSeparator("Brightness and Luminosity", "?");
	
			// Brightness and Luminosity - mag
			String	mag_label = "Magnitude";
			entry = infoMap.get("mag");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(mag_label, valueAsString);	
	
			// Brightness and Luminosity - b_v_obs
			String	b_v_obs_label = "B-V Mag.";
			entry = infoMap.get("b_v_obs");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(b_v_obs_label, valueAsString);
	
			// Brightness and Luminosity - lum_class
			String	lum_class_label = "MK-Luminosity";
			entry = infoMap.get("lum_class");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(lum_class_label, valueAsString);
	
			// Brightness and Luminosity - spec_class
			String	spec_class_label = "Spectral Class";
			entry = infoMap.get("spec_class");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(spec_class_label, valueAsString);
	
	
			// Binary
			m_BinaryDataHelp = addSeparator("Binary Data", "?");
	
			// Binary - separation
			String	separation_label = "Separation";
			entry = infoMap.get("separation");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(separation_label, valueAsString);
	
			// Binary - delta_mag
			String	delta_mag_label = "Mag. Diff";
			// The key is "delta_mags", with a trailing s.
			entry = infoMap.get("delta_mags");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(delta_mag_label, valueAsString);	
	
	
			// Variable
			m_VariableDataHelp = addSeparator("Variable Data", "?");
	
			// Variable - var_code
			String	var_code_label = "Variable Class";
			entry = infoMap.get("var_code");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(var_code_label, valueAsString);
	
			// Variable - min_mag
			String	min_mag_label = "Min. Magnitude";
			entry = infoMap.get("min_mag");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(min_mag_label, valueAsString);
	
			// Variable - max_mag
			String	max_mag_label = "Max. Magnitude";
			entry = infoMap.get("max_mag");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(max_mag_label, valueAsString);
	
			// Variable - mag_range
			String	mag_range_label = "Mag. Diff";
			entry = infoMap.get("mag_range");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(mag_range_label, valueAsString);	
	
			// Variable - period
			String	period_label = "Period";
			entry = infoMap.get("period_ann");
			if (entry != null)	valueAsString = entry.getValueAsString().trim();
			else				valueAsString = "n/a";
			addNameValuePair(period_label, valueAsString);	
		}
	}
	

	/** Opens the help page that belongs to the clicked separator.
	 */
	public void		onClickEvent(View v, int click_type) 	
	{
		String		title;
		Activity	mainActivity;
		// Asset base URL; each branch below appends its help file name, for example
		// "star_identifiers.htm" for the Identifiers separator.
		String		starPIFile	= new String("file:///android_asset/help/");
		String		buf			= new String("Help");
		Bundle		bundle;

		// Views are matched by identity against the stored separators; any unmatched view returns
		// without opening anything.
		if (v == m_IdentifiersHelp)
		{
			title = "Identifiers";
			starPIFile += "star_identifiers.htm";
		}
		else if (v == m_PositionAndMotionHelp)
		{
			title = "Position and Motion";
			starPIFile += "position_and_motion.htm";
		}
		else if (v == m_BrightnessAndLuminosityHelp)
		{
			title = "Brightness and Luminosity";
			starPIFile += "brightness_luminosity.htm";
		}
		else if (v == m_BinaryDataHelp)
		{
			title = "Binary Data";
			starPIFile += "binary_data.htm";
		}
		else if (v == m_VariableDataHelp)
		{
			title = "Variable Data";
			starPIFile += "variable_data.htm";
		}
		else	return;
		
		// The "title" and "url" keys are the ones DSWebViewDialog reads in its constructor.
		mainActivity = DSDelegate.getMainActivity();
		bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", starPIFile);
		// Shown through the main activity rather than this dialog, with the bundle carrying the
		// page to open.
		mainActivity.showDialog(ID_WEB_VIEW, bundle);			
	}
}
