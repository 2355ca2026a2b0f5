// Stands in for the native engine's OpenGL renderer (DSRenderer natives): records the view size and counts frames.
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.graphics.DSRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DSRenderer.class)
public class ShadowDSRenderer {
    @Implementation
    protected static void nativeGlInit(String apk, int width, int height) {
        Engine.apkPath = apk;
        Engine.glW = width;
        Engine.glH = height;
    }

    @Implementation protected static void nativeGlRender() { Engine.frames++; }

    @Implementation
    protected static void nativeGlResize(int width, int height) {
        Engine.glW = width;
        Engine.glH = height;
    }
}
