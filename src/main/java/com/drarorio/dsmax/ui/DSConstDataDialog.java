/*
 * Shows details of constellations and lets the user center the sky view on one. Callers hand a
 * list of key/value maps to registerObjectInfo, or call Details with one map, which registers a
 * one-item list and asks the activity to show the constellation-data dialog. addEntries then reads
 * that shared static list to build the title, rows, description text and artwork. Center with a
 * map sends the map's coordinates and field of view to the delegate; the no-argument Center uses
 * the first registered map and then closes all dialogs.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DSUtils;
import com.drarorio.dsmax.utils.DictionaryEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DSConstDataDialog extends DSMenuDialog {
    
    private static final String LOG_TAG = "DSConstDataDialog.java";
    /**
     * Static list shared between the registration methods and dialog instances; addEntries and the
     * no-argument Center iterate it without a null check, so it must be registered before either
     * runs.
     */
    private static ArrayList<Map<String, DictionaryEntry>> m_ObjInfo = null;
        
    public DSConstDataDialog(Context context,int id, Bundle args) {
        super(context, id, args);
    }
    
    public static void registerObjectInfo(ArrayList<Map<String, DictionaryEntry>> objInfo)
    {
        m_ObjInfo = objInfo;
    }
    
    /**
     * Adds one block of rows per registered map; a missing key gives an empty string, so every row
     * is still added with a blank value.
     */
    public void addEntries() {
        String value;
        Iterator<Map<String, DictionaryEntry>> arrayIter = m_ObjInfo.iterator();
        while (arrayIter.hasNext())
        {
            Map<String, DictionaryEntry> me = arrayIter.next();
            DictionaryEntry nameEntry = me.get("name");
            if (nameEntry != null)
                value = nameEntry.getValueAsString().trim();
            else
                value = "";
            setTitleText(value);
            addTitleLineAndButtons(value, false, true, true);
            addNameValuePair("Name",value);

            DictionaryEntry descEntry = me.get("shortdesc");
            if (descEntry != null) {
                value = descEntry.getValueAsString().trim();
            } else {
                value = "";
            }
            addNameValuePair("Meaning",value);
            
            DictionaryEntry raEntry = me.get("ra");
            if (raEntry != null) {
                // RA and Dec are read as floats, so they lose double precision before DSUtils
                // formats them.
                float ra = raEntry.getValueAsFloat();
                value = DSUtils.RARADSToString(ra, false);
            } else {
                value = "";
            }
            addNameValuePair("RA",value);
            
            DictionaryEntry decEntry = me.get("dec");
            if (decEntry != null) {
                float dec = decEntry.getValueAsFloat();
                value = DSUtils.degsToDDMM(dec);
            } else {
                value = "";
            }
            addNameValuePair("Declination",value);

            addSeparator("Description");
            
            DictionaryEntry ldesc = me.get("longdesc");
            if (ldesc != null) {
                String longdesc = ldesc.getValueAsString().trim();
                addScrolledText(longdesc);
            } else {
                addScrolledText("-- N/A --");
            }
            
            DictionaryEntry imageEntry = me.get("image");
            if (imageEntry != null) {
                value = imageEntry.getValueAsString().trim();
            } else {
                value = "";
            }
            
            // The image name is resolved under the constellation artwork asset folder; if opening
            // it throws, the IOException is only logged, the text rows stay and the image view is
            // not updated.
            value = "images/constellation_artwork/" + value;
            
            try (InputStream inputStream = m_Activity.getAssets().open(value))
            {
                m_ImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            }
            catch (IOException ioe)
            {
                Log.e(LOG_TAG,"constructor: " + ioe);
            }
        }
    }
    
    public void onClickEvent(View v, int id)
    {
    }


    
    
    /**
     * Reads ra, dec and fov without null checks, so every map passed in must carry all three; only
     * fov goes through DSDefs.RADS, while ra and dec go to the delegate as stored.
     */
    public static void Center(Map<String, DictionaryEntry> me)
    {
        String name = new String();
        
        DictionaryEntry raEntry = me.get("ra");
        double ra = raEntry.getValueAsDouble();
        DictionaryEntry decEntry = me.get("dec");
        double dec = decEntry.getValueAsDouble();
        DictionaryEntry fovEntry = me.get("fov");
        double fov = fovEntry.getValueAsDouble();
        DictionaryEntry nameEntry = me.get("name");
        if (nameEntry != null)
            name = nameEntry.getValueAsString().trim();
        else
            name = "";
        DSDelegate.getObject().center(name,DSDefs.DS_CENTER_TYPE_CONST,ra,dec,DSDefs.RADS(fov));
    }
    
    public void Center()
    {
        Iterator<Map<String, DictionaryEntry>> arrayIter = m_ObjInfo.iterator();
        if (arrayIter.hasNext())
        {
            Map<String, DictionaryEntry> me = arrayIter.next();
            Center(me);
        }
        closeAllDialogs();
    }
    
    /**
     * Wraps one map in a new single-item list so the dialog shown next renders just that
     * constellation; registration must come before showDialog because the dialog reads the static
     * field.
     */
    public static void Details(Map<String, DictionaryEntry> me)
    {
        ArrayList<Map<String, DictionaryEntry>> objectInfo = new ArrayList<Map<String, DictionaryEntry>>();
        objectInfo.add(me);
        DSConstDataDialog.registerObjectInfo(objectInfo);
        m_Activity.showDialog(ID_CONSTELLATION_DATA, null);        
    }
    
}
