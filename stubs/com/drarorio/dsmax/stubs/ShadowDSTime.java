// Stands in for the native engine's calendar functions (DSTime).
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.utils.DSTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DSTime.class)
public class ShadowDSTime {
    @Implementation
    protected static double calcJD(int year, int month, int day, int hour, int minute, int second) {
        return Engine.calcJD(year, month, day, hour, minute, second);
    }

    @Implementation
    protected static int getDayOfYear(int year, int month, int day) {
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        return 275 * month / 9 - (leap ? 1 : 2) * ((month + 9) / 12) + day - 30;
    }
}
