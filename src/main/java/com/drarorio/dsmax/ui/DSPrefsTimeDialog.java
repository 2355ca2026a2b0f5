/*
 * Builds the "When and Where" preferences menu from timeprefs.plist and applies clicks to the time
 * mode, 24-hour display, time-widget damping and location-services preferences. As in the other
 * menu dialogs, each item's dictionary rides on its layout and its command maps to the layout in
 * m_CommandToLayout. The boolean fields mirror the checkboxes. The location item's text and icon
 * are rewritten from DSLocation's availability and enabled state, and clicks on it do nothing
 * unless both hold. onWindowFocusChanged re-reads the time preference whenever the dialog regains
 * focus and resets the "now" checkbox to match.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.dsmax.utils.DSLocation;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DSPrefsTimeDialog extends DSMenuDialog
{
  private static final String LOG_TAG = "DSPrefsTimeDialog.java";
  
  /**
   * Checkbox mirrors, seeded in the constructor. m_NowOn is also refreshed by
   * onWindowFocusChanged.
   */
  private boolean m_NowOn = false;
  private boolean m_24HourModeOn = false;
  private boolean m_PerpetualMotionOn = false;
  private boolean m_UseGpsOn = false;

  
  public DSPrefsTimeDialog(Context context, int id, Bundle bundle)
  {
    super(context, id, bundle);

    setTitleText("When and Where");
    
    try
    {
      InputStream inputStream = null;
      
      // All three versions open the same asset here.
      if (DSState.appVersion() == DSState.DS_STATE_DS_LITE)
        inputStream = ((Activity)context).getAssets().open("plists/timeprefs.plist");
      else if (DSState.appVersion() == DSState.DS_STATE_DS_2)
        inputStream = ((Activity)context).getAssets().open("plists/timeprefs.plist");
      else if (DSState.appVersion() == DSState.DS_STATE_DS_3)
        inputStream = ((Activity)context).getAssets().open("plists/timeprefs.plist");
      
      DictionaryPlistParser plist = new DictionaryPlistParser();
      
      // read through all the top-level menu item objects
      ArrayList<Map<String, DictionaryEntry>> plistList = plist.parsePlist(inputStream);
      Iterator<Map<String, DictionaryEntry>> arrayIter = plistList.iterator();
      while (arrayIter.hasNext())
      {
        // read through the options dictionary
        Map<String, DictionaryEntry> menuItemMap = arrayIter.next();
        
        String title;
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
        int iconType = CLICK_NO_ICON;
        DictionaryEntry itype = menuItemMap.get("type");
        if (itype != null)
        {
          String btype = itype.getValueAsString();
          // "menu" gives an arrow; any other type value gives a checkbox, and a missing type gives
          // no icon.
          if (btype.equals("menu"))
            iconType = CLICK_ARROW_ICON;
          else
            iconType = CLICK_CHECKBOX_ICON;
        }
        String command = "";
        DictionaryEntry cmd = menuItemMap.get("command");
        if (cmd != null)
        {
          command = cmd.getValueAsString();
        }

        boolean checked = false;
        
        // Both "now" and "settime" derive their initial check from the one time preference.
        // "settime" has no mirror field, so only its first drawing reflects it.
        if (command.equals("now"))
        {
          checked = (m_Prefs.getTimePref() == DSPrefs.DS_PREFS_TIME_NOW);
          m_NowOn = checked;
        }
        else if (command.equals("settime"))
        {
          checked = (m_Prefs.getTimePref() == DSPrefs.DS_PREFS_TIME_FIXED);
        }
        
        else if (command.equals("24_hour_mode"))
        {
          checked = m_Prefs.isSessionOn(DSPrefs.DS_PREFS_24_HOUR_TIME_SESSION);
          m_24HourModeOn = checked;
        }
        
        else if (command.equals("dontdamptime"))
        {
          checked = m_Prefs.isOn2(DSPrefs.DS_PREFS_DONT_DAMP_TIMEWIDGET_2);
          m_PerpetualMotionOn = checked;
        }
        
        else if (command.equals("location_services"))
        {
          // checked follows the stored flag even when the device cannot honour it. In those cases
          // the icon becomes CLICK_NO_ICON, so no checkbox shows the state.
          checked = m_Prefs.isOn(DSPrefs.DS_PREFS_LOCSERV, true);
          m_UseGpsOn = checked;
          
          // adjust the item to the device's location services state
          if (DSLocation.getInstance().isAvailable())
          {
            if (DSLocation.getInstance().isEnabled())
            {
              title = "Use Location Services";
              subtitle = "Updates your position on earth every 10 minutes";
            }
            else
            {
              title = "Location Services Are Off";
              subtitle = "Your device location services are turned off";
              iconType = CLICK_NO_ICON;
            }
          }
          else
          {
            title = "Location Services Not Available";
            subtitle = "Your device does not support location services";
            iconType = CLICK_NO_ICON;
          }
        }

        //add the menu item
        DSMenuLayout layout = addMenuItem(title, subtitle, iconType);
        
        // Only checkbox items get the state, which excludes the location item when it is
        // unavailable or off.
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
    // -1 means no flag was chosen; the command branch sets at most one of these three.
    long lFlag = -1;
    long lFlag2 = -1;
    long lSessionFlag = -1;
    
    DSPrefs m_Prefs = DSPrefs.getObject();
    
    DSMenuLayout layout = (DSMenuLayout) view;
    Map<String, DictionaryEntry> menuItemMap = layout.getItemData();
    
    String command = "";
    DictionaryEntry cmd = menuItemMap.get("command");
    if (cmd != null)
    {
      command = cmd.getValueAsString();
    }

    if (command.equals("now"))
    {
      // "now" only sets the preference and the check; clicking it again never unchecks it.
      // Unchecking happens in onWindowFocusChanged once the preference is something else.
      m_Prefs.setTimePref(DSPrefs.DS_PREFS_TIME_NOW);
      if (m_NowOn == false)
      {
        m_NowOn = true;
        setCheckboxState(layout, true);
      }
    }
    else if (command.equals("settime"))
    {
      // The preference itself is left unchanged here.
      m_Activity.showDialog(ID_PREFS_DATETIME_SETTER, null);
    }
    else if (command.equals("24_hour_mode"))
    {
      lSessionFlag = DSPrefs.DS_PREFS_24_HOUR_TIME_SESSION;
      
      if (m_24HourModeOn)
      {
        m_24HourModeOn = false;
        setCheckboxState(layout, false);
      }
      else
      {
        m_24HourModeOn = true;
        setCheckboxState(layout, true);
      }
    }
    else if (command.equals("dontdamptime"))
    {
      lFlag2 = DSPrefs.DS_PREFS_DONT_DAMP_TIMEWIDGET_2;
      
      if (m_PerpetualMotionOn)
      {
        m_PerpetualMotionOn = false;
        setCheckboxState(layout, false);
      }
      else
      {
        m_PerpetualMotionOn = true;
        setCheckboxState(layout, true);
      }
    }
    else if (command.equals("select_city"))
    {
      m_Activity.showDialog(ID_PREFS_SYSTEM_CITY_LIST, null);
    }
    else if (command.equals("set_lat_long"))
    {
      m_Activity.showDialog(ID_PREFS_SYSTEM_LOCATION_HOME, null);
    }
    else if (command.equals("location_services"))
    {
      // Returns before any flag handling when the device lacks location services or has them off,
      // matching the no-icon item built in the constructor.
      if (!(DSLocation.getInstance().isAvailable()) || !(DSLocation.getInstance().isEnabled()))
          return;
      
      lFlag = DSPrefs.DS_PREFS_LOCSERV;
      
      if (m_UseGpsOn)
      {
        m_UseGpsOn = false;
        setCheckboxState(layout, false);
      }
      else
      {
        m_UseGpsOn = true;
        setCheckboxState(layout, true);
      }
    }
    
    // generic processing flag
    if (lFlag != -1)
    {
      // The same flip as in the System dialog, but here no delegate is notified of the change.
      boolean bOn = m_Prefs.isOn(lFlag, true);
      if (bOn)
        m_Prefs.toggleFlags(lFlag);
      else
        m_Prefs.orFlags(lFlag);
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
      // A session flag is cleared if set and set if clear.
      boolean bOn = m_Prefs.isSessionOn(lSessionFlag);
      if (bOn)
        m_Prefs.offSessionFlag(lSessionFlag);
      else
        m_Prefs.orSessionFlags(lSessionFlag);
    }

  }
  
  /**
   * On each focus gain this reads the time preference and sets both the checkbox and m_NowOn. The
   * next click on "now" therefore starts from the stored mode, not from a stale mirror.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    if (hasFocus)
    {
      // update the now prefs
      DSMenuLayout nowLayout = m_CommandToLayout.get("now");
      if (m_Prefs.getTimePref() == DSPrefs.DS_PREFS_TIME_NOW)
      {
        setCheckboxState(nowLayout, true);
        m_NowOn = true;
      }
      else
      {
        setCheckboxState(nowLayout, false);
        m_NowOn = false;
      }
    }

  }
  
}
