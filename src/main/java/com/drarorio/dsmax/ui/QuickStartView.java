/*
 * Shows a multi-page quick-start tutorial as a full-screen picture laid over the title bar area,
 * and turns taps on the buttons painted in each picture into page changes. showQuickStart builds
 * the single instance and adds it to the titlebar wrapper. From then on, allowSingleTap maps each
 * tap into image coordinates, hit-tests the current page's button rectangles and calls NextImage
 * or PrevImage. Those pick the next page and run Crossfade, which fades the shared ImageView out
 * and then posts either ShowNextPage, to load and fade in the new picture, or CloseTutorial, to
 * remove the view. All state is static, so the page index, busy counter and scaling values belong
 * to one tutorial at a time.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.graphics.DSSkyView;
import com.drarorio.dsmax.utils.DSSoundEfx;
import com.drarorio.dsmax.utils.DSState;

public class QuickStartView extends LinearLayout {
	
	/**
	 * The one live tutorial view. It is null while none is shown, which makes showQuickStart build
	 * a new one and makes allowSingleTap let every tap through.
	 */
	private static QuickStartView s_Singleton = null;
	
	private static FrameLayout		s_FrameLayout	= null;
	private static Activity 		s_Activity		= null;
	private static ImageView 		s_ImageView		= null;
	/**
	 * Page now shown: 1, 2, 3, 35, 4 or 5. Page 35 is reached only when DSState.appVersion()
	 * equals DS_STATE_DS_3.
	 */
	private static int 				s_CurrentImage 	= 1;
	/**
	 * Count of fade phases in flight; NextImage and PrevImage ignore taps while it is above zero.
	 * It goes up when a fade-out starts and comes down when the following fade-in ends, or when
	 * the closing fade-out ends.
	 */
	private static int				s_AnimBusy		= 0;
	/**
	 * Page to load after the fade-out, kept static so the later-posted ShowNextPage can read it.
	 */
	private static int				s_Image2		= 0;
			
	private static final String LOG_TAG = "QuickStartView.java";
	
	/** Landscape or portrait mode.
	 */
	private static boolean s_isLandscapeMode = false;	
	/** XOOM or Nook HD+
	 */
	private static boolean s_isHDPlus = false;	
	
	/** Used to calculate coordinates when image is scaled.
	 */
	private static float 	xf_offset;
	/**
	 * Subtracted from the raw tap y; set to the titlebar height in showQuickStart.
	 */
	private static float 	yf_offset;
	private static float 	scale_factor;
	
	/** Constructor reorient the device; inflates the layout; attaches view and starts the tourguide.
	 */
	private QuickStartView(Context context) {
		super(context);

		// The context must be an Activity; any other context fails this cast.
		s_Activity = (Activity)context;
		s_CurrentImage = 1;

		// Must run before prepImageView(1), because the image chosen depends on s_isLandscapeMode.
		reorient();		

		//	create a LinearLayout, containing the FrameLayout (from R.layout.quickstart)
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Inflated without a parent; it is added to this layout below.
		s_FrameLayout = (FrameLayout) s_Activity.getLayoutInflater().inflate(R.layout.quickstart, null);

		//	s_FrameLayout has full-screen image, with graphics overlays
		s_ImageView = (ImageView) s_FrameLayout.findViewById(R.id.qs_image_1);
		s_ImageView.setAdjustViewBounds(true);
		prepImageView(1);
		
		s_FrameLayout.setPersistentDrawingCache(FrameLayout.PERSISTENT_ANIMATION_CACHE);
		this.addView(s_FrameLayout);
		
		//	show the clock in the sky view
		DSSkyView.getView().queueEvent(new Runnable() {public void run() { DSSkyView.getView().showClock(); }});

	}
		
	//==================================================

	private void reorient() {
		
		WindowManager wm = (WindowManager) s_Activity.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		int screen_width = d.getWidth();
		int screen_height = d.getHeight();

		// A square display counts as portrait.
		if (screen_width > screen_height)	s_isLandscapeMode = true;
		else								s_isLandscapeMode = false;
	}
	
	//==================================================
	
	private void calculateScaleAndOffset() {
		
		// Uses the view's bottom and right edges as its scaled height and width; scale_factor
		// turns view pixels back into image pixels, and xf_offset is half the horizontal margin.
		// Example in landscape: bottom 1200 and right 1920 give scale_factor 0.5, scaled_x_size
		// 2048 and xf_offset -64.
		int scaled_y_size = s_ImageView.getBottom();
		float x_axis_width = s_ImageView.getRight();

		if (s_isLandscapeMode) {
			//	x-axis was cut off...
			scale_factor = 600f/scaled_y_size;
			float scaled_x_size = 1024/scale_factor;
			xf_offset = (x_axis_width-scaled_x_size)/2;
			
		} else {
			//	y-axis was cut off...
			scale_factor = 1024f/scaled_y_size;
			float scaled_x_size = 600/scale_factor;
			xf_offset = (x_axis_width-scaled_x_size)/2;
		}
	}
	
	//==================================================
	
	private int getImageId_portrait(int index) {
		// Any index without a case, including 1, gives the welcome image. Page 2 has a separate
		// image when s_isHDPlus is set.
		int image_id = R.drawable.nook_flashhelp_1_welcome;

		switch(index) {
		case 2:
			if (s_isHDPlus) image_id = R.drawable.nook_flashhelp_2_controls_hd;
			else			image_id = R.drawable.nook_flashhelp_2_controls;
			break;
		case 3:
			image_id = R.drawable.nook_flashhelp_3_navigation;
			break;
		case 35:
			image_id = R.drawable.nook_flashhelp_3_5_grandtour;
			break;
		case 4:
			image_id = R.drawable.nook_flashhelp_4_gps;
			break;
		case 5:
			image_id = R.drawable.nook_flashhelp_5_done;
			break;
		}
		
		return image_id;
	}
	
	//==================================================
	
	private int getImageId_landscape(int index) {
		// Same page-to-image mapping as getImageId_portrait, using the landscape images.
		int image_id = R.drawable.nook_flashhelp_1_welcome_landscape;
		
		switch(index) {
		case 2:
			if (s_isHDPlus) image_id = R.drawable.nook_flashhelp_2_controls_landscape_hd;
			else			image_id = R.drawable.nook_flashhelp_2_controls_landscape;
			break;
		case 3:
			image_id = R.drawable.nook_flashhelp_3_navigation_landscape;
			break;
		case 35:
			image_id = R.drawable.nook_flashhelp_3_5_grandtour_landscape;
			break;
		case 4:
			image_id = R.drawable.nook_flashhelp_4_gps_landscape;
			break;
		case 5:
			image_id = R.drawable.nook_flashhelp_5_done_landscape;
			break;
		}
		
		return image_id;
	}
		
	//==================================================
	
	private ImageView prepImageView(int index) {
		int image_id;
		
		// Clearing the current drawable before the collection lets the old picture be reclaimed
		// before the new one is decoded.
		s_ImageView.setImageDrawable(null);

		//	protect against out-of-memory
		System.gc();
		
		if (s_isLandscapeMode)	image_id = getImageId_landscape(index); 
		else					image_id = getImageId_portrait(index); 
		
		// If loading throws, the tutorial is closed by posting CloseTutorial instead of showing a
		// page.
		try {
			s_ImageView.setImageResource(image_id);
		} catch (Exception e) {
			s_Singleton.post(new CloseTutorial());
		}
		
		// Always returns the shared s_ImageView, so every page is drawn in the same view.
		return s_ImageView;
	}
	
	//==================================================
	
	private void Crossfade(int index1, int index2) {
		// Reloads the outgoing page into the shared view, then fades that view out over 500 ms.
		// setFillAfter keeps it faded until the next image is faded back in.
		ImageView v1 = prepImageView(index1);
		s_Image2 = index2;	//	for inner class to cache it
		
		//	use android system animations	
		Animation firstOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
		firstOut.setFillAfter(true);
		firstOut.setDuration(500);

		// An index2 of 0 means the tutorial ends after the fade-out instead of showing another
		// page.
		if (index2 == 0) {
			//	close down!
			firstOut.setAnimationListener(new  Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					s_AnimBusy++;
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {					
					s_AnimBusy--;
					// Posted rather than run here, so the view is removed after this animation
					// callback has returned.
					s_Singleton.post(new CloseTutorial());
				}
			});									
		} else {
			//	show next screen...
			firstOut.setAnimationListener(new  Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					s_AnimBusy++;
				}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {					
					// The busy count stays up until the posted fade-in has ended.
					s_Singleton.post(new ShowNextPage());
				}
			});			
		}
		
		//	if whoops-O-meters went off...
		if (v1!=null) v1.startAnimation(firstOut);
	}
	
	//==================================================
	
	private final class ShowNextPage implements Runnable {
		public void run() {
			// Loads the page saved in s_Image2 into the same view and fades it in over 500 ms.
			ImageView v2 = prepImageView(s_Image2);
			
			Animation secondIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
			secondIn.setFillAfter(true);
			secondIn.setDuration(500);
			secondIn.setAnimationListener(new  Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				// Ends the busy period begun by the fade-out in Crossfade, so taps work again.
				public void onAnimationEnd(Animation animation) { s_AnimBusy--; }
			});		

			//	if whoops-O-meters went off...
			if (v2!=null) v2.startAnimation(secondIn);
		}	
	}
	
	//==================================================
	
	private final class CloseTutorial implements Runnable {
		public void run() { 
			// Removing the view and clearing s_Singleton lets showQuickStart open a fresh tutorial
			// later.
			UIView.getTitlebarWrapper()	.removeView(s_Singleton);			
			s_Singleton = null;		
		}
	}
	
	//==================================================
	
	private void NextImage() {
		// Taps during a crossfade are dropped, with no beep. Each case starts the fade from the
		// current page and then records the new page; page 5 closes the tutorial and resets the
		// index to 1 for the next run.
		if (s_AnimBusy>0) return;

		DSSoundEfx.playBeep(DSSoundEfx.SFX_ENTER);
				
		switch(s_CurrentImage) {
		case 1:								
			Crossfade(1, 2);
			s_CurrentImage = 2;
			break;
		case 2:			
			Crossfade(2, 3);
			s_CurrentImage = 3;
			break;
		case 3:	
			if (DSState.appVersion() == DSState.DS_STATE_DS_3) {
				Crossfade(3, 35);
				s_CurrentImage = 35;
				
			} else {
				Crossfade(3, 4);
				s_CurrentImage = 4;
			}
			break;
		case 35:			
			Crossfade(35, 4);
			s_CurrentImage = 4;
			break;
		case 4:
			Crossfade(4, 5);
			s_CurrentImage = 5;
			break;
		case 5:
			Crossfade(5, 0);
			s_CurrentImage = 1;
			break;
		}
	}	

	
	//==================================================
	
	private void PrevImage() {
		// Mirror of NextImage. Page 1 has no case, so a back tap there only beeps.
		if (s_AnimBusy>0) return;

		DSSoundEfx.playBeep(DSSoundEfx.SFX_ENTER);
				
		switch(s_CurrentImage) {
		case 2:								
			Crossfade(2, 1);
			s_CurrentImage = 1;
			break;
		case 3:			
			Crossfade(3, 2);
			s_CurrentImage = 2;
			break;
		case 35:			
			Crossfade(35, 3);
			s_CurrentImage = 3;
			break;
		case 4:	
			if (DSState.appVersion() == DSState.DS_STATE_DS_3) {
				Crossfade(4, 35);
				s_CurrentImage = 35;

			} else {
				Crossfade(4, 3);
				s_CurrentImage = 3;
			}
			break;
		case 5:
			Crossfade(5, 4);
			s_CurrentImage = 4;
			break;
		}
	}	
	
	//============================================================================
	//	is-this-a-button tests..
	//============================================================================
	
	public static boolean isPrevButton2_hd(int x, int y) {
		// Button tests take coordinates that allowSingleTap has already mapped into image pixels,
		// and all bounds are exclusive. The _hd variants hold the page 2 rectangles.
		if (s_isLandscapeMode)
			return (x>1340 && x<1520) && (y>50 && y< 150);
		else
			return (x>770 && x<930) && (y>35 && y< 130);
	}

	public static boolean isNextButton2_hd(int x, int y) {
		if (s_isLandscapeMode)
			return (x>1540 && x<1710) && (y>50 && y< 150);
		else
			return (x>950 && x<1110) && (y>35 && y< 130);
	}

	public static boolean isPrevButton1(int x, int y) {
		if (s_isLandscapeMode)
			return (x>750 && x<870) && (y>2 && y< 75);
		else
			return (x>300 && x<460) && (y>2 && y< 75);
	}

	public static boolean isNextButton1(int x, int y) {
		if (s_isLandscapeMode)
			return (x>890 && x<1019) && (y>2 && y< 75);
		else
			return (x>470 && x<595) && (y>2 && y< 75);
	}
	
	/**
	 * Page 2 uses the HD rectangles only when s_isHDPlus is set; otherwise it shares page 1's
	 * rectangles.
	 */
	public static boolean isPrevButton2(int x, int y) {
		if (s_isHDPlus)	return isPrevButton2_hd(x, y);
		else			return isPrevButton1(x, y);
	}

	public static boolean isNextButton2(int x, int y) {
		if (s_isHDPlus)	return isNextButton2_hd(x, y);
		else			return isNextButton1(x, y);
	}
	
	/**
	 * Pages 3, 35, 4 and 5 reuse the page 1 Prev and Next rectangles.
	 */
	public static boolean isPrevButton3(int x, int y) { return isPrevButton1(x, y); }

	public static boolean isNextButton3(int x, int y) { return isNextButton1(x, y); }

	public static boolean isPrevButton35(int x, int y) { return isPrevButton1(x, y); }

	public static boolean isNextButton35(int x, int y) { return isNextButton1(x, y); }
	
	public static boolean isPrevButton4(int x, int y) { return isPrevButton1(x, y); }

	public static boolean isNextButton4(int x, int y) { return isNextButton1(x, y); }
	
	/**
	 * Extra page 4 buttons, below the navigation row, which open location dialogs from
	 * allowSingleTap.
	 */
	public static boolean isNearestCityButton4_gps(int x, int y) {
		if (s_isLandscapeMode)
			return (x>160 && x<380) && (y>320 && y< 410);
		else
			return (x>135 && x<435) && (y>460 && y< 550);
	}
	
	public static boolean isSetLocationButton4_gps(int x, int y) {
		if (s_isLandscapeMode)
			return (x>450 && x<730) && (y>320 && y< 410);
		else
			return (x>135 && x<480) && (y>570 && y< 660);
	}
	
	public static boolean isOpenPlanetsButton35(int x, int y) {
		if (s_isLandscapeMode)
			return (x>435 && x<645) && (y>100 && y< 180);
		else
			return (x>285 && x<495) && (y>170 && y< 250);
	}
	
	public static boolean isPrevButton5(int x, int y) { return isPrevButton1(x, y); }

	public static boolean isNextButton5(int x, int y) { return isNextButton1(x, y); }
	
	//============================================================================
		
	public static boolean allowSingleTap(float xf, float yf) {
		// Returns true when the tap should reach normal handling: always when no tutorial is
		// shown, and otherwise only if the tap missed every button on the current page.
		boolean allow_singletap = true;
		
		if (s_Singleton!=null) {
			
			// Recomputed on every tap, so the mapping follows the view's current size and
			// orientation.
			s_Singleton.calculateScaleAndOffset();
			
			// Example: xf_offset -64, scale_factor 0.5 and yf_offset 0 turn a tap at (100, 300)
			// into (82, 150).
			int x = (int)((xf - xf_offset)*scale_factor);
			int y = (int)((yf - yf_offset)*scale_factor);
			
			switch(s_CurrentImage) {
			// Page 1 has only a Next button.
			case 1:								
				if (isNextButton1(x, y)) {
					s_Singleton.NextImage();
					allow_singletap = false;
				}
				break;
			case 2:			
				if (isNextButton2(x, y)) {
					s_Singleton.NextImage();
					allow_singletap = false;
					
				} else if (isPrevButton2(x, y)) {
					s_Singleton.PrevImage();
					allow_singletap = false;
				}
				
				break;
			case 3:			
				if (isNextButton3(x, y)) {
					s_Singleton.NextImage();
					allow_singletap = false;
					
				} else if (isPrevButton3(x, y)) {
					s_Singleton.PrevImage();
					allow_singletap = false;
				}
				
				break;
			case 35:			
				if (isNextButton35(x, y)) {
					s_Singleton.NextImage();
					allow_singletap = false;
					
				} else if (isPrevButton35(x, y)) {
					s_Singleton.PrevImage();
					allow_singletap = false;
					
				} else if (isOpenPlanetsButton35(x, y)) {
					// The dialog is shown on top while the tutorial stays on page 35.
					s_Activity.showDialog(DSMenuDialog.ID_PLANETS_LIST, null);
					allow_singletap = false;
					
				}
				
				break;
			case 4:
				if (isNextButton4(x, y)) {
					s_Singleton.NextImage();
					allow_singletap = false;
					
				} else if (isPrevButton4(x, y)) {
					s_Singleton.PrevImage();
					allow_singletap = false;
					
				} else if (isNearestCityButton4_gps(x, y)) {
					s_Activity.showDialog(DSMenuDialog.ID_PREFS_SYSTEM_CITY_LIST, null);
					allow_singletap = false;
					
				} else if (isSetLocationButton4_gps(x, y)) {
					s_Activity.showDialog(DSMenuDialog.ID_PREFS_SYSTEM_LOCATION_HOME, null);
					allow_singletap = false;
				}
				
				break;
			case 5:
				if (isNextButton5(x, y)) {
					s_Singleton.NextImage();
					allow_singletap = false;
					
				} else if (isPrevButton5(x, y)) {
					s_Singleton.PrevImage();
					allow_singletap = false;
				}

			}
			
		}
		
		return allow_singletap;
	}
	
	//============================================================================
		
	public static void showQuickStart() {

		// Does nothing if a tutorial is already showing.
		if (s_Singleton==null) {
			s_Singleton = new QuickStartView(DSDelegate.getMainContext());
			UIView.getView();
			// The titlebar height is subtracted from tap y values in allowSingleTap.
			yf_offset = UIView.getTitlebarHeight();
			UIView.getTitlebarWrapper().addView(s_Singleton);
		}
	}
	
	//============================================================================
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);		        
		// Re-reads the orientation from the display, then reloads the current page from the
		// matching portrait or landscape image.
		reorient();        
        prepImageView(s_CurrentImage);
    }
	//============================================================================
	
}
