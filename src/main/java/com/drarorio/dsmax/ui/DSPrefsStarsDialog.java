/*
 * Sets up the star preferences dialog: three radio groups for star size, drawing style and
 * limiting magnitude, plus a checkbox list read from a plist asset. The constructor inflates the
 * radio layout, checks the buttons that match the stored preferences, shows a star count for the
 * current magnitude and registers this object as the click listener for every button. onClick then
 * routes each tap by checking, in order, the radio buttons by reference, the close icon by id, and
 * finally list rows through the DSMenuLayout held in the view's tag. Radio taps write straight
 * into the preferences. Row taps flip a boolean field, the checkbox and a flag bit, and a change
 * to the first-set flag is reported to the delegate.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarorio.dsmax.R;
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

public class DSPrefsStarsDialog extends DSMenuDialog
{
	/********************************************************************************************************************
		Private Data
	*********************************************************************************************************************/
	private static final String LOG_TAG = "DSPrefsStarsDialog.java";
	
	/**
	 * These indices exist only to carry a magnitude button choice into setMagnitudeLimit, which
	 * turns them into magnitude values. They are never stored.
	 */
	private static final int DS_MAG_LIMIT_2_INDEX 	= 0;
	private static final int DS_MAG_LIMIT_3_INDEX   = 1;
	private static final int DS_MAG_LIMIT_4_INDEX   = 2;
	private static final int DS_MAG_LIMIT_5_INDEX   = 3;
	private static final int DS_MAG_LIMIT_6_INDEX   = 4;
	private static final int DS_MAG_LIMIT_7_INDEX   = 5;
	private static final int DS_MAG_LIMIT_ALL_INDEX = 6;
	
	/**
	 * Each field mirrors one checkbox row. It is seeded from preferences in the constructor and
	 * inverted on each tap in onClick.
	 */
	private boolean m_NamesOn	 = false;
	private boolean m_ColorsOn	 = false;
	private boolean m_BinaryOn	 = false;
	private boolean m_VariableOn = false;

	/**
	 * These references are kept so that onClick can tell which button was tapped by comparing
	 * identity.
	 */
	private RadioButton m_SmallButton	  = null;
	private RadioButton m_MediumButton	  = null;
	private RadioButton m_LargeButton	  = null;
	private RadioButton m_SpikeyButton	  = null;
	private RadioButton m_HaloButton	  = null;
	private RadioButton m_FuzzyButton	  = null;
	private RadioButton m_Spikey2Button	  = null;
	private RadioButton m_HappyButton	  = null;
	private RadioButton m_Mag2Button	  = null;
	private RadioButton m_Mag3Button	  = null;
	private RadioButton m_Mag4Button	  = null;
	private RadioButton m_Mag5Button	  = null;
	private RadioButton m_Mag6Button	  = null;
	private RadioButton m_Mag7Button	  = null;
	private RadioButton m_MagAllButton  = null;

	/**
	 * Shows the star count for the current limiting magnitude. It is set in the constructor and
	 * refreshed by setMagnitudeLimit.
	 */
	private TextView m_StarCount = null;

	/*
	 * DSPrefsStarsDialog
	 */
	public DSPrefsStarsDialog( Context context, int id, Bundle dialogProperties )
	{
		super(context, id, dialogProperties);
		setTitleText("Stars");

		// Set up the advanced star prefs section (radio buttons, etc)

	    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View starPrefsView = inflater.inflate(R.layout.starprefs, null);

		setView( starPrefsView );

	    // Set up and retain references to radio buttons
		m_SmallButton = (RadioButton) starPrefsView.findViewById(R.id.smallStars);
		m_MediumButton = (RadioButton) starPrefsView.findViewById(R.id.mediumStars);
		m_LargeButton = (RadioButton) starPrefsView.findViewById(R.id.largeStars);

		RadioGroup sizeGroup = (RadioGroup) starPrefsView.findViewById(R.id.starSizeGroup);

		// An unknown scale value only selects the medium button, and the stored value is left as
		// it is.
		int starRendersScale =  m_Prefs.getStarRenderScale( );
		switch( starRendersScale )
		{
			case DSPrefs.DS_STAR_RENDER_SCALE_SMALL : sizeGroup.check(R.id.smallStars); break;
			case DSPrefs.DS_STAR_RENDER_SCALE_MEDIUM : sizeGroup.check(R.id.mediumStars); break;
			case DSPrefs.DS_STAR_RENDER_SCALE_LARGE : sizeGroup.check(R.id.largeStars); break;
			default : sizeGroup.check(R.id.mediumStars); break;
		}

		m_SpikeyButton = (RadioButton) starPrefsView.findViewById(R.id.star_spikey);
		m_HaloButton   = (RadioButton) starPrefsView.findViewById(R.id.star_halo);
		m_FuzzyButton   = (RadioButton) starPrefsView.findViewById(R.id.star_fuzzy);
		m_Spikey2Button   = (RadioButton) starPrefsView.findViewById(R.id.star_spikey2);
		m_HappyButton   = (RadioButton) starPrefsView.findViewById(R.id.star_happy);

		RadioGroup styleGroup = (RadioGroup) starPrefsView.findViewById(R.id.starStyleGroup);

		int starRenderModel =  m_Prefs.getStarRenderModel( );
		switch( starRenderModel )
		{
			// A stored point model is rewritten to spikey and then falls into the spikey case, so
			// opening the dialog replaces point with spikey in the preferences.
			case DSPrefs.DS_STAR_RENDER_MODEL_POINT : // FALLS THROUGH
				m_Prefs.setStarRenderModel( DSPrefs.DS_STAR_RENDER_MODEL_SPIKEY );
			case DSPrefs.DS_STAR_RENDER_MODEL_SPIKEY : styleGroup.check(R.id.star_spikey); break;
			case DSPrefs.DS_STAR_RENDER_MODEL_FUZZY : styleGroup.check(R.id.star_fuzzy); break;
			case DSPrefs.DS_STAR_RENDER_MODEL_SPIKEY2 : styleGroup.check(R.id.star_spikey2); break;
			case DSPrefs.DS_STAR_RENDER_MODEL_HALO : styleGroup.check(R.id.star_halo); break;
			case DSPrefs.DS_STAR_RENDER_MODEL_HAPPY : styleGroup.check(R.id.star_happy); break;
			// Unlike the point case, an unknown model only checks the spikey button without
			// writing anything back.
			default : styleGroup.check(R.id.star_spikey); break;
		}

		m_Mag2Button   = (RadioButton) starPrefsView.findViewById(R.id.mag2button);
		m_Mag3Button   = (RadioButton) starPrefsView.findViewById(R.id.mag3button);
		m_Mag4Button   = (RadioButton) starPrefsView.findViewById(R.id.mag4button);
		m_Mag5Button   = (RadioButton) starPrefsView.findViewById(R.id.mag5button);
		m_Mag6Button   = (RadioButton) starPrefsView.findViewById(R.id.mag6button);
		m_Mag7Button   = (RadioButton) starPrefsView.findViewById(R.id.mag7button);
		m_MagAllButton = (RadioButton) starPrefsView.findViewById(R.id.magAllbutton);

		RadioGroup magGroup = (RadioGroup) starPrefsView.findViewById(R.id.starMagGroup);

		// The match uses exact float equality against the constants. A value that matches none of
		// them checks the second-magnitude button but leaves the stored magnitude unchanged.
		float mag = m_Prefs.getRealStarLimitingMagnitude( );
		if ( mag == DSPrefs.SECOND_MAGNITUDE ) {
			magGroup.check(R.id.mag2button);
		} else if ( mag == DSPrefs.THIRD_MAGNITUDE ) {
			magGroup.check(R.id.mag3button);
		} else if ( mag == DSPrefs.FOURTH_MAGNITUDE ) {
			magGroup.check(R.id.mag4button);
		} else if ( mag == DSPrefs.FIFTH_MAGNITUDE ) {
			magGroup.check(R.id.mag5button);
		} else if ( mag == DSPrefs.SIXTH_MAGNITUDE ) {
			magGroup.check(R.id.mag6button);
		} else if ( mag == DSPrefs.SEVENTH_MAGNITUDE ) {
			magGroup.check(R.id.mag7button);
		} else if ( mag == DSPrefs.ALL_MAGNITUDES ) {
			magGroup.check(R.id.magAllbutton);
		} else {
			magGroup.check(R.id.mag2button);
		}

		m_StarCount = (TextView) starPrefsView.findViewById(R.id.starCount);
		// The count comes from the stored magnitude, even when the fallback above checked the
		// second-magnitude button.
		long starCount = DSState.getStarCount( mag );
		String starCountStr = String.format( "%d", starCount );
		m_StarCount.setText( starCountStr );

        // RadioGroup.check calls above do not fire click listeners, so only real taps reach
        // onClick.
        m_SmallButton.setOnClickListener(this);
        m_MediumButton.setOnClickListener(this);
        m_LargeButton.setOnClickListener(this);
        m_SpikeyButton.setOnClickListener(this);
        m_HaloButton.setOnClickListener(this);
        m_FuzzyButton.setOnClickListener(this);
        m_Spikey2Button.setOnClickListener(this);
        m_HappyButton.setOnClickListener(this);
        m_Mag2Button.setOnClickListener(this);
        m_Mag3Button.setOnClickListener(this);
        m_Mag4Button.setOnClickListener(this);
        m_Mag5Button.setOnClickListener(this);
        m_Mag6Button.setOnClickListener(this);
        m_Mag7Button.setOnClickListener(this);
        m_MagAllButton.setOnClickListener(this);

		// set up the contents of this prefs list
		DictionaryPlistParser plist;
		try
		{
			InputStream inputStream = null;
			// All three handled versions load the same item list.
			if ( DSState.appVersion( ) == 0 ) {
				inputStream = ((Activity)context).getAssets().open("plists/starprefs.plist" );
			} else if ( DSState.appVersion( ) == 2 ) {
				inputStream = ((Activity)context).getAssets().open("plists/starprefs.plist" );
			} else if ( DSState.appVersion( ) == 3 ) {
				inputStream = ((Activity)context).getAssets().open("plists/starprefs.plist" );
			}	
			plist = new DictionaryPlistParser( );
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
				// starnames is read from the first flag set with isOn; starcolors, binary and
				// variable are read from the second set with isOn2. onClick must use the same
				// sets.
				if ( command.equals( "starnames" ) ) {
					checked = m_Prefs .isOn( DSPrefs.DS_PREFS_STARNAMES, true );
					m_NamesOn = checked;
				} else if ( command.equals( "starcolors" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_STARCOLORS_2 );
					m_ColorsOn = checked;
				} else if ( command.equals( "binary" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_BINARY_2 );
					m_BinaryOn = checked;
				} else if ( command.equals( "variable" ) ) {
					checked = m_Prefs .isOn2( DSPrefs.DS_PREFS_VARIABLE_2 );
					m_VariableOn = checked;
				}

				// Check type:
				int iconType = CLICK_NO_ICON;
				// A missing "type" gives no icon, "menu" gives an arrow, and any other value gives
				// a checkbox. Only checkbox rows receive the checked state.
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
			// Rows parsed before the error remain in the dialog, and the failure is only logged.
			Log.e( LOG_TAG, "constructor: " + ioe );
		}
	}


	/*
	 * onClickEvent
	 */
	public void onClickEvent( View view, int id )
	{
	}


	/*
	 * onClick
	 */
	public void onClick( View view )
	{
		// -1 means no flag chosen, so radio taps and unknown row commands skip the flag update at
		// the end.
		long flag1 = -1;
		long flag2 = -1;
		boolean isOn;

		// Size and style taps only store the new value; no checkbox or delegate is involved.
		if ( view == m_SmallButton ) {
			m_Prefs.setStarRenderScale( DSPrefs.DS_STAR_RENDER_SCALE_SMALL );
		} else if ( view == m_MediumButton ) {
			m_Prefs.setStarRenderScale( DSPrefs.DS_STAR_RENDER_SCALE_MEDIUM );
		} else if ( view == m_LargeButton ) {
			m_Prefs.setStarRenderScale( DSPrefs.DS_STAR_RENDER_SCALE_LARGE );
		} else if ( view == m_SpikeyButton ) {
			m_Prefs.setStarRenderModel( DSPrefs.DS_STAR_RENDER_MODEL_SPIKEY );
		} else if ( view == m_HaloButton ) {
			m_Prefs.setStarRenderModel( DSPrefs.DS_STAR_RENDER_MODEL_HALO );
		} else if ( view == m_FuzzyButton ) {
			m_Prefs.setStarRenderModel( DSPrefs.DS_STAR_RENDER_MODEL_FUZZY );
		} else if ( view == m_Spikey2Button ) {
			m_Prefs.setStarRenderModel( DSPrefs.DS_STAR_RENDER_MODEL_SPIKEY2 );
		} else if ( view == m_HappyButton ) {
			m_Prefs.setStarRenderModel( DSPrefs.DS_STAR_RENDER_MODEL_HAPPY );
		} else if ( view == m_Mag2Button ) {
			// Each magnitude button passes its index, which setMagnitudeLimit turns into a
			// magnitude, stores, and uses to refresh the count.
			setMagnitudeLimit( DS_MAG_LIMIT_2_INDEX );
		} else if ( view == m_Mag3Button ) {
			setMagnitudeLimit( DS_MAG_LIMIT_3_INDEX );
		} else if ( view == m_Mag4Button ) {
			setMagnitudeLimit( DS_MAG_LIMIT_4_INDEX );
		} else if ( view == m_Mag5Button ) {
			setMagnitudeLimit( DS_MAG_LIMIT_5_INDEX );
		} else if ( view == m_Mag6Button ) {
			setMagnitudeLimit( DS_MAG_LIMIT_6_INDEX );
		} else if ( view == m_Mag7Button ) {
			setMagnitudeLimit( DS_MAG_LIMIT_7_INDEX );
		} else if ( view == m_MagAllButton ) {
			setMagnitudeLimit( DS_MAG_LIMIT_ALL_INDEX );
		} else if ( view.getId( ) == CLICK_CLOSE_ICON ) { // back
			closeDialog( );
		} else {
			// Respond to touch
			DSMenuLayout layout = (DSMenuLayout) view.getTag( );
			Map<String,DictionaryEntry> menuItemMap = layout.getItemData( );
			// A row with no item data is ignored.
			if ( menuItemMap != null ) {
				String command = "";
				DictionaryEntry cmd = menuItemMap.get( "command" );
				if ( cmd != null ) {
					command = cmd.getValueAsString( );
				}
				// Each branch inverts its field and redraws the checkbox. Turning star names on
				// also shows a warning about the "CLEAR" setting.
				if ( command.equals( "starnames" ) )
				{
					flag1 = DSPrefs.DS_PREFS_STARNAMES;
					if ( m_NamesOn ) {
						m_NamesOn = false;
						setCheckboxState( layout, false );
					} else {
						m_NamesOn = true;
						setCheckboxState( layout, true );
						// A warning about 'CLEAR' should be displayed
						WarnAboutClearBeingOn( "Star names" );
					}
				} else if ( command.equals( "starcolors" ) )
				{
					flag2 = DSPrefs.DS_PREFS_STARCOLORS_2;
					if ( m_ColorsOn ) {
						m_ColorsOn = false;
						setCheckboxState( layout, false );
					} else {
						m_ColorsOn = true;
						setCheckboxState( layout, true );
					}
				} else if ( command.equals( "binary" ) )
				{
					flag2 = DSPrefs.DS_PREFS_BINARY_2;
					if ( m_BinaryOn ) {
						m_BinaryOn = false;
						setCheckboxState( layout, false );
					} else {
						m_BinaryOn = true;
						setCheckboxState( layout, true );
					}
				} else if ( command.equals( "variable" ) )
				{
					flag2 = DSPrefs.DS_PREFS_VARIABLE_2;
					if ( m_VariableOn ) {
						m_VariableOn = false;
						setCheckboxState( layout, false );
					} else {
						m_VariableOn = true;
						setCheckboxState( layout, true );
					}
				}

				// Set/Clear flags in Prefs and notify delegate of UI changes
				if ( flag1 != -1 ) {
					// isOn holds the state before this tap and is passed to the delegate. For
					// example, if star names are stored on, isOn is true, toggleFlags receives the
					// bit, and prefsChanged(DS_PREFS_STARNAMES, 1L, true) follows.
					isOn = m_Prefs.isOn( flag1, true );
					if ( isOn ) {
						m_Prefs.toggleFlags( flag1 );
					} else {
						m_Prefs.orFlags( flag1 );
					}
					m_Delegate.prefsChanged( flag1, 1L, isOn );
				}
				if ( flag2 != -1 ) {
					// Changes to the second flag set are written the same way, but the delegate is
					// not notified of them.
					isOn = m_Prefs.isOn2( flag2 );
					if ( isOn ) {
						m_Prefs.toggleFlags2( flag2 );
					} else {
						m_Prefs.orFlags2( flag2 );
					}
				}
			}
		}

	}


	/********************************************************************************************************************
		Private Methods
	*********************************************************************************************************************/

	private void setMagnitudeLimit( int limitType )
	{
		// An index outside 0..6 matches no case and keeps ALL_MAGNITUDES.
		float mag = DSPrefs.ALL_MAGNITUDES;

		switch ( limitType ) {
			case DS_MAG_LIMIT_2_INDEX   : mag = DSPrefs.SECOND_MAGNITUDE; 	 break;
			case DS_MAG_LIMIT_3_INDEX   : mag = DSPrefs.THIRD_MAGNITUDE;   break;
			case DS_MAG_LIMIT_4_INDEX   : mag = DSPrefs.FOURTH_MAGNITUDE;   break;
			case DS_MAG_LIMIT_5_INDEX   : mag = DSPrefs.FIFTH_MAGNITUDE;   break;
			case DS_MAG_LIMIT_6_INDEX   : mag = DSPrefs.SIXTH_MAGNITUDE;   break;
			case DS_MAG_LIMIT_7_INDEX   : mag = DSPrefs.SEVENTH_MAGNITUDE;   break;
			case DS_MAG_LIMIT_ALL_INDEX : mag = DSPrefs.ALL_MAGNITUDES;  break;
		}

		// The magnitude is stored first and the count is then recomputed from the same value. For
		// example, index 3 stores FIFTH_MAGNITUDE and shows DSState.getStarCount(FIFTH_MAGNITUDE).
		m_Prefs.setStarLimitingMagnitude( mag );
		long starCount = DSState.getStarCount( mag );
		String starCountStr = String.format( "%d", starCount );
		m_StarCount.setText( starCountStr );
	}

}
