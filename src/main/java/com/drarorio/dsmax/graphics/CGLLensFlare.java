/*
 * Holds constants for lens-flare rendering: style ids, visibility bounds for landscape display,
 * the preferences key for the chosen style, and ids for the kinds of flare that make up one lens
 * flare.
 */
package com.drarorio.dsmax.graphics;

public class CGLLensFlare {

    /**
     * Style ids run from 0 to 7 in steps of one, with DS_LENSFLARE_NONE as zero;
     * DS_LENSFLARE_CREDIT stands apart at 0x64, that is 100.
     */
    public static final int DS_LENSFLARE_NONE                   =   0x00;
    public static final int DS_LENSFLARE_STANDARD               =   0x01;
    public static final int DS_LENSFLARE_FINAL_FRONTIER         =   0x02;
    public static final int DS_LENSFLARE_SOLAR_FLARE            =   0x03;
    public static final int DS_LENSFLARE_EXIT_STAGE_LEFT        =   0x04;
    public static final int DS_LENSFLARE_PHOTON_HALO            =   0x05;
    public static final int DS_LENSFLARE_NUCLEAR_BLAST          =   0x06;
    public static final int DS_LENSFLARE_WHITE_LIGHT            =   0x07;
    public static final int DS_LENSFLARE_CREDIT                 = 0x64;


    // Landscape display
    public static final float MIN_LANDSCAPE_LENS_FLARE_VISIBILITY =      0.30f;
    /**
     * Together with the minimum this bounds landscape visibility to the range 0.30 to 0.523.
     */
    public static final float MAX_LANDSCAPE_LENS_FLARE_VISIBILITY =      0.523f;


    // Lens flare style USERDEFAULT KEY
    public static final String DS_LENS_FLARE_STYLE_USERDEFAULTS_KEY =         "lensFlareStyle";


    /**
     * The types of flares that can make up a lensflare
     */
    public static final int DS_FLARE_TYPE_NORMAL               = 0x01;
    /**
     * Flare type ids start at 1 and share values with the style ids above, so a bare int does not
     * show which set it belongs to.
     */
    public static final int DS_FLARE_TYPE_CAUSTIC              = 0x02;
    public static final int DS_FLARE_TYPE_CHROMA               = 0x03;
    public static final int DS_FLARE_TYPE_ROTATION             = 0x04;
    public static final int DS_FLARE_TYPE_EDGE                 = 0x05;
    public static final int DS_FLARE_TYPE_CENTER               = 0x06;
    public static final int DS_FLARE_TYPE_BRIGHTNESS           = 0x07;
    public static final int DS_FLARE_TYPE_DASH                = 0x08;
}
