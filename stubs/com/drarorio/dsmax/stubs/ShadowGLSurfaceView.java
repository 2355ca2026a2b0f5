// Stands in for the GL thread: runs the renderer's surface and frame callbacks (again on a resize), and queued events, on the main looper.
package com.drarorio.dsmax.stubs;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject private GLSurfaceView glView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer r) {
        renderer = r;
        main.post(() -> {
            r.onSurfaceCreated(null, null);
            r.onSurfaceChanged(null, glView.getWidth(), glView.getHeight());
            r.onDrawFrame(null);
        });
        // As a resized surface does on a device (rotation), the new size reaches onSurfaceChanged.
        glView.addOnLayoutChangeListener((v, l, t, right, bottom, oldL, oldT, oldRight, oldBottom) -> {
            if (right - l != oldRight - oldL || bottom - t != oldBottom - oldT) main.post(() -> r.onSurfaceChanged(null, right - l, bottom - t));
        });
    }

    @Implementation
    protected void requestRender() {
        if (renderer != null) main.post(() -> renderer.onDrawFrame(null));
    }

    @Implementation protected void queueEvent(Runnable r) { main.post(r); }
    /**
     * Unlike Android, the mode is ignored: no continuous frames, only the first and requested
     * ones.
     */
    @Implementation protected void setRenderMode(int mode) {}
    @Implementation protected void onPause() {}
    @Implementation protected void onResume() {}
}
