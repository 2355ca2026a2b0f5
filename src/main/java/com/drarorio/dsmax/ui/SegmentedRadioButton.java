/*
 * Draws a radio button as a flat filled segment with a one-pixel border in place of the default
 * radio look, and uses lighter colours when it is checked. onDraw paints the background according
 * to the checked state. It then either centres the drawable named by the buttonImage attribute or
 * draws the button text centred at mX, which onSizeChanged keeps at half the width.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.drarorio.dsmax.DSDelegate;

public class SegmentedRadioButton extends RadioButton {

	private float mX = 0;
	/**
	 * Drawable resource from the buttonImage attribute; 0 means the button draws its text instead.
	 */
	private int m_ImageId = 0;

// ---------------------------------------------------------------------------
	
    public SegmentedRadioButton(Context context) { super(context); }

    //  use this constructor for specifying a button image
    public SegmentedRadioButton(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
        // Only this constructor reads the attribute; the other two leave m_ImageId at 0.
        m_ImageId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.drarorio.dsmax", "buttonImage", 0);
    }

    public SegmentedRadioButton(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    
// ---------------------------------------------------------------------------

    private void drawBackground(Canvas canvas, int face, int left, int top,
			int right, int bottom) {
		
		// cx and cy are the last pixel column and row, so the border lines land on the view's
		// edges.
		int cx = getWidth()-1;
		int cy = getHeight()-1;


    	Paint paint = new Paint();
		paint.setColor(face);
		paint.setStyle( Paint.Style.FILL );
		paint.setStrokeWidth(0);
		Rect rc = new Rect(0, 0, cx, cy);
		canvas.drawRect(rc, paint);

    	//	left
    	paint.setColor(left);
		canvas.drawLine(0, 0, 0, cy, paint);
		paint.setColor(top);
		canvas.drawLine(0, 0, cx, 0, paint);
		paint.setColor(right);
		canvas.drawLine(cx, 0, cx, cy, paint);
		paint.setColor(bottom);
		// The bottom line is drawn one pixel further right than the other edges.
		canvas.drawLine(0, cy, cx+1, cy, paint);
	}

	private void drawNormalBackground( Canvas canvas ) {

    	int face = Color.rgb( 0x1e, 0x36, 0x44 ); // #1e3644

    	int line = Color.rgb( 0x00, 0x6b, 0x8c );
    	int left = line;
    	int top = line;
    	int right = line;
    	int bottom = line;
    	
    	drawBackground (canvas, face, left, top, right, bottom);
	}


	private void drawSelectedBackground( Canvas canvas ) {

    	int face = Color.rgb( 0x35, 0x61, 0x78 );	// #356178

    	int line = Color.rgb( 0x52, 0x97, 0xbc );
    	int left = line;
    	int top = line;
    	int right = line;
    	int bottom = line;
    	
    	drawBackground (canvas, face, left, top, right, bottom);
	}
			
// ---------------------------------------------------------------------------
	
    @Override
    public void onDraw( Canvas canvas ) {
    	String txt = getText().toString();

		Paint p = new Paint();
		p.setAntiAlias(true);
				
		// Measured before setTextSize, so th uses the Paint's default text size. It moves the text
		// baseline below the vertical middle.
		float th = p.measureText("x");
 		p.setTextSize(getTextSize());
		
        p.setTextAlign( Paint.Align.CENTER );
        if ( isChecked() ) {
    		drawSelectedBackground( canvas );
    	    p.setColor( Color.WHITE );        	
        } else {
    		drawNormalBackground( canvas );
    	    p.setColor( Color.LTGRAY );
        }
        
        float ty = getHeight()/2 + th;
        
        if (m_ImageId != 0) {
        	Context context = DSDelegate.getMainContext();
        	Resources res = context.getResources();

       		Drawable d = null;
    		d = res.getDrawable(m_ImageId);

        	// The image is scaled to the shorter side and keeps its aspect ratio. For example, a
        	// 100x40 button and a 64x32 drawable give size 40, an 80x40 image and an offset of
        	// (10, 0).
        	int size = getWidth();
        	if (getHeight() < size) size = getHeight();
        	float aspect = (float) d.getIntrinsicWidth() / d.getIntrinsicHeight();
        	int imageWidth = (int)(size * aspect);
        	int imageHeight = size;
        	int x = (getWidth() - imageWidth) / 2;
        	int y = (getHeight() - imageHeight) / 2;
    		d.setBounds(x, y, x+imageWidth, y+imageHeight);
    		d.draw(canvas);        	
        } else {
        	canvas.drawText( txt, mX, ty, p );
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centre x for the text, which is drawn with CENTER alignment.
        mX = w * 0.5f; 
    }
}
