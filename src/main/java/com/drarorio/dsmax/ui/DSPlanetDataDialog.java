/*
 * Shows a data pane for a solar-system body. Details(planetId) fetches the body's XML through
 * DSDataPaneManager, parses it and stores the list in the static m_ObjInfo, then shows
 * ID_PLANET_DATA. addEntries builds the title, buttons, name/value rows, description and image
 * from that list, choosing rows by the entry's id and displayname. Center reads the display name
 * from the same list, and Help opens the planetary data help page.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSDataPaneManager;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSUtils;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DSPlanetDataDialog extends DSMenuDialog 
{
    
    /**
     * These are compared with each entry's id key; in this class only SUN_PI_ID and MOON_PI_ID
     * change which rows are built.
     */
    public static final int SUN_PI_ID = 100;
	public static final int MOON_PI_ID = 101;
	public static final int MERCURY_PI_ID = 102;
	public static final int VENUS_PI_ID = 103;
	public static final int EARTH_PI_ID = 104;
	public static final int MARS_PI_ID = 105;
	public static final int JUPITER_PI_ID = 106;
	public static final int SATURN_PI_ID = 107;
	public static final int URANUS_PI_ID = 108;
	public static final int NEPTUNE_PI_ID = 109;
	public static final int PLUTO_PI_ID = 110;
    	

    /**
     * Static so the static Details and the instance methods share it. addEntries and Center both
     * dereference it, so registerObjectInfo must have run first.
     */
    private static ArrayList <Map <String, DictionaryEntry>> m_ObjInfo = null;

    private static final String LOG_TAG = "DSPlanetDataDialog.java";

    public DSPlanetDataDialog(Context context, int id, Bundle bundle) {
        super(context, id, bundle);
    }
	
    
    public static void registerObjectInfo(ArrayList <Map <String, DictionaryEntry>> objInfo) {
		m_ObjInfo = objInfo;
	}

    
    /**
     * Builds one full set of rows for each map in m_ObjInfo. ra and dec are declared outside the
     * loop, so an entry without them reuses the previous entry's values, or 0 for the first entry.
     */
    public void addEntries() {
        
		 Iterator<Map<String,DictionaryEntry>> arrayIter = m_ObjInfo.iterator();
		 String lightTime_str;

		 float ra = 0.0f;
		 float dec = 0.0f;

		 String value = "";
			Map <String, DictionaryEntry> info=null;
			while (arrayIter.hasNext()) {
			 info = arrayIter.next();
			 
			  // Without an id key the id stays 0, which matches neither the Sun nor the Moon, so
			  // the entry gets the planet rows.
			  int planetId = 0;
			  DictionaryEntry idEntry = info.get("id");
				if (idEntry != null) {
					planetId = idEntry.getValueAsInteger();
				}
				
			 DictionaryEntry de = info.get("displayname");
			 if (de != null) {
				 value = de.getValueAsString().trim();
			 }
			 else {
				 value = "";
			 }
			 
			 setTitleText(value);
			 // Earth gets no rise/set, RA/Dec, distance or light-time rows, and its title line is
			 // built with the last flag false.
			 if (value.contentEquals("Earth")) {
				 addTitleLineAndButtons(value, true, true, false);
			 }
			 else {
				 addTitleLineAndButtons(value, true, true, true);
				 de = info.get("ra");
				 if (de != null) {
					ra = de.getValueAsFloat();
				 }
				 de = info.get("dec");
				 if (de != null) {
					dec = de.getValueAsFloat();
				 }				
				 value = DSUtils.getRiseSetFormatted(ra, dec);
				 if (value == null)
				 	value = "";
				 addNameValuePair("Rise/Set",value);
					
				 DictionaryEntry raDecStringEntry;
				 raDecStringEntry = info.get("ra_dec_string");
				 if (raDecStringEntry != null) {
					value = raDecStringEntry.getValueAsString().trim();
				 }
				 else {
					value = "";
			 	 }
				 addNameValuePair("RA/Dec",value);
				 
				 // The Moon's distance comes from the km or miles keys, and every other body's
				 // from dist_mkm or dist_mmiles. The km keys are used when DS_PREFS_USE_KM is on,
				 // the miles keys otherwise.
				 if (planetId == MOON_PI_ID) {
				 	
					de = m_Prefs.isOn(DSPrefs.DS_PREFS_USE_KM,false) ?
							info.get("dist_km") :
							info.get("dist_miles");
				 } 
				 else {
					 de = m_Prefs.isOn(DSPrefs.DS_PREFS_USE_KM,false) ?
					 		info.get("dist_mkm") :
							info.get("dist_mmiles");
				 }
				 
				 value = "";
				 if (de != null) {
					value = de.getValueAsString().trim();
				 }
	
				 addNameValuePair("Dist. from Earth",value);
				 
				 de = info.get("lighttime");
				 if (de != null) {
					lightTime_str = de.getValueAsString().trim();
				}
				else {
					lightTime_str = "";
				}
				
				addNameValuePair("Light Time", lightTime_str);
	

			 }
				
			 String rowLabel = null;
			 
			 if (planetId == MOON_PI_ID) {
				rowLabel = "Albedo";
				de = info.get("albedo");
			 }
			 else if (planetId == SUN_PI_ID) {
				 rowLabel = "Spectral class";
				 de = info.get("spectral_class");
			 }
			 else {
				 rowLabel = "Dist. from Sun";
				 de = info.get("distance_ave_au");
			 }
			  
			 value = "";
			 if (de != null) {
				 value = de.getValueAsString().trim(); 
				 
			}
			 
			 addNameValuePair(rowLabel, value);
			 
			 if (planetId == SUN_PI_ID) {
				 rowLabel = "Rotational period";
				 de = info.get("rotational_period");
			 }
			 else {
				 rowLabel = "Sidereal day";
				 de = info.get("day");
			 }
			 
			 value = "";
			 if (de != null) {
				 value = de.getValueAsString().trim(); 
			 }
			 addNameValuePair(rowLabel, value);
			 
			 // The Moon's year row is forced to -na- by leaving de null, and the Sun shows its
			 // surface temperature in that slot instead.
			 if (planetId == MOON_PI_ID) {
				 rowLabel = "Length of year";
				 de = null;
			 }
			 else if (planetId == SUN_PI_ID) {
				  rowLabel = "Surface Temp";
				  de = info.get("surface_temp");
			}
			else {
				 rowLabel = "Length of year";
				 de = info.get("year");
			}

			value = "-na-";
			if (de != null) {
				 value = de.getValueAsString().trim(); 
			 }
			 addNameValuePair(rowLabel, value);
			 
			 
			 value = "";
			 de = info.get("gravity_earth_rel");
             if (de != null) {
				 value = de.getValueAsString().trim(); 
			 }
			 addNameValuePair("Gravity", value);
				
			 
			 
			 value = "";
			 // Diameter always comes from diameter_miles, whatever the km preference.
			 de = info.get("diameter_miles");
             if (de != null) {
            	 value = de.getValueAsString().trim(); 
			 }
			 addNameValuePair("Diameter",value);
			 
			 de = info.get("mass_earth_rel");
			 value = "";
			 if (de != null) {
				 value = de.getValueAsString().trim(); 
			 }
			 addNameValuePair("Mass", value);
			 
			 de = info.get("inclination");
			 value = "";
			 if (de != null) {
				 value = de.getValueAsString().trim(); 
			 }
			 addNameValuePair("Orbital inclination", value);
				
			 addSeparator("Description");
			 
               

           	
			 de = info.get("longdesc");
             if (de != null) {
            	 String longdesc = de.getValueAsString().trim(); 
				 addScrolledText(longdesc);
			 }
			 else {
				String longdesc = "-- N/A --";
				addScrolledText(longdesc);
			 }

			 
			String parent = null;
			de = info.get("parent");
			 if (de != null) {
			   parent = de.getValueAsString();
			 }


			String img_prefix = "";
			
			// moon images live in a subfolder named after the parent planet
			if (parent != null) {
				if ((!parent.contentEquals("Sun")) && (!parent.contentEquals("n/a"))) {
				 	img_prefix = "moons/" + parent.toLowerCase()  + "/";
				}

			}
			 value = "";
             //Image
             de = info.get("image");
             if (de != null)
                {
                value = de.getValueAsString().trim(); 
                }
             value = "planet_data_pane_images/" + img_prefix + value;
             Log.e(LOG_TAG,value);
  
           
             // try-with-resources closes the stream. If the asset is missing, the error is logged
             // and the image view keeps whatever it showed before.
             try (InputStream istr = m_Activity.getAssets().open(value)) {
               m_ImageView.setImageBitmap(BitmapFactory.decodeStream(istr));
              } catch (IOException ioe) {
              Log.e(LOG_TAG, "constructor: " + ioe);}
		
			    
			}
	}
      

	
	/**
	 * Row clicks are ignored in this dialog.
	 */
	public void onClickEvent(View v,int clickId ){}  
	
    /**
     * Ends with the trimmed display name of the last entry in m_ObjInfo, or an empty string if
     * that entry has none. Only an empty list leaves the initial mars.
     */
    public void Center() {
    
		 String  targetName = new String("mars");
		 Iterator<Map<String,DictionaryEntry>> arrayIter = m_ObjInfo.iterator();
		 
		
		 Map <String, DictionaryEntry> info=null;
		 while (arrayIter.hasNext()) {
			 info = arrayIter.next();
			 DictionaryEntry de = info.get("displayname");
			 
			 if (de != null) {
				 targetName = de.getValueAsString().trim();
			 }
			 else {
			   targetName = ""; }
		}
		
		 DSDelegate.getObject().centerSolarSystem2_java(targetName);
         closeAllDialogs();
	}
	
	
	/**
	 * Returns without showing anything when no data dictionary is available for planetId.
	 * m_Activity is reached from this static method, so it must be a static field.
	 */
	public static void Details(int planetId ) {
		String xmlData = DSDataPaneManager.getDataDictForObject(DSDefs.DS_PI_PLANET,planetId,0);
		if (xmlData ==null) {
			Log.e(LOG_TAG,"Planet data not available");
			return;
		}
		 DictionaryPlistParser object = new DictionaryPlistParser();
		 ArrayList <Map <String, DictionaryEntry>> objectInfo  = object.parsePlist(xmlData);
		 // Must register before showDialog so addEntries reads the new data.
		 DSPlanetDataDialog.registerObjectInfo(objectInfo);
			
        m_Activity.showDialog(ID_PLANET_DATA, null);
	
	}
	
		
	/**
	 * Opens the planetary_data.htm help asset in the web-view dialog. It passes the page's URL and
	 * title in a Bundle and shows the dialog through the main activity rather than m_Activity.
	 */
	public void Help() {
		String file = new String("file:///android_asset/help/");
		String title = new String("Help");
		file = file + "planetary_data.htm";
		title = "Help";
		
		Activity ma = DSDelegate.getMainActivity();
	          
		Bundle helpBundle = new Bundle();
		helpBundle.putString("title", title);
		helpBundle.putString("url", file);
		ma.showDialog(ID_WEB_VIEW, helpBundle); 
	}
}
