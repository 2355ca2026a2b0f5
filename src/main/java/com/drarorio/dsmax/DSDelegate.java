package com.drarorio.dsmax;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarorio.dsmax.ui.DatafanView;
import com.drarorio.dsmax.ui.QuickStartView;
import com.drarorio.dsmax.ui.UIView;
import com.drarorio.dsmax.utils.DSCompass;
import com.drarorio.dsmax.utils.DSLocation;
import com.drarorio.dsmax.utils.DSMessageCenter;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSSoundEfx;
import com.drarorio.dsmax.utils.DictionaryEntry;
import com.drarorio.dsmax.utils.DictionaryPlistParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;


public class DSDelegate implements Observer {

	public static final boolean OS_30 = true;
	public static final boolean APPLE_DEMO = false;
	public static final boolean DS_3_2 = true;
	public static final boolean DS_FADE_SPLASH = false;
	public static final boolean DS_TWITTER_ENABLED = true;
	public static final boolean USE_SPLASH = true;
	public static final boolean USE_CLOCKBAR_3 = false;
	
	public static final int INIT_TIME_DELAY_MS = 50;
	
    private static final String LOG_TAG = "DSDelegate.java";
    
    public static final boolean APP_GLVIEW = true;
    public static final boolean DS_UTILITY_TOOLBAR = false;
    public static final boolean DS_IPHONE_PERMIT_LANDSCAPE = true;    
    
    public static final boolean ANTICRACK_FAKE_CRACK = false;
    public static final boolean TARGET_IPHONE_SIMULATOR = false;
    public static final boolean DISABLE = false;
    public static final boolean ENABLE = true;
    public static final boolean DEBUG = false;    
    
    public static final int MODE_CLEAR_SKIES = 1;
	public static final int MODE_COMPASS = 2;
	public static final int MODE_LOCKED_ON = 3;
	public static final int MODE_SPACEFLIGHT = 4;
	
    
    private DSPrefs m_Prefs = null;
    private String m_OldData = null;
    private String m_PIDataData = null;
    private String m_PIDataXML = null;
    private int m_PIDataType = 0;    
    private Handler m_MainHandler = null;
    
    private static DSDelegate s_Singleton = null;    
    private static Activity s_MainActivity = null;   
    private static Context s_MainContext = null;   
    private static String s_AppTitle = null;     
    private static String s_SharedPrefsName = null;                 
    private static RelativeLayout s_uiLayout = null;
    

    private DSDelegate() {
    	m_Prefs = DSPrefs.getObject();
    	
    	// Handle messages posted to the main thread
    	m_MainHandler = new Handler() {
			public void handleMessage(Message msg) {
				String message = (String) msg.obj;
				
				// Handler messages here carry a String in obj; any other payload, or a null obj,
				// throws before the comparison.
				if (message.contentEquals("executePIData")) {
					// Goes to the instance that posted it, which holds the data, even after
					// releaseObject() has cleared the singleton.
					DSDelegate.this.executePIData();
				} else if (message.contentEquals("hidePIData")) {
					DSDelegate.this.removePIData();
				} else if (message.contentEquals("dragMove")) {
					// Send sound and flash selected bars
					DSSoundEfx.playBeep(DSSoundEfx.SFX_SHRTBEEP);				
					UIView.flashLockedOnBar();
					UIView.flashCompassBar();
				}
			}
		};
    	
		// Registers for message center notifications; releaseObject() removes the observer.
		DSMessageCenter.getObject().addObserver(this);	
    }
	
	public static synchronized DSDelegate getObject() {
		if (s_Singleton == null) {
			// Built before the native init, so the native side can call back into an existing Java
			// object.
			s_Singleton = new DSDelegate();
			
			// Do any necessary special initialization for the native code
			DSDelegate_InitDelegate();				
		}
		return s_Singleton;
	}
	
	public static synchronized void releaseObject() {
		if (s_Singleton != null) {
			// Do any necessary special release for the native code
			DSDelegate_ReleaseObject();	

			DSMessageCenter.getObject().deleteObserver(s_Singleton);
			s_Singleton = null;
		}
	}
	
	public Handler getHandler() {
		return m_MainHandler;
	}
	
	
	public static Activity getMainActivity() { return s_MainActivity; }
	public static void setMainActivity(Activity activity) { s_MainActivity = activity; }
	public static Context getMainContext() { return s_MainContext; }
	public static void setMainContext(Context context) { s_MainContext = context; }	
	
	public static void setUILayout(RelativeLayout layout) { s_uiLayout = layout;}
	public static RelativeLayout getUILayout() { return s_uiLayout;};
	
	public static String getSharedPrefsName() { return s_SharedPrefsName; }
	public static void setSharedPrefsName(String name) { s_SharedPrefsName = name; }	
	public static String getAppTitle() { return s_AppTitle; }
	public static void setAppTitle(String name) { s_AppTitle = name; }	
    
    
    
    public void centerSolarSystem2_java(String targetName) {
    	
    	// Quash locked mode
    	exitLockedOnMode_java();
    	
    	// kill compass mode
    	exitCompassMode_java();
    	
    	// Already in spaceflight, or centering on Earth: hover instead of centering the solar system
    	if ((this.isSpaceflightMode()) || 
    		(targetName.contentEquals("Earth"))) {
    		enterSpaceflightMode_java(targetName);
    		return;
    	}
    	else {
    		// Call the centerSolarSystem* method on the C++ side
    		centerSolarSystem2(targetName);
    	}
    }
    
    public void enterSpaceflightMode_java(String targetName) {
    	
    	// Quash locked mode
    	exitLockedOnMode_java();
    	
    	// kill compass mode
    	exitCompassMode_java();
    	
    	// Now engage spaceflight mode
    	UIView.enterSpaceflightMode();
    	
    	hoverObject(targetName);
    }
    
    public void exitSpaceflightMode_java() {
    	
    	if (this.isSpaceflightMode()) {
    	
    		UIView.exitSpaceflightMode();
		
    		// Posted only on a real exit, so observers see "earthBoundMode" once per leave.
    		DSMessageCenter.getObject().postMessage("earthBoundMode");
    	}
    }
    
    public void exitLockedOnMode_java() {
    	
    	if (this.isLockedOnTarget()) {
    	
    		UIView.exitLockedOnMode();
    		DSDelegate.getObject().unlockFromTarget();
    	}
    }
    
    public void enterLockedOnMode_java(String targetName) {
    	
    	// Quash spaceflight mode
    	exitSpaceflightMode_java();
    	
       	// kill compass mode
    	exitCompassMode_java();
    	
    	// Now engage locked on mode
    	UIView.enterLockedOnMode();
    	
    	lockOnTarget(targetName);
    }
    
    public void enterCompassMode_java() {
    	
    	if (! this.isCompassMode()) {
    		exitLockedOnMode_java();
    		exitSpaceflightMode_java();
    		
        	// Now engage compass mode
    		if (DSCompass.getInstance().enableCompass()){
    			UIView.enterCompassMode();
    			enterCompassMode();
    		}
    	}
    }
    
    public void exitCompassMode_java() {
    	
    	if (this.isCompassMode()) {
    		// UI, sensor and native state are all reset together; skipping one would leave them
    		// disagreeing.
    		UIView.exitCompassMode();
    		DSCompass.getInstance().disableCompass();
    		exitCompassMode();
    	}
    }
    
    public void toggleCompassMode_java() {
    	
    	if (this.isCompassMode()) {
    		exitCompassMode_java();
    	} else {
    		enterCompassMode_java();
    	}
    }

    
    public native void hoverObject(String targetName);
    
    public void gotoTarget(String targetName) {
    }
    
    public native void lockOnTarget(String targetName);
    
    public native void centerSolarSystem2(String targetName);
    
    public native void enterCompassMode();
    
    public native void exitCompassMode();
    
    public native void unlockFromTarget();
    
    
    public native void setTimeToNow();
    

	public void updateStatus() {
		
		// Invalidate through the view's message queue, safe from any thread
    	LinearLayout tbarLayout = UIView.getTitlebarWrapper();
    	if (tbarLayout != null) {
    		// postInvalidate queues the redraw on the view's thread, so this may be called from
    		// any thread.
    		tbarLayout.postInvalidate();
    	}
    }
	
	public void syncUI() {
	}	
	
	public void initTwitterRequest() {
	}
	
	/**
	 * Start-up runs in four steps, each posted INIT_TIME_DELAY_MS (50 ms) after the last, so the
	 * whole sequence takes at least about 200 ms before sounds load.
	 */
	public void FinishLaunching() {
		// Delay to let pending messages on this UI thread be processed
		
		m_MainHandler.postDelayed(new Runnable() {
            public void run() {
               DSDelegate.this.FinishLaunching2();
            }
        }, INIT_TIME_DELAY_MS );

	}
	public void FinishLaunching2() {
		// Lazy instantiation
		DSLocation.getInstance();

		// Drop the splash screen
		dsmax.hideSplashScreen();	
		
		m_MainHandler.postDelayed(new Runnable() {
            public void run() {
               DSDelegate.this.FinishLaunching3();
            }
        }, INIT_TIME_DELAY_MS );
		
	}
	public void FinishLaunching3() {
		// Set up the toolbar compass button
		UIView.getToolbar().initCompassButton();
		
		// Reformat main layout
		this.s_uiLayout.requestLayout();
		
		m_MainHandler.postDelayed(new Runnable() {
            public void run() {
               DSDelegate.this.FinishLaunching4();
            }
        }, INIT_TIME_DELAY_MS );
		
	}
	public void FinishLaunching4() {
				
		// Show the custom quickstart panel if first time
		if ((DSPrefs.getObject()).isFirstTime()) {
			QuickStartView.showQuickStart();
		}
		
		m_MainHandler.postDelayed(new Runnable() {
            public void run() {
               DSSoundEfx.initSounds();
            }
        }, INIT_TIME_DELAY_MS );
	}	
	

    public void prefsChanged(long nType, long nValue, boolean bModal) {
	}
    

	
    // ---------------------------
	// Data sheet display
	// ---------------------------	
	
	// Stores the data sheet contents and asks the main thread to show it
	public void setPIData(String propertyListData, String xmlData, int variantType) {
		
		// Copies are taken so the later reads on the main thread see the values passed here; a
		// null argument throws here before anything is posted.
		m_PIDataData = new String(propertyListData);
		m_PIDataXML = new String(xmlData);
		m_PIDataType = variantType;
		
		if (m_MainHandler != null) {
			// Now post the PIData with the necessary parameters for
			// execution on the main thread
			Message toMain = m_MainHandler.obtainMessage();
			toMain.obj = "executePIData";
			m_MainHandler.sendMessage(toMain);
		}
	}	
	
	// Execute the display of the data sheet on the main thread
	public void executePIData() {
		// Both strings are needed; a message arriving after the data was consumed does nothing.
		if ((m_PIDataXML != null) && 
			(m_PIDataData != null)) {
			
			DictionaryPlistParser dict = new DictionaryPlistParser();
			ArrayList<Map<String, DictionaryEntry>> objInfo = dict.parsePlist(m_PIDataXML);
			Activity mainActivity = DSDelegate.getMainActivity();
			if (mainActivity != null) {
				// The parsed result is handed on without a size check, so an empty list reaches
				// showData as is.
				DatafanView.getView().showData(m_PIDataType, objInfo);
			}			
			
			// Cleared after one display so a repeated executePIData message shows nothing twice; a
			// second setPIData before the first message runs overwrites the pending sheet.
			m_PIDataData = null;
			m_PIDataXML = null;
			m_PIDataType = 0;			
		}
	}
    
	// Asks the main thread to hide the data sheet
	public void hidePIData() {
		if (m_MainHandler != null) {
			Message toMain = m_MainHandler.obtainMessage();
			toMain.obj = "hidePIData";
			m_MainHandler.sendMessage(toMain);
		}
	}	
	
	// The actual function to remove the data sheet from the main thread
	public void removePIData() {	
		
		DatafanView.getView().hideData();
	}
	
	// ---------------------------
	// UI message handling
	// ---------------------------
	
	// Posts a message to the main thread
	public void postMessage(String strMessage) {
		if (m_MainHandler != null) {
			Message toMain = m_MainHandler.obtainMessage();
			toMain.obj = strMessage;
			m_MainHandler.sendMessage(toMain);
		}
	}	

	@Override
	public void update(Observable observable, Object data) {
		// Notifications other than "clearOn" are ignored; a non-String payload throws.
		if (((String)data).compareTo("clearOn") == 0) {
			clearSkies();
		}
	}
	
	public void clearSkies() {
	}
	

	public native void center(String centerName, int type, double ra, double dec, double fov);
    public native void centerObject(String targetName, int nWidth, double dX, double dY, double dZ);
    
    public native boolean isSpaceflightMode();
    public native boolean isCompassMode();
    public native boolean isLockedOnTarget();
    public native String getStatusText();
    public native long getStatusColor();

	public static native void DSDelegate_InitDelegate();
	public static native void DSDelegate_ReleaseObject();

}
