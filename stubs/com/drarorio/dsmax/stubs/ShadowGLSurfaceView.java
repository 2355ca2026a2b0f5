// Stands in for the GL thread: runs the renderer's surface and frame callbacks, and queued events, on the main looper.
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
    }

    @Implementation
    protected void requestRender() {
        if (renderer != null) main.post(() -> renderer.onDrawFrame(null));
    }

    @Implementation protected void queueEvent(Runnable r) { main.post(r); }
    @Implementation protected void setRenderMode(int mode) {}
    @Implementation protected void onPause() {}
    @Implementation protected void onResume() {}
}
