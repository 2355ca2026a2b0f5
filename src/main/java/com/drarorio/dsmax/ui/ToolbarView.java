/*
 * A horizontally scrolling toolbar inflates one of two button layouts, depending on screen size,
 * and sends every tool button's clicks to one handler. The handler switches on the view id. Most
 * buttons play a sound and open a dialog through the main activity. The others post a message,
 * queue a clock toggle on the sky view, toggle compass mode, re-center on the Moon or Sun, or flip
 * clear-skies. Paired enter/exit methods dim and disable a button group for spaceflight, locked-on
 * and compass states, then restore it. The clear-skies flag lives in DSPrefs and is mirrored by
 * the Clear button's icon.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.graphics.DSSkyView;
import com.drarorio.dsmax.utils.DSCompass;
import com.drarorio.dsmax.utils.DSMessageCenter;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSSoundEfx;
import com.drarorio.dsmax.utils.DSState;

@SuppressWarnings("ALL")
public class ToolbarView extends HorizontalScrollView implements View.OnClickListener {
    private static final String LOG_TAG = "ToolbarView.java";

    /**
     * Set to this in the constructor; the clear-skies methods find the Clear icon through it.
     */
    private ToolbarView m_ToolbarView = null;
    /**
     * Passed to disableButtons/enableButtons: true puts the compass button in the affected group,
     * false puts the planet button there instead.
     */
    private static final boolean INCLUDE_COMPASS = true;
    private static final boolean EXCLUDE_COMPASS = false;
    /**
     * The bright colour is used for labels in the normal state; the dim colour is used both for
     * dimmed labels and as the tint of dimmed icons.
     */
    private int textBrightColor;
    private int textDimColor;
    private View m_toolbar = null;

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_ToolbarView = this;

        Activity mainActivity = DSDelegate.getMainActivity();

        textBrightColor = Color.argb(255, 80, 165, 196);
        textDimColor = Color.argb(255, 21, 40, 58);

        DSMenuDialog.resetDialogs();
        setHorizontalScrollBarEnabled(true);

        // The scroll view itself wraps its content in both directions inside its frame parent.
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        // A HorizontalScrollView accepts only one direct child, so the inflated toolbar sits
        // inside this vertical wrapper.
        LinearLayout toolbarWrapperLayout = new LinearLayout(mainActivity);
        toolbarWrapperLayout.setOrientation(LinearLayout.VERTICAL);
        addView(toolbarWrapperLayout);

        // Both layouts must define every id looked up below, because each findViewById result is
        // used without a null check.
        if (DSState.isSmallScreenDevice()) {
            m_toolbar = mainActivity.getLayoutInflater().inflate(R.layout.toolbar_small, null);
        } else {
            m_toolbar = mainActivity.getLayoutInflater().inflate(R.layout.toolbar, null);
        }
        toolbarWrapperLayout.addView(m_toolbar);

        // findViewById searches this view's subtree, so these lookups only succeed after the
        // inflated toolbar has been added above.
        findViewById(R.id.InfoTool).setOnClickListener(this);
        findViewById(R.id.PickTool).setOnClickListener(this);
        findViewById(R.id.ClockTool).setOnClickListener(this);
        findViewById(R.id.CompassTool).setOnClickListener(this);
        findViewById(R.id.ClearTool).setOnClickListener(this);
        findViewById(R.id.OtherTool).setOnClickListener(this);
        findViewById(R.id.MoonTool).setOnClickListener(this);
        findViewById(R.id.SunTool).setOnClickListener(this);
        findViewById(R.id.PlanetTool).setOnClickListener(this);
        findViewById(R.id.ConstellationTool).setOnClickListener(this);
        findViewById(R.id.PrefsTool).setOnClickListener(this);
        findViewById(R.id.HelpTool).setOnClickListener(this);

        // All labels start bright, while icons keep their drawable colours until dimIcon or
        // brightIcon first tints them.
        brightText(R.id.InfoToolText);
        brightText(R.id.PickToolText);
        brightText(R.id.ClockToolText);
        brightText(R.id.CompassToolText);
        brightText(R.id.ClearToolText);
        brightText(R.id.OtherToolText);
        brightText(R.id.MoonToolText);
        brightText(R.id.SunToolText);
        brightText(R.id.PlanetToolText);
        brightText(R.id.ConstellationToolText);
        brightText(R.id.PrefsToolText);
        brightText(R.id.HelpToolText);
    }

    private void brightText(int id) {
        TextView tv = findViewById(id);
        tv.setTextColor(textBrightColor);
    }

    private void dimText(int id) {
        TextView tv = findViewById(id);
        tv.setTextColor(textDimColor);
    }

    /**
     * PorterDuff DST keeps the destination (the icon's own pixels) and ignores the filter colour,
     * so this undoes the flat tint applied by dimIcon.
     */
    private void brightIcon(int id) {
        ImageView iv = findViewById(id);
        iv.setColorFilter(0xFFBBDDFF, PorterDuff.Mode.DST);
    }

    /**
     * SRC_IN paints textDimColor over every pixel the icon covers, keeping only its alpha, which
     * turns the icon into a dark silhouette.
     */
    private void dimIcon(int id) {
        ImageView iv = findViewById(id);
        iv.setColorFilter(textDimColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Dispatches on the clicked view's id; an id with no case does nothing. Pick, Moon and Sun
     * play no sound here.
     */
    @Override
    public void onClick(final View view) {
        final Activity mainActivity = DSDelegate.getMainActivity();

        switch (view.getId()) {

            case R.id.InfoTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                mainActivity.showDialog(DSMenuDialog.ID_INFO, null);
                break;
            case R.id.PickTool:
                DSMessageCenter.getObject().postMessage("selectPick");
                break;
            case R.id.ClockTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                // The clock toggle is handed to the sky view through queueEvent rather than called
                // directly from this click handler.
                DSSkyView.getView().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        DSSkyView.getView().toggleClock();
                    }
                });
                break;
            case R.id.CompassTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                DSDelegate.getObject().toggleCompassMode_java();
                break;
            case R.id.ClearTool:
                // Toggles on the stored flag: when clear skies is already on, it plays a short
                // beep and leaves the mode; otherwise it plays a plink and enters it.
                DSPrefs prefs = DSPrefs.getObject();
                if (prefs.isClearSkies()) {
                    DSSoundEfx.playBeep(DSSoundEfx.SFX_SHRTBEEP);
                    exitClearSkiesMode();
                } else {
                    DSSoundEfx.playBeep(DSSoundEfx.SFX_PLINK);
                    enterClearSkiesMode();
                }
                break;
            case R.id.OtherTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                mainActivity.showDialog(DSMenuDialog.ID_OTHER_LIST, null);
                break;
            case R.id.MoonTool:
                DSDelegate.getObject().centerSolarSystem2_java("Moon");
                break;
            case R.id.SunTool:
                DSDelegate.getObject().centerSolarSystem2_java("Sun");
                break;
            case R.id.PlanetTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                mainActivity.showDialog(DSMenuDialog.ID_PLANETS_LIST, null);
                break;
            case R.id.ConstellationTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                mainActivity.showDialog(DSMenuDialog.ID_CONSTELLATIONS_LIST, null);
                break;
            case R.id.PrefsTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                mainActivity.showDialog(DSMenuDialog.ID_PREFS_LIST, null);
                break;
            case R.id.HelpTool:
                DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);
                mainActivity.showDialog(DSMenuDialog.ID_HELP_LIST, null);
                break;
        }
    }

    /**
     * The preference is stored first and then the Clear icon switches to its hollow drawable;
     * exitClearSkiesMode restores the solid one.
     */
    private void enterClearSkiesMode() {
        DSPrefs prefs = DSPrefs.getObject();
        prefs.clearSkies(true);
        ImageView myImageView = (ImageView) m_ToolbarView.findViewById(R.id.ClearToolIcon);
        myImageView.setImageResource(R.drawable.tb_clear_hollow);
    }

    public void exitClearSkiesMode() {
        DSPrefs prefs = DSPrefs.getObject();
        prefs.clearSkies(false);
        ImageView myImageView = (ImageView) m_ToolbarView.findViewById(R.id.ClearToolIcon);
        myImageView.setImageResource(R.drawable.tb_clear_solid);
    }

    /**
     * Locked-on mode has the same effect as spaceflight mode, and the two are not counted
     * separately: whichever exit runs first restores the compass group.
     */
    public void enterLockedOnMode() {
        enterSpaceflightMode();
    }

    public void exitLockedOnMode() {
        exitSpaceflightMode();
    }

    public void enterSpaceflightMode() {
        disableButtons(INCLUDE_COMPASS);
    }

    public void exitSpaceflightMode() {
        enableButtons(INCLUDE_COMPASS);
    }

    /**
     * Compass mode dims the planet button instead of the compass button, so the compass button
     * stays clickable while the mode is on.
     */
    public void enterCompassMode() {
        disableButtons(EXCLUDE_COMPASS);
    }

    public void exitCompassMode() {
        enableButtons(EXCLUDE_COMPASS);
    }

    /**
     * Hides the compass tool when the app version is DS_STATE_DS_2 or no compass is available;
     * GONE also frees its space in the row. Nothing here makes it visible again.
     */
    public void initCompassButton() {
        boolean hideCompass = false;
        if (DSState.appVersion() == DSState.DS_STATE_DS_2) {
            hideCompass = true;
        }
        if (!DSCompass.getInstance().isCompassAvailable()) {
            hideCompass = true;
        }
        if (hideCompass) {
            m_toolbar.findViewById(R.id.CompassTool).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the clickable flag, which setOnClickListener had set, so touches on these buttons no
     * longer reach onClick. For example, flag true affects Compass, Other, Moon, Sun and
     * Constellation, leaving Info, Pick, Clock, Clear, Planet, Prefs and Help active.
     */
    private void disableButtons(boolean flag) {

        if (flag) {
            findViewById(R.id.CompassTool).setClickable(false);
        } else {
            findViewById(R.id.PlanetTool).setClickable(false);
        }
        findViewById(R.id.OtherTool).setClickable(false);
        findViewById(R.id.MoonTool).setClickable(false);
        findViewById(R.id.SunTool).setClickable(false);
        findViewById(R.id.ConstellationTool).setClickable(false);

        if (flag) {
            dimIcon(R.id.CompassToolIcon);
        } else {
            dimIcon(R.id.PlanetToolIcon);
        }
        dimIcon(R.id.OtherToolIcon);
        dimIcon(R.id.MoonToolIcon);
        dimIcon(R.id.SunToolIcon);
        dimIcon(R.id.ConstellationToolIcon);

        if (flag) {
            dimText(R.id.CompassToolText);
        } else {
            dimText(R.id.PlanetToolText);
        }
        dimText(R.id.OtherToolText);
        dimText(R.id.MoonToolText);
        dimText(R.id.SunToolText);
        dimText(R.id.ConstellationToolText);
    }

    /**
     * Restores exactly the set that disableButtons changed for the same flag, so calls must be
     * paired with matching flags.
     */
    private void enableButtons(boolean flag) {

        if (flag) {
            findViewById(R.id.CompassTool).setClickable(true);
        } else {
            findViewById(R.id.PlanetTool).setClickable(true);
        }
        findViewById(R.id.OtherTool).setClickable(true);
        findViewById(R.id.MoonTool).setClickable(true);
        findViewById(R.id.SunTool).setClickable(true);
        findViewById(R.id.ConstellationTool).setClickable(true);

        if (flag) {
            brightIcon(R.id.CompassToolIcon);
        } else {
            brightIcon(R.id.PlanetToolIcon);
        }
        brightIcon(R.id.OtherToolIcon);
        brightIcon(R.id.MoonToolIcon);
        brightIcon(R.id.SunToolIcon);
        brightIcon(R.id.ConstellationToolIcon);

        if (flag) {
            brightText(R.id.CompassToolText);
        } else {
            brightText(R.id.PlanetToolText);
        }
        brightText(R.id.OtherToolText);
        brightText(R.id.MoonToolText);
        brightText(R.id.SunToolText);
        brightText(R.id.ConstellationToolText);
    }
}
