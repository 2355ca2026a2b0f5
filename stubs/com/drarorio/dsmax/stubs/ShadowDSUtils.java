// Stands in for the native engine's formatting functions (DSUtils): angles, places, rise and set times.
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.utils.DSUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DSUtils.class)
public class ShadowDSUtils {
    /** The angle, given in radians, as hours or as degrees. */
    @Implementation
    protected static String RARADSToString(double rads, boolean hours) {
        return hours ? Engine.sexagesimal(Engine.norm(rads) * 12 / Math.PI, "h", "m", "s")
                     : (rads < 0 ? "-" : "") + Engine.sexagesimal(Math.toDegrees(rads), "\u00b0", "'", "\"");
    }

    /** The angle, given in radians (as its only caller passes it), in degrees and minutes. */
    @Implementation
    protected static String degsToDDMM(double rads) {
        long mins = Math.round(Math.abs(Math.toDegrees(rads)) * 60);
        return String.format("%s%d\u00b0 %02d'", rads < 0 ? "-" : "+", mins / 60, mins % 60);
    }

    @Implementation protected static void dumpCallStack() {}

    @Implementation
    protected static String getRiseSetFormatted(double ra, double dec) {
        String rise = Engine.riseSet(ra, dec, 0);
        return rise.startsWith("Never") ? rise : rise + " / " + Engine.riseSet(ra, dec, 1);
    }

    @Implementation protected static String getRiseFormatted(double ra, double dec) { return Engine.riseSet(ra, dec, 0); }
    @Implementation protected static String getSetFormatted(double ra, double dec) { return Engine.riseSet(ra, dec, 1); }

    @Implementation
    protected static String latLongString(float latitude, float longitude) {
        return Engine.ddmm(Math.toDegrees(latitude), 'N', 'S') + " " + Engine.ddmm(Math.toDegrees(longitude), 'E', 'W');
    }
}
