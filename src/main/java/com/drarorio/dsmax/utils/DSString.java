/*
 * Measures a string as drawn in a bold typeface of the given family and size, returning {width,
 * height} in pixels.
 */
package com.drarorio.dsmax.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

class DSString {
    public DSString(){}

    
    public static int[] sizeWithFont(String string, String fontName, float fontSize) {
        int[] size = new int[2];
        Rect bounds = new Rect();
        int def_font_height = 0;
        int def_font_width = 0;
        
        String fontNm = fontName;
        // A null font name falls back to the sans family; a null string skips measuring and
        // returns {0, 0}.
        if (fontNm == null) {
            fontNm = "sans";
        }
        
        if (string != null) {    
            Paint properties = new Paint(Paint.ANTI_ALIAS_FLAG);
            Typeface computedFont = Typeface.create(fontNm, Typeface.BOLD);
            properties.setTypeface(computedFont);
            properties.setStyle(Paint.Style.FILL);
            properties.setTextSize(fontSize);
            properties.setTextAlign(Paint.Align.CENTER);
            properties.getTextBounds(string, 0, string.length(), bounds);
            int ascent = (int) Math.ceil(-properties.ascent());
            int descent = (int) Math.ceil(properties.descent());
            // Width is the rounded-up advance width; height is ceil(-ascent) plus ceil(descent),
            // taken from the font rather than the glyphs, e.g. ascent -11.2 and descent 2.9 give
            // 12 + 3 = 15.
            def_font_width = (int) Math.ceil(properties.measureText(string));
            def_font_height = ascent + descent;
            size[0] = def_font_width;
            size[1] = def_font_height;
            
        }
    
        return size;
    }
}
