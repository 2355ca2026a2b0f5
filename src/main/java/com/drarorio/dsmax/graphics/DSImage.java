/*
 * Converts between raw byte arrays and Android bitmaps. imageFromString draws white, left-aligned
 * text into a transparent bitmap and returns its pixels. transformImage loads pixels into a
 * bitmap, applies a translate, scale and rotate matrix, and returns the result as 32-bit pixels.
 * The format argument is bits per pixel and chooses the bitmap config.
 */
package com.drarorio.dsmax.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.nio.ByteBuffer;

class DSImage
{
	public DSImage()
	{}

	public static byte[] imageFromString(String text, int width, int height, int format,
			String fontName, float fontSize)
	{
		byte image[] = null;

        Bitmap bitmap = null;
        int size = 0;
		Rect bounds = new Rect();
       
        // Set font if null
		String fntNme = fontName;
        if (fntNme == null) {
        	fntNme = "sans";
        }
		
		// Set canvas drawing args
		Paint paint;
        // A null text returns null without creating a bitmap.
        if (text != null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
			Typeface font = Typeface.create(fntNme, Typeface.NORMAL);
			paint.setTypeface(font);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(fontSize);
			paint.setTextScaleX(1.0f);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.getTextBounds(text, 0, text.length(), bounds);
            // The baseline is set at the font ascent minus two pixels: an ascent of -14.2 gives an
            // offset of 15, so the text is drawn at y=13 and glyph tops land near row zero.
            int offset = (int)Math.ceil(-paint.ascent());
          
            if ((width == 0) || (height == 0)) {
            	// No image size given: the result stays null
            }
            else
            {
				// Byte count is width times height times bytes per pixel: a 64x32 image at format
				// 16 needs 64*32*2 = 4096 bytes.
				size = width * height * (format / 8);
				Bitmap.Config config = Bitmap.Config.ARGB_8888;
				if (format == 8)  { config = Bitmap.Config.ALPHA_8; }
				else if (format == 16) { config = Bitmap.Config.ARGB_4444; }
				else if (format == 32) { config = Bitmap.Config.ARGB_8888; }
            	bitmap = Bitmap.createBitmap(width, height, config);
            	bitmap.eraseColor(Color.TRANSPARENT);
            	Canvas canvas = new Canvas(bitmap);
            	canvas.drawText(text, 0, offset-2, paint);
            	image = new byte[size];
            	ByteBuffer buffer = ByteBuffer.wrap(image);
            	bitmap.copyPixelsToBuffer(buffer);
            	bitmap.recycle();
            	bitmap = null;
            }
        }

		return image;
	}

	public static byte[] transformImage(byte[] image, int width, int height, int format,
										float tx, float ty, int dw, int dh, float rotate)
	{
		// Scale factors map the source to the requested size: 128 pixels wide to 64 gives sx 0.5.
		float sx = (float)dw / (float)width;
		float sy = (float)dh / (float)height;
		// The input array must hold at least width*height*format/8 bytes; only that many are
		// wrapped.
		int size = width * height * (format / 8);
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		if (format == 8)  { config = Bitmap.Config.ALPHA_8; }
		else if (format == 16) { config = Bitmap.Config.RGB_565; }
		else if (format == 32) { config = Bitmap.Config.ARGB_8888; }
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		ByteBuffer buffer = ByteBuffer.wrap(image, 0, size);
		bitmap.copyPixelsFromBuffer(buffer);

		Matrix matrix = new Matrix();
		if ((tx != 0.0f) && (ty != 0.0f)) { matrix.postTranslate(tx, ty); }
		if ((sx != 1.0f) || (sy != 1.0f)) { matrix.postScale(sx, sy); }
		// The post calls apply in order: translate, then scale, then rotate. createBitmap sizes
		// its output to the transformed bounds, so a 64x32 image turned 90 degrees comes back as
		// 32x64, which is why width and height are read again below.
		if (rotate != 0.0f) { matrix.postRotate(rotate); }
		
		// Transform the bitmap 
		Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		// Without a free rotation the result keeps the source's config; the result buffer is 32-bit.
		if (transformed.getConfig() != Bitmap.Config.ARGB_8888) transformed = transformed.copy(Bitmap.Config.ARGB_8888, false);
		width = transformed.getWidth();
		height = transformed.getHeight();
		
		// Set the resultant image (4 bytes per pixel)
		format = 32;
		int newSize = width * height * (format / 8);
		byte[] resImage = new byte[newSize];
		buffer = ByteBuffer.wrap(resImage);
		transformed.copyPixelsToBuffer(buffer);

		bitmap.recycle();
		transformed.recycle();
		bitmap = null;

		return resImage;
	}
}
