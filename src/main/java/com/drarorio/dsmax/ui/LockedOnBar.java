/*
 * Full-width, centered bar that inflates a small or normal layout depending on screen size. A tap
 * on its LockedOn element plays a beep, leaves locked-on mode in UIView and unlocks the delegate
 * from its target. flashIcon blinks the LockedOnIcon view and ignores calls while a blink is still
 * running.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.utils.DSSoundEfx;
import com.drarorio.dsmax.utils.DSState;

public class LockedOnBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Raised on animation start and lowered on end; flashIcon does nothing while it is above zero.
	 */
	private int m_AnimBusy		= 0;
    /**
     * Never changed in this class, so flashIcon always uses the 150 ms branch: 7 reversing runs,
     * about 1050 ms, ending opaque.
     */
    private	int m_AnimRepeatCount = 6;

    public LockedOnBar(Context context, AttributeSet attributeSet) 
    {
        super(context, attributeSet);
        
        // Load UI elements ...
        Activity mainActivity= DSDelegate.getMainActivity();
    	setLayoutParams(new LinearLayout.LayoutParams(	LayoutParams.MATCH_PARENT,
    													LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        View thisUI;
        if(DSState.isSmallScreenDevice())
        {
        	thisUI = mainActivity.getLayoutInflater().inflate(R.layout.lockedonbar_small, null);
        }
        else
        {
        	thisUI = mainActivity.getLayoutInflater().inflate(R.layout.lockedonbar, null);
        }
        
        this.addView(thisUI);

    	// Looks up the button inside the inflated layout; it is found only because thisUI was
    	// added just above.
    	findViewById(R.id.LockedOn).setOnClickListener(this);

    }

	@Override
	public void onClick(View v) 
	{
		
		// LockedOn?
		switch(v.getId())
		{
			case R.id.LockedOn:
				// Only the LockedOn id is handled; clicks from other views do nothing.
				DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
				UIView.exitLockedOnMode();
				DSDelegate.getObject().unlockFromTarget();
				break;
		}
	}
	
	public void flashIcon()
	{
		// Don't do anything until animation(s) is/are finished!
		if (m_AnimBusy > 0)
			return;
		
	  	Animation animation = new AlphaAnimation(0.0f, 1.0f);
	    animation.setDuration(750);
	    
	    if (m_AnimRepeatCount > 0)
	    {
	    	animation.setDuration(150);
		    animation.setRepeatMode(Animation.REVERSE);
		    animation.setRepeatCount(m_AnimRepeatCount);
	    }
	    
	    animation.setAnimationListener(new Animation.AnimationListener() 
	    {
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				m_AnimBusy--;
			}

			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				animation.setStartOffset(0);
			}

			@Override
			public void onAnimationStart(Animation animation) 
			{
				m_AnimBusy++;
			}
	    	
	    });
	    
	    View v = findViewById(R.id.LockedOnIcon);
	    v.startAnimation(animation);

	}

}
