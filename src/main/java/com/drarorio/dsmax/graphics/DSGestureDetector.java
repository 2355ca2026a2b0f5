/*
 * Forwards fling, confirmed single-tap and double-tap gestures to the DSSkyView singleton,
 * converting event times from milliseconds to seconds and passing raw view coordinates. Each
 * handler returns true once forwarding completes; an exception thrown while forwarding is
 * swallowed and the handler returns false.
 */
package com.drarorio.dsmax.graphics;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drarorio.dsmax.ui.QuickStartView;

class DSGestureDetector extends GestureDetector.SimpleOnGestureListener {
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret = false;
        try {
        	float x1 = e1.getX();
        	float y1 = e1.getY();
        	// The fling uses the end event's time, so 12345 ms becomes 12.345 s. The speed passed
        	// is the hypotenuse of both velocity components: 300 and 400 px/s give 500.
        	float s2 = e2.getEventTime() / 1000.0f;
        	float x2 = e2.getX();
        	float y2 = e2.getY();
        	float velX = velocityX;
        	float velY = velocityY;
            DSSkyView.s_Singleton.gestureSwipe(s2, x1, y1, x2, y2, velX, velY, (float) Math.hypot(velX, velY));
            ret = true;
        } catch (Exception e) {
        }
        return ret;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		boolean ret = false;
        try {
        	float s = e.getEventTime() / 1000.0f;
        	float x = e.getX();
        	float y = e.getY();
        	
        	// Ignore the single-tap if we are on the quick-start overlay
        	if (QuickStartView.allowSingleTap(x, y))
        	{
        		DSSkyView.s_Singleton.gestureTap(s, x, y);
        	}
        	
            // Returns true even when QuickStartView withholds the tap, so the tap counts as
            // consumed either way.
            ret = true;
        } catch (Exception err) {
        }
        return ret;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean ret = false;
        try {
        	float s = e.getEventTime() / 1000.0f;
        	float x = e.getX();
        	float y = e.getY();
            DSSkyView.s_Singleton.gestureDoubleTap(s, x, y);
            ret = true;
        } catch (Exception err) {
        }
        return ret;
	}
}
