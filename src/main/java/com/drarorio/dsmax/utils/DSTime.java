package com.drarorio.dsmax.utils;

public class DSTime {

    /**
     * Always reports no daylight saving time.
     */
    public static boolean isDST() {
        return false;
    }

    // returns the date as a Julian day
    public native static double calcJD(int year, int month, int day, int hour, int minute, int second);
    public native static int getDayOfYear(int year, int month, int day);
}
