// Stands in for the native engine's sky view calls (DSSkyView natives): aim, clock, gestures and the touch point.
package com.drarorio.dsmax.stubs;

import com.drarorio.dsmax.graphics.DSSkyView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DSSkyView.class)
public class ShadowDSSkyView extends ShadowGLSurfaceView {
    private static void touch(float time, float x, float y) {
        Engine.touchTime = time;
        Engine.touchX = x;
        Engine.touchY = y;
    }

    @Implementation
    protected void aim(double az, double el) {
        Engine.az = az;
        Engine.el = el;
    }

    @Implementation protected void toggleClock() { Engine.clockShown = !Engine.clockShown; }
    @Implementation protected void showClock() { Engine.clockShown = true; }
    @Implementation protected void gestureTap(float time, float x, float y) { touch(time, x, y); }

    @Implementation protected void gestureDoubleTap(float time, float x, float y) { touch(time, x, y); }

    @Implementation
    protected void gestureSwipe(float time, float x1, float y1, float x2, float y2, float vx, float vy, float v) {
        Engine.swipe = new float[] {x1, y1, x2, y2, vx, vy, v};
        touch(time, x2, y2);
    }

    @Implementation
    protected void gesturePinch(float time, float delta) {
        Engine.fov = Math.max(Math.toRadians(0.5), Math.min(Math.PI, Engine.fov * Math.exp(-delta / 300.0)));
    }

    @Implementation
    protected void gestureMove(float time, float x, float y, int action) {
        if (action == 1 && Engine.screenW > 0) {
            Engine.az = Engine.norm(Engine.az - (x - Engine.touchX) * Engine.fov / Engine.screenW);
            Engine.el = Math.max(-Math.PI / 2, Math.min(Math.PI / 2, Engine.el + (y - Engine.touchY) * Engine.fov / Engine.screenW));
        }
        touch(time, x, y);
    }
}
