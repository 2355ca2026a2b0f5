// Stands in for the native engine's preference store (DSPrefs natives); it persists only through DSPrefs' own Java methods.
package com.drarorio.dsmax.stubs;

import android.text.format.DateFormat;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSCompass;
import com.drarorio.dsmax.utils.DSPrefs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DSPrefs.class)
public class ShadowDSPrefs {
    private static final long DEFAULT_BANK1 = DSPrefs.DS_PREFS_ACTIVE | DSPrefs.DS_PREFS_COUTLINES | DSPrefs.DS_PREFS_PNAMES
            | DSPrefs.DS_PREFS_DSO | DSPrefs.DS_PREFS_LOCAL_HORIZON | DSPrefs.DS_PREFS_STARNAMES | DSPrefs.DS_PREFS_LANDSCAPE;
    private static final long DEFAULT_BANK2 = DSPrefs.DS_PREFS_ACTIVE_2 | DSPrefs.DS_PREFS_SFX_2 | DSPrefs.DS_PREFS_CNAMES
            | DSPrefs.DS_PREFS_GROUND_2;
    private static final float[] GREENWICH = {(float) Math.toRadians(51.4779), (float) Math.toRadians(-0.0015)};

    @RealObject private DSPrefs prefs;

    @Implementation
    protected static void DSPrefs_InitPrefs() {
        DSPrefs p = DSPrefs.getObject();
        Engine.bank1 = p.getLong("prefscore", DEFAULT_BANK1);
        Engine.bank2 = p.getLong("prefscore2", DEFAULT_BANK2);
        Engine.firstTime = p.getBoolean(DSPrefs.DS_FIRSTTIME, true);
        Engine.magLimit = p.getFloat(DSPrefs.DS_PREFS_STAR_MAG_LIMIT_KEY, DSPrefs.SIXTH_MAGNITUDE);
        Engine.starModel = p.getInt(DSPrefs.DS_PREFS_STAR_RENDER_MODEL_KEY, DSPrefs.DS_STAR_RENDER_MODEL_SPIKEY);
        Engine.starScale = p.getInt(DSPrefs.DS_PREFS_STAR_RENDER_SCALE_KEY, DSPrefs.DS_STAR_RENDER_SCALE_MEDIUM);
        Engine.latLong[1][0] = p.getFloat(DSPrefs.DS_HOME_LAT_KEY, GREENWICH[0]);
        Engine.latLong[1][1] = p.getFloat(DSPrefs.DS_HOME_LONGT_KEY, GREENWICH[1]);
        Engine.latLong[2][0] = p.getFloat(DSPrefs.DS_AWAY_LAT_KEY, Engine.latLong[1][0]);
        Engine.latLong[2][1] = p.getFloat(DSPrefs.DS_AWAY_LONGT_KEY, Engine.latLong[1][1]);
        Engine.city[1] = p.getString(DSPrefs.DS_CITY_KEY, "Greenwich");
        if ((Engine.bank1 & DSPrefs.DS_PREFS_RESTORE_AZ_EL) != 0) {
            Engine.az = p.getFloat("azimuth", 0f);
            Engine.el = p.getFloat("elevation", 0f);
            Engine.fov = p.getFloat("fov", (float) Engine.fov);
        }
        if (DateFormat.is24HourFormat(DSDelegate.getMainContext())) Engine.session |= DSPrefs.DS_PREFS_24_HOUR_TIME_SESSION;
    }

    @Implementation protected static void DSPrefs_ReleaseObject() {}

    @Implementation
    protected void save() {
        prefs.save(Engine.bank1, Engine.bank2);
        prefs.putFloat(DSPrefs.DS_PREFS_STAR_MAG_LIMIT_KEY, Engine.magLimit);
        prefs.putInt(DSPrefs.DS_PREFS_STAR_RENDER_MODEL_KEY, Engine.starModel);
        prefs.putInt(DSPrefs.DS_PREFS_STAR_RENDER_SCALE_KEY, Engine.starScale);
        prefs.putFloat(DSPrefs.DS_HOME_LAT_KEY, Engine.latLong[1][0]);
        prefs.putFloat(DSPrefs.DS_HOME_LONGT_KEY, Engine.latLong[1][1]);
        prefs.putFloat(DSPrefs.DS_AWAY_LAT_KEY, Engine.latLong[2][0]);
        prefs.putFloat(DSPrefs.DS_AWAY_LONGT_KEY, Engine.latLong[2][1]);
        prefs.putString(DSPrefs.DS_CITY_KEY, Engine.city[1]);
        prefs.putBoolean(DSPrefs.DS_FIRSTTIME, false);
        Engine.firstTime = false;
    }

    @Implementation protected void saveOnExit() { prefs.saveOnExit((float) Engine.az, (float) Engine.el, (float) Engine.fov); }
    @Implementation protected boolean isFirstTime() { return Engine.firstTime; }

    private static boolean on(long bank, long mask) { return mask != 0 && (bank & mask) == mask; }

    @Implementation protected boolean isOn(long mask, boolean doubleFingers) { return on(Engine.bank1, mask); }
    @Implementation protected void orFlags(long flags) { Engine.bank1 |= flags; }
    @Implementation protected void toggleFlags(long flags) { Engine.bank1 ^= flags; }
    @Implementation protected void offFlag(long flag) { Engine.bank1 &= ~flag; }
    @Implementation protected boolean isOn2(long mask) { return on(Engine.bank2, mask); }
    @Implementation protected void orFlags2(long flags) { Engine.bank2 |= flags; }
    @Implementation protected void toggleFlags2(long flags) { Engine.bank2 ^= flags; }
    @Implementation protected boolean isSessionOn(long mask) { return on(Engine.session, mask); }
    @Implementation protected void orSessionFlags(long flags) { Engine.session |= flags; }
    @Implementation protected void offSessionFlag(long flag) { Engine.session &= ~flag; }
    @Implementation protected boolean isOn3(long mask) { return on(Engine.bank3, mask); }

    @Implementation
    protected void toggle(long mask, boolean on) {
        Engine.bank3 = on ? Engine.bank3 | mask : Engine.bank3 & ~mask;
    }

    @Implementation protected boolean isClearSkies() { return Engine.clearSkies; }
    @Implementation protected void clearSkies(boolean on) { Engine.clearSkies = on; }
    @Implementation protected int getTimePref() { return Engine.timePref; }

    @Implementation
    protected void setTimePref(int pref) {
        Engine.timePref = pref;
        if (pref == DSPrefs.DS_PREFS_TIME_NOW) Engine.dateMs = System.currentTimeMillis();
    }

    @Implementation protected int getStarRenderModel() { return Engine.starModel; }
    @Implementation protected void setStarRenderModel(int model) { Engine.starModel = model; }
    @Implementation protected int getStarRenderScale() { return Engine.starScale; }
    @Implementation protected void setStarRenderScale(int scale) { Engine.starScale = scale; }
    @Implementation protected float getRealStarLimitingMagnitude() { return Engine.magLimit; }
    @Implementation protected void setStarLimitingMagnitude(float limit) { Engine.magLimit = limit; }

    @Implementation
    protected float[] getLatLong(int which, String name) {
        return Engine.latLong[which == DSPrefs.DS_PREFS_BEST_LOCATION ? Engine.place() : which].clone();
    }

    @Implementation
    protected void setLatLong(int which, float lat, float longt, String name) {
        int i = which == DSPrefs.DS_PREFS_BEST_LOCATION ? Engine.place() : which;
        Engine.latLong[i][0] = lat;
        Engine.latLong[i][1] = longt;
        Engine.city[i] = name == null ? "" : name;
    }

    @Implementation protected String getCity(int which) { return Engine.city[which == DSPrefs.DS_PREFS_BEST_LOCATION ? Engine.place() : which]; }
    @Implementation protected boolean isHeadingAvailable() { return DSCompass.getInstance().isCompassAvailable(); }
}
