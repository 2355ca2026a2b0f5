// Stands in for the native engine's sky modes (DSDelegate natives): spaceflight, locked-on, compass, centring, status line.
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSPrefs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DSDelegate.class)
public class ShadowDSDelegate {
    @Implementation protected static void DSDelegate_InitDelegate() {}
    @Implementation protected static void DSDelegate_ReleaseObject() {}

    @Implementation
    protected void hoverObject(String name) {
        Engine.spaceflight = true;
        Engine.target = name;
        Engine.distance = 10;
    }

    @Implementation
    protected void lockOnTarget(String name) {
        Engine.lockedOn = true;
        Engine.target = name;
    }

    @Implementation protected void unlockFromTarget() { Engine.lockedOn = false; }
    @Implementation protected void enterCompassMode() { Engine.compass = true; }
    @Implementation protected void exitCompassMode() { Engine.compass = false; }
    @Implementation protected void centerSolarSystem2(String name) { Engine.target = name; }

    @Implementation
    protected void center(String name, int type, double ra, double dec, double fov) {
        Engine.target = name;
        Engine.ra = ra;
        Engine.dec = dec;
        Engine.fov = fov;
    }

    @Implementation protected boolean isSpaceflightMode() { return Engine.spaceflight; }
    @Implementation protected boolean isCompassMode() { return Engine.compass; }
    @Implementation protected boolean isLockedOnTarget() { return Engine.lockedOn; }

    @Implementation
    protected String getStatusText() {
        String s = ShadowDSState.getDate() + " " + ShadowDSState.getTime() + "  " + Engine.placeText();
        if (Engine.spaceflight) return s + "  Spaceflight: " + Engine.target + String.format(" (%.1f)", Engine.distance);
        if (Engine.lockedOn) return s + "  Locked on: " + Engine.target;
        if (Engine.compass) return s + "  Compass";
        return Engine.target == null ? s : s + "  Centred: " + Engine.target;
    }

    @Implementation
    protected long getStatusColor() {
        if ((Engine.bank1 & DSPrefs.DS_PREFS_NIGHTVISION) != 0) return 0xFFFF0000L;        // night vision
        if (Engine.spaceflight || Engine.lockedOn) return 0xFFFFA500L;
        return Engine.compass ? 0xFFFFFF00L : 0xFF00FF00L;
    }
}
