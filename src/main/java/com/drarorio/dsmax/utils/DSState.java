/*
 * Holds screen facts for the app and bridges app, clock, frame-rate, time-step and star-count
 * state to native code, where almost every member is a JNI binding. DetermineScreenSize reads the
 * default display, passes pixel size, orientation and density to the native side, and sets the
 * small-screen flag that isSmallScreenDevice reports.
 */
package com.drarorio.dsmax.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DSState {
    public static final int DS_ORIENTATION_PORTRAIT = 1;     // portrait
    public static final int DS_ORIENTATION_LANDSCAPE = 2;    // landscape

    public static final int DS_STATE_DS_LITE = 0;
    public static final int DS_STATE_DS_2 = 2;
    public static final int DS_STATE_DS_3 = 3;

    /**
     * Only DetermineScreenSize sets this, and only ever to true, so it stays false until that runs
     * and never goes back once set.
     */
    public static boolean s_SmallScreenDevice = false;
    
    public native static String getAppName();
    public native static void setAppName(String appName);
    public native static int appVersion();

    
    public native static void initializeState();
    public native static float getFPS();
    public native static void setFPS(float fps);
    public native static float getLST();
    public native static void setLST(float lst);
    
    public native static void setDSDate(int year, int month, int day, int hour, int minute, int second);
    public native static String getDateTimeForUIStatusBar();
    public native static int getYear();
    public native static int getMonth();
    public native static int getDay();
    public native static int getHour();
    public native static int getMinute();
    public native static int getSecond();
    public native static String getDate();
    public native static String getTime();
    public native static String getGMT();

    public native static double getJD();
    public native static float getGST();
    
    public native static void setTimeInc(float val);
    public native static float getTimeInc();

    public native static long getStarCount(float mag);
    
    public native static void setScreenDensity(float x, float y);
        
    public static void DetermineScreenSize(Context context) {
        WindowManager window = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int orientation;
        
        // getWidth and getHeight report the current size in pixels, while the metrics give the
        // xdpi and ydpi used both for the native density and for the inch test below.
        Display display = window.getDefaultDisplay();
        int screen_width_pixels = display.getWidth();
        int screen_height_pixels = display.getHeight();
        
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Orientation follows the current pixel size: 1920 wide by 1080 high gives landscape (2);
        // a square screen counts as portrait.
        if (screen_width_pixels > screen_height_pixels)
            orientation = DS_ORIENTATION_LANDSCAPE;
        else
            orientation = DS_ORIENTATION_PORTRAIT;

        DSState.setScreenDimensions(screen_width_pixels,  screen_height_pixels, orientation);
        DSState.setScreenDensity(dm.xdpi, dm.ydpi);

        // a device whose shorter side is under 3 inches counts as small
        float screen_width_inches = dm.widthPixels / dm.xdpi;
        float screen_height_inches = dm.heightPixels / dm.ydpi;
        // Physical size is pixels over dots per inch: 720 by 1280 at 320 dpi is 2.25 by 4.0
        // inches, the width is the shorter side and under 3.0, so the flag is set.
        if (screen_width_inches < screen_height_inches) {
            if (screen_width_inches < 3.0f)
                s_SmallScreenDevice = true;
        } else {
            if (screen_height_inches < 3.0f)
                s_SmallScreenDevice = true;
        }
    }

    public static boolean isSmallScreenDevice() {
        return s_SmallScreenDevice;
    }

    public native static void setToolbarHeight(int height);
    public native static int getToolbarHeight();

    public native static void setScreenDimensions(int width, int height, int orientation);

    public native static int[] getScreenDimensions();
    
    public native static int[] getPointerScreenCoords();

    
 }
