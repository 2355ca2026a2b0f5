// Stands in for the native engine's state (DSState): displayed date, screen, touch point, edition, star count.
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.utils.DSState;
import com.drarorio.dsmax.utils.DictionaryEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

@Implements(DSState.class)
public class ShadowDSState {
    @Implementation protected static void initializeState() { Engine.dateMs = System.currentTimeMillis(); }
    @Implementation protected static void setAppName(String name) { Engine.appName = name; }
    @Implementation protected static int appVersion() { return 3; }

    @Implementation
    protected static void setDSDate(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        Engine.dateMs = c.getTimeInMillis();
    }

    @Implementation protected static int getYear() { return Engine.cal().get(Calendar.YEAR); }
    @Implementation protected static int getMonth() { return Engine.cal().get(Calendar.MONTH) + 1; }
    @Implementation protected static int getDay() { return Engine.cal().get(Calendar.DAY_OF_MONTH); }
    @Implementation protected static int getHour() { return Engine.cal().get(Calendar.HOUR_OF_DAY); }
    @Implementation protected static int getMinute() { return Engine.cal().get(Calendar.MINUTE); }
    @Implementation protected static String getDate() { return Engine.format("MMM d, yyyy", Engine.dateMs, TimeZone.getDefault()); }
    @Implementation protected static String getTime() { return Engine.clock(Engine.dateMs); }
    @Implementation protected static String getGMT() { return Engine.format("HH:mm:ss", Engine.dateMs, TimeZone.getTimeZone("UTC")); }
    @Implementation protected static double getJD() { return Engine.jd(Engine.dateMs); }
    @Implementation protected static float getLST() { return (float) Engine.lst(Engine.jd(Engine.dateMs), Engine.latLong[Engine.place()][1]); }

    @Implementation
    protected static long getStarCount(float mag) {
        long n = 0;
        for (Map<String, DictionaryEntry> star : Engine.asset("plists/starnames.plist")) {
            DictionaryEntry m = star.get("mag");
            if (m != null && m.getValueAsFloat() <= mag) n++;
        }
        return n;
    }

    @Implementation protected static void setScreenDensity(float x, float y) { Engine.dpiX = x; Engine.dpiY = y; }
    @Implementation protected static void setToolbarHeight(int height) { Engine.toolbarHeight = height; }

    @Implementation
    protected static void setScreenDimensions(int width, int height, int orientation) {
        Engine.screenW = width; Engine.screenH = height; Engine.orientation = orientation;
    }

    @Implementation protected static int[] getScreenDimensions() { return new int[] {Engine.screenW, Engine.screenH}; }

    @Implementation
    protected static int[] getPointerScreenCoords() {
        return new int[] {Math.round(Engine.touchX), Math.round(Engine.screenH - Engine.touchY)};
    }
}
