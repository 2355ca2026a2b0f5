// Stands in for the native engine's data sheets (DSDataPaneManager): one dict from the app's own assets.
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.utils.DSDSOData;
import com.drarorio.dsmax.utils.DSDataPaneManager;
import com.drarorio.dsmax.utils.DSDefs;
import com.drarorio.dsmax.utils.DictionaryEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(DSDataPaneManager.class)
public class ShadowDSDataPaneManager {
    /** Lists whose entries are found by position: 2 stars, and the monthly guide's 4 asterisms, 5 constellations,
     *  6 other objects, 7 stars, 8 meteor showers. */
    private static final String[] BY_POSITION = {null, null, "plists/starnames.plist", null, "plists/asterisms.plist",
            "const/const.plist", "plists/othercoolobjects.plist", "plists/starnames.plist", "plists/meteorshowers.plist"};

    /** A star of the list (ra in hours, dec in degrees) as the engine's own data sheets give it: in radians. */
    private static Map<String, DictionaryEntry> inRadians(Map<String, DictionaryEntry> star) {
        Map<String, DictionaryEntry> d = new LinkedHashMap<>(star);
        double ra = Math.toRadians(star.get("ra").getValueAsDouble() * 15), dec = Math.toRadians(star.get("dec").getValueAsDouble());
        d.put("ra", new DictionaryEntry("ra", String.valueOf(ra), DictionaryEntry.DICT_ENTRY_TYPE_REAL));
        d.put("dec", new DictionaryEntry("dec", String.valueOf(dec), DictionaryEntry.DICT_ENTRY_TYPE_REAL));
        return d;
    }

    /** category 3 planets by "id", 1 deep-sky objects by "catnum" (catalog 1 Messier, 3 Caldwell), the others by position. */
    @Implementation
    protected static String getDataDictForObject(int category, int index, int catalog) {
        if (category >= 0 && category < BY_POSITION.length && BY_POSITION[category] != null) {
            List<Map<String, DictionaryEntry>> list = Engine.asset(BY_POSITION[category]);
            if (index < 0 || index >= list.size()) return null;
            return Engine.plist(category == DSDefs.DS_PI_STAR ? inRadians(list.get(index)) : list.get(index));
        }
        String path = category == DSDefs.DS_PI_PLANET ? "plists/solarsystem_pro.plist"
                : category == DSDefs.DS_PI_DSO && catalog == DSDSOData.DSO_MESSIER_CATALOG ? "dso/messier.plist"
                : category == DSDefs.DS_PI_DSO && catalog == DSDSOData.DSO_CALDWELL_CATALOG ? "dso/caldwell.plist" : null;
        if (path == null) return null;
        String key = category == DSDefs.DS_PI_PLANET ? "id" : "catnum";
        for (Map<String, DictionaryEntry> d : Engine.asset(path)) {
            if (String.valueOf(index).equals(Engine.text(d, key))) return Engine.plist(d);
        }
        return null;
    }
}
