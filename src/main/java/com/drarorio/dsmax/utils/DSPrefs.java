/*
 * Gives Java code one shared handle on the app's stored settings. The lazily built instance opens
 * an Android SharedPreferences store, then starts the native preference code. After that, typed
 * getters and putters read and commit single keys, while many native methods query and change
 * flags, colours, location and view state held natively. Most options are bit masks packed into
 * long words, and their mask constants are declared here. save writes both core words in one
 * commit. The SharedPreferences handle is static, so every Java accessor depends on getObject
 * having run the constructor first.
 */
package com.drarorio.dsmax.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.util.Log;

import com.drarorio.dsmax.DSDelegate;

/****************
 * DSPrefs Singleton Class - java access to the shared preferences and to the
 * native preference store.
 */

public class DSPrefs
{
	/**
	 * Tag passed to Log.e by save and saveOnExit when a commit throws.
	 */
	private static final String		LOG_TAG						= "DSPrefs.java";

	/************************************
	 *  Core preference flags bank 1
	 **/
	
	private static final String		DS_PREFS_CORE_FLAGS1			= "prefscore";
	
	/**
	 * Named booleans for on/off arguments, for example toggle(mask, DS_PREFS_ON).
	 */
	public static final boolean		DS_PREFS_OFF					= false;
	public static final boolean		DS_PREFS_ON						= true;
	
	
	/************************************
	 * Permanent select flags (persist through restarts bank 1) 
	 */

	public static final long		DS_PREFS_ACTIVE					= 0x0000000000000001L;
	public static final long		DS_PREFS_DSO                    = 0x0000000000000004L;  // DSO/galaxies?
	public static final long		DS_PREFS_SLEW					= 0x0000000000000008L;
	public static final long		DS_PREFS_PNAMES					= 0x0000000000000010L;  // Planet names?
	public static final long		DS_PREFS_CEQ					= 0x0000000000000040L;  // Equatorial coord. grid?
	public static final long		DS_PREFS_ECLIPTIC				= 0x0000000000000080L;  // Ecliptic coord. grid?
	public static final long		DS_PREFS_MERIDIAN				= 0x0000000000000020L;  // Meridian line?
	public static final long		DS_PREFS_COUTLINES				= 0x0000000000000002L;  // Constellation outlines?
	public static final long		DS_PREFS_LOCAL_HORIZON			= 0x0000000000000200L;  // Local horizon?
	public static final long		DS_PREFS_LOCAL_SKYGRID			= 0x0000000000000100L;  // Local sky grid?
	public static final long		DS_PREFS_STARNAMES				= 0x0000000000000800L;
	public static final long		DS_PREFS_CBORDERS				= 0x0000000000001000L;
	public static final long		DS_PREFS_AWAY					= 0x0000000000002000L;
	public static final long		DS_PREFS_LOCSERV				= 0x0000000000004000L;
	public static final long		DS_PREFS_RESTORE_AZ_EL			= 0x0000000000010000L;  // Restore last session's view?
	public static final long		DS_PREFS_LANDSCAPE				= 0x0000000000020000L;
	public static final long		DS_PREFS_STAR_TEXTURES_2		= 0x0000000000000020L;  // Texture point stars?
	public static final long		DS_PREFS_NIGHTVISION			= 0x0000000000100000L;  // Night mode?
	public static final long		DS_PREFS_USE_KM					= 0x0000000004000000L;
	public static final long		DS_PREFS_JUMP_PLANETS_2        = 0x0000000000008000L;
	public static final long		DS_PREFS_CONST_ARTWORK_2		= 0x0000000000000040L;
	public static final long		DS_PREFS_NAKED_EYE_PLANETS     = 0x0000000000800000L;
	public static final long		DS_PREFS_POINT_AND_ID_SESSION	= 0x0000000000000004L;
	
 	
	/**
	 * Plain int options, not bit masks; OR-ing them into a flag word would set unrelated bits, for
	 * example 3 sets both 0x1 and 0x2.
	 */
	public static final int		DS_PREFS_GPS					= 0;
	public static final int		DS_PREFS_BEST_LOCATION			= 3;
	public static final int		DS_PREFS_CONST_INTENSITY		= 1;	
	/**
	 * Range bounds from 0.4 up to 1.0; nothing in this class clamps a stored value to them.
	 */
	public static final double	DS_PREFS_CONST_INTENSITY_MIN	= 0.4;	
	public static final double	DS_PREFS_CONST_INTENSITY_MAX	= 1.0;	
	public static final String	DS_PREFS_CONST_ART_INTENSITY_KEY= "constartintensity";	


	/**
	 * String keys usable with the typed getInt, getFloat and putInt style methods below, which
	 * read and write them directly in SharedPreferences.
	 */
	public static final String	DS_PREFS_STAR_MAG_LIMIT_KEY 	= "maglimit";
	public static final String	DS_PREFS_STAR_RENDER_MODEL_KEY 	= "starRenderModel";
	public static final String	DS_PREFS_STAR_RENDER_SCALE_KEY 	= "starRenderScaleIndex";
	
	/**
	 * Six distinct ints from 1 to 6; 0 is not among them, so a zero read back means none of these
	 * was stored.
	 */
	public static final int		DS_STAR_RENDER_MODEL_POINT		= 1;
	public static final int		DS_STAR_RENDER_MODEL_FUZZY		= 2;
	public static final int		DS_STAR_RENDER_MODEL_SPIKEY		= 3;
	public static final int		DS_STAR_RENDER_MODEL_SPIKEY2	= 4;
	public static final int		DS_STAR_RENDER_MODEL_HALO		= 5;
	public static final int		DS_STAR_RENDER_MODEL_HAPPY   	= 6;

	/**
	 * Three distinct scale ints, 1 to 3, for the int-taking setStarRenderScale and
	 * getStarRenderScale.
	 */
	public static final int    DS_STAR_RENDER_SCALE_SMALL      = 1;
	public static final int    DS_STAR_RENDER_SCALE_MEDIUM     = 2;
	public static final int    DS_STAR_RENDER_SCALE_LARGE      = 3;

	/**
	 * Alpha values in the 0 to 1 range; the _NV_ variant is lower, 0.45 against 0.75.
	 */
	public static final float	DS_PREFS_TOOLBAR_ALPHA			= 0.75f;
	public static final float	DS_PREFS_TOOLBAR_NV_ALPHA		= 0.45f;
	
	
	/**
	 * Same bit, 0x800, as DS_PREFS_STARNAMES above.
	 */
	public static final long		DS_PREFS_DONT_DAMP_TIMEWIDGET_2		= 0x0000000000000800L;

	
    /**
     * Magnitude limits as floats; ALL_MAGNITUDES at 20.0 lies well above every named limit from
     * 2.0 to 7.0.
     */
    public final static float   ALL_MAGNITUDES     = 20.0f;

    public final static float   SIXTH_MAGNITUDE     = 6.0f;
    public final static float   FIFTH_MAGNITUDE     = 5.0f;
    public final static float   FOURTH_MAGNITUDE     = 4.0f;
    public final static float   THIRD_MAGNITUDE     = 3.0f;
    public final static float   SECOND_MAGNITUDE     = 2.0f;
    
    
    public final static float   SEVENTH_MAGNITUDE     = 7.0f;


	/************************************
	 *  Core preference flags bank 2
	 **/
	
	private static final String		DS_PREFS_CORE_FLAGS2			= "prefscore2";
	
	/**
	 * Masks for the second word. Values repeat here too: 0x200000 appears in both
	 * BRIGHT_AMBIENT_LIGHTING_2 and WU_PNAMES, 0x1 in both DB_LANDSCAPE and ACTIVE_2, and 0x80000
	 * in both LARGEIMAGES and SPACEFLIGHT_HUD_2.
	 */
	public static final long		DS_PREFS_METEOR_SHOWERS_2       = 0x0000000000800000L;
	public static final long		DS_PREFS_CNAMES					= 0x0000000000000400L; 
	public static final long		DS_PREFS_TIME_ANIMATE      		= 0x0000000010000000L;
	
	public static final long		DS_PREFS_SKYLIGHT				= 0x0000000000040000L;  // Show skylight?
	public static final long		DS_PREFS_BRIGHT_AMBIENT_LIGHTING_2	= 0x0000000000200000L;  // Bright ambient lighting?
	public static final long		DS_PREFS_LARGEIMAGES			= 0x0000000000080000L;  // Large images?
	public static final long		DS_PREFS_WU_PNAMES				= 0x0000000000200000L; 
	public static final long		DS_PREFS_DB_LANDSCAPE			= 0x0000000000000001L;

	public static final long		DS_PREFS_ACTIVE_2				= 0x0000000000000001L;
	public static final long		DS_PREFS_FASTSCROLL_2			= 0x0000000000000004L;
	public static final long		DS_PREFS_SFX_2					= 0x0000000000000010L;
	public static final long		DS_PREFS_VARIABLE_2				= 0x0000000000000200L;
	public static final long		DS_PREFS_ALT_TEXTURE_2			= 0x0000000000001000L;
	public static final long		DS_PREFS_SPACEFLIGHT_HUD_2		= 0x0000000000080000L;
	public static final long		DS_PREFS_EASYPICK_2				= 0x0000000000100000L;
	public static final long		DS_PREFS_SHOW_TIME_STRIP_2		= 0x0000000004000000L;

	public static final long		DS_PREFS_STARCOLORS_2			= 0x0000000000000400L;

	public static final long		DS_PREFS_CLOCKBAR_WITH_TW_2		= 0x0000000000000080L;  
	public static final long		DS_PREFS_EYEPOINT_CHASE_2		= 0x0000000000020000L;
	public static final long		DS_PREFS_FEATURES_2				= 0x0000000000004000L;
	public static final long		DS_PREFS_SHOW_EA_ONCE_2			= 0x0000000000002000L;
	public static final long		DS_PREFS_TIMEWIDGET_SESSION		= 0x0000000000000008L;
	
	/**
	 * An int, not a long mask.
	 */
	public static final int			DS_PREFS_CONST_ARTWORK_3		= 1;
	
	/**
	 * Written in decimal; 16L equals 0x10, the same bit as DS_PREFS_SFX_2.
	 */
	public static final long		DS_PREFS_AUGREALITY_SESSION      = 16L;

	
	/************************************
	 *  Session preference flags 1  ***/
	
	public static final long		DS_PREFS_TIME_ACCEL_SESSION     = 0x0000000000000001L;
    public static final long        DS_PREFS_TOUR_DEMO_SESSION      = 0x0000000000000002L;    
    public static final int         DS_PREFS_POINT_AND_ID_3         = 3;
    public static final long        DS_PREFS_COMPASS_SESSION        = 0x0000000000000200L;
    public static final long        DS_PREFS_BINARY_2               = 0x0000000000000100L;
    public static final long        DS_PREFS_24_HOUR_TIME_SESSION   = 0x0000000000000100L;
    public static final long        DS_PREFS_TOURGUIDE_SESSION      = 0x0000000000000040L;
	public static final long		DS_PREFS_SPACEFLIGHT_MODE_SESSION = 	0x0000000000000020L;
	public static final long        DS_PREFS_SHOW_TOOLBARS_SESSION   =     0x0000000000000080L;


    /**
     * 86400 seconds per day times 14 days gives 1,209,600 seconds, far inside the int range.
     */
    public  static final int        DS_PREFS_TWO_WEEKS              =  86400 * 14;
    

	
	/****************************             
	 * BANK 2: Core preference flags 2
	 ***/
	 
	public static final String DS_FIRSTTIME           = "firsttime";

	/**
	 * 0x40000 here is the same bit as DS_PREFS_SKYLIGHT, and 0x10000 matches
	 * DS_PREFS_RESTORE_AZ_EL.
	 */
	public static final long	DS_PREFS_AUTOZOOM_2				= 0x0000000001000000L;
	public static final long	DS_PREFS_ENHANCED_MILKY_WAY_2	= 0x0000000000040000L;
	public static final long	DS_PREFS_ASTERISMS				= 0x0000000020000000L;
	public static final long	DS_PREFS_GROUND_2				= 0x0000000000010000L;
	public static final long	DS_PREFS_DSO_PROPER_NAMES		= 0x0000000000008000L;

	/**
	 * Bank selectors 1, 2 and 3 are plain ints, not masks.
	 */
	public static final int DS_PREFS_BANK_1                     = 1;
	public static final int DS_PREFS_BANK_2                        = 2;
	public static final int DS_PREFS_SESSION_1                     = 3;
	
	/**
	 * 0x400000 is shared with DS_PREFS_TRANSP_DIALOGS below.
	 */
	public static final long    DS_PREFS_CENTER_CROSSHAIR_2         = 0x0000000000400000L;

	
	public static final float		DS_PREFS_TRANSP_DIALOG_ALPHA    = 0.4f;
	public static final long		DS_PREFS_TRANSP_DIALOGS         = 0x0000000000400000L;  
	
	/**
	 * TWITTER_2 and DIRECTION_POINTERS hold the same value, 0x2000000.
	 */
	public static final long    DS_PREFS_TWITTER_2                  = 0x0000000002000000L;  

    public static final long    DS_PREFS_DIRECTION_POINTERS         = 0x0000000002000000L;  


    /**
     * Time options are the distinct ints 1 to 7; HEADER_IMAGE also equals 1, so the two kinds of
     * constant cannot be told apart by value.
     */
    public static final int DS_PREFS_HEADER_IMAGE                   = 1;
    public static final int DS_PREFS_TIME_NOW                       = 1;
    public static final int DS_PREFS_TIME_TONIGHT                   = 2;
    public static final int DS_PREFS_TIME_FIXED						= 3;
    public static final int DS_PREFS_TIME_SUNRISE					= 4;
    public static final int DS_PREFS_TIME_SUNSET					= 5;  
    public static final int DS_PREFS_TIME_MIDNIGHT					= 6;  
    public static final int DS_PREFS_TIME_RESTORE					= 7; 
    
    public static final int DS_PREFS_NEW_STYLE                                   = 4;
    

    /**
     * 0x1000000 equals DS_PREFS_AUTOZOOM_2, and 0x10000000 on the next line equals
     * DS_PREFS_TIME_ANIMATE.
     */
    public static final long        DS_PREFS_SHOW_OLD_CLOCKBAR      = 0x0000000001000000L;
    public static final long		DS_PREFS_LENSFLARE_2			= 0x0000000010000000L;

    /**
     * PLUTOYES and PLANET_ICONS_2 share 0x8000000.
     */
    public static final long        DS_PREFS_PLUTOYES               = 0x0000000008000000L;  // Show Pluto planet?
    public static final long        DS_PREFS_PLANET_ICONS_2         = 0x0000000008000000L;
    
    /**
     * Multi-bit mask with bits 31 through 63 set: 0xFFFFFFFF covers the high 32 bits and
     * 0x80000000 adds bit 31. As a signed long it is negative, and x & mask is nonzero when any of
     * those 33 bits is set.
     */
    public final static long        DS_PREFS_DSO_CATALOG_IDS        = 0xFFFFFFFF80000000L;
    public final static long        DS_PREFS_OTHERCOOLSTUFF         = 0x0000000040000000L;  

    /**
     * Keys that saveOnExit writes the view angles and field of view under.
     */
    private static final String DS_PREFS_ELEVATION		= "elevation";
    private static final String DS_PREFS_AZIMUTH         = "azimuth";
    private static final String DS_PREFS_FIELD_OF_VIEW   = "fov";

    /**
     * Home and away coordinates use separate key pairs, so writing one never overwrites the other.
     */
    public static final String DS_HOME_LAT_KEY			= "homeLat";
    public static final String DS_HOME_LONGT_KEY		= "homeLong";
    
    public static final String DS_AWAY_LAT_KEY			= "awayLat";
    public static final String DS_AWAY_LONGT_KEY		= "awayLong";
    
    public static final String DS_CITY_KEY				= "city";
    public static final String DS_LANDSCAPE_KEY			= "landscapefile";
    
    
    /**
     * Away is 2 and home is 1; these are ints, not masks.
     */
    public static final int     DS_PREFS_AWAY_STORED    = 2;
    
    public static final int     DS_PREFS_HOME_STORED    = 1;
    

    /**
     * Colour index ints. Many names share a number, such as 7, 3, 17, 13 and 15, and equal ints
     * always pick the same entry whatever name is used.
     */
    public static final int            DS_HEADER_BACKGROUND                    = 1;
    public static final int            DS_SEPERATOR_LINE                        = 2;
    public static final int            DS_CBORDER_RGB                            = 1;
    public static final int            DS_ASTERISM_RGB                            = 2;        
    public static final int            DS_COOL_STUFF_RGB                        = 3;
    public static final int            DS_FIXED_DIRECTION_POINTER_ARROW_RGB = 4;
    public static final int            DS_MOVING_DIRECTION_POINTER_ARROW_RGB = 5;
    public static final int            DS_PICKER_BACKGROUND                    = 6;
    public static final int            DS_METEOR_SHOWER_RGB                    = 7;
    public static final int            DS_TOOLBAR_COLOR                        = 7;
    public static final int            DS_TOOLBAR_TEXT_COLOR                    = 8;
    public static final int            DS_TIMEWIDGET_DIGIT_RGB                 = 6;
    public static final int            DS_TABLE_BACKGROUND                      = 5;
    public static final int            DS_DARK_RED_COLOR                        = 9;
    public static final int            DS_RED_COLOR                              = 10;
    public static final int            DS_GREEN_COLOR                           = 11;
    public static final int            DS_HEADER_TEXT                           = 4; 
    
    public static final int            DS_CELL_TITLE_TEXT                      = 18;  
    
    
    public static final int            DS_CELL_BACKGROUND_HIGHLIGHT = 16;
    public static final int            DS_CELL_TEXT_COLOR                        = 3; // DS_COOL_STUFF_RGB;
    public static final int            DS_CELL_SELECTED_TEXTCOLOR                        = 17; // DS_LABEL_BRIGHT_TEXT_COLOR;
    public static final int            DS_LABEL_BRIGHT_TEXT_COLOR                = 17;
    public static final int            DS_LABEL_TEXT_COLOR                        = 3; // DS_COOL_STUFF_RGB;
    public static final int            DS_TOOLBAR_BUTTON_TITLES_RGB            = 11;
    public static final int            DS_DARK_COLOR                              = 24;
    public static final int            DS_LIGHT_COLOR                          = 22;
    public static final int          DS_MEDIUM_COLOR                         = 23;
    
    public static final int            DS_SEG_COLOR                             = 19;
    
    
    // Star Prefs
    
    public static final int            DS_WU_DSO_RGB                            = 12;
    /**
     * 13 is used by both WU_PLANET_NAMES_RGB and WINDOW_BACKGROUND; 15 is shared two lines further
     * on.
     */
    public static final int            DS_WU_PLANET_NAMES_RGB                  = 13;
    public static final int            DS_WINDOW_BACKGROUND                    = 13;
    public static final int            DS_WU_CONST_STARS_RGB                   = 14;
    public static final int            DS_POPOVER_HEADER_COLOR                 = 15;
    public static final int            DS_WU_FEATURED_OBJECT_RGB               = 15;
    public static final int            DS_LIGHT_WITH_ALPHA_COLOR               = 25;
    public static final int            DS_CELL_DESC_TEXT                       = 14;        
    public final static int            DS_CELL_DATA_TEXT                       = 20;
    public static final int            DS_CELL_DATA_FIELD_NAME_TEXT            = 21; 
    
    
    
    /**
     * These repeat earlier indices: 8 equals DS_TOOLBAR_TEXT_COLOR, 9 DS_DARK_RED_COLOR, 12
     * DS_WU_DSO_RGB and 19 DS_SEG_COLOR.
     */
    public static final int            DS_WU_CONST_NAMES_RGB                   = 8;
    public static final int            DS_WU_STAR_NAMES_RGB                    = 9;
    public static final int            DS_STAR_PI_ONSCREEN_DATA                = 12;
    public static final int            DS_STAR_PREFS_SEG_COLOR                 = 19;
    
  

    public static final int            DS_MEDIUM_PURPLE_COLOR                  = 26;
    public static final int            DS_LIGHT_PURPLE_COLOR                   = 27;
    
    /**
     * 10 equals DS_RED_COLOR.
     */
    public static final int            DS_WU_CONST_LINES_RGB                   = 10;

	
	
    /**
     * s_SharedPrefs is assigned only in the constructor, so it stays null until the first
     * getObject call.
     */
    private static DSPrefs s_Singleton = null;
    private static SharedPreferences s_SharedPrefs =  null;
	 

	/**
	 * Synchronized so concurrent first calls build one instance. The constructor opens the Java
	 * store before DSPrefs_InitPrefs starts the native side.
	 */
	public static synchronized DSPrefs getObject()
	{
		if (s_Singleton == null)
		{
			s_Singleton = new DSPrefs();
			DSPrefs_InitPrefs();
		}

		return s_Singleton;
	}
	


	/**
	 * The native release runs before the field is cleared. s_SharedPrefs keeps its value, and the
	 * next getObject builds a new instance and reopens the store.
	 */
	public static void releaseObject()
	{
		if (s_Singleton != null)
		{
			DSPrefs_ReleaseObject();
			s_Singleton = null;
		}

	}
	

	/**
	 * Uses the main activity's own preferences when an activity exists; Activity.getPreferences
	 * names that file after the activity class. Otherwise it opens the store named by DSDelegate
	 * on the main context. Both branches pass the same mode flags.
	 */
	private DSPrefs()
	{
		Activity activity = DSDelegate.getMainActivity();
		
		if (activity != null)
		{
			s_SharedPrefs = activity.getPreferences(Context.MODE_PRIVATE 
		   		                             |  Context.MODE_MULTI_PROCESS);
		}
		else
		{
			Context context = DSDelegate.getMainContext();
			String sharedPrefsName = DSDelegate.getSharedPrefsName();
			
			s_SharedPrefs = context.getSharedPreferences(
					    sharedPrefsName, 
		   		        Context.MODE_PRIVATE 
	                 |  Context.MODE_MULTI_PROCESS );		

		}

				       
		
	}
	
	
	/**
	 * Returns null before the first getObject.
	 */
	public static SharedPreferences getSharedPreferences()
	{
		return s_SharedPrefs;
	}
	

    /**
     * Reads the system 24-hour setting on every call; nothing is cached.
     */
    boolean is24Hour()
    {
    	return DateFormat.is24HourFormat(DSDelegate.getMainContext());
    }
    
 
	
	/***
	 * Stores both core flag banks; logs the stack trace on failure.
	 *  
	 * @param prefscore   core flags bank 1
	 * @param prefscore2  core flags bank 2
	 */
	
	public void save(long prefscore, long prefscore2)
	{
		try
		{
			// One editor for both words, so both values land in a single commit.
			SharedPreferences.Editor editor = s_SharedPrefs.edit();

			editor.putLong(DS_PREFS_CORE_FLAGS1, prefscore);
			editor.putLong(DS_PREFS_CORE_FLAGS2, prefscore2);

			// commit writes synchronously and returns a boolean that is not checked, so only
			// thrown exceptions reach the logging below.
			editor.commit();
		}
		catch (Exception e)
		{
			// Flags are logged in hex; for example 17 prints as 11, and -1 prints as
			// ffffffffffffffff.
			Log.e(LOG_TAG, "save(" + Long.toHexString(prefscore) + "," + Long.toHexString(prefscore2) + "): Exception: " + e);
			
			final StackTraceElement[] elems = e.getStackTrace();
			
			if (elems != null)
			{				
			    final int nElems = elems.length;
			    
			    for (int i = 0; i < nElems; i++)
			    {
			    	// Each frame is logged as "  at Class.method(File.java;N)", with a semicolon
			    	// before the number, or with "(Native Method)" for native frames.
			    	String logStr = "  at " + elems[i].getClassName() + "." +
			    			                  elems[i].getMethodName();
			    	
			    	if (elems[i].isNativeMethod())
			    	{
			    		logStr += "(Native Method)";
			    	}
			    	else
			    	{
			    		logStr += "(" + elems[i].getFileName() + ";" + elems[i].getLineNumber() + ")";
			    	}
			    	
			    	Log.e(LOG_TAG, logStr);			    	
			    }
			    
			}

		}
	}
	
	
	/**
	 * Writes azimuth, elevation and field of view in one commit; on an exception only its message
	 * is logged, without a stack trace.
	 */
	public void saveOnExit(float az, float el, float fov)
	{
		try
		{
			SharedPreferences.Editor editor = s_SharedPrefs.edit();
				
			editor.putFloat(DS_PREFS_AZIMUTH, az);
			editor.putFloat(DS_PREFS_ELEVATION, el);
			editor.putFloat(DS_PREFS_FIELD_OF_VIEW, fov);

			editor.commit();	
		}
		catch(Exception e)
		{
			Log.e(LOG_TAG, "saveOnExit(" + az + ", " + el + ", " + fov + "): Exception: " + e.getMessage());
		}
	}
	
	
	public int getInt(String key, int defValue)
	{
		// SharedPreferences throws ClassCastException if the key was stored with a different type,
		// so each key must be read with the same typed method used to write it.
		return s_SharedPrefs.getInt(key, defValue);
	}
	
	
	public long getLong(String key, long defValue)
	{
		return s_SharedPrefs.getLong(key, defValue);
	}
	
	
	public float getFloat(String key, float defValue)
	{
		// A stored NaN is replaced by the default, for example getFloat("fov", 45f) returns 45
		// instead of NaN.
		float returnValue = s_SharedPrefs.getFloat(key, defValue);
		
		if (Float.isNaN(returnValue))
		{
			returnValue = defValue;
		}
		
		return returnValue;
	}

	
	public boolean getBoolean(String key, boolean defValue)
	{
		return s_SharedPrefs.getBoolean(key, defValue);
	}
	
	
	public String getString(String key, String defValue)
	{
		return s_SharedPrefs.getString(key, defValue);
	}
	
	
	public void putInt(String key, int value)
	{
		// Each put opens its own editor and commits at once, so setting several keys this way
		// costs one synchronous write per key.
		SharedPreferences.Editor editor = s_SharedPrefs.edit();
		
		editor.putInt(key, value);

		editor.commit();		
	}
	
	
	public void putLong(String key, long value)
	{
		SharedPreferences.Editor editor = s_SharedPrefs.edit();
		
		editor.putLong(key, value);

		editor.commit();		
	}
	
	
	public void putFloat(String key, float value)
	{
		SharedPreferences.Editor editor = s_SharedPrefs.edit();
		
		// NaN is stored as 0, so a later getFloat returns 0.0 rather than the caller's default.
		if (Float.isNaN(value))
		{
			editor.putFloat(key, 0);
		}
		else
		{
			editor.putFloat(key, value);
		}
		
		editor.commit();		
	}
	
	
	public void putBoolean(String key, boolean value)
	{
		SharedPreferences.Editor editor = s_SharedPrefs.edit();
		
		editor.putBoolean(key, value);

		editor.commit();		
	}
	
	
	public void putString(String key, String value)
	{
		SharedPreferences.Editor editor = s_SharedPrefs.edit();
		
		editor.putString(key, value);

		editor.commit();		
	}
	

	
	private static native void DSPrefs_InitPrefs();
	private static native void DSPrefs_ReleaseObject();
	private native void DSPrefs_Save();
	private native void DSPrefs_SaveOnExit();
	

	/**
	 * The no-argument save and saveOnExit are native overloads, separate from the Java
	 * save(long,long) and saveOnExit(float,float,float) above.
	 */
	public native void save();
    public native void saveOnExit();

	public native String getLandscapeFile();
	public native void setLandscapeFile(String landscapeFile);

	public native double[] getInitialLookangle();
	public native float[] getLatLong(int whichLatLong, String name);
	public native void setLatLong(int whichLatLong, float lat, float longt, String name);
	public native String getCity(int whichLatLong);
	public native double getElevation();
	public native double getAzimuth();
	public native double getFOV();


	/**
	 * Flag methods take the mask constants declared above; which stored word each one changes is
	 * decided in native code.
	 */
	public native void toggleFlags(long flags);
	public native void orFlags(long flags);
	public native void toggle(long flags, boolean on);
	public native void orSessionFlags(long flags);
	public native void offSessionFlag(long flag);
	public native void offFlag(long flag);

	public native boolean newLandscape();
	public native boolean isFirstTime();    

	public native boolean isOn(long bitMask, boolean doubleFingers);
	public native double getFValue(int paramIndex);
	public native int getTimePref();
	public native void setTimePref(int timePref);
	public native boolean isSessionOn(long flag);
	public native void setHourMode();
	
    public native long getCoreFlags1();
    public native long getCoreFlags2();

	public native boolean isCrackTrialExpired();

    public native int getStarRenderModel();
	public native void setStarRenderModel(int model);
		
	public native boolean isPermFlag1(long prefsFlag);
    public native float[] getFloatColor(int paramIndex);

    
    public native float getMinimumStarSize();
    
    
    public native int getLensFlareStyle();
	public native void setLensFlareStyle(int style);

	public native boolean checkCracked();
	
	
	public native Bitmap getImage(long prefsFlag);

	public native boolean isOn3(long prefsFlag);
	
	public native void offFlag2(long prefsFlag);
	public native void orFlags2(long flags);
	public native boolean isPermFlag2(long prefsFlag);

	public native boolean isHeadingAvailable();

	public native DSColor getColor(int whichColor);

	public native boolean isOn2(long prefsFlag);

	public native void toggleFlags2(long flags);

	public native void toggleSessionFlags(long flags);

	public native boolean isClearSkies();

	public native void clearSkies(boolean onOff);

	public native void setStarLimitingMagnitude(float limit);
	public native float getRealStarLimitingMagnitude();
    public native byte getEncodedStarLimitingMagnitude();
	
	public native boolean isShowAllStars();

	public native float getAlpha(int whichAlpha);

	public native void setStarRenderScale(int scale);
	public native int getStarRenderScale();

	public native long getEADateDelta();
	
    public native void headingAvailable(boolean available);	
}
