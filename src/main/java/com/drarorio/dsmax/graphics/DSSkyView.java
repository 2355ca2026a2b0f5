/*
 * Provides one lazily created OpenGL sky view whose rendering and gesture handling are done by
 * native methods. Callers get it through getView and must then call finishInit before animation or
 * touch input, because the handler, frame runnable and gesture detector are null until then.
 * Animation is a self-rescheduling loop: postDrawFrame posts drawFrame after 1000/m_RefreshRate
 * ms, and drawFrame requests a render and posts again until pauseAnimation clears
 * m_RefreshEnabled. Touch handling raises the refresh rate while fingers move and passes pinches,
 * detector gestures and raw moves to native code.
 */
package com.drarorio.dsmax.graphics;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.drarorio.dsmax.DSDelegate;

public class DSSkyView extends GLSurfaceView
{
	@SuppressWarnings("unused")
	private static String LOG_TAG = "DSSkyView.java";

	protected static DSSkyView s_Singleton	= null;

	private	int 	m_RefreshMode	 	= 0;
	/**
	 * Frames per second for the render loop. It is read only when the next frame is posted, so a
	 * change takes effect after the pending frame fires.
	 */
	private float	m_RefreshRate 		= 5.0f;
	private boolean	m_RefreshEnabled 	= true;
	private Handler	m_Handler			= null;
	private Runnable m_drawFrame		= null;

	public final static float DS_REFRESH_RATE_FAST	= 30;
	public final static float DS_REFRESH_RATE_MEDIUM= 5;
	public final static float DS_REFRESH_RATE_SLOW	= 1;
	
	private static final float DS_DATE_UPDATE_RATE   		 = 5; 
	private				   float m_DateUpdateRate			 = DS_DATE_UPDATE_RATE; 
	private				 Runnable m_UpdateDate				 = null; 

	private Context	m_Context			= null;
	
	// Gesture Detection
	private static final int MoveActionStart = 0;
	private static final int MoveActionMove  = 1;
	private static final int MoveActionStop  = 2;
	private GestureDetector m_GestureDetector 		      = null;
	private View.OnTouchListener	m_GestureListener     = null;

	/**
	 * Finger distance from the previous multi-touch event. Zero means there is no earlier sample,
	 * so no pinch delta is sent.
	 */
	private float m_PrevPinchDist = 0;
	/**
	 * Set while two or more fingers are down and held until the final ACTION_UP, so single-finger
	 * events after a pinch are swallowed rather than read as drags.
	 */
	private boolean m_PinchModeActive = false;
	
	private DSSkyView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		m_Context = context;
		
		String manufacturer = android.os.Build.MANUFACTURER;
		String model		= android.os.Build.MODEL;

		// Amazon Kindle Fire keeps the default EGL config and surface format
		if (   (manufacturer.equals("Amazon"))
			&& (model.equals("Kindle Fire"))) {
			// do nothing and drop thru
		}
		else {
			// Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil, matched by
			// an RGBA_8888 surface. The device matched above keeps the defaults.
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			getHolder().setFormat(PixelFormat.RGBA_8888);
		}
	}
	
	public void finishInit()
	{	
		m_GestureDetector = new GestureDetector(new DSGestureDetector());

		m_Handler	= new Handler();
		m_drawFrame = new Runnable() { public void run() {drawFrame(); }};
	}
	
	public native boolean hasBeenInited();
	
	public native void 	updateDate();
	
	public native void aim(double az, double el);
	
	public native void setFOV(double FOV);

	public native void setFOVLimits(double minFOV, double maxFOV);
	
	public native void setConstellationNamesBrightness(double brightness);
	
	public native void toggleClock();
	
	public native void showClock();
	
	public void startAnimation()
	{
		m_RefreshEnabled = true;
		postDrawFrame();
	}
		
	/**
	 * Restarts only when paused. onResume does not call this, so the owner must call it after
	 * resuming.
	 */
	public void resumeAnimation()
	{
		if(!m_RefreshEnabled)
		{
			startAnimation();
		}
	}
	
	public void pauseAnimation()
	{
		m_RefreshEnabled = false;
		m_Handler.removeCallbacks(m_drawFrame);
	}
	
	
	public void postDrawFrame()
	{
		// Removing any pending frame first keeps at most one frame queued, even when both
		// drawFrame and startAnimation post. The delay is truncated to whole milliseconds: 30
		// gives 33 ms, 5 gives 200 ms and 1 gives 1000 ms.
		m_Handler.removeCallbacks(m_drawFrame);

		if(m_RefreshEnabled) {
			m_Handler.postDelayed(m_drawFrame, (long)(1000 / m_RefreshRate));
		}
	}
	
	
	void drawFrame()
	{
		// requestRender only asks the GL thread for a frame. The loop continues because this
		// method reposts itself.
		requestRender();
		postDrawFrame();
	}
	
	
	public void setRefreshRate(float newRate)
	{
		if(m_RefreshRate != newRate) {
			m_RefreshRate = newRate;
		}
	}
	
	public float getRefreshRate()
	{
		return m_RefreshRate;
	}

	/**
	 * Creates the view on the first call, using the main context from DSDelegate. releaseView
	 * drops the reference, so the next call builds a new view.
	 */
	public static DSSkyView getView()
	{
		if(s_Singleton == null) {
			Context context	= DSDelegate.getMainContext();
			s_Singleton = new DSSkyView(context, null);
		}
		
		return s_Singleton;
	}
	
	public static void releaseView()
	{
		s_Singleton = null;
	}
	
	public static boolean viewExists() {
		return (s_Singleton != null);
	}
	
	public void onPause()
	{
		super.onPause();
		// Stops the frame loop along with the GL thread. onResume below does not restart it.
		pauseAnimation();
	}
	
	public void onResume() 
	{
		super.onResume();
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}


	
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}
	
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}
	
	
	public void surfaceChanged(SurfaceHolder holder,
			int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}

	
	/**
	 * Copies one touch sample out of the MotionEvent so that gestureMove can run later on the GL
	 * thread through queueEvent.
	 */
	private class gestureMoveRunnable implements Runnable {
		
		private final float m_eventTime;
		private final float m_X;
		private final float m_Y;
		private final int   m_action;
		
		public gestureMoveRunnable(float eventTime, float X, float Y, int action) {
			m_eventTime = eventTime;
			m_X = X;   m_Y = Y;
			m_action = action;
		}

	    public void run() {				
	    	gestureMove(m_eventTime, m_X, m_Y, m_action);
	    }
	};

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = false;
		// Event time is converted from milliseconds to seconds, so 12500 ms becomes 12.5.
		float eventTime = event.getEventTime() / 1000.0f;
		
		if (event.getPointerCount() > 1) {

			m_PinchModeActive = true;
			setRefreshRate(DS_REFRESH_RATE_FAST);

			// Pinch size is the distance between the first two pointers. For example, a previous
			// distance of 100 px and a new one of 120 px sends a delta of +20. The first sample of
			// a pinch only records its distance.
			float dx = event.getX(1) - event.getX(0);
			float dy = event.getY(1) - event.getY(0);
			float pinchDistNew = (float)Math.sqrt(dx*dx + dy*dy);
			float pinchDelta = pinchDistNew - m_PrevPinchDist;

			if (m_PrevPinchDist != 0) {
				gesturePinch(eventTime, pinchDelta);
			}
			m_PrevPinchDist = pinchDistNew;
			handled = true;
		}
		else
		{
			// After a pinch, the remaining single-finger events are consumed until ACTION_UP,
			// which resets the pinch state and drops the rate back to medium.
			if (m_PinchModeActive) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					m_PinchModeActive = false;
					m_PrevPinchDist = 0;
					setRefreshRate(DS_REFRESH_RATE_MEDIUM);
				}
				handled = true;
			}
			else 
			{
				// The gesture detector sees the event first. Only events it does not consume fall
				// through to raw move handling.
				if (m_GestureDetector.onTouchEvent(event)) {

					// handle gesture
					setRefreshRate(DS_REFRESH_RATE_FAST);
					handled = true;
				}
				else
				{
					int action;
					// Down and move raise the refresh rate, while up leaves the rate unchanged.
					// Any other action goes to GLSurfaceView without queuing a move.
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						action = MoveActionStart;
						setRefreshRate(DS_REFRESH_RATE_FAST);
						break;
					case MotionEvent.ACTION_UP:
						action = MoveActionStop;
						break;
					case MotionEvent.ACTION_MOVE:
						action = MoveActionMove;
						setRefreshRate(DS_REFRESH_RATE_FAST);
						break;

					default:
						return super.onTouchEvent(event);
					}
					queueEvent(new gestureMoveRunnable(eventTime, event.getX(), event.getY(), action));
					handled = true;
				}
			}
		}
		return handled;
	}
	
	// Our C++ interface methods

	public native void gestureTap(float eventTime, float xPos, float yPos);

	public native void gestureDoubleTap(float eventTime, float xPos, float yPos);

	public native void gestureSwipe (float eventTime,
									 float x1, float y1, float x2, float y2, 
									 float velocityX, float velocityY, float velocity);

	public native void gesturePinch(float eventTime, float pinchDelta);

	/**
	 * Receives action as MoveActionStart, MoveActionMove or MoveActionStop (0, 1, 2) from
	 * gestureMoveRunnable.
	 */
	public native void gestureMove(float eventTime, float xPos, float yPos, int action);	
}
