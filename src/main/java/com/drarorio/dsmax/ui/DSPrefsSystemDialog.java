/*
 * Builds the System preferences menu from a plist asset chosen by app version, and flips
 * preference flags when items are clicked. Each item's dictionary is attached to its layout, and
 * the item's "command" string maps to the layout in m_CommandToLayout. onClickEvent reads the
 * command back from the clicked layout. The four boolean fields mirror the checkboxes for compass,
 * transparent dialogs, metric units and twitter; DSPrefs seeds them in the constructor and each
 * click flips them. A click selects at most one flag from the main, second or session set, and a
 * shared tail flips that flag in DSPrefs.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSError;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DSPrefsSystemDialog extends DSMenuDialog
{
  private static final String LOG_TAG = "DSPrefsSystemDialog.java";
  
  /**
   * Mirrors of the checkbox state, set from DSPrefs during construction and flipped in
   * onClickEvent. They match the stored flags only while changes go through this dialog.
   */
  private boolean m_UseCompassOn = false;
  private boolean m_TransparentDialogsOn = false;
  private boolean m_UseMetricOn = false;
  private boolean m_TwitterOn = false;
  
  
  public DSPrefsSystemDialog(Context context, int id, Bundle bundle)
  {
    super(context, id, bundle);

    setTitleText("System");
    
    try
    {
      InputStream inputStream = null;
      
      // Lite loads its own list, and the other two versions share systemprefs.plist.
      if (DSState.appVersion() == DSState.DS_STATE_DS_LITE)
        inputStream = ((Activity)context).getAssets().open("plists/systemprefs_lite.plist");
      else if (DSState.appVersion() == DSState.DS_STATE_DS_2)
        inputStream = ((Activity)context).getAssets().open("plists/systemprefs.plist");
      else if (DSState.appVersion() == DSState.DS_STATE_DS_3)
        inputStream = ((Activity)context).getAssets().open("plists/systemprefs.plist");
      
      DictionaryPlistParser plist = new DictionaryPlistParser();
      
      // read through all the top-level menu item objects
      ArrayList<Map<String, DictionaryEntry>> plistList = plist.parsePlist(inputStream);
      Iterator<Map<String, DictionaryEntry>> arrayIter = plistList.iterator();
      while (arrayIter.hasNext())
      {
        // read through the options dictionary
        Map<String, DictionaryEntry> menuItemMap = arrayIter.next();
        
        String title;
        // A missing title or desc becomes an empty string rather than null.
        DictionaryEntry displayName = menuItemMap.get("title");
        if (displayName != null)
        {
          title = displayName.getValueAsString();
        }
        else
        {
          title = "";
        }
        String subtitle;
        DictionaryEntry shortDesc = menuItemMap.get("desc");
        if (shortDesc != null)
        {
          subtitle = shortDesc.getValueAsString();
        }
        else
        {
          subtitle = "";
        }
        // With no "type" key the item shows no icon. "menu" gives an arrow, and any other value
        // gives a checkbox.
        int iconType = CLICK_NO_ICON;
        DictionaryEntry itype = menuItemMap.get("type");
        if (itype != null)
        {
          String btype = itype.getValueAsString();
          if (btype.equals("menu"))
            iconType = CLICK_ARROW_ICON;
          else
            iconType = CLICK_CHECKBOX_ICON;
        }
        // Items without a command all map under "", so each such item replaces the previous one in
        // m_CommandToLayout.
        String command = "";
        DictionaryEntry cmd = menuItemMap.get("command");
        if (cmd != null)
        {
          command = cmd.getValueAsString();
        }

        boolean checked = false;
        
        // Only these four commands read an initial state. Compass reads a session flag, twitter
        // reads the second flag set, and the other two read the main flags.
        if (command.equals("compass"))
        {
          checked = m_Prefs.isSessionOn(DSPrefs.DS_PREFS_COMPASS_SESSION);
          m_UseCompassOn = checked;
        }
        else if (command.equals("transdialogs"))
        {
          checked = m_Prefs.isOn(DSPrefs.DS_PREFS_TRANSP_DIALOGS, true);
          m_TransparentDialogsOn = checked;
        }
        else if (command.equals("metric"))
        {
          checked = m_Prefs.isOn(DSPrefs.DS_PREFS_USE_KM, true);
          m_UseMetricOn = checked;
        }
        else if (command.equals("twitter"))
        {
          checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_TWITTER_2);
          m_TwitterOn = checked;
        }
        
        //add the menu item
        DSMenuLayout layout = addMenuItem(title, subtitle, iconType);
        
        // The checked state is applied only to checkbox items, so a known command whose type is
        // "menu" or missing shows no check.
        if (iconType == CLICK_CHECKBOX_ICON)
          setCheckboxState(layout, checked);
        
        layout.setItemData(menuItemMap);
        m_CommandToLayout.put(command, layout);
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
    // -1 means no flag was chosen. At most one of these three gets a real value per click, set by
    // the command branch below.
    long lFlag = -1;
    long lFlag2 = -1;
    long lSessionFlag = -1;
    
    // This local shadows the inherited m_Prefs and holds the shared DSPrefs object for the rest of
    // the method.
    DSPrefs m_Prefs = DSPrefs.getObject();
    
    DSMenuLayout layout = (DSMenuLayout) view;
    Map<String, DictionaryEntry> menuItemMap = layout.getItemData();
    
    String command = "";
    DictionaryEntry cmd = menuItemMap.get("command");
    if (cmd != null)
    {
      command = cmd.getValueAsString();
    }

    if (command.equals("compass"))
    {
      // Turning compass off always succeeds. Turning it on first needs a heading source; when none
      // exists an alert shows, lSessionFlag stays -1, and nothing changes.
      if (m_UseCompassOn)
      {
        lSessionFlag = DSPrefs.DS_PREFS_COMPASS_SESSION;
        
        m_UseCompassOn = false;
        setCheckboxState(layout, false);
      }
      else
      {
        if (!m_Prefs.isHeadingAvailable())
        {
          DSError.alert(m_Context, DSDelegate.getAppTitle(), "No compass is available on this device. Feature is not supported.", "OK");
        }
        else
        {
          lSessionFlag = DSPrefs.DS_PREFS_COMPASS_SESSION;
          
          m_UseCompassOn = true;
          setCheckboxState(layout, true);
        }
      
        // warn if Point&Identify is on
        if (!m_Prefs.isSessionOn(DSPrefs.DS_PREFS_COMPASS_SESSION) && m_Prefs.isOn3(DSPrefs.DS_PREFS_POINT_AND_ID_3))
        {
          DSError.alert(m_Context, DSDelegate.getAppTitle(), "You have Point&Identify on. It must be off before compass tracking is activated.", "OK");
        }
      }
      
    }
    else if (command.equals("transdialogs"))
    {
      // The main flag is chosen whichever way the checkbox goes; the tail then flips the stored
      // bit from its current value.
      lFlag = DSPrefs.DS_PREFS_TRANSP_DIALOGS;
      
      if (m_TransparentDialogsOn)
      {
        m_TransparentDialogsOn = false;
        setCheckboxState(layout, false);
      }
      else
      {
        m_TransparentDialogsOn = true;
        setCheckboxState(layout, true);
      }
    }
    else if (command.equals("metric"))
    {
      lFlag = DSPrefs.DS_PREFS_USE_KM;
      
      if (m_UseMetricOn)
      {
        m_UseMetricOn = false;
        setCheckboxState(layout, false);
      }
      else
      {
        m_UseMetricOn = true;
        setCheckboxState(layout, true);
      }
    }
    else if (command.equals("select_city"))
    {
      // Both this command and set_lat_long only open another dialog and leave all flags at -1.
      m_Activity.showDialog(ID_PREFS_SYSTEM_CITY_LIST, null);
    }
    else if (command.equals("set_lat_long"))
    {
      m_Activity.showDialog(ID_PREFS_SYSTEM_LOCATION_HOME, null);
    }
    else if (command.equals("twitter"))
    {
      // Twitter uses the second flag set, which the tail flips without notifying the delegate.
      lFlag2 = DSPrefs.DS_PREFS_TWITTER_2;
      
      if (m_TwitterOn)
      {
        m_TwitterOn = false;
        setCheckboxState(layout, false);
      }
      else
      {
        m_TwitterOn = true;
        setCheckboxState(layout, true);
      }
    }

    // generic processing flag
    if (lFlag != -1)
    {
      // If the bit is set, toggleFlags clears it; otherwise orFlags sets it. Either way the stored
      // flag flips, and prefsChanged receives the flag, 1L and the state before the click. This is
      // the only path in this method that notifies the delegate.
      boolean bOn = m_Prefs.isOn(lFlag, true);
      if (bOn)
        m_Prefs.toggleFlags(lFlag);
      else
        m_Prefs.orFlags(lFlag);
      m_Delegate.prefsChanged(lFlag, 1L, bOn);
    }
    
    // generic processing flag2
    if (lFlag2 !=-1)
    {
      boolean bOn = m_Prefs.isOn2(lFlag2);
      if (bOn)
        m_Prefs.toggleFlags2(lFlag2);
      else
        m_Prefs.orFlags2(lFlag2);
    }
    
    // generic processing session flag
    if (lSessionFlag != -1)
    {
      // Session flags flip the same way, using offSessionFlag to clear and orSessionFlags to set.
      boolean bOn = m_Prefs.isSessionOn(lSessionFlag);
      if (bOn)
        m_Prefs.offSessionFlag(lSessionFlag);
      else
        m_Prefs.orSessionFlags(lSessionFlag);
    }

  }
  
 
  
}
