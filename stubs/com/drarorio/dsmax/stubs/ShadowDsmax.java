// Stands in for the native engine's side of the activity: lets dsmax load without libnative.so (nativeInit/nativeFinish have no callers).
package com.drarorio.dsmax.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import com.drarorio.dsmax.dsmax;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Managed dialogs run Android's own code, which hands the bundle to onCreateDialog(int, Bundle) as a device does. */
@Implements(dsmax.class)
public class ShadowDsmax extends ShadowActivity {
    @RealObject private Activity activity;

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(ActivityReflector.class, activity).showDialog(id, args);
    }

    @Implementation
    protected void removeDialog(int id) {
        reflector(ActivityReflector.class, activity).removeDialog(id);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct boolean showDialog(int id, Bundle args);
        @Direct void removeDialog(int id);
    }
}
