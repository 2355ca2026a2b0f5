/*
 * Drives the native GL code from GLSurfaceView callbacks, using m_OnDrawCount as a launch counter.
 * Frame 0 starts the sky view animation, and frames 0 to 4 only count. Frame 5 initialises native
 * GL with the APK path and view size, renders once and lets the delegate finish launching. From
 * then on every frame renders, and resizes reach the native side only after that point.
 */
package com.drarorio.dsmax.graphics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.utils.DSCompass;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DSRenderer implements GLSurfaceView.Renderer
{

	private final static String LOG_TAG = "DSRenderer.java";

	private final static boolean LOG_REPORT_FPS = false;
	private final static boolean LOG_REPORT_MEM = false;

	private long m_Time = 0;
	private short m_FrameCount = 0;
	private long m_FpsTime = 0;
	private long m_PreviousTime = 0;
	private long m_LastLoggingTime = 0;

	private int m_OnDrawCount = 0;

	private int m_ViewWidth = 320;
	private int m_ViewHeight = 480;

	public DSRenderer()
	{}

	private void InitNativeGL()
	{
		// The package's APK path is passed to nativeGlInit; if the package is not found, launch
		// aborts with a RuntimeException.
		Context context = DSDelegate.getMainContext();
		PackageManager manager = context.getPackageManager();

		ApplicationInfo info = null;
		try
		{
			info = manager.getApplicationInfo("com.drarorio.dsmax", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}

		String apkFilePath = info.sourceDir;
		nativeGlInit(apkFilePath, DSSkyView.getView().getWidth(), DSSkyView.getView().getHeight());
	}

	private void RenderNativeGL()
	{
		// If in Compass mode, aim the camera...
    	if (DSDelegate.getObject().isCompassMode()) {
    		DSSkyView.getView().aim(DSCompass.getInstance().getAzimuthRadians(),
		            DSCompass.getInstance().getAltitudeRadians());
	    }

		nativeGlRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Do nothing.
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		// Size changes before the counter reaches 6 are not forwarded; the first native size comes
		// from nativeGlInit reading the sky view's width and height at frame 5.
		if (m_OnDrawCount == 6 /* not first render */)
		{
			m_ViewWidth = w;
			m_ViewHeight = h;
			nativeGlResize(w, h);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		if (m_OnDrawCount == 0) {
			DSSkyView.getView().startAnimation();
		}

		if (m_OnDrawCount == 5 /* first render */)
		{
			InitNativeGL();
		}

		if (m_OnDrawCount == 5 /* first render */)
		{
			RenderNativeGL();

		    // Let the delegate finish launching
			DSDelegate.getObject().FinishLaunching();
		}

		if (m_OnDrawCount == 6 /* not first render */)
		{
			RenderNativeGL();
		}
		else
		{
			// The counter stops at 6, so the steady-state branch above repeats on every later
			// frame.
			m_OnDrawCount++;
		}
	}

	private void ReportEffectiveFrameRate()
	{
	}
	
	private void ReportAvailableMemory()
	{
	}

	// Begin native section
	
	private static native void nativeGlInit(String apk_file_path, int width, int height);

	private static native void nativeGlRender();

	private static native void nativeGlResize(int width, int height);
}
