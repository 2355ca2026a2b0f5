/*
 * Parses a one-dict plist string and checks that true, false and date values read back as booleans
 * and a Date.
 */
package com.drarorio.dsmax.utils;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Map;

/** Plist values the data files hold read back as their own types. */
public class DictionaryPlistParserTest {
    @Test
    public void plistBooleansAndDatesReadAsTheirValues() {
        Map<String, DictionaryEntry> dict = new DictionaryPlistParser().parsePlist("<plist><array><dict>"
                + "<key>on</key><true/><key>off</key><false/><key>peak</key><date>2010-08-12T23:30:00Z</date>"
                + "</dict></array></plist>").get(0);
        assertTrue(dict.get("on").getValueAsBoolean());
        assertFalse(dict.get("off").getValueAsBoolean());
        // The Z suffix means UTC: midnight of 12 Aug 2010 is 1281571200 s, plus 23.5 h (84600 s)
        // gives 1281655800 s.
        assertEquals(1281655800000L, dict.get("peak").getValueAsDate().getTime());
    }
}
