// Stands in for the native engine's side of the activity: lets dsmax load without libnative.so (nativeInit/nativeFinish have no callers).
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.dsmax;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(dsmax.class)
public class ShadowDsmax extends ShadowActivity {
}
