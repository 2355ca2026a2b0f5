// Stands in for the native engine's message handler (DSMessageCenter natives).
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.utils.DSMessageCenter;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DictionaryEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;

@Implements(DSMessageCenter.class)
public class ShadowDSMessageCenter {
    @Implementation
    protected void DSMessageCenter_PostMessage(String message) {
        Engine.lastMessage = message;
        switch (message) {
            case "selectPick":
                Engine.bank3 = (Engine.bank3 & DSPrefs.DS_PREFS_POINT_AND_ID_3) == DSPrefs.DS_PREFS_POINT_AND_ID_3
                        ? Engine.bank3 & ~DSPrefs.DS_PREFS_POINT_AND_ID_3 : Engine.bank3 | DSPrefs.DS_PREFS_POINT_AND_ID_3;
                break;
            case "earthBoundMode":
                Engine.spaceflight = false;
                break;
            case "nextSpaceflightTarget":
            case "prevSpaceflightTarget":
                List<Map<String, DictionaryEntry>> planets = Engine.asset("plists/solarsystem_pro.plist");
                int n = planets.size(), i = 0;
                while (i < n && !String.valueOf(Engine.text(planets.get(i), "displayname")).equals(Engine.target)) i++;
                if (n > 0) {
                    int next = i == n ? 0 : (i + (message.startsWith("next") ? 1 : n - 1)) % n;
                    Engine.target = Engine.text(planets.get(next), "displayname");
                }
                break;
            case "moveCloserToTarget":
                Engine.distance /= 2;
                break;
            case "moveFurtherFromTarget":
                Engine.distance *= 2;
                break;
            default:
        }
    }

    @Implementation protected void DSMessageCenter_ReleaseObject() {}
}
