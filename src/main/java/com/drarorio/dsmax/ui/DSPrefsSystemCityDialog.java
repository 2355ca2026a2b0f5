/*
 * Builds a city picker from seven plist assets, with one separator per region followed by one item
 * per city dictionary, and on click stores the chosen city as the home location. The constructor
 * calls addEntries for each region. Each item layout carries its parsed dictionary, and m_ItemMap
 * maps the layout to its trimmed city title. onClickEvent reads both back from the clicked view,
 * and an entry missing lat, long or timezone only closes the dialog.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DSPrefsSystemCityDialog extends DSMenuDialog
{
  private static final String LOG_TAG = "DSPrefsSystemCityDialog.java";

  /**
   * Keyed by the exact layout objects that addMenuItem returned in addEntries, so onClickEvent
   * finds the title only for views created here.
   */
  Map<LinearLayout, String>m_ItemMap = null;
  
  public DSPrefsSystemCityDialog(Context context, int id, Bundle bundle)
  {
    super(context, id, bundle);

    setTitleText("Select City");
    
    m_ItemMap = new HashMap<LinearLayout, String>();
    
    // The order of these calls fixes the order of the region sections in the list.
    addEntries("Africa", "data2/user/af_loc.plist");
    addEntries("Asia", "data2/user/as_loc.plist");
    addEntries("Europe", "data2/user/eu_loc.plist");
    addEntries("North America", "data2/user/na_loc.plist");
    addEntries("Pacific", "data2/user/pa_loc.plist");
    addEntries("South America", "data2/user/sa_loc.plist");
    addEntries("Major Observatories", "data2/user/obs_loc.plist");
  }
  
  /**
   * Adds a heading, then one item per top-level dictionary in the asset. An IOException is logged
   * and ends only this group, so later groups still load.
   */
  private void addEntries(String groupName, String fileName)
  {
    try
    {
      // The separator is added before the asset is opened, so a group whose file fails still shows
      // its heading with no cities under it.
      addSeparator(groupName);

      // open the city list asset
      InputStream inputStream = ((Activity)m_Context).getAssets().open(fileName);
      DictionaryPlistParser city = new DictionaryPlistParser();
      // read through all the top-level dictionary objects
      ArrayList<Map<String, DictionaryEntry>> cityList = city.parsePlist(inputStream);
      Iterator<Map<String, DictionaryEntry>> arrayIter = cityList.iterator();
      while (arrayIter.hasNext())
      {
        // read through the city entries
        Map<String, DictionaryEntry> menuItemMap = arrayIter.next();
        
        String title;
        // A dictionary without a "city" key still becomes an item, titled with an empty string.
        DictionaryEntry displayName = menuItemMap.get("city");
        if (displayName != null)
        {
          title = displayName.getValueAsString().trim();
        }
        else
        {
          title = "";
        }

        //add the menu item
        DSMenuLayout layout = addMenuItem(title, null, CLICK_NO_ICON);
        // The whole dictionary rides on the layout so the click handler can read lat, long and
        // timezone later.
        layout.setItemData(menuItemMap);
        m_ItemMap.put(layout, title);
      }
    }
    catch (IOException ioe)
    {
      Log.e(LOG_TAG, "constructor: " + ioe);
    }
  }
  
  @Override
  public void onClickEvent(View view, int clickId)
  {
    String city = m_ItemMap.get(view);
    
    DSMenuLayout layout = (DSMenuLayout) view;
    Map<String, DictionaryEntry> menuItemMap = layout.getItemData();
    
    
    // Lat, long and timezone must all be present. The first one missing closes the dialog with
    // preferences unchanged. Timezone is checked only for presence; its value is never read.
    DictionaryEntry latEntry = menuItemMap.get("lat");
    if (latEntry == null)
    {
      closeDialog();
    }
    else
    {
      double lat = latEntry.getValueAsDouble();
      
      DictionaryEntry longEntry = menuItemMap.get("long");
      if (longEntry == null)
      {
        closeDialog();
      }
      else
      {
        double longt = longEntry.getValueAsDouble();
        
        DictionaryEntry tzEntry = menuItemMap.get("timezone");
        if (tzEntry == null)
        {
          closeDialog();
        }
        else
        {
          // clear the GPS flag
          m_Prefs.offFlag(DSPrefs.DS_PREFS_LOCSERV);
          
          // all good. Change the latlong
          m_Prefs.setLatLong(DSPrefs.DS_PREFS_HOME_STORED, 
              (float)DSDefs.RADS(lat), -(float)DSDefs.RADS(longt),
              city);
          
          closeDialog();
        }
      }
    }

  }
  
  

}
