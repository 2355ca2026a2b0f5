/*
 * Lists meteor showers from a bundled plist, preceded by a fixed Viewing Hints row, and offers
 * centring or a detail sheet for each shower. The constructor adds the hints row first, then one
 * row per parsed shower, keyed by display name. A click on the hints row opens a help page in a
 * web-view dialog. A click on a shower finds its map and either centres with a fixed 30-degree
 * field, or fills in rise, set, field, catalog and a formatted peak date before opening the shared
 * misc-data dialog.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSUtils;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSOtherMeteorDialog extends DSMenuDialog
{
    private static final String LOG_TAG = "DSOtherMeteorDialog.java";
    /**
     * This string is both the label of the first row and the key that onClickEvent checks to tell
     * that row apart from the showers.
     */
    private static final String VIEWING_HINTS = "Viewing Hints";
	Map<LinearLayout, String> m_ItemMap = null;
	ArrayList<Map<String, DictionaryEntry>> m_meteorsList = null;

	public DSOtherMeteorDialog(Context context, int id, Bundle args)
    {
        super(context, id, args);
        setTitleText("Meteor Showers");

        m_ItemMap = new HashMap<LinearLayout, String>();

        // add the meteor viewing hint button
        String title = VIEWING_HINTS;
        String subtitle = "How best to observe a meteor shower";
        LinearLayout view = addMenuItem(title, subtitle, CLICK_DETAILS_ICON);
        // This row is added before the plist is read, so it exists even when the asset fails to
        // load and m_meteorsList stays null.
        m_ItemMap.put(view, title);
        
        try
        {
    		InputStream inputStream = ((Activity) context).getAssets().open("plists/meteorshowers.plist");
    		
    		DictionaryPlistParser meteors = new DictionaryPlistParser();
    		m_meteorsList = meteors.parsePlist(inputStream);

    		Iterator<Map<String, DictionaryEntry>> arrayIter =  m_meteorsList.iterator();
    		while (arrayIter.hasNext())
    		{
    			Map<String, DictionaryEntry> objInfo = arrayIter.next();

    			DictionaryEntry entry = objInfo.get("displayname");
    			if (entry != null)
    				title = entry.getValueAsString();
    			else
    				title = "";
    			entry = objInfo.get("shortdesc");
    			if (entry != null)
    				subtitle = entry.getValueAsString();
    			else
    				subtitle = "";
    			view = addMenuItem(title, subtitle, CLICK_DETAILS_ICON);
    			// A shower whose display name is Viewing Hints would be routed to the help page
    			// instead.
    			m_ItemMap.put(view, title);
    		}
    	}
    	catch (IOException ioe)
    	{
    		Log.e(LOG_TAG, "constructor: " + ioe);
    	}
    }

    /* class methods */
    public static void Center(Map<String, DictionaryEntry> objInfo)
    {
        DictionaryEntry entry = objInfo.get("ra");
        double ra = entry.getValueAsDouble();
        entry = objInfo.get("dec");
        double dec = entry.getValueAsDouble();
        // Showers use a fixed 30-degree field instead of a stored fov, so only ra, dec and
        // displayname must be in the map.
        double fov = 30;
        entry = objInfo.get("displayname");
        String name = entry.getValueAsString();

        // As with asterisms, ra is multiplied by 15 to go from hours to degrees: 6 hours becomes
        // 90 degrees.
        DSDelegate.getObject().center(name, 1, DSDefs.RADS(ra*15), DSDefs.RADS(dec), DSDefs.RADS(fov));

        // The meteor-shower flag belongs to the second set of preference flags. It is set after
        // centring, whereas the asterism flag is set before.
        DSPrefs.getObject().orFlags2(DSPrefs.DS_PREFS_METEOR_SHOWERS_2);
    }

    public static void Details(Map<String, DictionaryEntry> objInfo)
	{
        DictionaryEntry entry = objInfo.get("ra");
        double ra = entry.getValueAsDouble();
        entry = objInfo.get("dec");
        double dec = entry.getValueAsDouble();
        double fov = 30;

        // enter riseset data directly
        String name = "rise";
        String value;
        // Rise and set are computed from ra and dec and stored as text in the map taken from
        // m_meteorsList, so repeated clicks overwrite them; the fixed field is stored as
        // 30.000000.
        value = DSUtils.getRiseFormatted(DSDefs.RADS(ra*15), DSDefs.RADS(dec));
        int type = DictionaryEntry.DICT_ENTRY_TYPE_REAL;
        DictionaryEntry riseEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, riseEntry);
        name = "set";
        value = DSUtils.getSetFormatted(DSDefs.RADS(ra*15), DSDefs.RADS(dec));
        DictionaryEntry setEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, setEntry);

        // enter fov data directly
        name = "fov";
        value = String.format("%f", fov);
        DictionaryEntry fovEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, fovEntry);

        // enter catalog type directly
        name = "catalog";
        // Meteor is the catalog value that DSMiscDataDialog.Center maps back to this class.
        value = "Meteor";
        type = DictionaryEntry.DICT_ENTRY_TYPE_STRING;
        DictionaryEntry catalogEntry = new DictionaryEntry(name, value, type);
        objInfo.put(name, catalogEntry);

        // parse "peakdate" to get nice string for display
        entry = objInfo.get("peakdate");
        // peakdate must exist, and it is parsed as year-month-day.
        String textDate = entry.getValueAsString();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
	        Date peakDate = df.parse(textDate);
        	// The output is a tilde, then the abbreviated month name in the default locale, then
        	// the day with no leading zero. The entry uses the string type set just above.
        	DateFormat dfout = new SimpleDateFormat("~MMM d");
        	value = dfout.format(peakDate);
        	name = "peakdatestring";
	        DictionaryEntry peakDateStringEntry = new DictionaryEntry(name, value, type);
	        objInfo.put(name, peakDateStringEntry);
        }
        catch (ParseException e)
        { }
    
        // A peak date that fails to parse is skipped without error, and no peakdatestring is
        // added.
        DSMiscDataDialog.registerObjectInfo(objInfo);
        
        DSMenuDialog.m_Activity.showDialog(ID_MISC_DATA, null);
}

    public void onClickEvent(View view, int id)
    {
    	String selected = m_ItemMap.get(view);
    	// The clicked title is compared with the hints label; any other title is treated as a
    	// shower name.
    	if (!selected.contentEquals(VIEWING_HINTS))
    	{
	    	Iterator<Map<String, DictionaryEntry>> arrayIter =  m_meteorsList.iterator();
	    	while (arrayIter.hasNext())
	    	{
	    		Map<String, DictionaryEntry> objInfo = arrayIter.next();
	
	    		DictionaryEntry entry = objInfo.get("displayname");
	    		if (entry == null)
	    			continue;
	    		String objName = entry.getValueAsString();
	    		if (objName.compareTo(selected) == 0)
	    		{
	    			if (id == CLICK_TEXT_AREA)
	    			{
	    				Center(objInfo);
	    				closeAllDialogs();
	    			}
	    			if (id == CLICK_DETAILS_ICON)
	    			{
	    				Details(objInfo);
	    			}
	    			break;
	    		}
	    	}
    	}
    	else	// show meteor viewing hints
    	{
    		// The help page is loaded from the app's assets through a file URL. It is shown in the
    		// web-view dialog opened on the main activity, which receives the title and url in its
    		// bundle.
    		String url = new String("file:///android_asset/help/");
    		url += "meteor_viewing_tips.htm";
    		Activity mainActivity = DSDelegate.getMainActivity();
    		Bundle bundle = new Bundle();
    		bundle.putString("title", "Viewing Hints");
    		bundle.putString("url", url);
    		mainActivity.showDialog(ID_WEB_VIEW, bundle);
    	}
    }
}
