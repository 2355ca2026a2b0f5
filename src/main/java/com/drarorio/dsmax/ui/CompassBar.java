/*
 * Shows a centered compass bar inflated from either a small-screen layout or a regular layout.
 * Tapping the compass view plays a cursor beep and asks the delegate to leave compass mode.
 * flashIcon fades the compass icon in with an alpha animation and uses m_AnimBusy to ignore
 * requests while a flash is running.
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

public class CompassBar extends LinearLayout implements View.OnClickListener {

	private static final String LOG_TAG = "CompassBar.java";
	private int m_AnimRepeatCount = 4;
	/**
	 * Incremented when an animation starts and decremented when it ends. flashIcon starts nothing
	 * while this counter is above zero.
	 */
	private int m_AnimBusy        = 0;

	public CompassBar(Context context, AttributeSet attrs) {
	  super(context, attrs);
      Activity main = DSDelegate.getMainActivity();
	  setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	  setGravity(Gravity.CENTER);

	  View compassbar;

	  if ( DSState.isSmallScreenDevice() ) {
	  	  compassbar = main.getLayoutInflater().inflate(R.layout.compassbar_small, null);
	  }
	  else {
	      compassbar = main.getLayoutInflater().inflate(R.layout.compassbar, null);
	  }
	  
      addView(compassbar);
      // Only the Compass view gets this listener, so onClick needs to handle only that id.
      findViewById(R.id.Compass).setOnClickListener(this);
	}

	@Override
	public void onClick (View v) {

		switch(v.getId()) {

		case R.id.Compass:
			DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
			DSDelegate.getObject().exitCompassMode_java();
			break;
		}
	}
	
	public void flashIcon() {

		if (m_AnimBusy <= 0) {
			
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(750);

			// With a repeat count of 4, the 400 ms fade plays 5 times, alternating in and out, for
			// 2000 ms in total and ending fully visible. The single 750 ms fade applies only when
			// the count is zero or less.
			if (m_AnimRepeatCount > 0) {
				animation.setDuration(400);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setRepeatCount(m_AnimRepeatCount);
			}
			
			animation.setAnimationListener(
					new Animation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							m_AnimBusy--;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							animation.setStartOffset(0);
						}

						@Override
						public void onAnimationStart(Animation animation) {
							m_AnimBusy++;
						}
					});

			View handle = findViewById(R.id.CompassIcon);
			handle.startAnimation(animation);
		}
	}
}
