/*
 * Shows a pop-up panel of label/value rows for a picked sky object (DSO, star or planet) next to
 * the pointer, and turns a tap on it into a detail dialog. getView creates one instance on first
 * use and attaches it and a separate one-liner text view to the UI layout. showData clears earlier
 * rows with hideData and saves the type and info list. It then builds rows through a type-specific
 * method that calls addNameValuePair for each label and value, and finally moves the panel by
 * setting margins in repositionDatafan. State lives in static fields, and m_AnimBusy counts
 * running fades so that a new showData is ignored until they end.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DSUtils;
import com.drarorio.dsmax.utils.DictionaryEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DatafanView extends LinearLayout implements View.OnClickListener {


	/**
	 * Repeat count for the "Tap for more..." row; with REVERSE mode, 2 repeats play fade-in,
	 * fade-out, fade-in (three 400 ms runs), so the row ends visible.
	 */
	private	static final int TAP_REPEAT_COUNT = 2;
	
	/**
	 * Set on the first getView call and returned by every later one.
	 */
	private	static DatafanView		s_Singleton = null;

	/**
	 * Labels go in the left column and values in the right; each addNameValuePair call adds one
	 * view to each, so rows stay paired by index.
	 */
	private	static LinearLayout		m_LeftSide			= null;
	private	static LinearLayout		m_RightSide			= null;

	/**
	 * Index of the next row added; each row's fade starts 100 ms times this value later, and
	 * hideData resets it to 0.
	 */
	private	static int			m_AnimOrder			= 0;
	/**
	 * Raised by onAnimationStart and lowered by onAnimationEnd; while above zero, showData returns
	 * at once, and hideData forces it back to 0.
	 */
	private static int			m_AnimBusy			= 0;
	private	static TextView		m_OneLiner			= null;
	private	static RelativeLayout.LayoutParams	m_OneLiner_rlp;
	/**
	 * Kept so repositionDatafan can write margins straight into the params the panel was given in
	 * the constructor.
	 */
	private	static RelativeLayout.LayoutParams	m_DataFan_rlp;
	
	/**
	 * Type and rows of the object on screen, saved for onClick; -1 and null mean nothing is shown.
	 */
	private	static int									m_PIDataType		= -1;
	private static ArrayList<Map<String, DictionaryEntry>>	m_objInfo   = null;

    protected Context		m_Context	= null;

    public DatafanView(Context context) 
    {
        super(context);
		
	    m_Context = context;
	    
		setOrientation(HORIZONTAL);
		// The same params object is stored statically and set on the view, so margin changes made
		// later apply to this panel.
		m_DataFan_rlp		= new RelativeLayout.LayoutParams(	LayoutParams.WRAP_CONTENT, 
		                                                        LayoutParams.WRAP_CONTENT);
		setLayoutParams(m_DataFan_rlp);
		setClickable(true);
		setOnClickListener(this);

		// Create left side...
		//
		// TODO Should this be a Listview?
		//
		m_LeftSide = new LinearLayout(m_Context);
		// Both columns get weight 1.0 and wrap their content.
		m_LeftSide.setOrientation(VERTICAL);
		m_LeftSide.setLayoutParams(new LinearLayout.LayoutParams(	LayoutParams.WRAP_CONTENT,
		                                                            LayoutParams.WRAP_CONTENT,
		                                                            1.0f));
		addView(m_LeftSide);

		// Create right side...
		//
		// TODO Should this be a Listview?
		//
		m_RightSide = new LinearLayout(m_Context);
		m_RightSide.setOrientation(VERTICAL);
		m_RightSide.setLayoutParams(new LinearLayout.LayoutParams(	LayoutParams.WRAP_CONTENT,
		                                                            LayoutParams.WRAP_CONTENT,
		                                                            1.0f));
		addView(m_RightSide);

		// The "one liner" for making notes...
		initOneLiner();
    }
    
    /**
     * Creates the blue one-liner text view with 8 pt text and its own RelativeLayout params; its
     * text is only cleared in this class.
     */
    private void initOneLiner()
    {
	    final float 	fontSize	= 8;
	    final int		fontColor	= 0xff0077dd;

		m_OneLiner = new TextView(m_Context);
		m_OneLiner_rlp	= new RelativeLayout.LayoutParams(	LayoutParams.WRAP_CONTENT,
		                                                    LayoutParams.WRAP_CONTENT);
		m_OneLiner.setLayoutParams(m_OneLiner_rlp);
		m_OneLiner.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize);
		m_OneLiner.setTextColor(fontColor);
	
		
    }

    // Use singleton pattern...
    //
    public static DatafanView getView()
    {
    	// Lazy creation: only the first call builds the panel and adds it and the one-liner to the
    	// UI layout, so neither is added twice.
    	if (s_Singleton == null)
    	{
    		Context gameContext = DSDelegate.getMainContext();
    		
    		s_Singleton = new DatafanView(gameContext);
    		
    		// Add it to the UILayout...
    		DSDelegate.getUILayout().addView(s_Singleton);

    		// Add the onliner as well...
    		DSDelegate.getUILayout().addView(m_OneLiner);
    		
    	}
    	
    	return s_Singleton;
    }

	/**
	 * Zero repeats gives a single 750 ms fade-in.
	 */
	private	void			addNameValuePair(	String txtLabel,
						String txtData)
	{
		addNameValuePair(txtLabel, txtData, 0);
	}
	
	/**
	 * Adds one row: a right-aligned label in the left column and a left-aligned value in the right
	 * column, so the two meet at the column boundary. One AlphaAnimation is shared by both text
	 * views so they fade together. A positive repeat count switches to 400 ms fades that reverse
	 * back and forth.
	 */
	private	void			addNameValuePair(	String txtLabel,
												String txtData,
												int animRepeatCount)
	{
	    final float 	fontSize 	= 8;
	    final int		colorLabel	= Color.argb(255, 73, 140, 155);
	    final int		colorData	= Color.argb(255, 125, 235, 233);
	    final int 		leftPadding = 4;
	    final int 		topPadding = 0;
	    final int 		rightPadding = 4;
	    final int 		bottomPadding = 0;

	    Animation animation = new AlphaAnimation(0.0f, 1.0f);
	  	// Staggered start: the third row (order 2) waits 200 ms before fading in.
	  	animation.setStartOffset(m_AnimOrder * 100);
	    animation.setDuration(750);
	    m_AnimOrder++;
	    
	    if (animRepeatCount > 0)
	    {
	    	animation.setDuration(400);
		    animation.setRepeatMode(Animation.REVERSE);
		    animation.setRepeatCount(animRepeatCount);
	    }
	    
	    animation.setAnimationListener(new Animation.AnimationListener() 
	    {
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				m_AnimBusy--;
			}

			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				// Clears the stagger delay once the first run finishes, so the delay applies only
				// before the first run.
				animation.setStartOffset(0);
			}

			@Override
			public void onAnimationStart(Animation animation) 
			{
				m_AnimBusy++;
			}
	    	
	    });
	    
		// Add the label...
		//
		TextView tv = new TextView(m_Context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(	LayoutParams.MATCH_PARENT,
		                                                    LayoutParams.WRAP_CONTENT));
		tv.setText(txtLabel);
		tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize);
		tv.setTextColor(colorLabel);
		tv.setGravity(Gravity.RIGHT);
		// Starting the same animation object on the value view below keeps label and value in
		// step.
		tv.startAnimation(animation);
		m_LeftSide.addView(tv);

		// Add the value...
		//
		tv = new TextView(m_Context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(	LayoutParams.MATCH_PARENT, 
		                                                    LayoutParams.WRAP_CONTENT));
		tv.setText(txtData);
		tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize);
		tv.setTextColor(colorData);
		tv.setGravity(Gravity.LEFT);
		tv.startAnimation(animation);
		m_RightSide.addView(tv);

	}

	// Adjust to ensure datafan is visible...
	//
	private void repositionDatafan()
	{
		// Horizontal gap in pixels between the pointer and the near edge of the panel.
		final int offset = 70;
		final int[] d = DSState.getScreenDimensions();
		final int[] c = DSState.getPointerScreenCoords();
		final int width = d[0];
		final int height = d[1];
		final int hwidth	= width / 2;
		final int cx		= c[0];
		// The y coordinate is flipped against the screen height; with height 800 and pointer y
		// 200, cy is 600.
		final int cy		= height - c[1];
		
		// MeasureSpec value 0 is UNSPECIFIED, so this measures the panel's natural size from its
		// current rows before it is placed.
		this.measure(0, 0);
		
		int df_width 	= getMeasuredWidth();
		int df_height 	= getMeasuredHeight();

		// Compute maximum margins placement...
		final int l_max = width - df_width;
		// Keeps the bottom edge above the toolbar and the top edge below the title bar wrapper.
		final int t_max = height - df_height - UIView.getToolbarHeight();
		final int t_min = UIView.getTitlebarWrapper().getHeight();
		
		int l;
		int t;
		// Pointer in the left half puts the panel to its right, otherwise to its left; with width
		// 1000, cx 300 gives l 370, and cx 700 with panel width 200 gives l 430.
		if (cx <= hwidth)
			l = cx + offset;
		else
			l = (cx - offset - df_width);
		
		// From cy, subtract half of df_height...
		t = cy - (df_height / 2);
		
		// And adjust accordingly to ensure it's on-screen...
		//
		if (l > l_max)
			l = l_max;
		// Upper limits are applied before lower ones, so if the panel is larger than the space
		// available, it is pinned at l 0 and t t_min.
		if (t > t_max)
			t = t_max;
		if (l < 0)
			l = 0;
		if (t < t_min)
			t = t_min;
		
		// The new position takes effect through the params object set in the constructor.
		m_DataFan_rlp.leftMargin = l;
		m_DataFan_rlp.topMargin = t;

	}
	

	// inner method for planets
	private void showPlanetData(ArrayList<Map<String, DictionaryEntry>> objInfo)
	{
		// ra and dec are declared outside the loop, so an entry without them reuses the previous
		// entry's values, or 0 for the first.
		String value = "";
		float ra = 0;
		float dec = 0;

		String ra_s = new String();
		String dec_s = new String();
		
		Iterator<Map<String, DictionaryEntry>> arrayIter = objInfo.iterator();

		while(arrayIter.hasNext())
		{
			// Each map yields a block of name, Rise/Set, RA/Dec, Distance and Light Time rows; a
			// missing key shows an empty value.
			Map<String, DictionaryEntry> me = arrayIter.next();
			
			int idnum = 0;
			DictionaryEntry idEntry = me.get("id");
			if (idEntry != null) 
				idnum = idEntry.getValueAsInteger();			

			// Object name
			//
			String objectName;
			DictionaryEntry nameEntry = me.get("displayname");
			if (nameEntry != null) 
				objectName = nameEntry.getValueAsString().trim();
			else
				objectName = "";
			// Empty label makes the name stand alone as a heading row.
			addNameValuePair("", objectName);

			// Rise/Set...
			//
			DictionaryEntry raEntry = me.get("ra");
			if (raEntry != null) 
				ra = raEntry.getValueAsFloat();
			DictionaryEntry decEntry = me.get("dec");
			if (decEntry != null) 
				dec = decEntry.getValueAsFloat();
			String risesetstr = DSUtils.getRiseSetFormatted(ra, dec);
			if (risesetstr == null) 
				risesetstr = "";
			addNameValuePair("Rise/Set", risesetstr);
			
			// RA/DEC
			//
			DictionaryEntry raDecEntry = me.get("ra_dec_string");
			if (raDecEntry != null) 
				value = raDecEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("RA/Dec", value);
			
			// Distance
			//
			DictionaryEntry distEntry = null;
			// Object id 101 uses plain km or miles keys; other ids use the million-unit keys. The
			// km preference defaults to off, giving miles.
			if (idnum == 101)	// object 101 is special, needs plain km or miles...
			{
				if (DSPrefs.getObject().isOn(DSPrefs.DS_PREFS_USE_KM, false))
					distEntry = me.get("dist_km");
				else
					distEntry = me.get("dist_miles");
			}
			else 
			{
				if (DSPrefs.getObject().isOn(DSPrefs.DS_PREFS_USE_KM, false))
					distEntry = me.get("dist_mkm");
				else
					distEntry = me.get("dist_mmiles"); // other planets are multiples of millions of miles (or km)...
			}
			String distStr;
			if (distEntry != null)
				distStr = distEntry.getValueAsString().trim();
			else
				distStr = "";
			addNameValuePair("Distance", distStr);
			
			// Light time...
			//
			DictionaryEntry ltEntry = me.get("lighttime");
			if (ltEntry != null) 
				value = ltEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("Light Time", value);
		}
		
		// Add "more..." message...
		addNameValuePair("", "Tap for more...", TAP_REPEAT_COUNT);

		
	}
	
	// inner method for stars
	private void showStarData(	ArrayList<Map<String, DictionaryEntry>> objInfo)
	{
		// Each map yields SAO id, RA, Dec, Rise, Set, Distance, Magnitude and Class rows, with a
		// name row only when a proper name exists.
		String value = "";
		float ra = 0;
		float dec = 0;

		String ra_s = new String();
		String dec_s = new String();
			
		Iterator<Map<String, DictionaryEntry>> arrayIter = objInfo.iterator();

		while(arrayIter.hasNext())
		{
			Map<String, DictionaryEntry> me = arrayIter.next();

			// SAO id
			//
			DictionaryEntry saoIdEntry = me.get("sao_num");
			// value holds the SAO number until the "SAO id" row is added below; it is then reused
			// for each later field.
			if (saoIdEntry != null) 
				value = saoIdEntry.getValueAsString().trim();
			else
				value = "";
			
			// Object name...
			//
			String objectName;
			DictionaryEntry nameEntry = me.get("propername");
			if (nameEntry != null)
			{
				objectName = nameEntry.getValueAsString().trim();
				addNameValuePair("", objectName);
			}
			else
			{
				objectName = "SAO " + value;
			}
			addNameValuePair("SAO id", value);

			// RA
			DictionaryEntry raEntry = me.get("ra_hhmmss");
			if (raEntry != null) 
				value = raEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("RA", value);
			
			// Dec
			DictionaryEntry decEntry = me.get("dec_ddmmss");
			if (decEntry != null) 
				value = decEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("Dec", value);
			
			// Rise...
			//
			DictionaryEntry raHourEntry = me.get("ra");
			if (raHourEntry != null) 
				ra = raHourEntry.getValueAsFloat();
			DictionaryEntry decDegEntry = me.get("dec");
			if (decDegEntry != null) 
				dec = decDegEntry.getValueAsFloat();
			// Rise and set are shown as two rows here, unlike the combined row used for planets
			// and DSOs.
			value = DSUtils.getRiseFormatted(ra, dec);
			if (value == null) 
				value = "";
			addNameValuePair("Rise", value);
			value = DSUtils.getSetFormatted(ra, dec);
			if (value == null) value = "";
			addNameValuePair("Set", value);
			
			// Distance...
			//
			DictionaryEntry distEntry = me.get("distance_ann");
			if (distEntry != null) 
				value = distEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("Distance", value);
			
			// Magnitude...
			//
			DictionaryEntry magEntry = me.get("mag");
			if (magEntry != null) 
				value = magEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("Magnitude", value);

			// Class...
			//
			DictionaryEntry classEntry = me.get("spec_class");
			if (classEntry != null) 
				value = classEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("Class", value);

		}

		// Add "more..." message...
		addNameValuePair("", "Tap for more...", TAP_REPEAT_COUNT);

	}

	// inner method for DSOs
	private void showDSOData(	ArrayList<Map<String, DictionaryEntry>> objInfo)
	{
		// Each map yields name, Constellation, RA/Dec, Rise/Set, Magnitude and Distance rows; ra
		// and dec carry over between entries as in showPlanetData.
		String value = "";
		float ra = 0;
		float dec = 0;

		String ra_s = new String();
		String dec_s = new String();
		
		Iterator<Map<String, DictionaryEntry>> arrayIter = objInfo.iterator();

		while(arrayIter.hasNext())
		{
			Map<String, DictionaryEntry> me = arrayIter.next();

			// Object name
			String objectName;
			DictionaryEntry nameEntry = me.get("name");
			if (nameEntry != null) 
				objectName = nameEntry.getValueAsString().trim();
			else
				objectName = "";
			addNameValuePair("", objectName);
			
			// Constellation...
			DictionaryEntry constEntry = me.get("constellation");
			if (constEntry != null)
				value = constEntry.getValueAsString().trim();
			else
				value = "";
			addNameValuePair("Constellation", value);

			// Rise/Set...
			//
			DictionaryEntry raEntry = me.get("ra");
			if (raEntry != null) 
				ra = raEntry.getValueAsFloat();
			DictionaryEntry decEntry = me.get("dec");
			if (decEntry != null) 
				dec = decEntry.getValueAsFloat();
			
			// RA/Dec...
			//
			DictionaryEntry raDecEntry = me.get("ra_dec_string");
			if (raDecEntry != null)
			{
				value = raDecEntry.getValueAsString().trim();
			}
			else
				value = "";
			addNameValuePair("RA/Dec", value);
			
			//
			// ...but convert to Rise&Set using the existing ra and dec
			// floats...
			//
			String risesetstr = DSUtils.getRiseSetFormatted(ra, dec);
			if (risesetstr == null) 
				risesetstr = "";
			addNameValuePair("Rise/Set", risesetstr);
			
			// Magnitude...
			//
			DictionaryEntry magEntry = me.get("mag");
			if (magEntry != null) 
			{
				float fvalue = magEntry.getValueAsFloat();
				// One decimal place: a magnitude of 8.46 shows as "8.5".
				value = String.format("%.1f", fvalue);
			}
			else
				value = "";
			addNameValuePair("Magnitude", value);
			
			// Distance...
			//
			DictionaryEntry distEntry = me.get("distance");
			String distStr;
			if (distEntry != null) {
				boolean isGalaxy = false;
				DictionaryEntry dsoTypeEntry = me.get("dsotype");
				if (dsoTypeEntry != null) {
					String objTypeName = dsoTypeEntry.getValueAsString();
					// Galaxies ("gala") get their distance in millions of light years; all other
					// types get light years.
					if (objTypeName.contentEquals("gala"))
						isGalaxy = true;
				}
				float rawdist = distEntry.getValueAsFloat();
				
				if (isGalaxy) {
					// Example: raw 23000 gives 23.0, shown as "23 m-LY"; raw 2500 gives 2.5, shown
					// as "2.5 m-LY". The int cast truncates, so 23.9 shows as 23.
					float dist = rawdist / 1000.0f;
					if (dist >= 10) 
					{
						int idist = (int) dist;
						distStr = String.format("%d m-LY", idist);
					} 
					else 
						distStr = String.format("%.1f m-LY", dist);	// (one-decimal place)
					
				} 
				else 
				{
					// Example: raw 1.3 gives 1300, shown as "1300 LY"; raw 0.0015 gives 1.5, shown
					// as "1.5 LY". The cutoff is above 2 here and 10 or more for galaxies.
					float dist = rawdist * 1000;
					if (dist > 2) 
					{
						int idist = (int) dist;
						distStr = String.format("%d LY", idist);
					} 
					else 
						distStr = String.format("%.1f LY", dist); // (one-decimal place)

				}

			} 
			else
			{
				distStr = "";
			}
			addNameValuePair("Distance", distStr);
		}
		
		// Add "more..." message...
		addNameValuePair("", "Tap for more...", TAP_REPEAT_COUNT);

	}
	
	/**
	 * Entry point for showing an object. A call made while fades are running is dropped, not
	 * queued. An unknown type leaves the panel empty, but it is still repositioned.
	 */
	public void showData(int PIDataType, ArrayList<Map<String, DictionaryEntry>> objInfo)
	{
		// Don't do anything until animations are finished!
		if (m_AnimBusy > 0)
			return;
		
		hideData();
		
		// Save current info to allow interaction with it if required
		m_PIDataType = PIDataType;
		m_objInfo = objInfo;
		
	    switch (PIDataType) {
		case DSDefs.DS_PI_DSO:	// DSO
			showDSOData(objInfo);
			break;
			
		case DSDefs.DS_PI_STAR:	// star
			showStarData(objInfo);
			break;
			
		case DSDefs.DS_PI_PLANET:	// planet
			showPlanetData(objInfo);
			break;
			
		default:
			break;
		}

	    repositionDatafan();
	    
	}
	
	/**
	 * Empties both columns and the one-liner and resets the stagger, busy count and saved object,
	 * so the next showData starts clean.
	 */
	public void hideData()
	{
		m_LeftSide.removeAllViews();
		m_RightSide.removeAllViews();
		m_AnimOrder = 0;
		
		m_OneLiner.setText("");

		m_AnimBusy = 0;
		
		m_PIDataType = -1;
		m_objInfo = null;
	}

	/**
	 * Hands the saved info to the dialog for its type and opens it, then clears the panel. For a
	 * DSO only the first map is passed; stars and planets pass the whole list. With nothing shown,
	 * only hideData runs.
	 */
	@Override
	public void onClick(View view) 
	{
		// The datafan is tapped: open the detail dialog for the shown object...
		//
		switch (m_PIDataType) 
		{
		
		case DSDefs.DS_PI_DSO:	// DSO
			Iterator<Map<String, DictionaryEntry>> arrayIter = m_objInfo.iterator();
			if (arrayIter.hasNext())
				DSDSODataDialog.registerObjectInfo(arrayIter.next());
			DSDelegate.getMainActivity().showDialog(DSMenuDialog.ID_DSO_DATA, null);
			break;
			
		case DSDefs.DS_PI_STAR:	// star
			DSStarPIDataDialog.registerObjectInfo(m_objInfo);
			DSDelegate.getMainActivity().showDialog(DSMenuDialog.ID_STAR_PI_DATA, null);
			break;

		case DSDefs.DS_PI_PLANET:	// planet
			DSPlanetDataDialog.registerObjectInfo(m_objInfo);
			DSDelegate.getMainActivity().showDialog(DSMenuDialog.ID_PLANET_DATA, null);
			break;
			
		default:
			break;
		}
		
		// NB: Since user is deliberately choosing this item, remove data display...
		hideData();
	}

	
}
