/*
 * Builds the monthly highlights menu from the bundled monthly_guide.plist asset. The constructor
 * parses the asset into a list of dictionaries and adds one row for each entry that has a
 * monthname, mapping the row's layout to that name. A click stores the chosen name in the static
 * s_monthName and then opens the single-month dialog, so the static fields carry the parsed list
 * and the picked month beyond this instance.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSOtherMonthlyDialog extends DSMenuDialog 
{
    /**
     * Public and static so the parsed guide stays reachable after the constructor returns; it is
     * not replaced if opening the asset throws.
     */
    public static ArrayList<Map<String, DictionaryEntry>> s_monthlyList = null;

    public static String s_monthName = null;
    
    Map<LinearLayout, String> m_ItemMap = null;
    private static final String LOG_TAG = "DSOtherMonthlyDialog.java";

    public DSOtherMonthlyDialog(Context context, int id, Bundle bundle) {
        super(context, id, bundle);
		setTitleText("Monthly Highlights");
    
		m_ItemMap = new HashMap<LinearLayout, String>();
		
		 // get an input stream for reading the plist data
        try {
			InputStream istr = ((Activity)context).getAssets().open("plists/monthly_guide.plist");
			
			// parse the plist data
			DictionaryPlistParser monthly = new DictionaryPlistParser();
			s_monthlyList = monthly.parsePlist(istr);
		 
			
			Iterator<Map<String,DictionaryEntry>> arrayIter = s_monthlyList.iterator();
			while (arrayIter.hasNext()) {
					Map <String, DictionaryEntry> info = arrayIter.next();
					DictionaryEntry de = info.get("monthname");
					// Entries without a monthname get no row, so they can never be picked.
					if (de != null) {
						String monthName = de.getValueAsString();
						LinearLayout layout = addMenuItem(monthName,null,CLICK_DETAILS_ICON);
						m_ItemMap.put(layout, monthName);
					}
			}
        } catch (IOException ioe) {
           Log.e(LOG_TAG, "constructor: " + ioe);
        }
    
    }

	public void onClickEvent(View view,int clickId ) {
		// A view that is not one of this dialog's rows yields null here.
		s_monthName = m_ItemMap.get(view);		
        m_Activity.showDialog(ID_SINGLE_MONTH_LIST, null);
 	 }
  }
