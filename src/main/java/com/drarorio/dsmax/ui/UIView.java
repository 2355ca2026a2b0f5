/*
 * A singleton View that, on its first layout pass, builds a title bar and a bottom toolbar inside
 * the delegate's UI layout, and on each draw copies the app title and status text and colour from
 * DSDelegate into the title bar. The bars and the ToolbarView are held in static fields, so they
 * outlive releaseView. A later instance reattaches to the existing title and status views. Static
 * enter/exit methods add or remove a mode bar under the title and tell the ToolbarView to dim or
 * restore buttons; null checks make repeated calls no-ops. The toolbar's height is pushed to
 * DSState on each layout and configuration change.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.utils.DSState;

public class UIView extends View {
    private static final String LOG_TAG = "UIView.java";

    /**
     * Created lazily by getView and cleared by releaseView; the static bars below are never
     * cleared here.
     */
    private static UIView s_Singleton = null;

    private static LinearLayout s_ToolbarWrapper = null;
    private static LinearLayout s_TitlebarWrapper = null;
	private static LinearLayout s_LoadingLayout = null;
	private static ToolbarView s_ToolbarView = null;
    private static SpaceflightBar s_SpaceflightBar = null;
    private static LockedOnBar s_LockedOnBar = null;
    private static CompassBar s_CompassBar = null;

    /**
     * The title and status views are per instance, filled either by addTitlebar or by the
     * constructor's reattach.
     */
    private DSDelegate        m_Delegate = null;
    private TextView m_TitleLine = null;
    private TextView m_StatusLine = null;
    /**
     * Overwritten from the delegate on each onDraw before use, so the initial opaque green colour
     * is never displayed.
     */
    private String m_StatusText = new String("");
    private long m_StatusColor = 0xFF00FF00;

    private UIView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_Delegate = DSDelegate.getObject();

        // A new instance after releaseView draws into the title bar that is already built.
        if (s_TitlebarWrapper != null) {
            // Indices follow the order addTitlebar adds children: top stripe 0, title 1, status 2,
            // bottom stripe 3. Mode bars are appended after these, so 1 and 2 stay valid.
            m_TitleLine = (TextView) s_TitlebarWrapper.getChildAt(1);
            m_StatusLine = (TextView) s_TitlebarWrapper.getChildAt(2);
        }
    }

    public static UIView getView() {

        if (s_Singleton == null) {

            s_Singleton = new UIView(DSDelegate.getMainContext(), null);
        }

        return s_Singleton; // return singleton
    }

    /**
     * Drops only the instance; the title bar and toolbar stay in the UI layout and static fields,
     * and the next getView reuses them.
     */
    public static void releaseView() {

        s_Singleton = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // onLayout can run many times; the null checks make sure each bar is built only once.
        if (s_TitlebarWrapper == null) {

            s_TitlebarWrapper = addTitlebar();
        }

        if (s_ToolbarWrapper == null) {

            s_ToolbarWrapper = addToolbar();
        }

        // Right after the toolbar is built it has not been measured yet, so getHeight returns 0;
        // DSState gets the real height only on a later layout pass.
        int toolbarHeight = s_ToolbarWrapper.getHeight();

        DSState.setToolbarHeight(toolbarHeight);
    }

    private LinearLayout addTitlebar() {
        // Return wrapper to allow titlebar to get height...

        Activity mainActivity = DSDelegate.getMainActivity();

        LinearLayout titlebarWrapper = new LinearLayout (mainActivity);

        // A vertical stack: stripe, title line, status line, stripe.
        LayoutParams lp = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titlebarWrapper.setLayoutParams (lp);
        titlebarWrapper.setOrientation(LinearLayout.VERTICAL);
        {
            DSDelegate.getUILayout().addView (titlebarWrapper);
        }

        {
            ImageView stripeTop = new ImageView (mainActivity);
            lp = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            stripeTop.setLayoutParams(lp);
            stripeTop.setBackgroundResource(R.drawable.ruler_horz);
            titlebarWrapper.addView (stripeTop);
        }

        {
            m_TitleLine = new TextView (mainActivity);
            // The title and status lines share a translucent black background (alpha 0x88).
            lp = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            m_TitleLine.setLayoutParams(lp);
            m_TitleLine.setGravity(Gravity.CENTER);
            m_TitleLine.setBackgroundColor(0x88000000);
            // Same colour as ToolbarView's bright label text.
            int textColor = Color.argb(255, 80, 165, 196);
            m_TitleLine.setTextColor(textColor);
            titlebarWrapper.addView (m_TitleLine);
        }

        {
            m_StatusLine = new TextView (mainActivity);
            // Placeholder text that onDraw replaces once the delegate supplies status text.
            m_StatusLine.setText("Status 0...");
            lp = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            m_StatusLine.setLayoutParams(lp);
            m_StatusLine.setGravity(Gravity.CENTER);
            m_StatusLine.setBackgroundColor(0x88000000);
            titlebarWrapper.addView (m_StatusLine);
        }

        {
            ImageView stripeBottom = new ImageView (mainActivity);
            lp = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            stripeBottom.setLayoutParams(lp);
            stripeBottom.setBackgroundResource(R.drawable.ruler_horz);
            titlebarWrapper.addView (stripeBottom);
        }

        return titlebarWrapper;
    }

    private LinearLayout addToolbar() {
        // Return wrapper to allow toolbar to get height...

         Activity mainActivity = DSDelegate.getMainActivity();

        final LinearLayout toolbarLayout = new LinearLayout (mainActivity);

        // bottomLayout fills the UI layout and uses BOTTOM gravity to push the toolbar band to the
        // bottom edge.
        LinearLayout bottomLayout = new LinearLayout (mainActivity);
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bottomLayout.setLayoutParams (lp);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setGravity (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            DSDelegate.getUILayout().addView (bottomLayout);
        }


        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            toolbarLayout.setLayoutParams(lp);
            toolbarLayout.setOrientation(LinearLayout.VERTICAL);
            toolbarLayout.setGravity (Gravity.CENTER_HORIZONTAL);
            // Alpha 0xAA makes the toolbar background more opaque than the title bar's 0x88.
            toolbarLayout.setBackgroundColor (0xAA000000);
            bottomLayout.addView (toolbarLayout);
        }

        {
            ImageView stripeTop = new ImageView (mainActivity);
            LayoutParams lp = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            stripeTop.setLayoutParams (lp);
            stripeTop.setBackgroundResource (R.drawable.ruler_horz);
            toolbarLayout.addView(stripeTop);
        }

        {
            s_ToolbarView = new ToolbarView (mainActivity, null);
            s_ToolbarView.setId (5678);
            toolbarLayout.addView(s_ToolbarView);
        }

        {
            ImageView stripeBottom = new ImageView (mainActivity);
            LayoutParams lp = new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            stripeBottom.setLayoutParams (lp);
            stripeBottom.setBackgroundResource (R.drawable.ruler_horz);
            toolbarLayout.addView(stripeBottom);
        }

        // Returns the inner band (stripes plus toolbar) rather than the full-height bottomLayout,
        // so its height is just the toolbar's.
        return toolbarLayout;
    }

    public static ToolbarView getToolbar() {

        return s_ToolbarView;
    }

    public static LinearLayout getTitlebarWrapper() {

        return s_TitlebarWrapper;
    }

    /**
     * Returns 68 until the title bar exists; after that it returns the measured height, which can
     * be 0 before the first layout completes.
     */
    public static int getTitlebarHeight() {

        int height = 68;

        if (s_TitlebarWrapper != null) {

            height = s_TitlebarWrapper.getHeight();
        }

        return height;
    }

    /**
     * Same pattern as the title bar, with a fallback of 79.
     */
    public static int getToolbarHeight() {

        int height = 79;

        if (s_ToolbarWrapper != null) {

            height = s_ToolbarWrapper.getHeight();
        }

        return height;
    }

    /**
     * Does nothing if the bar already exists. s_TitlebarWrapper and s_ToolbarView are used
     * unchecked, so this must run after onLayout has built them.
     */
    public static void enterSpaceflightMode() {

        if (s_SpaceflightBar == null) {

            Activity mainActivity = DSDelegate.getMainActivity();
            s_SpaceflightBar = new SpaceflightBar (mainActivity, null);

            // Appended after the bottom stripe, so it appears below the title bar's existing
            // children.
            s_TitlebarWrapper.addView (s_SpaceflightBar);

            s_ToolbarView.enterSpaceflightMode();
        }
    }

    /**
     * Removes the bar and nulls the field, so the next enter builds a fresh bar.
     */
    public static void exitSpaceflightMode() {

        if (s_SpaceflightBar != null) {

            s_TitlebarWrapper.removeView (s_SpaceflightBar);
            s_SpaceflightBar = null;

            s_ToolbarView.exitSpaceflightMode();
        }
    }

    public static void enterLockedOnMode() {

        if (s_LockedOnBar == null) {

            Activity mainActivity = DSDelegate.getMainActivity();
            s_LockedOnBar = new LockedOnBar (mainActivity, null);

            s_TitlebarWrapper.addView (s_LockedOnBar);

            s_ToolbarView.enterLockedOnMode();
        }
    }

    public static void exitLockedOnMode() {

        if (s_LockedOnBar != null) {

            s_TitlebarWrapper.removeView (s_LockedOnBar);
            s_LockedOnBar = null;

            s_ToolbarView.exitLockedOnMode();
        }
    }

    /**
     * Does nothing outside locked-on mode.
     */
    public static void flashLockedOnBar() {

        if (s_LockedOnBar != null) {

            s_LockedOnBar.flashIcon();
        }
    }

    /**
     * While compass mode is on, ToolbarView keeps the compass button clickable and dims the planet
     * button instead.
     */
    public static void enterCompassMode() {

        if (s_CompassBar == null) {

            Activity mainActivity = DSDelegate.getMainActivity();
            s_CompassBar = new CompassBar (mainActivity, null);

            s_TitlebarWrapper.addView (s_CompassBar);

            s_ToolbarView.enterCompassMode();
        }
    }

    public static void exitCompassMode() {

        if (s_CompassBar != null) {

            s_TitlebarWrapper.removeView (s_CompassBar);
            s_CompassBar = null;

            s_ToolbarView.exitCompassMode();
        }
    }

    public static void flashCompassBar() {

        if (s_CompassBar != null) {

            s_CompassBar.flashIcon();
        }
    }
	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		
        // s_ToolbarWrapper is read unchecked here, so this relies on onLayout having already built
        // the toolbar.
        int toolbarHeight = s_ToolbarWrapper.getHeight();

        DSState.setToolbarHeight(toolbarHeight);
	}
	
	/**
	 * Draws nothing on the canvas; each draw only pushes the current title and status into the
	 * text views. m_TitleLine is used unchecked whenever a delegate is present, and null status
	 * text shows a fixed placeholder.
	 */
	@Override
	protected void onDraw (Canvas canvas) {

        if (m_Delegate != null) {

			m_TitleLine.setText(DSDelegate.getAppTitle());

            m_StatusText = m_Delegate.getStatusText();
            m_StatusColor = m_Delegate.getStatusColor();

			if (m_StatusLine != null) {

                if (m_StatusText != null) {

                    m_StatusLine.setText (m_StatusText);
                    m_StatusLine.setTextColor ((int)m_StatusColor);

                } else {

                    m_StatusLine.setText ("Status 2...");
                }
            }
		}
	}

}
