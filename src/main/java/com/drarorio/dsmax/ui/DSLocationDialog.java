/*
 * Lets the user edit the stored home or away coordinates with six spinners. The dialog id given at
 * construction decides which stored set updateTextAndSpinners reads and the save button writes.
 * Both paths share the conversion between stored radians and the degree, minute and hemisphere
 * selections. The constructor inflates the layout, adds the save button, fills and starts the
 * spinners, then clears the location-service and away flags. Each spinner entry's view id holds
 * its numeric value, and readSpinners reads that id back.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSUtils;

import java.util.ArrayList;
import java.util.List;

public class DSLocationDialog extends DSMenuDialog
{
	/**
	 * Colour used for the coordinate text each time setText refreshes it.
	 */
	private static final int hilighted = Color.argb(255, 0x50, 0xA5, 0xC4);
	
	private TextView m_homeText = null;
	private Button   m_saveButton = null;
    /**
     * Only ID_PREFS_SYSTEM_LOCATION_AWAY selects the away set; any other id edits home.
     */
    private int      m_id = 0;


	//
	// For the dialog
	//
	private CustomSpinner latitudeDegrees    = null;
	private CustomSpinner latitudeMinutes    = null;
	private CustomSpinner latitudeNorthSouth = null;

	private CustomSpinner longitudeDegrees	= null;
	private CustomSpinner longitudeMinutes	= null;
	private CustomSpinner longitudeEastWest	= null;


	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	public DSLocationDialog(Context context, int id, Bundle args) 
	{
		super(context, id, args);

		//
		// Do we set the home location, or the away location?
		//
		m_id = id;

		if (m_id == ID_PREFS_SYSTEM_LOCATION_AWAY)
		{
			setTitleText("Away");
		}

		else
		{
			setTitleText("Home");
		}

		
		//
		// Read the XML for this dialog
		//
		View locationView = ((Activity)m_Context).getLayoutInflater().inflate(R.layout.location, null);
		// The layout must be attached here, before initLatLong, because that method finds the
		// spinners through the dialog's findViewById rather than on locationView.
		addCustomView(locationView);

		
		//
		// Pick up the location text
		//
		m_homeText = (TextView) locationView.findViewById(R.id.homeText);

		
		//
		// Add our button
		//
		addSaveButton();
		// The dialog itself handles the click; onClick tells the save button apart by identity.
		m_saveButton.setOnClickListener(this);


		//
		// Initialize the spinners and start their controllers
		//
		initLatLong();
		// The controllers start only after initLatLong has filled every spinner; stopControllers
		// is the matching shutdown.
		startControllers();
		

		//
		// Flip to home location. That should still be the correct state
		//
		useHomeLocation();

		
		//
		// And that's all we do. We just change the home-away location.
		//
	}


	///////////////////////////////////////////////////////////////////////////////////////////
	//
	// Add save button
	//
	private void addSaveButton()
	{
        //
        // Our big save button.
        //
        String saveButtonText = "          Save          ";
        
        m_saveButton = new Button(m_Context);
        m_saveButton.setText(saveButtonText);
        m_saveButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        m_saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PT, 9);

        int fontColor = Color.argb(255, 0x50, 0xA5, 0xC4);
        m_saveButton.setTextColor(fontColor);

        Drawable shape = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.button_hilight_effect);
        m_saveButton.setBackgroundDrawable(shape);

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lllp.topMargin = 8;
        
        m_saveButton.setLayoutParams(lllp);
        setView(m_saveButton);
	}

	
    // override 
	public void onClickEvent(View view, int id)
	{
		// left empty.
	}

	
	/**
	 * Not called by the constructor, so the text and spinners show the stored pair only once a
	 * caller invokes this. It reads the radian pair for the set chosen by m_id and pushes it to
	 * both the label and the spinners.
	 */
	public void updateTextAndSpinners()
	{
		DSPrefs prefs = DSPrefs.getObject();

		float[] floats;
		
		//
		// Update the text and the spinners
		//
		if (m_id == ID_PREFS_SYSTEM_LOCATION_AWAY)
		{
			floats = prefs.getLatLong(DSPrefs.DS_PREFS_AWAY_STORED, null);
		}

		else
		{
			floats = prefs.getLatLong(DSPrefs.DS_PREFS_HOME_STORED, null);
		}
		
		setText(floats[0], floats[1]);
		setSpinners(floats[0], floats[1]);
	}

	
	/**
	 * Inverse of setSpinners. The value is the degree id plus the minute id divided by 60, negated
	 * when the hemisphere id is 1, then converted to radians. For example, 37° 30' S gives 37.5,
	 * then -37.5, then about -0.6545 rad.
	 */
	private float[] readSpinners()
	{
		float[] latLong = new float[2];
		float fval;
		
    	// The view id is the entry's number, set in configureNumberSpinner, so no text needs
    	// parsing.
    	fval = latitudeDegrees.getCurrentTextView().getId();
    	fval += latitudeMinutes.getCurrentTextView().getId() / 60.0f; 
    	
    	if (latitudeNorthSouth.getCurrentTextView().getId() == 1) fval = -fval;

    	latLong[0] = (float) Math.toRadians(fval);
    	
    	
    	fval = longitudeDegrees.getCurrentTextView().getId();
    	fval += longitudeMinutes.getCurrentTextView().getId() / 60.0f; 
    	
    	if (longitudeEastWest.getCurrentTextView().getId() == 1) fval = -fval;
    	latLong[1] = (float) Math.toRadians(fval);

		return latLong;
	}
	

	private void setText(float latitude, float longitude)
	{
		String s;
		
		// The same formatter as the info panel, so both screens show the location the same way.
		String latLongStr = DSUtils.latLongString(latitude, longitude);
		
		s = String.format("%s", latLongStr);
		m_homeText.setText(s);
		m_homeText.setTextColor(hilighted);
	}
	
	
	/**
	 * Splits each radian value into whole degrees, rounded minutes and a hemisphere index. For
	 * example, -0.6545 rad gives -37.50°; abs plus .001 is 37.501, so degs is 37, round(60 × .501)
	 * is 30, and S is selected.
	 */
	private void setSpinners(float latitude, float longitude)
	{
		double degrees = Math.toDegrees(latitude);
		// The .001 nudge stops a value stored just below a whole degree from truncating one degree
		// low: 44.99999 becomes 45.00099, giving 45.
		double degabs  = Math.abs(degrees) + .001;
		int degs  = (int) degabs;
		double delta = (degabs - degs);
		// Rounding gives 60 when the fraction exceeds 59.5'; the spinner only has entries 0..59, so
		// that carries into the degrees.
		int mins = (int) Math.round(60.0 * delta);
		if (mins == 60) { mins = 0; degs++; }
		// The selection index equals the value, because the entries start at 0 and are built in a
		// single cycle.
		latitudeDegrees.setSelection(degs);
		latitudeMinutes.setSelection(mins);
		// Negative means south here and west for longitude, matching index 1 in the hemisphere
		// spinners.
		if (degrees < 0.0) 
		{
			latitudeNorthSouth.setSelection(1);
		}
		
		else
		{
			latitudeNorthSouth.setSelection(0);
		}
    	
    	
		degrees = Math.toDegrees(longitude);
		degabs  = Math.abs(degrees) + .001;
		degs  = (int) degabs;
		delta = (degabs - degs);
		mins = (int) Math.round(60.0 * delta);
		if (mins == 60) { mins = 0; degs++; }
		longitudeDegrees.setSelection(degs);
		longitudeMinutes.setSelection(mins);
		if (degrees < 0.0) 
		{
			longitudeEastWest.setSelection(1);
		}
		
		else
		{
			longitudeEastWest.setSelection(0);
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Set the location to the current home setting
	//
	private void useHomeLocation()
	{
		//
		// Set the global state
		//
		DSPrefs prefs = DSPrefs.getObject();
		// With both flags off, the info panel reports the location source as Home.
		prefs.offFlag(DSPrefs.DS_PREFS_LOCSERV);
		prefs.offFlag(DSPrefs.DS_PREFS_AWAY);
	}


	/////////////////////////////////////////////////////////////////////////////////////////
	// These are the dialog level buttons for close (x) and save
	public void onClick(View v) 
	{
		DSPrefs prefs = DSPrefs.getObject();

		// Save converts the spinners to radians and writes them to the set chosen by m_id, then
		// shows the saved pair as text.
		if (v == m_saveButton)
		{
			//
			// For either
			//
			float[] floats = readSpinners();

			//
			// Update the correct set
			//
			if (m_id == ID_PREFS_SYSTEM_LOCATION_AWAY)
			{
				prefs.setLatLong(DSPrefs.DS_PREFS_AWAY_STORED, floats[0], floats[1], null);
			}

			else
			{
				prefs.setLatLong(DSPrefs.DS_PREFS_HOME_STORED, floats[0], floats[1], null);
			}
			
			//
			// and set our text
			//
			setText(floats[0], floats[1]);
		}
		else if (v.getId() == CLICK_CLOSE_ICON)
		{
			// Close is matched by view id, not identity, since the close icon is created by the
			// base dialog.
			closeDialog();
		}
	}

	
	/////////////////////////////////////////////////////////////////////////
	//
	private void initLatLong()		
	{
		Context ctx = DSDelegate.getMainContext();
		// Unit symbols appended to each spinner entry: a degree sign for degrees and an apostrophe
		// for minutes.
		char degree = 0x00B0;
		char minutes = 0x0027;
		
		latitudeDegrees = (CustomSpinner) findViewById(R.id.latitudeDegrees);
		// Latitude degrees run from 0 to 89; the hemisphere spinner carries the sign.
		configureNumberSpinner(latitudeDegrees, 0, 89, 1, degree);
		
		latitudeMinutes = (CustomSpinner) findViewById(R.id.latitudeMinutes);
		configureNumberSpinner(latitudeMinutes, 0, 59, 1, minutes);
		
		latitudeNorthSouth = (CustomSpinner) findViewById(R.id.latitudeNorthSouth);
    	List<TextView> views = new ArrayList<TextView>();     	
    	
    	for (int i=0; i<=1; i++)
    	{
    		TextView element = new TextView(ctx);
    		
    		if (i == 0)
    		{
    			element.setText("N");
    		}
    		
    		else
    		{
    			element.setText("S");
    		}
    		
    		// Id 0 is N and id 1 is S; readSpinners negates on 1.
    		element.setId(i);
    		element.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    		element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		element.setTextColor(Color.BLACK);
    		element.setGravity(Gravity.CENTER);
    		views.add(element);
    	}    			
    	latitudeNorthSouth.setViews(views, ctx);  
    	
    	
    	//
    	// Long
    	//
    	longitudeDegrees = (CustomSpinner) findViewById(R.id.longitudeDegrees);
    	// Longitude degrees run from 0 to 179, with the sign carried by the east-west spinner.
    	configureNumberSpinner(longitudeDegrees, 0, 179, 1, degree);

    	longitudeMinutes = (CustomSpinner) findViewById(R.id.longitudeMinutes);
    	configureNumberSpinner(longitudeMinutes, 0, 59, 1, minutes);

    	longitudeEastWest = (CustomSpinner) findViewById(R.id.longitudeEastWest);
       	views = new ArrayList<TextView>();     	
    	
    	for (int i=0; i<=1; i++)
    	{
    		TextView element = new TextView(ctx);
    		
    		if (i == 0)
    		{
    			element.setText("E");
    		}
    		
    		else
    		{
    			element.setText("W");
    		}
    		
    		// Id 0 is E and id 1 is W, so west is stored as negative.
    		element.setId(i);
    		element.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    		element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    		element.setTextColor(Color.BLACK);
    		element.setGravity(Gravity.CENTER);
    		views.add(element);
    	}    			
    	longitudeEastWest.setViews(views, ctx);
	}
	
	
	//////////////////////////////////////////////////////////////////////////
	// Fiddle with the controllers
	public void startControllers()
	{
		// Every spinner must already have its views from initLatLong before its controller starts.
		latitudeDegrees.startController();
		latitudeMinutes.startController();
		latitudeNorthSouth.startController();
		
		longitudeDegrees.startController();
		longitudeMinutes.startController();
		longitudeEastWest.startController();
	}
	
	public void stopControllers()
	{
		latitudeDegrees.stopController();
		latitudeMinutes.stopController();
		latitudeNorthSouth.stopController();
		
		longitudeDegrees.stopController();
		longitudeMinutes.stopController();
		longitudeEastWest.stopController();
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Close the dialog
	//
	public void closeDialog()
	{
		//
		// Close us 
		//
		super.closeDialog();
	}



	//////////////////////////////////////////////////////////////////
	// 
	private void configureNumberSpinner(CustomSpinner spinner, int min, int max, int cycles, char unitSymbol)
	{
		Context ctx = DSDelegate.getMainContext();
    	List<TextView> views = new ArrayList<TextView>();     	
    	TextView element;

    	// A cycle count below 1 is raised to 1, so every spinner gets at least one pass of
    	// entries.
    	if (cycles < 1) cycles = 1;
    	
    	for (int cy=1; cy <= cycles; cy++)
    	{
	    	// Entries always start at 0; with cycles above 1 the whole run repeats, and ids repeat
	    	// with it.
	    	for (int i=0; i<=max; i++)
	    	{
	    		element = new TextView(ctx);
	    		// The text reads like " 12°", while setId(i) keeps the bare number for
	    		// readSpinners.
	    		String s = " " + i + unitSymbol; 
	    		element.setText(s);
	    		element.setId(i);
	    		element.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	    		element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    		element.setTextColor(Color.BLACK);
	    		element.setGravity(Gravity.CENTER);		
	    		views.add(element);
	    	}    			
    	}
    	
    	spinner.setViews(views, ctx);		
	}
}
