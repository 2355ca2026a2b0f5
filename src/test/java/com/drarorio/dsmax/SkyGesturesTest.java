package com.drarorio.dsmax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewConfiguration;

import com.drarorio.dsmax.stubs.Engine;
import com.drarorio.dsmax.utils.DSState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class SkyGesturesTest {
    private View window;
    /**
     * Start time of the current gesture. Every event uses it as its down time, and settle resets
     * it.
     */
    private long down;

    /** One finger (or two, with x2/y2) touching the window at time t after the gesture's first down. */
    private void touch(int action, long t, float... xy) {
        // Coordinates come in x, y pairs, one pair per finger; an odd last value is ignored.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            // Ids equal indexes, so the pointer index in the POINTER_DOWN and POINTER_UP actions
            // names the second finger.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The down time stays fixed for the whole gesture and the event time is down + t, as
        // gesture detectors expect.
        MotionEvent e = MotionEvent.obtain(down, down + t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    private void settle() {
        // A second of idle lets pending gesture timeouts fire, so no gesture runs into the next
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        down = SystemClock.uptimeMillis();
    }

    @Test
    public void tapDoubleTapPinchDragAndSwipeReachTheEngine() {
        window = StartApp.launch().getWindow().getDecorView();
        settle();

        // Tap (on the quick-start page, away from its buttons): confirmed once the double-tap
        // timeout passes, at its point and with its down time.
        touch(MotionEvent.ACTION_DOWN, 0, 300, 200);
        touch(MotionEvent.ACTION_UP, 50, 300, 200);
        // Waiting past the double-tap timeout makes the detector confirm the single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        // (a finger-up that is no gesture goes to the engine as the end of a move, with the up time)
        assertEquals(down / 1000f, Engine.touchTime, 1e-4f);
        // Pointer coordinates are flipped to a bottom-up y on the 480-high screen: 480 - 200 =
        // 280.
        assertArrayEquals(new int[] {300, 480 - 200}, DSState.getPointerScreenCoords());
        settle();

        // Double tap: the engine has it on the second finger-down, at the first tap's point.
        touch(MotionEvent.ACTION_DOWN, 0, 500, 150);
        touch(MotionEvent.ACTION_UP, 50, 500, 150);
        // 150 ms after the first down and 2 px away, so it is still a double tap.
        touch(MotionEvent.ACTION_DOWN, 150, 502, 152);
        assertArrayEquals(new float[] {500, 150, down / 1000f}, new float[] {Engine.touchX, Engine.touchY, Engine.touchTime}, 1e-4f);
        touch(MotionEvent.ACTION_UP, 200, 502, 152);
        settle();

        // Pinch: two fingers spreading apart zoom in.
        double fov = Engine.fov;
        touch(MotionEvent.ACTION_DOWN, 0, 350, 240);
        // The second finger's index goes in the action's pointer-index bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 350, 240, 450, 240);
        touch(MotionEvent.ACTION_MOVE, 50, 300, 240, 500, 240);
        // The fingers spread from 100 to 200 to 300 px apart.
        touch(MotionEvent.ACTION_MOVE, 100, 250, 240, 550, 240);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 110, 250, 240, 550, 240);
        touch(MotionEvent.ACTION_UP, 120, 250, 240);
        settle();
        assertTrue(Engine.fov < fov);

        // Drag: the view turns.
        double az = Engine.az, el = Engine.el;
        touch(MotionEvent.ACTION_DOWN, 0, 400, 300);
        // Ten moves 100 ms apart, then the finger rests a second before lifting, so the drag ends
        // with no fling.
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, 100 * i, 400 + 10 * i, 300 - 6 * i);
        touch(MotionEvent.ACTION_UP, 2000, 500, 240);
        settle();
        assertNotEquals(az, Engine.az, 1e-6);
        assertNotEquals(el, Engine.el, 1e-6);

        // Swipe: a quick flick arrives with its start and end points.
        touch(MotionEvent.ACTION_DOWN, 0, 200, 300);
        // 400 px across in 50 ms is fast enough to count as a flick.
        for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, 10 * i, 200 + 100 * i, 300 - 25 * i);
        touch(MotionEvent.ACTION_UP, 50, 600, 200);
        settle();
        float[] swipe = Engine.swipe;
        assertArrayEquals(new float[] {200, 300, 600, 200}, Arrays.copyOf(swipe, 4), 0.01f);
        // swipe[4] and swipe[5] are the velocity components, rightward and upward here; swipe[6]
        // is their length within 1.
        assertTrue(swipe[4] > 0 && swipe[5] < 0);
        assertEquals(Math.hypot(swipe[4], swipe[5]), swipe[6], 1);
    }
}
