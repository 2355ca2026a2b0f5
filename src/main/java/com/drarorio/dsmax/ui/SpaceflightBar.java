/*
 * Builds a bar of spaceflight controls and turns each button click into an app action. The
 * constructor inflates the small or regular layout depending on DSState.isSmallScreenDevice. It
 * then sets the chain icon from the DS_PREFS_EYEPOINT_CHASE_2 preference and registers this object
 * as the click listener for all six buttons. On each click, onClick plays a sound and then does
 * one of three things: posts a named message to DSMessageCenter, flips the chase preference and
 * its icon, or leaves spaceflight mode through DSDelegate.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.utils.DSMessageCenter;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSSoundEfx;
import com.drarorio.dsmax.utils.DSState;

public class SpaceflightBar extends LinearLayout implements View.OnClickListener {

    public SpaceflightBar(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
    	// Layouts are inflated with the main activity's inflater rather than with the context
    	// passed in.
    	Activity activity = DSDelegate.getMainActivity();
    		
    	setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	setGravity(Gravity.CENTER);

    	View view;
    	if (DSState.isSmallScreenDevice()) {
    		view =  activity.getLayoutInflater().inflate(R.layout.spaceflightbar_small, null);
    	} else {
    		view =  activity.getLayoutInflater().inflate(R.layout.spaceflightbar, null);
    	}
  		// The inflated layout becomes a child of this bar, so the findViewById calls below can
  		// reach its views.
  		addView(view);
  		
  		//	source chain initialized icon
    	ImageView iv_chain = (ImageView)SpaceflightBar.this.findViewById(R.id.SpaceflightChainIcon);
    	// At creation the icon shows the saved flag: solid when set, broken when clear.
    	if (DSPrefs.getObject().isOn2(DSPrefs.DS_PREFS_EYEPOINT_CHASE_2)) {
    		iv_chain.setImageResource(R.drawable.spaceflight_chain_solid_48);   		
    	} else {
    		iv_chain.setImageResource(R.drawable.spaceflight_chain_broken_48);
    	}
    	
        //	buttons
    	view = SpaceflightBar.this.findViewById(R.id.SpaceflightPrev);
        // Every button shares this one listener; onClick tells them apart by view id.
        view.setOnClickListener(this);
    	view = SpaceflightBar.this.findViewById(R.id.SpaceflightNext);
        view.setOnClickListener(this);
    	view = SpaceflightBar.this.findViewById(R.id.SpaceflightZoomIn);
        view.setOnClickListener(this);    	
    	view = SpaceflightBar.this.findViewById(R.id.SpaceflightZoomOut);
        view.setOnClickListener(this);     
    	view = SpaceflightBar.this.findViewById(R.id.SpaceflightChain);
        view.setOnClickListener(this);  
    	view = SpaceflightBar.this.findViewById(R.id.SpaceflightHome);
        view.setOnClickListener(this);  	 
    }

// ---------------------------------------------------------------------------
    
    @Override
    public void onClick(View view) {
    	
        switch( view.getId() ) {
        	case R.id.SpaceflightPrev:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                // The navigation buttons only post a named message; whatever receives that name
                // performs the move.
                DSMessageCenter.getObject().postMessage("prevSpaceflightTarget");
                break;

            case R.id.SpaceflightNext:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                DSMessageCenter.getObject().postMessage("nextSpaceflightTarget");
            	break;

            case R.id.SpaceflightZoomIn:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                DSMessageCenter.getObject().postMessage("moveCloserToTarget");
            	break;

            case R.id.SpaceflightZoomOut:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                DSMessageCenter.getObject().postMessage("moveFurtherFromTarget");
            	break;

            case R.id.SpaceflightChain:
            	DSPrefs prefs = DSPrefs.getObject();
                ImageView iv_chain = (ImageView)SpaceflightBar.this.findViewById(R.id.SpaceflightChainIcon);
                
            	// The icon is chosen from the flag as it stands before the toggle below, so it
            	// shows the new state: a set flag turns the icon broken and a clear one turns it
            	// solid, each with its own sound.
            	if (prefs.isOn2(DSPrefs.DS_PREFS_EYEPOINT_CHASE_2)) {
                    DSSoundEfx.playBeep(DSSoundEfx.SFX_SHRTBEEP);
                    iv_chain.setImageResource(R.drawable.spaceflight_chain_broken_48);
            	} else {
                    DSSoundEfx.playBeep(DSSoundEfx.SFX_PLINK);
                    iv_chain.setImageResource(R.drawable.spaceflight_chain_solid_48);
            	}
            	prefs.toggleFlags2(DSPrefs.DS_PREFS_EYEPOINT_CHASE_2);
 	 
            	break;

            case R.id.SpaceflightHome:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                
                // Leaving spaceflight mode is handed to the delegate; this bar does nothing more
                // itself.
                DSDelegate.getObject().exitSpaceflightMode_java();
                break;
        }

    }

}
