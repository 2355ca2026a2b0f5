/*
 * Tracks the device position and mirrors it into DSPrefs. The single instance, built by the first
 * getInstance call, seeds its location from the last known GPS fix, or else the network fix. It
 * sets or clears the DSPrefs location-service flag accordingly and subscribes to both providers
 * for updates. Later fixes arrive through onLocationChanged, which replaces the stored location
 * and writes latitude and longitude in radians to DSPrefs. The provider callbacks keep the
 * per-provider enabled flags current, and releaseInstance unsubscribes and drops the instance.
 */
package com.drarorio.dsmax.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.drarorio.dsmax.DSDelegate;

import java.util.List;

public class DSLocation implements LocationListener
{
    static private final String LOG_TAG = "DSLocation.java";

    /**
     * Degree sign used by getLocationAsString.
     */
    static private final char DEGREE_SYMBOL = (char) 0x00B0;
    static private final int ONE_HUNDRED_METERS = 100;
    /**
     * Updates are requested at most every 600000 ms and for moves of at least 100 m.
     */
    static private final int TEN_MINUTES = 10 * 60 * 1000;
    static private DSLocation m_Singleton = null;

    private LocationManager m_LocationManager = null;
    private Location m_Location = null;
    /**
     * The available flags record whether registration succeeded and are set only in the
     * constructor; the enabled flags also change through the provider callbacks.
     */
    private boolean m_isAvailableGPS = false;
    private boolean m_isAvailableNetwork = false;
    private boolean m_isEnabledGPS = false;
    private boolean m_isEnabledNetwork = false;

    private DSLocation(Context context) {
        // get the LocationManager
        m_LocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Are there and Location providers?
        List<String> providers = m_LocationManager.getAllProviders();
        // With no providers, nothing is registered, every flag stays false and the getters return
        // 0.
        if (providers.isEmpty()) {
            DSPrefs.getObject().offFlag(DSPrefs.DS_PREFS_LOCSERV);
        }
        else {
            // use the providers directly, first gps then network
            // gps
            try {
                // getLastKnownLocation can throw, for example without location permission; the
                // exception is swallowed and the location stays null.
                m_Location = m_LocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            catch(Exception e) {
                // no gps current provider
            }
            // network
            try {
                Location loc = m_LocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // The GPS fix wins, and the network fix is used only when GPS had none.
                if (m_Location == null)
                    m_Location = loc;
            }
            catch(Exception e) {
                // no network current provider
            }

            if (m_Location != null) {
                DSPrefs.getObject().orFlags(DSPrefs.DS_PREFS_LOCSERV);
                // Converts degrees to radians and narrows them to float before storing.
                DSPrefs.getObject().setLatLong(DSPrefs.DS_PREFS_GPS, (float)DSDefs.RADS(m_Location.getLatitude()), (float)DSDefs.RADS(m_Location.getLongitude()), null);
            }
            else
                DSPrefs.getObject().offFlag(DSPrefs.DS_PREFS_LOCSERV);


            // GPS is on if it exists even if no location is known
            try {
                // Succeeding here does not mean the provider is switched on; on an exception the
                // enabled flag stays false.
                m_LocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TEN_MINUTES, ONE_HUNDRED_METERS, this);
                m_isAvailableGPS = true;
                m_isEnabledGPS = true;
            }
            catch(Exception e)
            {
                m_isAvailableGPS = false;
            }
            try {
                m_LocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, TEN_MINUTES, ONE_HUNDRED_METERS, this);
                m_isAvailableNetwork = true;
                m_isEnabledNetwork = true;
            }
            catch(Exception e)
            {
                m_isAvailableNetwork = false;
            }
        }
    }

    static public DSLocation getInstance() {
        if (m_Singleton == null) {
            Context context = DSDelegate.getMainContext();
            m_Singleton = new DSLocation(context);
        }
        return m_Singleton;
    }

    static public void releaseInstance() {
        if (m_Singleton != null) {
            // Removing updates first stops the manager from calling back into the discarded
            // instance.
            m_Singleton.m_LocationManager.removeUpdates(m_Singleton);
            m_Singleton = null;
        }
    }

    public void onResume() {
        ;
    }

    public void onPause() {
        ;
    }


    public boolean isAvailable() { return (m_isAvailableGPS || m_isAvailableNetwork); }
    public boolean isEnabled() { return (m_isEnabledGPS || m_isEnabledNetwork); }

    public boolean isAvailableGPS_x() { return m_isAvailableGPS; }
    public boolean isEnabledGPS_x() { return m_isEnabledGPS; }

    public boolean isAvailableNetwork_x() { return m_isAvailableNetwork; }
    public boolean isEnabledNetwork_x() { return m_isEnabledNetwork; }

    public double getLatitude() {
        // Returns degrees, not the radians written to DSPrefs, and 0 when there is no fix.
        return (m_Location == null) ? 0 : m_Location.getLatitude();
    }

    public double getLongitude() {
        return (m_Location == null) ? 0 : m_Location.getLongitude();
    }

    public String getLocationAsString() {
        String locn;
        if (m_Location == null)
            locn = new String("-- not available --");
        else {
            String latDir = "N";
            String longDir = "E";
            double latitude = m_Location.getLatitude();
            double longitude = m_Location.getLongitude();
            if (latitude < 0) {
                latDir = "S";
                latitude = -latitude;
            }
            if (longitude < 0) {
                longDir = "W";
                longitude = -longitude;
            }
            // Minutes are truncated and seconds dropped: -33.8688 becomes 33 and 52 (0.8688 × 60 =
            // 52.13), giving 33° 52'S; 151.2093 gives 151° 12'E.
            Integer deg = new Integer((int)latitude);
            Integer min = new Integer((int)((latitude - deg) * 60));
            locn = deg.toString() + DEGREE_SYMBOL + " " + min.toString() + "'" + latDir;
            locn += ", ";
            deg = new Integer((int)longitude);
            min = new Integer((int)((longitude - deg) * 60));
            locn += deg.toString() + DEGREE_SYMBOL + " " + min.toString() + "'" + longDir;
        }
        return locn;
    }


    // IMPLEMENTS LocationListener
    @Override
    public void onLocationChanged(Location loc) {
        m_Location = loc;
        // Applies the same radian conversion as the constructor, so DSPrefs always receives
        // radians.
        DSPrefs.getObject().setLatLong(DSPrefs.DS_PREFS_GPS, (float)DSDefs.RADS(m_Location.getLatitude()), (float)DSDefs.RADS(m_Location.getLongitude()), null);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only the GPS and network providers are tracked; other names are ignored.
        if (provider.contentEquals(LocationManager.GPS_PROVIDER))
            m_isEnabledGPS = false;
        else if (provider.contentEquals(LocationManager.NETWORK_PROVIDER))
            m_isEnabledNetwork = false;
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (provider.contentEquals(LocationManager.GPS_PROVIDER))
            m_isEnabledGPS = true;
        else if (provider.contentEquals(LocationManager.NETWORK_PROVIDER))
            m_isEnabledNetwork = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
