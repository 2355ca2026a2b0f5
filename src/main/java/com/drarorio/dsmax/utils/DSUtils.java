/*
 * Native formatting helpers that turn angles, latitude and longitude, and rise and set times for
 * an RA/Dec position into display strings, plus a native call-stack dump.
 */
package com.drarorio.dsmax.utils;

public class DSUtils {

    public static native String RARADSToString(double rads,boolean hours);

    public static native String degsToDDMM(double degs);

    public static native void dumpCallStack();
    public static native String getRiseSetFormatted(double ra, double dec);
    public static native String getRiseFormatted(double ra, double dec);
    public static native String getSetFormatted(double ra, double dec);
    public static native String latLongString(float latitude, float longitude);

}
