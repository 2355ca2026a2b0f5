/*
 * Shows details of one deep-sky object and lets the user center the view on it or open its help
 * page. GetObjectInfo fetches the object's data by id as plist XML, parses it and keeps the first
 * map. Details stores that map in a static field and asks the activity for the DSO data dialog,
 * whose addEntries builds the title, rows, description and image from it. Center sends the
 * object's position with a fixed field of view to the delegate and sets three DSO preference
 * flags; the instance Center also closes all dialogs.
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

public class DSDSODataDialog extends DSMenuDialog {
    
    private static final String LOG_TAG = "DSDSODataDialog.java";
    /**
     * Static map shared by Details and the dialog instance; addEntries and the no-argument Center
     * read it without a null check, so registration has to happen first.
     */
    private static Map<String, DictionaryEntry> m_ObjInfo = null;
    
    public DSDSODataDialog(Context context,int id, Bundle args) {
        super(context, id, args);
    }
    
    public static void registerObjectInfo(Map<String, DictionaryEntry> objInfo)
    {
        m_ObjInfo = objInfo;
    }
    
    /**
     * A missing key gives an empty row value instead of dropping the row, so every object gets the
     * same set of rows.
     */
    public void addEntries() {
        String value;
        Map<String, DictionaryEntry> me = m_ObjInfo;

        DictionaryEntry nameEntry = me.get("name");
        if (nameEntry != null) {
            value = nameEntry.getValueAsString().trim();
        } else {
            value = "";
        }
        // DSO name on the top
        setTitleText(value);
        addTitleLineAndButtons(value, true, true, true);
        
        // DSO full id & name should go into the ID row
        DictionaryEntry properNameEntry = me.get("propername");
        // A proper name is appended in brackets after the short name, e.g. "M31" with "Andromeda
        // Galaxy" gives "M31 (Andromeda Galaxy)"; a blank or all-space proper name leaves the name
        // alone.
        if (properNameEntry != null) {
            String s = properNameEntry.getValueAsString();
            if (s != null) {
                // if string is empty, make it null so we can use it as is
                s = s.trim();
                if(s.length() <= 0)
                    s = null;
            }
            if (s != null) {
                value += " (" + s + ")";
            }
        }
        addNameValuePair("ID",value);
        
        DictionaryEntry constellationEntry = me.get("constellation");
        if (constellationEntry != null) {
            value = constellationEntry.getValueAsString().trim();
        } else {
            value = "";
        }
        addNameValuePair("Constellation",value);

        DictionaryEntry raEntry = me.get("ra");
        // RA and Dec default to 0 when absent and feed only the rise/set computation; the
        // displayed coordinates come from the preformatted ra_dec_string key.
        float ra = 0.0f;
        if (raEntry != null) {
            ra = raEntry.getValueAsFloat();
        }
        DictionaryEntry decEntry = me.get("dec");
        float dec = 0.0f;
        if (decEntry != null) {
            dec = decEntry.getValueAsFloat();
        }

        DictionaryEntry raDecStringEntry = me.get("ra_dec_string");
        if (raDecStringEntry != null) {
            value = raDecStringEntry.getValueAsString().trim();
        } else {
            value = "";
        }
        addNameValuePair("RA/Dec",value);

        // A null result from the rise/set formatter becomes an empty string, so the row is still
        // shown.
        value = DSUtils.getRiseSetFormatted(ra,dec);
        if (value == null)
            value = "";
        addNameValuePair("Rise/Set", value);

        DictionaryEntry magEntry = me.get("mag");
        if (magEntry != null) {
            float fval = magEntry.getValueAsFloat();
            // Formats with the default locale, so the decimal separator follows the device; e.g.
            // 4.36 shows as "4.4".
            value = String.format("%.1f", fval);
        } else {
            value = "";
        }
        addNameValuePair("Magnitude",value);

        DictionaryEntry distanceEntry = me.get("distance");
        if (distanceEntry != null) {
            // Only a dsotype of exactly "gala" selects the galaxy scaling below.
            boolean isGalaxy = false;
            DictionaryEntry objType = me.get("dsotype");
            if (objType != null) {
                String objTypeName = objType.getValueAsString();
                if (objTypeName.contentEquals("gala"))
                    isGalaxy = true;
            }
            float rawdist = distanceEntry.getValueAsFloat();
            if (isGalaxy) {
                // Galaxies divide the stored value by 1000 and use m-LY; results of 10 or more are
                // truncated to whole numbers, e.g. 25000 gives "25 m-LY" while 2540 gives "2.5
                // m-LY".
                float dist = rawdist / 1000.0f;
                if (dist >= 10.0f) {
                    value = String.format("%d m-LY", (int) dist);
                } else {
                    value = String.format("%.1f m-LY", dist);
                }
            } else {
                // Other objects multiply by 1000 and use LY; above 2 the value is truncated, e.g.
                // 1.344 gives "1344 LY", while 0.0015 gives "1.5 LY".
                float dist = rawdist * 1000.0f;
                if (dist > 2.0f) {
                    value = String.format("%d LY", (int) dist);
                } else {
                    value = String.format("%.1f LY", dist);
                }
            }
        } else {
            value = "";
        }
        addNameValuePair("Distance",value);

        DictionaryEntry longtypeEntry = me.get("longtype");
        if (longtypeEntry != null) {
            value = longtypeEntry.getValueAsString().trim();
        } else {
            value = "";
        }
        addNameValuePair("Type",value);

        DictionaryEntry classEntry = me.get("class");
        if (classEntry != null) {
            value = classEntry.getValueAsString().trim();
        } else {
            value = "";
        }
        addNameValuePair("Class",value);

        DictionaryEntry sizeEntry = me.get("size");
        if (sizeEntry != null) {
            value = sizeEntry.getValueAsString().trim();
        } else {
            value = "";
        }
        addNameValuePair("Size",value);

        // NGC catalog id
        DictionaryEntry ngcEntry = me.get("NGC");
        // The upper-case NGC key is shown as stored; the lower-case key gets an "NGC" prefix with
        // no space, e.g. 224 becomes "NGC224".
        if (ngcEntry != null) {
            value = ngcEntry.getValueAsString().trim();
        } else {
            DictionaryEntry ngcLowerEntry = me.get("ngc");
            if (ngcLowerEntry != null) {
                value = "NGC"+ngcLowerEntry.getValueAsString().trim();
            } else {
                value = "";
            }
        }
        addNameValuePair("NGC id",value);

        addSeparator("Description");

        String longdesc = "";
        DictionaryEntry ldesc = me.get("longdesc");
        if (ldesc != null) {
            longdesc = ldesc.getValueAsString().trim();
        } else {
            // With no long description, the object's name is logged when present, a call stack is
            // dumped, and the text area is left empty.
            DictionaryEntry nameForLog = me.get("name");
            if (nameForLog != null) {
                value = nameForLog.getValueAsString().trim();
                Log.e(LOG_TAG,"Missing 'longdesc' for DSO name = "+value);
            }
            DSUtils.dumpCallStack();
        }
        addScrolledText(longdesc);

        String filePath = new String();
        
        DictionaryEntry catalogEntry = me.get("catalog");
        if (catalogEntry != null) {
            value = catalogEntry.getValueAsString().trim();
        } else {
            value = "";
        }

        // The catalog value picks the asset folder; any other or missing catalog leaves an empty
        // prefix, so the image name is opened from the asset root.
        if (value.equals("messier"))
            filePath = "data3/dso/messier/";
        else if (value.equals("caldwell"))
            filePath = "data3/dso/caldwell/";
        else if (value.equals("ngc"))
            filePath = "data3/dso/ngc/";
        
        DictionaryEntry imageEntry = me.get("image");
        if (imageEntry != null) {
            value = imageEntry.getValueAsString().trim();
        } else {
            value = "";
        }

        value = filePath + value;

        // now, add the image
        try (InputStream inputStream = (m_Activity.getAssets().open(value))) {
            // The stream is closed by try-with-resources; an IOException from opening it is only
            // logged, leaving the text rows in place.
            m_ImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException ioe) {
            Log.e(LOG_TAG,"constructor: "+ioe);
        }
    }
    
    public void onClickEvent(View v, int id)
    {
    }

    /**
     * Returns the first map parsed from the object's plist XML, or null when the data manager
     * returns nothing or the parsed list is empty.
     */
    public static Map<String, DictionaryEntry> GetObjectInfo(int dsoID, int catID)
    {
        Map<String, DictionaryEntry> objectInfo = null;
        // 1 = deep sky object type
        String xml = DSDataPaneManager.getDataDictForObject(DSDefs.DS_PI_DSO, dsoID, catID);
        if (xml == null) {
            Log.e(LOG_TAG,"Deep Sky Object data is not available");
        } else {
            DictionaryPlistParser object = new DictionaryPlistParser();
            ArrayList<Map<String, DictionaryEntry>> objectInfoList = object.parsePlist(xml);
            Iterator<Map<String, DictionaryEntry>> arrayIter = objectInfoList.iterator();
            if (arrayIter.hasNext())
            {
                objectInfo = arrayIter.next();
            }
        }
        return objectInfo;
    }
    
    public static void Details(Map<String, DictionaryEntry> objectInfo)
    {
        registerObjectInfo(objectInfo);
        m_Activity.showDialog(ID_DSO_DATA, null);
    }

    /**
     * Does nothing beyond the log line from GetObjectInfo when the object's data cannot be
     * fetched.
     */
    public static void Details(int dsoID, int catID)
    {
        Map<String, DictionaryEntry> objectInfo = GetObjectInfo(dsoID,catID);
        if (objectInfo != null)
            Details(objectInfo);
    }
    
    /**
     * ra and dec are read without null checks, so they must be present; the view is centered as a
     * point, unlike constellations, which use their stored fov and the constellation center type.
     */
    public static void Center(Map<String, DictionaryEntry> me)
    {
        String name = new String();

        DictionaryEntry raEntry = me.get("ra");
        double ra = raEntry.getValueAsDouble();
        DictionaryEntry decEntry = me.get("dec");
        double dec = decEntry.getValueAsDouble();
        // fixed 20 degree field of view
        double fov = 20;
        DictionaryEntry nameEntry = me.get("name");
        if (nameEntry != null) {
            name = nameEntry.getValueAsString().trim();
        } else {
            name = "";
        }
        DSDelegate.getObject().center(name,DSDefs.DS_CENTER_TYPE_POINT,ra,dec,DSDefs.RADS(fov));
        // Sets three preference flags after centering.
        DSPrefs.getObject().orFlags(DSPrefs.DS_PREFS_DSO);
        DSPrefs.getObject().orFlags(DSPrefs.DS_PREFS_DSO_CATALOG_IDS);
        DSPrefs.getObject().orFlags(DSPrefs.DS_PREFS_DSO_PROPER_NAMES);
    }

    /**
     * Like Details, silently skips centering when no data is found for the ids.
     */
    public static void Center(int dsoID, int catID)
    {
        Map<String, DictionaryEntry> objectInfo = GetObjectInfo(dsoID,catID);
        if (objectInfo != null)
            Center(objectInfo);
    }

    public void Center()
    {
        DSDSODataDialog.Center(m_ObjInfo);
        closeAllDialogs();
    }
    
    /**
     * Opens the web-view dialog on the bundled Messier data help page, passing the title and the
     * asset URL in the Bundle.
     */
    public void Help() {
        String tagInfo = "messier_data.htm";    
        String prefixURL = "file:///android_asset/help/";
        String subTitle = "Help";
        String helpURL = new String(prefixURL + tagInfo);

        Activity activity = DSDelegate.getMainActivity();
        Bundle args = new Bundle();
        args.putString("title",subTitle);
        args.putString("url",helpURL);
        activity.showDialog(ID_WEB_VIEW, args);
    }    
}
