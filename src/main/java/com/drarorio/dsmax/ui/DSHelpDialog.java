/*
 * Lists help topics in a menu dialog and sends a tap to the matching page. The constructor adds
 * one row per topic and keeps each returned row view in a field. onClickEvent compares the tapped
 * view by identity against those fields. The tutorial row restarts the quick start and closes this
 * dialog. Every other tap builds a title and a page address and asks the main activity to open the
 * web-view dialog with them in a bundle.
 */
package com.drarorio.dsmax.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drarorio.dsmax.DSDelegate;

public class DSHelpDialog extends DSMenuDialog
{
	private LinearLayout m_TutorialView = null;
	private LinearLayout m_IntroductionView = null;
	private LinearLayout m_ToolbarsView = null;
	private LinearLayout m_PreferencesView = null;
	private LinearLayout m_DeepskyView = null;
	private LinearLayout m_CreditsView = null;
	private LinearLayout m_SupportView = null;
	private LinearLayout m_CatalogView = null;

	public DSHelpDialog(Context context, int id, Bundle args) 
	{
		super(context, id, args);

		setTitleText("Help Topics");
		
		// Every row gets the same null symbol and the same details icon.
		String symbol = null;
		m_TutorialView = addMenuItem("Repeat Tutorial", symbol, CLICK_DETAILS_ICON);
		
		m_IntroductionView = addMenuItem("Introduction", 	symbol, CLICK_DETAILS_ICON);
		m_ToolbarsView = addMenuItem("Toolbars", symbol, CLICK_DETAILS_ICON);
		m_PreferencesView = addMenuItem("Preferences", symbol, CLICK_DETAILS_ICON);
		m_DeepskyView = addMenuItem("Deep Sky Wonders", symbol, CLICK_DETAILS_ICON);
		m_CreditsView = addMenuItem("Credits", symbol, CLICK_DETAILS_ICON);
		m_SupportView = addMenuItem("Support", symbol, CLICK_DETAILS_ICON);
		m_CatalogView = addMenuItem("Catalog", symbol, CLICK_DETAILS_ICON);
	}


	// override 
	public void onClickEvent(View view, int id)
	{
		// This is an identity comparison, so each field must hold the exact view that addMenuItem
		// returned.
		if (view == m_TutorialView)
		{
			QuickStartView.showQuickStart();
			closeDialog();
		}

		else
		{
			//
			// Default
			//
			String url = new String("file:///android_asset/help/");
			// If a view matches no field, the web dialog still opens, titled "Help" and pointed at
			// the bare folder path.
			String title = new String("Help");
			
			if (view == m_IntroductionView)
			{
				url += "introduction_android.htm";
				title = "Introduction";
			}

			else if (view == m_ToolbarsView)
			{
				url += "toolbar_android.htm";
				title = "Toolbar";
			}
			
			else if (view == m_PreferencesView)
			{
				url += "preferences_android.max.htm";
				title = "Preferences";
			}
			
			else if (view == m_DeepskyView)
			{
				url += "messier.htm";
				title = "Deep Sky Wonders";
			}
			
			else if (view == m_CreditsView)
			{
				url += "credits_android.htm";
				title = "Credits";
			}
			
			else if (view == m_SupportView)
			{
				url += "support.htm";
				title = "Support";
			}

			else if (view == m_CatalogView)
			{
				// The catalog replaces the whole address with an external web page instead of
				// appending to the assets path.
				url = new String("http://www.app-vendor.example/catalog.html");
				title = "Catalog";
			}
			 
			//
			// Display the page inside a dialog
			//
			Activity mainActivity = DSDelegate.getMainActivity();
			
			Bundle bundle = new Bundle();
			
			bundle.putString("title", title);
			bundle.putString("url", url);
			
			// Activity.showDialog passes the bundle along with the id, so the web-view dialog can
			// read the "title" and "url" keys.
			mainActivity.showDialog(ID_WEB_VIEW, bundle);
		}
	}
}
