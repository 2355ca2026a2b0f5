/*
 * Builds a read-only information panel from the current preferences and sky state, plus a share
 * button. The constructor picks a smaller font on small-screen devices before calling addEntries,
 * so every row added afterwards uses m_fontSize. addEntries appends rows from top to bottom:
 * location, then city or location source, display date and time, Julian date, local sidereal time,
 * universal time, two placeholder update rows, the share button, and fixed centered text. The
 * share button picks a store link from the device manufacturer and the app version and sends it
 * through a send intent.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DSUtils;

import java.text.DecimalFormat;

public class DSInfoDialog extends DSMenuDialog
{
	/**
	 * Default point size. Only the constructor changes it, before addEntries runs, so that order
	 * must be kept or the rows get the default size.
	 */
	private float m_fontSize = 9.0f;

	//
	// Info dialog
	//
	public DSInfoDialog(Context context, int id, Bundle args) 
	{
		super(context, id, args);

		//
		// Compute the font size
		//
		if (m_SmallScreenDevice) m_fontSize = 6.5f;

		//
		// And update it.
		//
		addEntries();
	}

	
	/**
	 * Builds one horizontal row of two text views sharing the width by weight. The label is
	 * right-aligned and the data left-aligned, so the two meet at a common column.
	 */
	public void addLabelDataPair(String Label, String Data)
	{
		// The label colour is a darker blue than the value colour, so names and values stand
		// apart.
		int leftSideColor = Color.argb(255, 0x4D, 0x6B, 0x81);
		int rightSideColor = Color.argb(255, 0x50, 0xA5, 0xC4);
		
		int paddingLeft = 4, paddingTop=1, paddingRight=4, paddingBottom=1;
		
		LinearLayout dataPairWrapper = new LinearLayout(m_Context);
		dataPairWrapper.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dataPairWrapper.setLayoutParams(params);

		TextView tv = new TextView(m_Context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.2));
		tv.setText(Label);
		tv.setPadding(paddingLeft,  paddingTop,  paddingRight,  paddingBottom);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, m_fontSize);
        tv.setTextColor(leftSideColor);
        tv.setGravity(Gravity.RIGHT);
		dataPairWrapper.addView(tv);


		TextView tv1 = new TextView(m_Context);
		tv1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0));
		tv1.setText(Data);
		tv1.setPadding(paddingLeft,  paddingTop,  paddingRight,  paddingBottom);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PT, m_fontSize);
        tv1.setTextColor(rightSideColor);
        tv1.setGravity(Gravity.LEFT);
		dataPairWrapper.addView(tv1);

		// The whole row goes in as one view, so label and value stay together.
		setView(dataPairWrapper);
	}


	/**
	 * Same layout as the error dialog's centered text, but sized by m_fontSize so it shrinks on
	 * small screens.
	 */
	public void addCenteredText(String Label)
	{
		int fontColor = Color.argb(255, 0x50, 0xA5, 0xC4);
		int paddingLeft = 4, paddingTop=1, paddingRight=4, paddingBottom=1;

		TextView tv = new TextView(m_Context);
		tv.setText(Label);
		tv.setPadding(paddingLeft,  paddingTop,  paddingRight,  paddingBottom);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, m_fontSize);
        tv.setTextColor(fontColor);

		setView(tv);
	}


	//
	// Get the correct link
	//
	private String NookLink()
	{
		String link;
		// Only an exact match with DS_STATE_DS_2 picks the first link; any other version gets the
		// second.
		if (DSState.appVersion() == DSState.DS_STATE_DS_2)
		{
			link = new String("http://www.barnesandnoble.com/w/sample-app-vendor/1110266475?ean=2940043895745");
		}

		else
		{
			link = new String("http://www.barnesandnoble.com/w/sample-app-vendor-two/1112878756?ean=2940043922694");
		}

		return link;
	}


	private String AmazonLink()
	{
		String link;
		// Same version test as NookLink: DS_STATE_DS_2 picks the first link, anything else the
		// second.
		if (DSState.appVersion() == DSState.DS_STATE_DS_2)
		{
			link = new String("http://www.amazon.com/Sample-Vendor-App/dp/B0085CI1VU/ref=sr_1_1?s=mobile-apps&ie=UTF8&qid=1356148347&sr=1-1");
		}

		else
		{
			link = new String("http://www.amazon.com/Sample-Vendor-App/dp/B0096YJDNQ/ref=sr_1_1?s=mobile-apps&ie=UTF8&qid=1356148247&sr=1-1&keywords=distant+suns");
		}

		return link;
	}

	
	private String GoogleLink()
	{
		String link;
		// Same version split again, between two listings of the app.
		if (DSState.appVersion() == DSState.DS_STATE_DS_2)
		{
			link = new String("https://play.google.com/store/apps/details?id=com.drarorio.dsmax&feature=search_result#?t=W251bGwsMSwyLDEsImNvbS5kaXN0YW50c3Vucy5kaXN0YW50c3VucyJd");
		}
		
		else
		{
			link = new String("https://play.google.com/store/apps/details?id=com.drarorio.dsmax&feature=search_result#?t=W251bGwsMSwyLDEsImNvbS5kaXN0YW50c3Vucy5kc21heCJd");
		}

		return link;
	}

	
	
	private void addTellAFriendButton()
	{
		Button tellAFriend = new Button(m_Context);
		// The padding spaces widen the button beyond its text.
		tellAFriend.setText("  Tell a friend about Distant Suns!  ");
		tellAFriend.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tellAFriend.setTextSize(TypedValue.COMPLEX_UNIT_PT, m_fontSize);

		int fontColor = Color.argb(255, 0x50, 0xA5, 0xC4);
		tellAFriend.setTextColor(fontColor);

        Drawable shape = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.button_hilight_effect);
        tellAFriend.setBackgroundDrawable(shape);

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lllp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		lllp.topMargin = 10;

		tellAFriend.setLayoutParams(lllp);
		
		//
		// Share a store link by e-mail
    	//
    	tellAFriend.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v) 
			{
				String msg = new String("Check out Distant Suns! It's like your own personal hand-held universe!\n\n");
				
				//
				// Nook, Amazon or Google?
				//
				String link;
				// Exact, case-sensitive match on the manufacturer string; any unmatched
				// manufacturer falls through to GoogleLink.
				String mfg = Build.MANUFACTURER;
				if (mfg.equals("BarnesAndNoble"))
				{
					link = NookLink();
				}
				
				else if (mfg.equals("Amazon"))
				{
					link = AmazonLink();
				}
				
				else
				{
					link = GoogleLink();
				}
				
				// The body is the fixed greeting, two line breaks, then the chosen link.
				String body = new String(msg + link);
				
				//
				// Share the link
				//
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
				// The MIME type limits which installed apps are offered the send intent.
				emailIntent.setType("text/html"); 
		    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });  
		    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cool App!");
		    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		    	
				//
		    	// The activity hosting this dialog
		    	//
		    	Activity mainActivity = (Activity) m_Context;
		    	
		    	//
		    	// Hide the soft keyboard
		    	//
		        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		        // The keyboard is hidden using the tapped button's window token before control
		        // leaves for the other app.
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        
		        mainActivity.startActivity(emailIntent);
			}
		});
		
		setView(tellAFriend);
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void addEntries()
	{
		// Shared preferences object; every row below reads live values at build time, so the panel
		// does not refresh itself afterwards.
		DSPrefs prefs = DSPrefs.getObject();
	
		float[] floats;

		//
		// The title, centered
		//
		setTitleText("Info");

		//
		// Location
		//
		floats = prefs.getLatLong(DSPrefs.DS_PREFS_BEST_LOCATION, null);
		// The pair is latitude then longitude, in radians, the form the location dialog writes
		// with setLatLong.
		String latLongStr = DSUtils.latLongString(floats[0], floats[1]);
		addLabelDataPair("Location", latLongStr);

		//
		// City. If nothing was set, indicate location source (home vs. away vs. GPS)
		//
		String city = prefs.getCity(DSPrefs.DS_PREFS_BEST_LOCATION);
		String cityStr = new String();
		String s;

		//
		// Did we set a city? If not, use the defaults
		//
		if (prefs.isOn(DSPrefs.DS_PREFS_LOCSERV, true) == true)
		{
			// The source label follows a fixed priority: location service first, then away,
			// otherwise home.
			s = "GPS";
		}

		else if (prefs.isOn(DSPrefs.DS_PREFS_AWAY, true) == true)
		{
			s = "Away";
		}
		
		else
		{
			s = "Home";
		}

		// A stored city wins; the source label is shown only when the city is null or empty.
		if ((city != null) && (city.length() > 0))
		{
			cityStr = String.format("%s", city);
		}

		else
		{
			cityStr = String.format("%s", s);
		}
		
		//
		// Line 2 has no 'title'
		//
		addLabelDataPair("", cityStr);

		//
		// Display date
		//
		s = DSState.getDate();
		addLabelDataPair("Display Date", s);

		//
		// Display time
		//
		s = DSState.getTime();
		addLabelDataPair("Display Time", s);

		//
		// Julian
		//
		double jd = DSState.getJD();
		// The pattern keeps up to three decimals, rounding half-even and dropping trailing zeros:
		// 1234.56789 becomes "1234.568" and 1234.5 stays "1234.5".
		DecimalFormat df = new DecimalFormat("#.###");
		s = df.format(jd);
		addLabelDataPair("Julian Date", s);

		
		//
		// LST
		//
		double lst = 24.0 * DSState.getLST() / DSDefs.TWO_PI_RADIANS;
		int h = (int) lst;
		lst = lst - h;
		int m = (int) (lst * 60.0);
		// Minutes are truncated, not rounded: 12.75 h gives "12:45" and 12.9999 h gives "12:59".
		// Hours are not zero-padded.
		s = String.format("%d:%02d", h, m);

		//
		// If we are on a small screen, shorten the text
		//
		if (m_SmallScreenDevice)
		{
			// A shorter label fits the narrower label column on small screens.
			addLabelDataPair("LST", s);
		}

		else
		{
			addLabelDataPair("Local Sidereal Time", s);
		}

		
		//
		// UT
		//
		s = DSState.getGMT();
		addLabelDataPair("Universal Time", s);

		//
		// Solar update and clouds update
		//
		addLabelDataPair("Last Sun Update", "n/a");
		addLabelDataPair("Last Cloud Update", "n/a");

		// The button sits between the data rows and the footer text, because rows appear in call
		// order.
		addTellAFriendButton();

		
		//
		// And the remainder of the info
		//
		addCenteredText("...........");	
		addCenteredText("Distant Suns (max) for Android");

		addCenteredText("Version 1.0.9, build 536, codebase Cygnus");

		addCenteredText("...........");	
		addCenteredText("Dedicated to my parents who helped me");
		addCenteredText("buy my first telescope, and were with me");
		addCenteredText("all the way.");

		//
		// copyright, date
		//
		addCenteredText("...........");	
		addCenteredText("Copyright 2013 By Example Studio");
		addCenteredText("March 18, 2013");
	}

	
	// override 
	public void onClickEvent(View view, int id)
	{
		// left empty.
	}
}
