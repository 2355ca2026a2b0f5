/*
 * Hosts the app's single activity. It registers itself with DSDelegate and DSState, then builds a
 * FrameLayout that stacks, from back to front, the GL sky view, the UI RelativeLayout, the splash
 * screen and the UIView, and hands drawing to DSRenderer. Static fields hold the activity and the
 * views so that static helpers such as hideSplashScreen and getActivity can reach them. Pausing
 * stops the animation, leaves compass mode, releases compass and location, and saves preferences;
 * resuming restarts the animation and, once the splash is gone, location. Destroying the activity
 * or choosing Quit kills the whole process.
 */
package com.drarorio.dsmax;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarorio.dsmax.graphics.DSRenderer;
import com.drarorio.dsmax.graphics.DSSkyView;
import com.drarorio.dsmax.ui.DSMenuDialog;
import com.drarorio.dsmax.ui.UIView;
import com.drarorio.dsmax.utils.DSCompass;
import com.drarorio.dsmax.utils.DSLocation;
import com.drarorio.dsmax.utils.DSMessageCenter;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;

public class dsmax extends Activity
{
	private final static String LOG_TAG = "dsmax.java";

	private final static int MENU_QUIT = 2;
	
	public final static String DS_APP_TITLE = "Distant Suns (max)";
	public final static String SHARED_PREFS_NAME = "drarorio";
	public static boolean s_isFirstTimeInit = true;


	/**
	 * Set in onCreate and returned by both getActivity and getContext, so both return null until
	 * the activity has been created.
	 */
	private static Activity s_MainActivity = null;

	native void nativeInit();
	native void nativeFinish(boolean bFirstTimeOnly);
	
	static {
		// Loads libnative.so when the class is first initialised, so the native methods declared
		// here can bind.
		try {
			System.loadLibrary("native");
		} catch (Exception e) {
			throw new Error("linking libnative.so");
		}
	}

	/**
	 * The root content view; FrameLayout draws later children on top, so the order of addView
	 * calls in onCreate decides what covers what.
	 */
	private static FrameLayout s_mainLayout = null;

	/**
	 * Non-null from onCreate until hideSplashScreen clears it; onResume treats null as the sign
	 * that launch has finished.
	 */
	private static LinearLayout s_splashScreen = null;

	private static DSSkyView s_DSSkyView = null;
	private static RelativeLayout s_uiLayout = null;

	/**
	 * Millisecond wall-clock marks used by timerStart and timerReport.
	 */
	private long timerStartTickMs;
	private long timerPreviousTickMs;
	private long timerReportId;

	public dsmax()
	{
		// Starts the timer at construction, before onCreate runs.
		timerStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		s_MainActivity = this;
		
		// DSRenderer later reads the context back from DSDelegate to look up the package's APK
		// path.
		DSDelegate.setMainActivity(this);
		DSDelegate.setMainContext(this);
		DSDelegate.setAppTitle(DS_APP_TITLE);
		DSDelegate.setSharedPrefsName(SHARED_PREFS_NAME);

		DSState.initializeState();
		DSState.setAppName(DS_APP_TITLE);
		
	    // Determine device orientation + screen metrics
	    DSState.DetermineScreenSize(this);
		// Initialise the delegate instance (upon onCreate)
		DSDelegate.getObject();

		// Make fullscreen, without a title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView below, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			
		s_mainLayout = new FrameLayout(this);
		setContentView(s_mainLayout);

		// Stacking order is set here: UI layout first, splash screen over it, then UIView on top;
		// the sky view is inserted at index 0 afterwards so it sits behind all of them.
		addUILayoutView();

		addSplashScreenView();
		
		// Now starts the DSSkyView rendering...
		DSSkyView.getView().finishInit();

		s_mainLayout.addView(UIView.getView());

		addGLSurfaceView();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		if (s_DSSkyView != null) {
			s_DSSkyView.resumeAnimation();
		}

		// Location updates, released on pause, start again once the launch has begun them (the
		// launch drops the splash screen at the same step).
		if (s_splashScreen == null) DSLocation.getInstance();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		if (s_DSSkyView != null) {
			s_DSSkyView.pauseAnimation();
		}
		
		// Compass mode is left first, because DSRenderer reads DSCompass on every frame while
		// compass mode is on.
		DSDelegate.getObject().exitCompassMode_java();
		
		// Close down the compass & location managers
		DSCompass.releaseInstance();
		DSLocation.releaseInstance();
			
		// Save preferences when the activity pauses
	    savePrefs();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		// The process is killed after the superclass call, so static fields such as s_splashScreen
		// and s_DSSkyView never carry over into a new activity.
		super.onDestroy();
		
		// Terminate the whole process when the activity is destroyed
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed()
	{
		// Finishing leads to onDestroy, which kills the process.
		finish();
	}
	
	/**
	 * Called on every pause and mirrors the Quit path: save() writes the settings, then
	 * saveOnExit() lets other objects store their state.
	 */
	private void savePrefs()
	{
		// Commit the settings to prefs file
		DSPrefs.getObject().save();

		// Send a message that we're going to terminate (so that the UI's & objects can save stuff!)
		DSPrefs.getObject().saveOnExit();
	} 
	
	/**
	 * Height >= width counts as portrait, so a square 800x800 display gets the portrait layout.
	 * The splash is sized to the full display in pixels on a black background.
	 */
	private void addSplashScreenView()
	{
		// Find out the screen size and orientation
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		boolean b_isPortrait = false;
		if (screenHeight >= screenWidth)
		{
			b_isPortrait = true;
		}
		
		// Only an instance whose runtime class is exactly dsmax takes the ds3 layouts; a subclass
		// gets the default layouts.
		if (this.getClass().getSimpleName().contentEquals("dsmax"))
		{	// Branding for DS3 (max)

			// Inflate the splash screen layout
			if (b_isPortrait)
			{
				s_splashScreen = (LinearLayout)getLayoutInflater().inflate(R.layout.ds3_splash_screen, null);
			}
			else
			{
				s_splashScreen = (LinearLayout)getLayoutInflater().inflate(R.layout.ds3_splash_screen_landscape, null);
			}
		}
		else
		{	// Default branding

			// Inflate the splash screen layout
			if (b_isPortrait)
			{
				s_splashScreen = (LinearLayout)getLayoutInflater().inflate(R.layout.splash_screen, null);
			}
			else
			{
				s_splashScreen = (LinearLayout)getLayoutInflater().inflate(R.layout.splash_screen_landscape, null);
			}
		}
		s_splashScreen.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
		s_splashScreen.setBackgroundColor(Color.BLACK);

		s_mainLayout.addView(s_splashScreen);
	}

	private void addGLSurfaceView()
	{
		// s_DSSkyView is static, so the renderer is installed at most once per process.
		if (s_DSSkyView == null) {
		    s_DSSkyView = DSSkyView.getView();
		    
			s_DSSkyView.setRenderer(new DSRenderer());
			// In this mode onDrawFrame runs only when a render is requested, so DSRenderer's frame
			// counter advances per requested frame.
			s_DSSkyView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			s_mainLayout.addView(s_DSSkyView, 0);
		}
	}
	
	private void addUILayoutView()
	{
		s_uiLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		s_mainLayout.addView(s_uiLayout, lp);
		
		DSDelegate.setUILayout(s_uiLayout);
	}
	
	/**
	 * Static so that code without the activity can end the splash. A second call does nothing
	 * because the field is cleared, and clearing it also lets onResume restart location updates
	 * after later pauses.
	 */
	public static void hideSplashScreen()
	{
		if (s_splashScreen != null)
		{
			s_mainLayout.removeView(s_splashScreen);
			s_splashScreen = null;
			System.gc();
		}
	}
	
	/**
	 * Dialogs are created and prepared by DSMenuDialog, keyed by id.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle)
	{
		return DSMenuDialog.onCreateDialog(this, id, bundle);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dlg, Bundle bundle)
	{
		DSMenuDialog.onPrepareDialog(id, dlg, bundle);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_QUIT,      0, "Quit");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		// Saves the same way onPause does, then finishes and kills the process at once instead of
		// waiting for onDestroy.
		case MENU_QUIT:
			// Quit ungracefully!
		    DSPrefs.getObject().save();
		    DSPrefs.getObject().saveOnExit();
			dsmax.this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
        
    	Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
    	
		// Record the new screen dimensions and orientation
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int or = Configuration.ORIENTATION_LANDSCAPE;
		// Uses the same rule as addSplashScreenView: 1080x1920 is portrait, 1920x1080 is
		// landscape, and a square display counts as portrait.
		if (w <= h)
			or = Configuration.ORIENTATION_PORTRAIT;
    	DSState.setScreenDimensions(w, h, or);
    	DSState.setScreenDensity(dm.xdpi, dm.ydpi);
    	// Posted after DSState holds the new size and density, so listeners that read DSState see
    	// the updated values.
    	DSMessageCenter.getObject().postMessage("orientationChanged");
	}
	
	public static Activity getActivity()
	{
		return s_MainActivity;
	}
	public static Context getContext()
	{
		return s_MainActivity;
	}

	public void timerStart()
	{
		timerStartTickMs = System.currentTimeMillis();
		timerPreviousTickMs = timerStartTickMs;
		timerReportId = 0;
	}

	/**
	 * Moving the previous mark forward makes each call measure from the last report: deltaTick is
	 * the gap since that report, and timerTick is the time since timerStart.
	 */
	public void timerReport()
	{
		long currentTickMs = System.currentTimeMillis();
		long deltaTick = currentTickMs - timerPreviousTickMs;
		long timerTick = currentTickMs - timerStartTickMs;
		timerReportId++;
		timerPreviousTickMs = currentTickMs;
	}
	

	
}
