/*
 * Builds the solar-system preferences list from a plist asset and flips the matching preference
 * flag whenever a row is tapped. The constructor reads each item dictionary, turns it into a menu
 * row and seeds one boolean field per known command from the current preferences. onClickEvent
 * maps the tapped row's command back to one of those fields, flips both the field and the row's
 * checkbox, and then sets or clears the matching bit. Some commands use the first flag set
 * (isOn/toggleFlags/orFlags) and the rest use the second (isOn2/toggleFlags2/orFlags2), and both
 * methods must agree on which set each command uses.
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

/**
* Settings Dialog element.
*/
public class DSPrefsSolarDialog extends DSMenuDialog
{
	/*****************************************************************************************************************
		Private Data
	******************************************************************************************************************/
	private static final String LOG_TAG = "DSPrefsSolarDialog.java";

	/**
	 * Each of these fields mirrors one checkbox: the constructor sets it from the stored
	 * preference, and each click inverts it. The fields, not the preferences, decide which way the
	 * checkbox is drawn on a click.
	 */
	private boolean m_NamesOn			= false;
	private boolean m_LargeSunMoonOn	= false;
	private boolean m_NakedEyeOn		= false;
	private boolean m_PlutoPlanetOn		= false;
	private boolean m_JumpToPlanetsOn	= false;
	private boolean m_ChasePlanetOn	= false;
	private boolean m_BrightenPlanetsOn	= false;
	
	private boolean m_MeteorShowersOn	= false;
	private boolean m_AirGlowOn			= false;
	private boolean m_PlanetIcons = false;
	
	

	/*****************************************************************************************************************
		Public Methods
	******************************************************************************************************************/
	
	public DSPrefsSolarDialog(Context context, int id, Bundle dialogProperties )
	{
		super(context, id, dialogProperties);
		setTitleText("Solar System");

		// set up the contents of this prefs list
		DictionaryPlistParser plist = null;
		try {
			InputStream inputStream = null;
			// Version 0 loads the lite item list, and versions 2 and 3 share the full list.
			if ( DSState.appVersion( ) == 0 ) {
				inputStream = ((Activity)context).getAssets().open("plists/solsysprefs_lite.plist" );
			} else if ( DSState.appVersion( ) == 2 ) {
				inputStream = ((Activity)context).getAssets().open("plists/solsysprefs.plist" );
			} else if ( DSState.appVersion( ) == 3 ) {
				inputStream = ((Activity)context).getAssets().open("plists/solsysprefs.plist" );
			}
			plist = new DictionaryPlistParser( );
			// Each element of the parsed list is one menu item dictionary, and rows are added in
			// list order.
			ArrayList<Map<String,DictionaryEntry>> plistList = plist.parsePlist( inputStream );
			Iterator<Map<String,DictionaryEntry>> arrayIter = plistList.iterator( );
			while ( arrayIter.hasNext( ) ) {
				Map<String,DictionaryEntry> menuItemMap = arrayIter.next( );
				// Parse this menu item dictionary

				String title = "";
				DictionaryEntry displayName = menuItemMap.get( "title" );
				if ( displayName != null ) {
					title = displayName.getValueAsString( );
				}
				String subtitle = "";
				DictionaryEntry shortDesc = menuItemMap.get( "desc" );
				if ( shortDesc != null ) {
					subtitle = shortDesc.getValueAsString( );
				}
				String command = "";
				DictionaryEntry cmd = menuItemMap.get( "command" );
				if ( cmd != null ) {
					command = cmd.getValueAsString( );
				}
				// Is the value of the command On ?
				boolean checked = false;
				// A command that matches none of these branches leaves checked false and its row
				// has no field behind it. pnames, largeimages, nekkidplanets, plutoyes and
				// skylight are read from the first flag set; the others are read from the second
				// set through isOn2.
				if ( command.equals( "pnames" ) ) {
					checked = m_Prefs .isOn( DSPrefs.DS_PREFS_PNAMES, true );
					m_NamesOn = checked;
				} else if ( command.equals( "largeimages" ) ) {
					checked = m_Prefs.isOn( DSPrefs.DS_PREFS_LARGEIMAGES, true );
					m_LargeSunMoonOn = checked;
				} else if ( command.equals( "nekkidplanets" ) ) {
					checked = m_Prefs.isOn( DSPrefs.DS_PREFS_NAKED_EYE_PLANETS, true );
					m_NakedEyeOn = checked;
				} else if ( command.equals( "plutoyes" ) ) {
					checked = m_Prefs.isOn( DSPrefs.DS_PREFS_PLUTOYES, true );
					m_PlutoPlanetOn = checked;
				} else if ( command.equals( "jumpto" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_JUMP_PLANETS_2 );
					m_JumpToPlanetsOn = checked;
				} else if ( command.equals( "chase" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_EYEPOINT_CHASE_2 );
					m_ChasePlanetOn = checked;
				} else if ( command.equals( "brightambient" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_BRIGHT_AMBIENT_LIGHTING_2 );
					m_BrightenPlanetsOn = checked;
				} else if ( command.equals( "meteorshowers" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_METEOR_SHOWERS_2 );
					m_MeteorShowersOn = checked;
				} else if ( command.equals( "skylight" ) ) {
					checked = m_Prefs .isOn( DSPrefs.DS_PREFS_SKYLIGHT, true );
					m_AirGlowOn = checked;
				} else if ( command.equals( "planeticons" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_PLANET_ICONS_2 );
					m_PlanetIcons = checked;	
				}
				// A missing "type" gives a row with no icon, "menu" gives an arrow, and any other
				// value gives a checkbox.
				int iconType = CLICK_NO_ICON;
				DictionaryEntry itype = menuItemMap.get( "type" );
				if ( itype != null ) {
					if ( itype.getValueAsString( ).equals( "menu" ) ) {
						iconType = CLICK_ARROW_ICON;
					} else {
						iconType = CLICK_CHECKBOX_ICON;
					}
				}

				// default Menu item
				DSMenuLayout layout = addMenuItem( title, subtitle, iconType );

				// Set check indicator
				if ( iconType == CLICK_CHECKBOX_ICON ) setCheckboxState( layout, checked );
				
				// Extract and insert each menu item's data for easy access later.
				layout.setItemData( menuItemMap );

				// Store this menu item for later access
				m_CommandToLayout.put( command, layout );
			}
		} catch ( IOException ioe ) {
			// Rows added before the failure stay in the dialog, and the error is only logged.
			Log.e( LOG_TAG, "constructor: " + ioe );
		}
	}


	/**
	 * The view is cast to DSMenuLayout, and the item data attached in the constructor supplies its
	 * command.
	 */
	public void onClickEvent( View view, int id )
	{
		// -1 marks "no flag chosen", so a row with an unknown or empty command changes nothing in
		// the preferences.
		long flag1 = -1;
		long flag2 = -1;

		// This local fetched from DSPrefs.getObject hides the inherited m_Prefs for the rest of
		// the method.
		DSPrefs m_Prefs = DSPrefs.getObject( );

		// Respond to touch
		DSMenuLayout layout = (DSMenuLayout) view;
		DictionaryEntry cmd = layout.getItemData().get( "command" );
		String command = "";
		if ( cmd != null ) {
			command = cmd.getValueAsString( );
		}
		// Each branch inverts its field, redraws the checkbox to match, and records the bit in
		// flag1 (first set) or flag2 (second set).
		if ( command.equals( "pnames" ) ) {
			flag1 = DSPrefs.DS_PREFS_PNAMES;
			if ( m_NamesOn ) {
				m_NamesOn = false;
				setCheckboxState( layout, false );
			} else {
				m_NamesOn = true;
				setCheckboxState( layout, true );
			}
		} else if ( command.equals( "largeimages" ) ) {
			flag1 = DSPrefs.DS_PREFS_LARGEIMAGES;
			if ( m_LargeSunMoonOn ) {
				m_LargeSunMoonOn = false;
				setCheckboxState( layout, false );
			} else {
				m_LargeSunMoonOn = true;
				setCheckboxState( layout, true );
			}
		} else if ( command.equals( "nekkidplanets" ) ) {
			flag1 = DSPrefs.DS_PREFS_NAKED_EYE_PLANETS;
			if ( m_NakedEyeOn ) {
				m_NakedEyeOn = false;
				setCheckboxState( layout, false );
			} else {
				m_NakedEyeOn = true;
				setCheckboxState( layout, true );
			}
		} else if ( command.equals( "plutoyes" ) ) {
			flag1 = DSPrefs.DS_PREFS_PLUTOYES;
			if ( m_PlutoPlanetOn ) {
				m_PlutoPlanetOn = false;
				setCheckboxState( layout, false );
			} else {
				m_PlutoPlanetOn = true;
				setCheckboxState( layout, true );
			}
		} else if ( command.equals( "jumpto" ) ) {
			flag2 = DSPrefs.DS_PREFS_JUMP_PLANETS_2;
			if ( m_JumpToPlanetsOn ) {
				m_JumpToPlanetsOn = false;
				setCheckboxState( layout, false );
			} else {
				m_JumpToPlanetsOn = true;
				setCheckboxState( layout, true );
			}
		} else if ( command.equals( "chase" ) ) {
			flag2 = DSPrefs.DS_PREFS_EYEPOINT_CHASE_2;
			if ( m_ChasePlanetOn ) {
				m_ChasePlanetOn = false;
				setCheckboxState( layout, false );
			} else {
				m_ChasePlanetOn = true;
				setCheckboxState( layout, true );
			}
		} else if ( command.equals( "brightambient" ) ) {
			flag2 = DSPrefs.DS_PREFS_BRIGHT_AMBIENT_LIGHTING_2;
			if ( m_BrightenPlanetsOn ) {
				m_BrightenPlanetsOn = false;
				setCheckboxState( layout, false );
			} else {
				m_BrightenPlanetsOn = true;
				setCheckboxState( layout, true );
			}
		} else if ( command.equals( "meteorshowers" ) ) {
			flag2 = DSPrefs.DS_PREFS_METEOR_SHOWERS_2;
			if ( m_MeteorShowersOn ) {
				m_MeteorShowersOn = false;
				setCheckboxState( layout, false );
			} else {
				m_MeteorShowersOn = true;
				setCheckboxState( layout, true );
				// A warning about 'CLEAR' should be displayed
				WarnAboutClearBeingOn( "Meteor showers" );
			}
		} else if ( command.equals( "skylight" ) ) {
			flag1 = DSPrefs.DS_PREFS_SKYLIGHT;
			if ( m_AirGlowOn ) {
				m_AirGlowOn = false;
				setCheckboxState( layout, false );
			} else {
				m_AirGlowOn = true;
				setCheckboxState( layout, true );
			}
		}   else if ( command.equals( "planeticons" ) ) {
			flag2 = DSPrefs.DS_PREFS_PLANET_ICONS_2;
			if ( m_PlanetIcons ) {
				m_PlanetIcons = false;
				setCheckboxState( layout, false );
			} else {
				m_PlanetIcons = true;
				setCheckboxState( layout, true );
			}
		}
		// Set/Clear flags in Prefs
		if ( flag1 != -1 ) {
			// The stored bit is read again here instead of trusting the field. For example, if
			// pnames is stored on, toggleFlags receives the bit; if it is stored off, orFlags adds
			// it.
			boolean isOn = m_Prefs.isOn( flag1, true );
			if ( isOn ) {
				m_Prefs.toggleFlags( flag1);
			} else {
				m_Prefs.orFlags( flag1 );
			}
		}
		// The second flag set follows the same pattern, and no listener is told of the change
		// here.
		if ( flag2 != -1 ) {
			boolean isOn = m_Prefs.isOn2( flag2 );
			if ( isOn ) {
				m_Prefs.toggleFlags2( flag2);
			} else {
				m_Prefs.orFlags2( flag2 );
			}
		}
	}

}
