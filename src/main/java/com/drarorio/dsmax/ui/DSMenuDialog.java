/*
 * Base for the app's popup menu and data dialogs. It sizes a borderless window from the screen and
 * inflates a shared frame holding a title, a close button, a scrolling item list and an image
 * area. Helpers then build rows, separators, icons, checkboxes and name/value pairs inside that
 * list. Static onCreateDialog maps a numeric id to a subclass and records the instance in a
 * per-kind static slot; onPrepareDialog uses those slots to refresh content before a showing, and
 * closeDialog or any dismissal clears the slot and removes the dialog from the activity. Row views
 * carry their row as tag and a click constant as id, so onClick turns a tap into onClickEvent(row,
 * id) for the subclass, while a two-stage 3D rotation swaps between the image and the list.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSState;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses implement onClickEvent and fill m_MenuLayout through the add* helpers; the base
 * constructor has already built the frame, title, close button and list by the time a subclass
 * constructor body runs.
 */
public abstract class DSMenuDialog extends Dialog implements View.OnClickListener {

	/**
	 * Dialog ids used with the activity's managed-dialog calls and stored in m_DialogId;
	 * onCreateDialog and onPrepareDialog switch on them. No constant here takes the value 14.
	 */
	public static final int ID_UNKNOWN					 	= 0;
	public static final int ID_PLANETS_LIST				= 1;
	public static final int ID_CONSTELLATIONS_LIST			= 2;
	public static final int ID_OTHER_LIST					= 3;
	public static final int ID_OTHER_ASTERISMS_LIST		= 4;
	public static final int ID_OTHER_MESSIER_LIST			= 5;
	public static final int ID_OTHER_CALDWELL_LIST			= 6;
	public static final int ID_OTHER_METEOR_LIST			= 7;
	public static final int ID_OTHER_STARS_LIST			= 8;
	public static final int ID_OTHER_OTHER_LIST			= 9;
	public static final int ID_OTHER_MONTHLY_LIST			= 10;
	public static final int ID_PREFS_LIST					= 11;
	public static final int ID_PREFS_CONST_LIST			= 12;
	public static final int ID_PREFS_SOLAR_LIST			= 13;
	public static final int ID_PREFS_STARS_LIST			= 15;
	public static final int ID_PREFS_GALAXIES_LIST			= 16;
	public static final int ID_PREFS_MARKERS_LIST			= 17;
	public static final int ID_PREFS_EXTRAS_LIST			= 18;
	public static final int ID_PREFS_DISPLAY_LIST			= 19;
	public static final int ID_PREFS_DISPLAY_LANDSCAPE_SETTER	= 20;
	public static final int ID_PREFS_TIME_LIST				= 21;
	public static final int ID_PREFS_DATETIME_SETTER		= 22;
	public static final int ID_PREFS_SYSTEM_LIST			= 23;
	public static final int ID_PREFS_SYSTEM_CITY_LIST		= 24;
	public static final int ID_PREFS_SYSTEM_LOCATION_HOME	= 25;
	public static final int ID_PREFS_SYSTEM_LOCATION_AWAY		= 26;
	public static final int ID_HELP_LIST					= 27;
	public static final int ID_STAR_PI_DATA				= 28;
	public static final int ID_PLANET_DATA					= 29;
	public static final int ID_CONSTELLATION_DATA			= 30;
	public static final int ID_DSO_DATA					= 31;
	public static final int ID_MISC_DATA					= 32;
	public static final int ID_INFO						= 33;
	public static final int ID_WEB_VIEW					= 34;
	public static final int ID_SINGLE_MONTH_LIST			= 35;
	public static final int ID_ERROR_MESSAGE 				= 36;

	/**
	 * One static slot per dialog kind, filled by onCreateDialog and emptied by
	 * ForgetDialogSingleton or resetDialogs, so other code can reach the live instance of a kind;
	 * a newer instance of a kind overwrites the older reference in its slot.
	 */
	private static DSMenuDialog s_PlanetsDialog = null;
	private static DSMenuDialog s_ConstellationsDialog = null;
	private static DSMenuDialog s_OtherDialog = null;
	private static DSMenuDialog s_OtherAsterismsDialog = null;
	private static DSMenuDialog s_OtherMessierDialog = null;
	private static DSMenuDialog s_OtherCaldwellDialog = null;
	private static DSMenuDialog s_OtherMeteorDialog = null;
	private static DSMenuDialog s_OtherStarsDialog = null;
	private static DSMenuDialog s_OtherOtherDialog = null;
	private static DSMenuDialog s_OtherMonthlyDialog = null;
	private static DSMenuDialog s_SingleMonthDialog = null;
	private static DSMenuDialog s_ErrorMessageDialog = null;
	private static DSMenuDialog s_PrefsDialog = null;
	private static DSMenuDialog s_PrefsConstDialog = null;
	private static DSMenuDialog s_PrefsSolarDialog = null;
	private static DSMenuDialog s_PrefsStarsDialog = null;
	private static DSMenuDialog s_PrefsGalaxiesDialog = null;
	private static DSMenuDialog s_PrefsMarkersDialog = null;
	private static DSMenuDialog s_PrefsExtrasDialog = null;
	private static DSMenuDialog s_PrefsDisplayDialog = null;
	private static DSMenuDialog s_PrefsDisplayLandscapeDialog = null;
	private static DSMenuDialog s_PrefsTimeDialog = null;
	private static DSMenuDialog s_PrefsDateTimeDialog = null;
	private static DSMenuDialog s_PrefsSystemDialog = null;
	private static DSMenuDialog s_PrefsSystemCityDialog = null;
	private static DSMenuDialog s_PrefsSystemLocationDialog = null;
	private static DSMenuDialog s_HelpDialog = null;
	/**
	 * These slots keep their concrete types so onPrepareDialog can call addEntries on them without
	 * casts.
	 */
	private static DSStarPIDataDialog s_StarPIDataDialog = null;
	private static DSPlanetDataDialog s_PlanetDataDialog = null;
	private static DSConstDataDialog s_ConstDataDialog = null;
	private static DSDSODataDialog s_DSODataDialog = null;
	private static DSMiscDataDialog s_MiscDataDialog = null;
	private static DSInfoDialog s_InfoDialog = null;
	private static DSWebViewDialog s_WebViewDialog = null;

	/**
	 * Frame styles; addContent2 overwrites m_Style with DLG_STYLE_SMOOTH before reading it, so the
	 * field's initial value does not pick the backgrounds.
	 */
	public static final int DLG_STYLE_BLACK	 		= 1;
	public static final int DLG_STYLE_SMOOTH 		= 2;
	public static final int DLG_STYLE_TEXTURED 		= 3;
	public static final int DLG_STYLE_CLEAR 		= 4;

	/**
	 * addContent2 sets m_RenderingTechnique to the bitmap value before the backgrounds are
	 * applied.
	 */
	public static final int DLG_RENDERING_TECHNIQUE_XML 		= 1;
	public static final int DLG_RENDERING_TECHNIQUE_BITMAPS 	= 2;

	private int m_RenderingTechnique 	= DLG_RENDERING_TECHNIQUE_XML;
	private int m_Style 				= DLG_STYLE_BLACK;

	/**
	 * Chosen by m_Style in addContent2: the frame drawable goes behind the whole generic layout
	 * and the cell drawable behind each menu row; a null cell drawable leaves rows showing the
	 * frame through them.
	 */
	private Drawable m_DialogBackground = null;
	private Drawable m_CellBackground = null;

	// Click identifiers, also used as view ids
	public static final int	CLICK_NO_ICON			= 0;
	/**
	 * Zero means no icon in addMenuItem and positive values are icon types. Because these values
	 * also become view ids, findViewById(CLICK_CHECKBOX_ICON) or findViewById(ICON_LAYOUT_AREA) on
	 * a row finds that row's own child views. No constant takes the value 2.
	 */
	public static final int	CLICK_CLOSE_ICON	= 1;
	public static final int	CLICK_DETAILS_ICON	= 3;
	public static final int	CLICK_CENTER_ICON	= 4;
	public static final int	CLICK_TEXT_AREA		= 5;
	public static final int	CLICK_LOCK_ICON		= 6;
	public static final int	CLICK_ROCKET_ICON		= 7;
	public static final int	CLICK_ARROW_ICON		= 8;
	public static final int	CLICK_CHECKBOX_ICON	= 9;
	public static final int	CLICK_EMPTY_ICON		= 10;
	public static final int	CLICK_HELP_ICON		= 11;
	public static final int	ICON_LAYOUT_AREA		= 12;

	// Various font sizes
	public static final int FONTSIZE_DLG_TITLE			= 1;
	/**
	 * Keys for setTextSizeById, which maps each one to a point size that depends on whether the
	 * device counts as a small screen.
	 */
	public static final int FONTSIZE_TEXT_BUTTON		= 2;
	public static final int FONTSIZE_TITLE_LINE			= 3;
	public static final int FONTSIZE_SEPARATOR			= 4;
	public static final int FONTSIZE_ITEM_TITLE			= 5;
	public static final int FONTSIZE_ITEM_SUBTITLE		= 6;
	public static final int FONTSIZE_NAME_VALUE_PAIR	= 7;
	public static final int FONTSIZE_SCROLLED_TEXT		= 8;

	/**
	 * Labels for the title-line text buttons; the surrounding spaces widen each button's text. The
	 * flip button switches between IMAGE_LABEL and DATA_LABEL to name the side it will show next.
	 */
	private static final String CENTER_LABEL    	= "   Center   ";
	private static final String IMAGE_LABEL    		= "   Image  ";
	private static final String DATA_LABEL 	   		= "    Data    ";
	private static final String HELP_LABEL	   		= "   Help   ";

	/**
	 * Static, so every dialog shares the activity passed to the most recently constructed one;
	 * closeDialog removes dialogs through it and CalculateDialogSize reads the display through it.
	 */
	protected static Activity m_Activity = null;
	protected Context 		m_Context = null;

	protected DSPrefs			m_Prefs				= null;
	protected DSDelegate		m_Delegate			= null;

	/**
	 * Id this instance was created under; closeDialog passes it to removeDialog, so it must match
	 * the id the activity showed.
	 */
	protected int				m_DialogId			= ID_UNKNOWN;

	/**
	 * Created empty in the constructor for each dialog instance, mapping command strings to row
	 * layouts.
	 */
	protected Map<String, DSMenuLayout> m_CommandToLayout = null;
	protected Drawable 	m_GradientBackground = null;

	/**
	 * Defaults only; the constructor's call to CalculateDialogSize replaces both before any view
	 * is built.
	 */
	protected int		m_Width = 430;
	protected int		m_Height = 650;
	protected TextView	m_TitleView = null;

	protected LinearLayout 	m_GenericLayout = null;

	protected FrameLayout 	m_Container = null;
	protected ImageView		m_ImageView = null;
	/**
	 * 1 while the scrolling list is shown and -1 while the image is shown; TriggerRotate reads it
	 * to decide which side the rotation lands on.
	 */
	protected int 			m_Flipper = 1;
	protected ScrollView	m_ScrollView = null;
	protected LinearLayout 	m_MenuLayout = null;

	protected ImageView		m_CloseButton 	= null;
	protected LinearLayout	m_DialogFrame = null;
	protected TextView		m_TitleLine = null;
	protected TextView 		m_CenterButton = null;
	protected TextView 		m_FlipButton = null;
	protected TextView 		m_HelpButton = null;

	/**
	 * Set by CalculateDialogSize and read by setTextSizeById, so sizing must run before any text
	 * view is styled.
	 */
	protected boolean		m_SmallScreenDevice = false;

	/**
	 * The context must be an Activity, since it is cast to one. The steps run in a fixed order:
	 * the Activity reference is needed by CalculateDialogSize, the no-title window feature must be
	 * requested before setContentView, and addContent2 needs m_DialogFrame and the computed size.
	 */
	public DSMenuDialog(final Context context, final int id, final Bundle bundle) {

        super(context);

        // Any dismissal runs closeDialog, so the static slot is cleared and the activity drops its
        // cached instance for this id.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(final DialogInterface dialog) {
                closeDialog();        // close dialog automatically
            } 
        });

        m_Context = context;
        m_Activity = (Activity)context;
        // Shared preference and delegate objects from their static getters; the checkbox toggle
        // helpers and WarnAboutClearBeingOn act on m_Prefs.
        m_Prefs = DSPrefs.getObject();
        m_Delegate = DSDelegate.getObject();

        m_DialogId = id;
        m_CommandToLayout = new HashMap<String, DSMenuLayout>();

		// One gradient drawable shared by the title line and every separator of this dialog.
		m_GradientBackground = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg_separator_gradient);

		// Relies on m_Activity being set just above; fills m_Width, m_Height and
		// m_SmallScreenDevice.
		CalculateDialogSize(id);

		// Set up the top level frame layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent window background, so only the frame drawable applied in addContent2 shows
		// around the content.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		
		// Outer vertical frame fixed at the computed size; the inflated generic layout is placed
		// inside it.
		m_DialogFrame = new LinearLayout(m_Context);
		m_DialogFrame.setOrientation(LinearLayout.VERTICAL);

		m_DialogFrame.setMinimumWidth(m_Width);		
		m_DialogFrame.setMinimumHeight(m_Height);		
		m_DialogFrame.setLayoutParams(new LinearLayout.LayoutParams(m_Width, m_Height));

		setContentView(m_DialogFrame);

		// Builds the title, close button, list and image views that every add* helper and the
		// rotation code depend on.
		addContent2(true);

    }

	// Provide default values for some of the dialog sizes, based on the screen size.
	// Also take the dialog id into account - some need extra room...
	private void CalculateDialogSize(int id) {

        // Works in raw display pixels. For example, on a larger-screen device 800x1280 portrait
        // gives width 640 (0.8 of 800) and height 1280*480/1024 = 600, and 1280x800 landscape
        // gives width 640 and height 800*480/600 = 640.
        WindowManager wm = (WindowManager)m_Activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        // Width and height follow the current orientation, so the branch taken depends on how the
        // device is held when the dialog is constructed.
        int screen_width = d.getWidth();
        int screen_height = d.getHeight();

        m_SmallScreenDevice = DSState.isSmallScreenDevice();

		// Small screens take the whole display minus 2 pixels in each direction, whatever the
		// dialog id.
		if (m_SmallScreenDevice)
		{
			// Small screen - use almost all the screen
			m_Width = screen_width - 2;
			m_Height = screen_height - 2;
		}
		else
		{
			// Bigger screen - use a modest size of the screen, taking extra room for dialogs that need it
			int narrowest_size = 0;

			if (screen_width < screen_height)
			{
				narrowest_size = screen_width;
			}
			else
			{
				narrowest_size = screen_height;
			}

			// Below 600 pixels on the narrow side the width nearly fills it; at 600 or more it
			// takes 80%. For example, 480 gives 478 and 1000 gives 800.
			if (narrowest_size < 600)
			{
				m_Width = narrowest_size - 2;
			}
			else
			{
				m_Width = (int)(narrowest_size * 0.8f);
			}

			// The test is strict, so a square display takes the landscape branch.
			if (screen_width < screen_height)
			{
				// Portrait mode

				float portrait_height_needed = 480.0f;

				// Info and web views ask for more height and error messages for less; any other id
				// keeps 480.
				if (id == ID_INFO)
				{
					portrait_height_needed = 700.0f;
				}
				if (id == ID_WEB_VIEW)
				{
					portrait_height_needed = 700.0f;
				}
				if (id == ID_ERROR_MESSAGE)
				{
					portrait_height_needed = 230.0f;
				}
				// Scales the needed height by the screen height against a 1024-pixel reference,
				// then raises it to at least the needed height. On a 600x800 screen, 800*0.46875 =
				// 375, which is raised to 480, while the width is 480 since 600 is not below 600.
				float height_ratio = portrait_height_needed / 1024.0f;

				m_Height = (int)(screen_height * height_ratio);

				if (m_Height < (int)portrait_height_needed)
				{
					m_Height = (int)portrait_height_needed;
				}
			}
			else
			{
				// Landscape mode
				float landscape_height_needed = 480.0f;

				if (id == ID_INFO)
				{
					landscape_height_needed = 590.0f;
				}
				if (id == ID_WEB_VIEW)
				{
					landscape_height_needed = 590.0f;
				}
				if (id == ID_ERROR_MESSAGE)
				{
					landscape_height_needed = 230.0f;
				}
				// Same scaling against a 600-pixel reference. For example, ID_INFO on a 1280x800
				// screen gives 800*590/600 = 786, while a 480-pixel-tall landscape screen gives
				// 384 for the default id, which is raised to 480.
				float height_ratio = landscape_height_needed / 600.0f;

				m_Height = (int)(screen_height * height_ratio);

				if (m_Height < (int)landscape_height_needed)
				{
					m_Height = (int)landscape_height_needed;
				}
			}
		}
	}

	// Alter the text size for various purposes
	// based on screen size - smallest screens have smallest font...
	private void setTextSizeById(TextView tv, int id)
	{
		// Sizes are in typographic points (COMPLEX_UNIT_PT), so they follow physical size rather
		// than pixel count. Unknown ids fall to 7 points on both screen classes.
		float font_size = 0.0f;

		if (m_SmallScreenDevice)
		{
			switch (id)
			{
				case FONTSIZE_DLG_TITLE:
					font_size = 8.0f;
					break;
				case FONTSIZE_TITLE_LINE:
					font_size = 7.5f;
					break;
				case FONTSIZE_TEXT_BUTTON:
					font_size = 7.0f;
					break;
				case FONTSIZE_SEPARATOR:
					font_size = 7.5f;
					break;
				case FONTSIZE_ITEM_TITLE:
					font_size = 7.5f;
					break;
				case FONTSIZE_ITEM_SUBTITLE:
					font_size = 7.0f;
					break;
				case FONTSIZE_NAME_VALUE_PAIR:
					font_size = 6.5f;
					break;
				case FONTSIZE_SCROLLED_TEXT:
					font_size = 7.0f;
					break;
				default:
					font_size = 7.0f;
			}
		}
		else
		{
			switch (id)
			{
				case FONTSIZE_DLG_TITLE:
					font_size = 9.0f;
					break;
				case FONTSIZE_TEXT_BUTTON:
					font_size = 7.0f;
					break;
				case FONTSIZE_TITLE_LINE:
					font_size = 8.0f;
					break;
				case FONTSIZE_SEPARATOR:
					font_size = 8.0f;
					break;
				case FONTSIZE_ITEM_TITLE:
					font_size = 9.0f;
					break;
				case FONTSIZE_ITEM_SUBTITLE:
					font_size = 7.0f;
					break;
				case FONTSIZE_NAME_VALUE_PAIR:
					font_size = 6.5f;
					break;
				case FONTSIZE_SCROLLED_TEXT:
					font_size = 7.0f;
					break;
				default:
					font_size = 7.0f;
			}
		}

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, font_size);
	}

	// Build the dialog from the generic dialog layout
	void addContent2(boolean show_done_button)
	{
		// Inflated from the shared layout and placed in m_DialogFrame at the same fixed size; the
		// views looked up below must exist in that layout, or the calls made on them throw.
		m_GenericLayout = (LinearLayout)m_Activity.getLayoutInflater().inflate(R.layout.ds_dlg, null);
		m_DialogFrame.addView(m_GenericLayout);		
		
		m_GenericLayout.setMinimumWidth(m_Width);		
		m_GenericLayout.setMinimumHeight(m_Height);		
		m_GenericLayout.setLayoutParams(new LinearLayout.LayoutParams(m_Width, m_Height));

		// Always use the smooth style with bitmap rendering
		m_Style = DLG_STYLE_SMOOTH;
		m_RenderingTechnique = DLG_RENDERING_TECHNIQUE_BITMAPS;

		// Some styles have a different background for each cell as well.
		// Clear style has no cell background i.e. it inherits the dialog background.
		switch (m_Style)
		{
			case DLG_STYLE_BLACK:
				m_DialogBackground = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg2_frame_black);
				m_CellBackground = null;
				break;
			case DLG_STYLE_SMOOTH:
				m_DialogBackground = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg2_frame_smooth);
				m_CellBackground = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg2_cell_top_clear);
				break;
			case DLG_STYLE_TEXTURED:
				m_DialogBackground = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg2_frame_smooth);
				m_CellBackground = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg2_cell_top_clear);
				break;
			case DLG_STYLE_CLEAR:
				m_DialogBackground = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg2_frame_clear);
				m_CellBackground = null;
				break;
		}

		// Nothing extra is done for the bitmap technique
		if (m_RenderingTechnique != DLG_RENDERING_TECHNIQUE_XML)
		{
		}

		// Only styles that produced a frame drawable replace the inflated layout's own background.
		if (m_DialogBackground != null)
		{
			m_GenericLayout.setBackgroundDrawable(m_DialogBackground);
		}

		// The title text is filled in later through setTitleText, which checks this view for null.
		m_TitleView = (TextView)m_GenericLayout.findViewById(R.id.ds_dlg_title);
		
		// Opaque title color; the same value is reused for text buttons, item titles, values and
		// scrolled text.
		int color = Color.argb(0xff, 0x50, 0xa5, 0xc4);
		m_TitleView.setTextColor(color);
		
		// The close icon's id is set to CLICK_CLOSE_ICON so onClick can recognise it by id alone,
		// whereas row views are recognised by their tag.
		m_CloseButton = (ImageView)m_GenericLayout.findViewById(R.id.ds_dlg_close_button);
		m_CloseButton.setAdjustViewBounds(true);
		m_CloseButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		m_CloseButton.setImageResource(R.drawable.icon_circle_x_32);
		
		// The close icon gets the same highlight background that addIcon gives row icons.
		Drawable d = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.icon_hilight_effect);
		m_CloseButton.setId(CLICK_CLOSE_ICON);
		m_CloseButton.setClickable(true);
		m_CloseButton.setOnClickListener(this);
		m_CloseButton.setBackgroundDrawable(d);

        // The container holds both the image and the scrolling list. Rotations run on the
        // container, while SetImageView and SetDataView switch which child is visible.
        m_Container = (FrameLayout)m_GenericLayout.findViewById(R.id.ds_dlg_anim_container);
        m_ImageView = (ImageView)m_GenericLayout.findViewById(R.id.ds_dlg_anim_image);
        // The image view reports to onClick like any other view, so its taps reach onClickEvent
        // only if it carries a tag.
        m_ImageView.setClickable(true);
        m_ImageView.setOnClickListener(this);
        m_ScrollView = (ScrollView)m_GenericLayout.findViewById(R.id.ds_dlg_content_scroller);
        // Rows built by the add* helpers go into this list inside the scroll view.
        m_MenuLayout = (LinearLayout)m_GenericLayout.findViewById(R.id.ds_dlg_dynamic_content);

        // Keeps the animation drawing cache on the container so the rotation can reuse its
        // rendered content.
        m_Container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}
	
//*###********************************************
//                   Standard Dialog Stuff
//*###********************************************

    public static void resetDialogs() {
            // Drops every recorded instance without dismissing it or removing it from the
            // activity; afterwards onPrepareDialog and closeAllDialogs see none of them.
            s_PlanetsDialog = null;
            s_ConstellationsDialog = null;
            s_OtherDialog = null;
            s_OtherAsterismsDialog = null;
            s_OtherMessierDialog = null;
            s_OtherCaldwellDialog = null;
            s_OtherMeteorDialog = null;
            s_OtherStarsDialog = null;
            s_OtherOtherDialog = null;
            s_OtherMonthlyDialog = null;
            s_SingleMonthDialog = null;
            s_ErrorMessageDialog = null;
            s_PrefsDialog = null;
            s_PrefsConstDialog = null;
            s_PrefsSolarDialog = null;
            s_PrefsStarsDialog = null;
            s_PrefsGalaxiesDialog = null;
            s_PrefsMarkersDialog = null;
            s_PrefsExtrasDialog = null;
            s_PrefsDisplayDialog = null;
            s_PrefsDisplayLandscapeDialog = null;
            s_PrefsTimeDialog = null;
            s_PrefsDateTimeDialog = null;
            s_PrefsSystemDialog = null;
            s_PrefsSystemCityDialog = null;
            s_PrefsSystemLocationDialog = null;
            s_HelpDialog = null;
            s_StarPIDataDialog = null;
            s_PlanetDataDialog = null;
            s_ConstDataDialog = null;
            s_DSODataDialog = null;
            s_MiscDataDialog = null;
            s_InfoDialog = null;
            s_WebViewDialog = null;

    }

    /**
     * Defers to the standard handling, which cancels and dismisses a cancelable dialog and so runs
     * the dismiss listener and closeDialog.
     */
    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

	public void clearContent()
	{
        // Removes only the rows inside m_MenuLayout; the title line and buttons added through
        // addCustomView stay.
        m_MenuLayout.removeAllViews();
	}

    private void ForgetDialogSingleton()
    {            
            // Compares by identity, so only a slot holding this exact instance is cleared; a newer
            // instance of the same kind held in the slot is left alone.
            if (this == s_PlanetsDialog)                s_PlanetsDialog = null;
            if (this == s_ConstellationsDialog)             s_ConstellationsDialog = null;
            if (this == s_OtherDialog)                              s_OtherDialog = null;
            if (this == s_OtherAsterismsDialog)             s_OtherAsterismsDialog = null;
            if (this == s_OtherMessierDialog)               s_OtherMessierDialog = null;
            if (this == s_OtherCaldwellDialog)              s_OtherCaldwellDialog = null;
            if (this == s_OtherMeteorDialog)                s_OtherMeteorDialog = null;
            if (this == s_OtherStarsDialog)                 s_OtherStarsDialog = null;
            if (this == s_OtherOtherDialog)                 s_OtherOtherDialog = null;
            if (this == s_OtherMonthlyDialog)               s_OtherMonthlyDialog = null;
            if (this == s_SingleMonthDialog)                s_SingleMonthDialog = null;
            if (this == s_ErrorMessageDialog)               s_ErrorMessageDialog = null;
            if (this == s_PrefsDialog)                      s_PrefsDialog = null;
            if (this == s_PrefsConstDialog)                 s_PrefsConstDialog = null;
            if (this == s_PrefsSolarDialog)                 s_PrefsSolarDialog = null;
            if (this == s_PrefsStarsDialog)                 s_PrefsStarsDialog = null;
            if (this == s_PrefsGalaxiesDialog)              s_PrefsGalaxiesDialog = null;
            if (this == s_PrefsMarkersDialog)               s_PrefsMarkersDialog = null;
            if (this == s_PrefsExtrasDialog)                s_PrefsExtrasDialog = null;
            if (this == s_PrefsDisplayDialog)               s_PrefsDisplayDialog = null;
            if (this == s_PrefsDisplayLandscapeDialog)      s_PrefsDisplayLandscapeDialog = null;
            if (this == s_PrefsTimeDialog)                  s_PrefsTimeDialog = null;
            if (this == s_PrefsDateTimeDialog)              s_PrefsDateTimeDialog = null;
            if (this == s_PrefsSystemDialog)                s_PrefsSystemDialog = null;
            if (this == s_PrefsSystemCityDialog)            s_PrefsSystemCityDialog = null;
            if (this == s_PrefsSystemLocationDialog)        s_PrefsSystemLocationDialog = null;
            if (this == s_HelpDialog)                       s_HelpDialog = null;
            if (this == s_StarPIDataDialog)                 s_StarPIDataDialog = null;
            if (this == s_PlanetDataDialog)                 s_PlanetDataDialog = null;
            if (this == s_ConstDataDialog)                  s_ConstDataDialog = null;
            if (this == s_DSODataDialog)                    s_DSODataDialog = null;
            if (this == s_MiscDataDialog)                   s_MiscDataDialog = null;
            if (this == s_InfoDialog)                       s_InfoDialog = null;
            if (this == s_WebViewDialog)                    s_WebViewDialog = null;

    }


	// Forget this dialog's singleton and remove it from the activity
	public void closeDialog()
	{
            // Clears the slot first, then asks the activity to remove the dialog under m_DialogId.
            // That dismisses it and discards the cached instance, so the next showDialog for that
            // id builds a fresh one through onCreateDialog.
            ForgetDialogSingleton();
            m_Activity.removeDialog(m_DialogId);
    }

	public void closeAllDialogs()
	{
            // This dialog goes first and its slot is cleared, so the checks below skip it; each
            // further closeDialog clears its own slot as it runs.
            closeDialog();
            
		    if (s_PlanetsDialog != null) s_PlanetsDialog.closeDialog();
		    if (s_ConstellationsDialog != null) s_ConstellationsDialog.closeDialog();
            if (s_OtherDialog != null) s_OtherDialog.closeDialog();
            if (s_OtherAsterismsDialog != null) s_OtherAsterismsDialog.closeDialog();
            if (s_OtherMessierDialog != null) s_OtherMessierDialog.closeDialog();
            if (s_OtherCaldwellDialog != null) s_OtherCaldwellDialog.closeDialog();
            if (s_OtherMeteorDialog != null) s_OtherMeteorDialog.closeDialog();
            if (s_OtherStarsDialog != null) s_OtherStarsDialog.closeDialog();
            if (s_OtherOtherDialog != null) s_OtherOtherDialog.closeDialog();
            if (s_OtherMonthlyDialog != null) s_OtherMonthlyDialog.closeDialog();
            if (s_SingleMonthDialog != null) s_SingleMonthDialog.closeDialog();
            if (s_ErrorMessageDialog != null) s_ErrorMessageDialog.closeDialog();
            if (s_PrefsDialog != null) s_PrefsDialog.closeDialog();
            if (s_PrefsConstDialog != null) s_PrefsConstDialog.closeDialog();
            if (s_PrefsSolarDialog != null) s_PrefsSolarDialog.closeDialog();
            if (s_PrefsStarsDialog != null) s_PrefsStarsDialog.closeDialog();
            if (s_PrefsGalaxiesDialog != null) s_PrefsGalaxiesDialog.closeDialog();
            if (s_PrefsMarkersDialog != null) s_PrefsMarkersDialog.closeDialog();
            if (s_PrefsExtrasDialog != null) s_PrefsExtrasDialog.closeDialog();
            if (s_PrefsDisplayDialog != null) s_PrefsDisplayDialog.closeDialog();
            if (s_PrefsDisplayLandscapeDialog != null) s_PrefsDisplayLandscapeDialog.closeDialog();
            if (s_PrefsTimeDialog != null) s_PrefsTimeDialog.closeDialog();
            if (s_PrefsDateTimeDialog != null) s_PrefsDateTimeDialog.closeDialog();
            if (s_PrefsSystemDialog != null) s_PrefsSystemDialog.closeDialog();
            if (s_PrefsSystemCityDialog != null) s_PrefsSystemCityDialog.closeDialog();
            if (s_PrefsSystemLocationDialog != null) s_PrefsSystemLocationDialog.closeDialog();
            if (s_HelpDialog != null) s_HelpDialog.closeDialog();
            if (s_StarPIDataDialog != null) s_StarPIDataDialog.closeDialog();
            if (s_PlanetDataDialog != null) s_PlanetDataDialog.closeDialog();
            if (s_ConstDataDialog != null) s_ConstDataDialog.closeDialog();
            if (s_DSODataDialog != null) s_DSODataDialog.closeDialog();
            if (s_MiscDataDialog != null) s_MiscDataDialog.closeDialog();
            if (s_InfoDialog != null) s_InfoDialog.closeDialog();
            if (s_WebViewDialog != null) s_WebViewDialog.closeDialog();
	}

    /**
     * Called with the activity's dialog id and arguments; each case builds the matching subclass
     * and records it in its slot. Ids without a case, such as ID_UNKNOWN, return null.
     */
    public static Dialog onCreateDialog(Activity activity, final int dialogId, Bundle args) {

        DSMenuDialog dialog = null;
        Context context = activity;
        
        switch (dialogId) {

            case ID_PLANETS_LIST:
                    dialog = new DSPlanetsDialog(context, dialogId, args);
                    s_PlanetsDialog = dialog;
                    break;
            case ID_CONSTELLATIONS_LIST:
                    dialog = new DSConstellationsDialog(context, dialogId, args);
                    s_ConstellationsDialog = dialog;
                    break;

            case ID_OTHER_LIST:
                    dialog = new DSOtherDialog(context, dialogId, args);
                    s_OtherDialog = dialog;
                    break;
            case ID_OTHER_ASTERISMS_LIST:
                    dialog = new DSOtherAsterismsDialog(context, dialogId, args);
                    s_OtherAsterismsDialog = dialog;
                    break;
            case ID_OTHER_MESSIER_LIST:
                    dialog = new DSOtherMessierDialog(context, dialogId, args);
                    s_OtherMessierDialog = dialog;
                    break;
            case ID_OTHER_CALDWELL_LIST:
                    dialog = new DSOtherCaldwellDialog(context, dialogId, args);
                    s_OtherCaldwellDialog = dialog;
                    break;
            case ID_OTHER_METEOR_LIST:
                    dialog = new DSOtherMeteorDialog(context, dialogId, args);
                    s_OtherMeteorDialog = dialog;
                    break;
            case ID_OTHER_STARS_LIST:
                    dialog = new DSOtherStarsDialog(context, dialogId, args);
                    s_OtherStarsDialog = dialog;
                    break;
            case ID_OTHER_OTHER_LIST:
                    dialog = new DSOtherOtherDialog(context, dialogId, args);
                    s_OtherOtherDialog = dialog;
                    break;
            case ID_OTHER_MONTHLY_LIST:
                    dialog = new DSOtherMonthlyDialog(context, dialogId, args);
                    s_OtherMonthlyDialog = dialog;
                    break;

            case ID_PREFS_LIST:
                    dialog = new DSPrefsDialog(context, dialogId, args);
                    s_PrefsDialog = dialog;
                    break;
            case ID_PREFS_CONST_LIST:
                    dialog = new DSPrefsConstDialog(context, dialogId, args);
                    s_PrefsConstDialog = dialog;
                    break;
            case ID_PREFS_SOLAR_LIST:
                    dialog = new DSPrefsSolarDialog(context, dialogId, args);
                    s_PrefsSolarDialog = dialog;
                    break;
            case ID_PREFS_STARS_LIST:
                dialog = new DSPrefsStarsDialog(context, dialogId, args);
                s_PrefsStarsDialog = dialog;
                    break;
            case ID_PREFS_GALAXIES_LIST:
                dialog = new DSPrefsDSODialog(context, dialogId, args);
                s_PrefsGalaxiesDialog = dialog;
                    break;
            case ID_PREFS_MARKERS_LIST:
                dialog = new DSPrefsMarkersDialog(context, dialogId, args);
                s_PrefsMarkersDialog = dialog;
                    break;
            case ID_PREFS_EXTRAS_LIST:
                dialog = new DSPrefsExtrasDialog(context, dialogId, args);
                s_PrefsExtrasDialog = dialog;
                    break;
            case ID_PREFS_DISPLAY_LIST:
                    dialog = new DSPrefsDisplayDialog(context, dialogId, args);
                    s_PrefsDisplayDialog = dialog;
                    break;
            case ID_PREFS_TIME_LIST:
                    dialog = new DSPrefsTimeDialog(context, dialogId, args);
                    s_PrefsTimeDialog = dialog;
                    break;
            case ID_PREFS_DATETIME_SETTER:
                    dialog = new DSDateTimeDialog(context, dialogId, args);
                    s_PrefsDateTimeDialog = dialog;
                    break;
            case ID_PREFS_SYSTEM_LIST:
                    dialog = new DSPrefsSystemDialog(context, dialogId, args);
                    s_PrefsSystemDialog = dialog;
                    break;
            case ID_PREFS_SYSTEM_CITY_LIST:
                dialog = new DSPrefsSystemCityDialog(context, dialogId, args);
                s_PrefsSystemCityDialog = dialog;
                    break;
                // Home and away share one subclass and one slot; the id stored in the instance is
                // what tells them apart.
                case ID_PREFS_SYSTEM_LOCATION_HOME:
                case ID_PREFS_SYSTEM_LOCATION_AWAY:
                dialog = new DSLocationDialog(context, dialogId, args);
                s_PrefsSystemLocationDialog = dialog;
                    break;

            case ID_HELP_LIST:
                    dialog = new DSHelpDialog(context, dialogId, args);
                    s_HelpDialog = dialog;
                    break;

            // Chained assignment records the instance under its concrete type in the slot and
            // returns it as the base type.
            case ID_STAR_PI_DATA:
                    dialog = s_StarPIDataDialog = new DSStarPIDataDialog(context, dialogId, args);
                    break;
            case ID_PLANET_DATA:
                    dialog = s_PlanetDataDialog = new DSPlanetDataDialog(context, dialogId, args);
                    break;
            case ID_CONSTELLATION_DATA:
                    dialog = s_ConstDataDialog = new DSConstDataDialog(context, dialogId, args);
                    break;
            case ID_DSO_DATA:
                    dialog = s_DSODataDialog = new DSDSODataDialog(context, dialogId, args);
                    break;
            case ID_MISC_DATA:
                    dialog = s_MiscDataDialog = new DSMiscDataDialog(context, dialogId, args);
                    break;
            case ID_INFO:
                    dialog = s_InfoDialog = new DSInfoDialog(context, dialogId, args);
                    break;
            case ID_WEB_VIEW:
                    dialog = s_WebViewDialog = new DSWebViewDialog(context, dialogId, args);
                    break;
            case ID_ERROR_MESSAGE:
                    dialog = s_ErrorMessageDialog = new DSErrorDialog(context, dialogId, args);
                    break;
            case ID_SINGLE_MONTH_LIST:
                    dialog = s_SingleMonthDialog = new DSSingleMonthDialog(context, dialogId, args);
                    break;
        }
        return dialog;
    }	// end onCreateDialog

    /**
     * Runs before a cached dialog is shown and relies on the slots that onCreateDialog filled. The
     * data dialogs clear and rebuild their rows here, so a reused instance shows current content.
     */
    public static void onPrepareDialog(int id, final Dialog dialog, Bundle args) {
   
        switch (id) {

		case ID_PREFS_SYSTEM_LOCATION_HOME:
		case ID_PREFS_SYSTEM_LOCATION_AWAY:
			{
				// The Handler binds to the calling thread's looper. The location dialog refreshes
				// its text and spinners 300 ms later, and the slot is read when the runnable runs,
				// not when it is posted.
				Handler h = new Handler();
				h.postDelayed(new Runnable() { public void run() { ((DSLocationDialog)s_PrefsSystemLocationDialog).updateTextAndSpinners(); }}, 300);
			}
			break;

		case ID_STAR_PI_DATA:
			s_StarPIDataDialog.clearContent();
			s_StarPIDataDialog.addEntries();
			break;
		case ID_PLANET_DATA:
			s_PlanetDataDialog.clearContent();
			s_PlanetDataDialog.addEntries();
			break;
		case ID_CONSTELLATION_DATA:
			s_ConstDataDialog.clearContent();
			s_ConstDataDialog.addEntries();
			break;
		case ID_DSO_DATA:
			s_DSODataDialog.clearContent();
			s_DSODataDialog.addEntries();
			break;
		case ID_MISC_DATA:
			s_MiscDataDialog.clearContent();
			s_MiscDataDialog.addEntries();
			break;
        }

    }	// end onPrepareDialog

//*###********************************************
//                                                   Dialog Utility Routines
//*###********************************************

	public void setTitleText(String title)
	{
		// Does nothing if the layout supplied no title view.
		if (m_TitleView != null) m_TitleView.setText(title);
	}

	private TextView addTextButton(String label)
	{
		// Shares the title color; the button wraps its text width and fills the height of the
		// strip it is added to.
		int color = Color.argb(0xff, 0x50, 0xa5, 0xc4);

		TextView b = new TextView(m_Context);
		b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		b.setText(label);
		setTextSizeById(b, FONTSIZE_TEXT_BUTTON);
		b.setTextColor(color);
		
		return b;
	}

	/**
	 * Builds a horizontal strip and inserts it above the list through addCustomView. For example,
	 * ("Mars", false, true, true) gives the title, then Image, then Center, and leaves the image
	 * side showing.
	 */
	public void addTitleLineAndButtons(String title, boolean bAddHelpButton, boolean bAddFlipButton, boolean bAddCenterButton)
	{
		int color = Color.argb(0xff, 0x15, 0x28, 0x3a);

		LinearLayout l = new LinearLayout(m_Context);
		l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setBackgroundDrawable(m_GradientBackground);

		TextView b = new TextView(m_Context);
		// A weight of 1.0 lets the title take all leftover width, which pushes the buttons to the
		// right edge.
		b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		b.setPadding(10, 0, 0, 0);
		b.setText(title);
		setTextSizeById(b, FONTSIZE_TITLE_LINE);
		b.setTextColor(color);
		b.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		l.addView(b);
		// Kept so subclasses can reach the title line after it is built.
		m_TitleLine = b;

		if (bAddHelpButton)
		{
			m_HelpButton = addTextButton(HELP_LABEL);
			// Help, Flip and Center are overridable hooks. These buttons use their own listeners,
			// so their taps never pass through onClick or onClickEvent.
			m_HelpButton.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) {
					 Help();
				 }
			});
			l.addView(m_HelpButton);
		}

		if (bAddFlipButton)
		{
			m_FlipButton = addTextButton(IMAGE_LABEL);
			m_FlipButton.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) {
					 Flip();
				 }
			});
			l.addView(m_FlipButton);
			// SetImageView uses m_FlipButton, assigned just above, and starts the dialog on the
			// image side with m_Flipper at -1.
			SetImageView();
		}

		if (bAddCenterButton)
		{
			m_CenterButton = addTextButton(CENTER_LABEL);
			m_CenterButton.setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) {
					 Center();
				 }
			});
			l.addView(m_CenterButton);
		}
		
		// Goes into the generic layout rather than the scrolling list, so the strip stays in place
		// while the list scrolls.
		addCustomView(l);
	}
	
	public DSMenuLayout addSeparator(String title)
	{
		return addSeparator(title, null);
	}

	/**
	 * Each separator is a row appended to m_MenuLayout and returned so callers can keep it; its
	 * text views carry that row as tag, which onClick passes to onClickEvent.
	 */
	public DSMenuLayout addSeparator(String title, String itemTag)
	{
		DSMenuLayout l = new DSMenuLayout(m_Context);
		l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setBackgroundDrawable(m_GradientBackground);
		
		// The row is attached before its children are created, so separators and items appear in
		// call order.
		m_MenuLayout.addView(l);

		TextView b = new TextView(m_Context);
		b.setTag(l);
		// The id is set even when the separator is not clickable; it only matters once itemTag
		// turns clicks on.
		b.setId(CLICK_TEXT_AREA);
		b.setText(title);
		setTextSizeById(b, FONTSIZE_SEPARATOR);

		int color = Color.argb(0xff, 0x15, 0x28, 0x3a);
		b.setTextColor(color);
		b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		b.setPadding(10, 0, 0, 0);
		b.setGravity(Gravity.LEFT);
		l.addView(b);

		// Only separators with a tag react to clicks
		if (itemTag != null)
		{
			// The right-hand label uses CLICK_HELP_ICON as its id, so a tap on it reaches
			// onClickEvent with that id, while a tap on the title gives CLICK_TEXT_AREA.
			TextView tb = new TextView(m_Context);
			tb.setTag(l);
			tb.setId(CLICK_HELP_ICON);
			tb.setText(itemTag);
			setTextSizeById(tb, FONTSIZE_SEPARATOR);
			tb.setTextColor(color);
			tb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			tb.setPadding(0, 0, 20, 0);
			tb.setGravity(Gravity.RIGHT);
			l.addView(tb);

			b.setClickable(true);
			b.setOnClickListener(this);
			tb.setClickable(true);
			tb.setOnClickListener(this);		
		}

		return l;
	}
	
	public void setView(View v)
	{
		// Appends any view to the scrolling list; it gets no tag or listener here.
		m_MenuLayout.addView(v);
	}

	public void addCustomView(View v)
	{
		// Index 1 requires the inflated layout to have at least one child. Each call inserts ahead
		// of earlier custom views, so the last one added sits directly below that first child.
		m_GenericLayout.addView(v, 1);
	}

	/**
	 * Builds a row with a tappable text column on the left and an icon area on the right. For
	 * example, ("Mars", null, CLICK_ARROW_ICON) gives a single title stretched to row height
	 * beside an arrow icon with id 8; taps call onClickEvent(row, 5) or onClickEvent(row, 8).
	 */
	public DSMenuLayout addMenuItem(String title, String subtitle, int iconType)
	{
		LinearLayout.LayoutParams lp;

		DSMenuLayout l = new DSMenuLayout(m_Context);
		l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setPadding(10, 0, 0, 0);
		if (m_CellBackground != null)
		{
			l.setBackgroundDrawable(m_CellBackground);
		}

		m_MenuLayout.addView(l);

		LinearLayout tl = new LinearLayout(m_Context);

	    // With no subtitle but an icon, the column fills the row height so its title centers
	    // against the icon; otherwise the column wraps its content.
	    if ( (subtitle == null) && (iconType != CLICK_NO_ICON) )
		{
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		}
		else
		{
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		}

		tl.setLayoutParams(lp);
		tl.setOrientation(LinearLayout.VERTICAL);
		tl.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tl.setPadding(10, 0, 0, 0);

		// The tag and id let onClick report the row and CLICK_TEXT_AREA for a tap anywhere in the
		// text column.
		tl.setTag(l);
		tl.setId(CLICK_TEXT_AREA);
		tl.setClickable(true);
		tl.setOnClickListener(this);
		
		Drawable d = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.ds_dlg_list_selector_background);
		tl.setBackgroundDrawable(d);

		l.addView(tl);

		TextView b = new TextView(m_Context);
		b.setText(title);
		setTextSizeById(b, FONTSIZE_ITEM_TITLE);

		int color = Color.argb(0xff, 0x50, 0xa5, 0xc4);
		b.setTextColor(color);
		b.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// Some text will not have a subtitle - it's
		// nice to get the text vertically centered
		if ( (subtitle == null) && (iconType == CLICK_NO_ICON) )
		{
			b.setPadding(0, 4, 0, 4);
		}

		tl.addView(b);

		// An optional second line is drawn in its own color and subtitle size, with 4 pixels of
		// bottom padding.
		if ( subtitle != null)
		{
			b = new TextView(m_Context);
			b.setText(subtitle);
			setTextSizeById(b, FONTSIZE_ITEM_SUBTITLE);

			color = Color.argb(0xff, 0x11, 0x55, 0xbb);
			b.setTextColor(color);
			b.setGravity(Gravity.LEFT);
			b.setPadding(0, 0, 0, 4);
			tl.addView(b);
		}
		
        // The icon area is added to every row, even one with no icon, so addIcon can later find it
        // by ICON_LAYOUT_AREA and place icons there.
        LinearLayout ripl = new LinearLayout(m_Context);
        ripl.setId(ICON_LAYOUT_AREA);
        ripl.setOrientation(LinearLayout.HORIZONTAL);
        ripl.setGravity(Gravity.RIGHT);

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        ripl.setLayoutParams(lp);

        ripl.setPadding(0, 0, 10, 0);

        l.addView(ripl);

		// Only positive types add an icon; CLICK_NO_ICON (0) leaves the area empty.
		if (iconType > CLICK_NO_ICON)
		{
	        addIcon(l, iconType);
		}

		return l;
	}

	/**
	 * Appends one icon to the row's icon area, so repeated calls place several icons side by side.
	 * A view with no ICON_LAYOUT_AREA child gets nothing.
	 */
	public void addIcon(View l, int iconType)
	{
		ImageView bb;

        LinearLayout ripl = (LinearLayout)l.findViewById(ICON_LAYOUT_AREA);
        if (ripl != null)
        {
            bb = new ImageView(m_Context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT;
            bb.setLayoutParams(lp);
            bb.setPadding(10, 0, 4, 4);
            bb.setAdjustViewBounds(true);
            bb.setScaleType(ImageView.ScaleType.CENTER);

    		// The icon type becomes the view id and the row becomes the tag, so onClick passes
    		// both on; setCheckboxState later finds the checkbox through this id.
    		bb.setId(iconType);
            bb.setTag(l);
            bb.setClickable(true);
            bb.setOnClickListener(this);
    		
    		Drawable d = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.icon_hilight_effect);
            bb.setBackgroundDrawable(d);

            // CLICK_EMPTY_ICON means no icon to be displayed - just leave the space for it...
			switch (iconType)
			{
				case CLICK_ROCKET_ICON:
		            bb.setImageResource(R.drawable.icon_rocket_bluish_32);
					break;
				case CLICK_LOCK_ICON:
		            bb.setImageResource(R.drawable.icon_lock_closed_bluish_32);
					break;
				case CLICK_ARROW_ICON:
		            bb.setImageResource(R.drawable.icon_arrow_32);
					break;
				case CLICK_DETAILS_ICON:
		            bb.setImageResource(R.drawable.icon_circle_arrow_32);
					break;
				case CLICK_CHECKBOX_ICON:
		            bb.setImageResource(R.drawable.icon_solid_checkmark_32);
					break;
				// Any other type, including CLICK_EMPTY_ICON, shows the empty image and is made
				// non-clickable after the listener was set, so it takes up the space without
				// reacting to taps.
				default:
					bb.setClickable(false);
					bb.setImageResource(R.drawable.icon_empty_32);
					break;
			}

            ripl.addView(bb);
        }
	}

	public void setCheckboxState(LinearLayout l, boolean check)
	{
        ImageView bb;

		// Finds the first view with the checkbox id inside the row and swaps its image. The id
		// stays the same, so an unchecked box can be found and checked again; rows without a
		// checkbox are left unchanged.
		bb = (ImageView)l.findViewById(CLICK_CHECKBOX_ICON);
        if (bb != null)
        {
			if (check)
			{
				bb.setImageResource(R.drawable.icon_solid_checkmark_32);
			}
			else
			{
				bb.setImageResource(R.drawable.icon_empty_32);
			}
        }
	}

	/**
	 * Reads the flag from the first preference flag set, then changes the stored preference and
	 * the box together and returns the new checked state. A flag that was on goes through
	 * toggleFlags and the method returns false; one that was off is ORed in and the method returns
	 * true.
	 */
	public boolean toggleCheckboxAndFlag(LinearLayout l, long flag)
	{
		boolean bChecked = m_Prefs.isOn(flag, true);

		if (bChecked)
		{
			m_Prefs.toggleFlags(flag);
			bChecked = false;
		}
		else
		{
			m_Prefs.orFlags(flag);
			bChecked = true;
		}

		setCheckboxState(l, bChecked);

		return bChecked;
	}

	/**
	 * Same sequence against the second preference flag set, through isOn2, toggleFlags2 and
	 * orFlags2.
	 */
	public boolean toggleCheckboxAndFlag2(LinearLayout l, long flag2)
	{
		boolean bChecked = m_Prefs.isOn2(flag2);

		if (bChecked)
		{
			m_Prefs.toggleFlags2(flag2);
			bChecked = false;
		}
		else
		{
			m_Prefs.orFlags2(flag2);
			bChecked = true;
		}

		setCheckboxState(l, bChecked);

		return bChecked;
	}

	public void addNameValuePair(String name, String value)
	{
		// Builds a two-column row: the name is right-aligned in a column 40% of the dialog width
		// (256 pixels when m_Width is 640), and the value is left-aligned after a 10-pixel gap.
		// The row has this dialog as listener but no tag, so onClick passes its taps nowhere.
		LinearLayout l = new DSMenuLayout(m_Context);
		l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setOnClickListener(this);

		m_MenuLayout.addView(l);

		int width = (int)(m_Width * 0.4f);

		// Left side - RHS justified
		LinearLayout tl = new LinearLayout(m_Context);
		tl.setOrientation(LinearLayout.HORIZONTAL);
		tl.setMinimumWidth(width);
		tl.setPadding(0, 0, 0, 0);
		tl.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		tl.setGravity(Gravity.RIGHT);
		l.addView(tl);

		TextView b = new TextView(m_Context);
		b.setText(name);
		setTextSizeById(b, FONTSIZE_NAME_VALUE_PAIR);
		int color = Color.argb(0xff, 0x4d, 0x6b, 0x81);
		b.setTextColor(color);
		tl.addView(b);

		// Right side - LHS justified
		tl = new LinearLayout(m_Context);
		tl.setOrientation(LinearLayout.HORIZONTAL);
		tl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams. WRAP_CONTENT));
		tl.setPadding(10, 0, 0, 0);
		tl.setGravity(Gravity.LEFT);
		l.addView(tl);
		
		b = new TextView(m_Context);
		// A null value shows as empty text, keeping the row's layout intact.
		if (value != null)
		{
			b.setText(value);
		}
		else
		{
			b.setText("");
		}

		setTextSizeById(b, FONTSIZE_NAME_VALUE_PAIR);
		color = Color.argb(0xff, 0x50, 0xa5, 0xc4);
		b.setTextColor(color);
		tl.addView(b);
	}

	public void addScrolledText(String text)
	{
		// Plain wrapping text appended to the list, padded 10 pixels on each side.
		TextView tv = new TextView(m_Context);
		tv.setText(text);
		setTextSizeById(tv, FONTSIZE_SCROLLED_TEXT);
		
		int color = Color.argb(0xff, 0x50, 0xa5, 0xc4);
		tv.setTextColor(color);
		tv.setPadding(10, 0, 10, 0);
		
		m_MenuLayout.addView(tv);
		
	}

//*###********************************************
//   Overrideable method to handle clicks on dialog items
//*###********************************************

	public abstract void onClickEvent(View v, int clickId);

	@Override
	public void onClick(View view)
	{
		// The close icon is matched by id alone. Every other view must carry its row as tag, set
		// by the add* helpers, and a view with no tag is ignored.
		View l;

		if (view.getId() == CLICK_CLOSE_ICON)
		{
			// The close button doesn't have a layout
			closeDialog();
		}
		else
		{
			l = (View)view.getTag();

			if (l != null)
			{
				onClickEvent(l, view.getId());
			}
		}
	}

//*###********************************************
//                   Rotating Display Routines
//*###********************************************

	private void applyRotation(int position, float start, float end) {
	    // Find the center of the container
	    final float centerX = m_Container.getWidth() / 2.0f;
	    final float centerY = m_Container.getHeight() / 2.0f;
	 
	    // Create a new 3D rotation with the supplied parameter
	    // The animation listener is used to trigger the next animation
	    final Rotate3dAnimation rotation =
	            new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
	    // First half of the flip: a 500 ms accelerating turn from start to end degrees about the
	    // container's center. Fill-after holds the container at the end angle until the listener
	    // starts the second half, and the listener receives position.
	    rotation.setDuration(500);
	    rotation.setFillAfter(true);
	    rotation.setInterpolator(new AccelerateInterpolator());
	    rotation.setAnimationListener(new DisplayNextView(position));
	 
	    m_Container.startAnimation(rotation);
	}

	/**
	 * Hides the list, shows the image, relabels the flip button to offer the data, and records -1.
	 * It uses m_FlipButton, so it works only after a flip button was added.
	 */
	protected void SetImageView()
	{
		m_ScrollView.setVisibility(View.GONE);
		m_ImageView.setVisibility(View.VISIBLE);
		m_FlipButton.setText(DATA_LABEL);
		m_Flipper = -1;
	}

	/**
	 * Mirror of SetImageView: shows the list, relabels the flip button to offer the image, and
	 * records 1.
	 */
	protected void SetDataView()
	{
		m_ImageView.setVisibility(View.GONE);
		m_ScrollView.setVisibility(View.VISIBLE);
		m_FlipButton.setText(IMAGE_LABEL);
		m_Flipper = 1;
	}

	/**
	 * Both branches turn from 0 to 90 degrees; only the position differs, and SwapViews uses it to
	 * pick the side to land on. For example, with the image shown m_Flipper is -1, so SwapViews
	 * shows the list and sets m_Flipper to 1. A full flip takes about one second.
	 */
	protected void TriggerRotate()
	{
		if (m_Flipper == -1)
		{
			applyRotation(-1, 0.0f, 90.0f);
		}
		else
		{
			applyRotation(1, 0.0f, 90.0f);
		}
	}		

    /**
     * This class listens for the end of the first half of the animation.
     * It then posts a new action that effectively swaps the views when the container
     * is rotated 90 degrees and thus invisible.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        /**
         * The position is carried through unchanged to SwapViews.
         */
        private final int mPosition;
 
        private DisplayNextView(int position) {
            mPosition = position;
        }
 
        public void onAnimationStart(Animation animation) {
        }
 
        public void onAnimationEnd(Animation animation) {
            // Posting defers the swap to a later pass of the container's message queue instead of
            // running it inside the animation callback.
            m_Container.post(new SwapViews(mPosition));
        }
 
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private final class SwapViews implements Runnable {
        private final int mPosition;
 
        public SwapViews(int position) {
            mPosition = position;
        }
 
        public void run() {
            // Recomputes the center when the swap runs. Position -1 lands on the list and any
            // greater value on the image; in both cases the second half turns from -90 to 0
            // degrees over 500 ms with deceleration.
            final float centerX = m_Container.getWidth() / 2.0f;
            final float centerY = m_Container.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
 
            if (mPosition > -1) {
                SetImageView();

                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            } else {
                SetDataView();

                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            }
 
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
 
            m_Container.startAnimation(rotation);
        }
    }

//*###********************************************
//              Standard UI Acton handler - must be overridden or used as-is.
//*###********************************************

	public void Center()
	{
	}

	/**
	 * The default flip animates between image and list. Subclasses may override it, as they may
	 * the empty Center and Help hooks that the title-line buttons call.
	 */
	public void Flip()
	{
		TriggerRotate();
	}		

	public void Help()
	{
	}

//*###********************************************
//                      Common Utility Services
//*###********************************************

	public void Alert(String Title, String Message, String ButtonText)
	{
		// Shows the dialog through the main activity from DSDelegate rather than m_Activity. The
		// title, message and button text travel in the argument bundle under the keys title,
		// message and button, shown with ID_ERROR_MESSAGE.
		Activity activity = DSDelegate.getMainActivity();
		Bundle args = new Bundle();

		args.putString("title", Title);
		args.putString("message", Message);
		args.putString("button", ButtonText);

		activity.showDialog(ID_ERROR_MESSAGE, args);    // Shown by the error message dialog
	}

	public void WarnAboutClearBeingOn(String Item)
	{
		// Warns only while the clear-skies preference is on; otherwise it does nothing.
		if (m_Prefs.isClearSkies())
		{
			Alert("Clear Skies is On", Item + " will be shown when Clear Skies is turned off.", "    Ok    ");
		}
	}


}
