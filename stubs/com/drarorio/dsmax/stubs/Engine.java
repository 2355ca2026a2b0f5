// Stands in for the native engine (libnative.so): its one static state and the computations the shadows share.
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class Engine {
    // Displayed date (epoch ms), screen, touch, view and modes
    public static long dateMs = System.currentTimeMillis();
    public static int screenW, screenH, orientation, toolbarHeight, glW, glH, frames;
    public static float dpiX, dpiY, touchX, touchY, touchTime;
    public static float[] swipe;   // the last swipe: x1, y1, x2, y2, velocity x, y and overall
    public static double az, el, fov = Math.toRadians(60), ra, dec, distance = 10;
    public static boolean clockShown, spaceflight, compass, lockedOn;
    public static String appName, apkPath, target, lastMessage;

    // Preferences: flag banks and stored settings
    public static long bank1, bank2, session, bank3;
    public static boolean clearSkies, firstTime = true;
    public static int timePref = DSPrefs.DS_PREFS_TIME_NOW, starModel = DSPrefs.DS_STAR_RENDER_MODEL_SPIKEY, starScale = DSPrefs.DS_STAR_RENDER_SCALE_MEDIUM;
    public static float magLimit = DSPrefs.SIXTH_MAGNITUDE;
    public static final float[][] latLong = new float[3][2];   // 0 GPS fix, 1 home, 2 away; radians
    public static final String[] city = {"", "", ""};

    private static final Map<String, List<Map<String, DictionaryEntry>>> assets = new HashMap<>();

    private Engine() {}

    /** Index of the place in use: GPS when DS_PREFS_LOCSERV is on, away when DS_PREFS_AWAY is on, else home. */
    static int place() {
        return (bank1 & DSPrefs.DS_PREFS_LOCSERV) != 0 ? DSPrefs.DS_PREFS_GPS
                : (bank1 & DSPrefs.DS_PREFS_AWAY) != 0 ? DSPrefs.DS_PREFS_AWAY_STORED : DSPrefs.DS_PREFS_HOME_STORED;
    }

    static Calendar cal() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMs);
        return c;
    }

    static String format(String pattern, long ms, TimeZone tz) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(tz);
        return f.format(new Date(ms));
    }

    static String clock(long ms) {
        return format((session & DSPrefs.DS_PREFS_24_HOUR_TIME_SESSION) != 0 ? "HH:mm" : "h:mm a", ms, TimeZone.getDefault());
    }

    static double jd(long ms) {
        return ms / 86400000.0 + 2440587.5;
    }

    static double calcJD(int y, int m, int d, int h, int mi, int s) {
        if (m <= 2) { y -= 1; m += 12; }
        int a = y / 100, b = 2 - a + a / 4;
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5
                + (h + mi / 60.0 + s / 3600.0) / 24.0;
    }

    /** Local sidereal time in radians for a Julian date and an east longitude in radians. */
    static double lst(double jd, double longitude) {
        double t = (jd - 2451545.0) / 36525.0;
        double gmst = 280.46061837 + 360.98564736629 * (jd - 2451545.0) + 0.000387933 * t * t;
        return norm(Math.toRadians(gmst) + longitude);
    }

    static double norm(double rad) {
        double r = rad % (2 * Math.PI);
        return r < 0 ? r + 2 * Math.PI : r;
    }

    /** Rise (which 0) or set (which 1) time on the displayed day at the place in use; ra, dec in radians. */
    static String riseSet(double ra, double dec, int which) {
        float[] ll = latLong[place()];
        double c = (Math.sin(Math.toRadians(-0.5667)) - Math.sin(ll[0]) * Math.sin(dec))
                / (Math.cos(ll[0]) * Math.cos(dec));
        if (c > 1) return "Never rises";
        if (c < -1) return "Never sets";
        Calendar mid = cal();
        mid.set(Calendar.HOUR_OF_DAY, 0); mid.set(Calendar.MINUTE, 0);
        mid.set(Calendar.SECOND, 0); mid.set(Calendar.MILLISECOND, 0);
        double transit = norm(ra - lst(jd(mid.getTimeInMillis()), ll[1])) / 1.00273790935;
        double t = norm(transit + (which == 0 ? -1 : 1) * Math.acos(c) / 1.00273790935);
        return clock(mid.getTimeInMillis() + (long) (t / (2 * Math.PI) * 86400000.0));
    }

    /** value split into whole units, minutes and seconds, rounded to the second. */
    static String sexagesimal(double value, String u1, String u2, String u3) {
        long secs = Math.round(Math.abs(value) * 3600);
        return String.format(Locale.US, "%d%s %02d%s %02d%s", secs / 3600, u1, secs / 60 % 60, u2, secs % 60, u3);
    }

    static String ddmm(double degs, char pos, char neg) {
        long mins = Math.round(Math.abs(degs) * 60);
        return String.format(Locale.US, "%d\u00b0%02d'%c", mins / 60, mins % 60, degs < 0 ? neg : pos);
    }

    static String placeText() {
        int p = place();
        float[] ll = latLong[p];
        String name = city[p].isEmpty() ? (p == 0 ? "GPS" : p == 2 ? "Away" : "Home") : city[p];
        return name + " " + ddmm(Math.toDegrees(ll[0]), 'N', 'S') + " " + ddmm(Math.toDegrees(ll[1]), 'E', 'W');
    }

    /** The dicts of a plist asset, parsed by the app's parser; empty when the asset is absent. */
    static List<Map<String, DictionaryEntry>> asset(String path) {
        List<Map<String, DictionaryEntry>> list = assets.get(path);
        if (list == null) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
                list = new DictionaryPlistParser().parsePlist(in);
                assets.put(path, list);
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        return list;
    }

    static String text(Map<String, DictionaryEntry> d, String key) {
        DictionaryEntry e = d.get(key);
        return e == null ? null : e.getValueAsString().trim();
    }

    /** A plist document holding the one dict, in the form DictionaryPlistParser reads. */
    static String plist(Map<String, DictionaryEntry> d) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><array><dict>");
        for (DictionaryEntry e : d.values()) {
            sb.append("<key>").append(escape(e.getKey())).append("</key>");
            String v = escape(e.getValueAsString());
            switch (e.getType()) {
                case DictionaryEntry.DICT_ENTRY_TYPE_BOOLEAN: sb.append("1".equals(v) ? "<true/>" : "<false/>"); break;
                case DictionaryEntry.DICT_ENTRY_TYPE_INTEGER: sb.append("<integer>").append(v).append("</integer>"); break;
                case DictionaryEntry.DICT_ENTRY_TYPE_REAL: sb.append("<real>").append(v).append("</real>"); break;
                case DictionaryEntry.DICT_ENTRY_TYPE_DATE: sb.append("<date>").append(v).append("</date>"); break;
                default: sb.append("<string>").append(v).append("</string>");
            }
        }
        return sb.append("</dict></array></plist>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
