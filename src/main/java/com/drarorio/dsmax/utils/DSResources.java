/*
 * Maps build-generated raw resource ids to short constant names, and adds the package name as a
 * string, so other code can refer to each file in res/raw without going through R directly.
 */
package com.drarorio.dsmax.utils;

import com.drarorio.dsmax.R;

public class DSResources
{
	/**
	 * String form of the package that owns the imported R class.
	 */
	public static final String PACKAGE_NAME = "com.drarorio.dsmax";
    
    /**
     * Each value is copied from the R.raw id of the file with the same base name in res/raw;
     * removing or renaming that file makes the matching line fail to compile.
     */
    public static final int  SIPDOT                         = R.raw.sipdot;
    public static final int  BOING                          = R.raw.boing;
    public static final int  TYPE                           = R.raw.type;
    public static final int  TYPE2                          = R.raw.type2;
    public static final int  HAILING                        = R.raw.hailing;
    public static final int  HOOTY                          = R.raw.hooty;
    public static final int  CLICKY                             = R.raw.clicky;
    public static final int  NEXT                           = R.raw.next;
    public static final int  WEEPS                            = R.raw.weeps;
    public static final int  CHIRP                             = R.raw.chirp;
    public static final int  BUTTON1                        = R.raw.button1;
    
    /**
     * CURSOR1, CURSOR2 and CURSOR further down are three separate files with three separate ids.
     */
    public static final int  CURSOR1                          = R.raw.cursor1;
    public static final int  CURSOR2                          = R.raw.cursor2;
    
    
    /**
     * NEXT2 is a different file and id from NEXT above.
     */
    public static final int  NEXT2                              = R.raw.next2;
    public static final int  TENSION                            = R.raw.tension;
    public static final int  HARP                               = R.raw.harp;
    public static final int  PLINK                              = R.raw.plink;
    public static final int  ZOOM1                              = R.raw.zoom1;
    public static final int  ENTER                              = R.raw.enter;
    public static final int  SPARKLES                           = R.raw.sparkles;
    public static final int  TRICORD                            = R.raw.tricord;
    public static final int  GLASS                              = R.raw.glass;
    public static final int  SPACY                              = R.raw.spacy;
    public static final int  RUMBLE1                            = R.raw.rumble1;
    public static final int  CHOPS                              = R.raw.chops;
    public static final int  BRRREEP                            = R.raw.brrreep;
    /**
     * BRRREEP and BRRREEP2 are distinct resources, not aliases.
     */
    public static final int  BRRREEP2                           = R.raw.brrreep2;
    public static final int  WHIRBUZ                            = R.raw.whirbuz;
    public static final int  ZOOM                               = R.raw.zoom;
    public static final int  WERP                               = R.raw.werp;
    public static final int  WERB                               = R.raw.werb;
    public static final int  SHRTBEEP                           = R.raw.shrtbeep;
    public static final int  CLINKBRR                           = R.raw.clinkbrr;
    public static final int  WOWO                               = R.raw.wowo;
    public static final int  CURSOR                             = R.raw.cursor;
    public static final int  PLANBEEP                           = R.raw.planbeep;
    public static final int  BLEEPS                             = R.raw.bleeps;
    public static final int  BLIP_1                             = R.raw.blip_1;
    public static final int  SERVO                             = R.raw.servo;
    /**
     * WINDOW_SLIDE and WINDOW_SLIDE2, like SERVO and SERVO2, are separate ids.
     */
    public static final int  WINDOW_SLIDE                    = R.raw.window_slide;
    public static final int  WINDOW_SLIDE2                    = R.raw.window_slide2;
    public static final int  SERVO2                            = R.raw.servo2;

    
    /**
     * Same pattern for the last two; a new raw file needs its own line here to be reachable
     * through this class.
     */
    public static final int  STOP                             = R.raw.stop;
    public static final int  STAR1                             = R.raw.star1;
}
