package com.drarorio.dsmax.utils;

public class DSUtils {

    /**
     * The boolean chooses between an hours format and a degrees format for the same angle.
     */
    public static native String RARADSToString(double degs,boolean hours);

    public static native String degsToDDMM(double degs);

    public static native void dumpCallStack();
    public static native String getRiseSetFormatted(double latitude, double longitudein);
    public static native String getRiseFormatted(double latitude, double longitudein);
    public static native String getSetFormatted(double latitude, double longitudein);
    /**
     * Unlike the other methods here, this one takes float coordinates.
     */
    public static native String latLongString(float latitude, float longitude);

}
