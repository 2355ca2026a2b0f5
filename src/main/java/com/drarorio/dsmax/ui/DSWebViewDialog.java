/*
 * Shows a web page in a menu dialog: the constructor plays the cursor beep, sets the title from
 * the bundle's "title", and loads the bundle's "url" into a WebView placed in a vertical full-size
 * layout, which becomes the dialog's custom view. Clicks are ignored.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.drarorio.dsmax.utils.DSSoundEfx;

public class DSWebViewDialog extends DSMenuDialog
{
	public DSWebViewDialog(Context context, int id, Bundle bundle)
	{
		super(context, id, bundle);
		
		DSSoundEfx.playBeep(DSSoundEfx.SFX_CURSOR);

		// The bundle must be non-null; a missing key yields a null URL or title.
		String		url = bundle.getString("url");
		String		title = bundle.getString("title");
		setTitleText(title);
		
		LinearLayout	webPageLayout = new LinearLayout(m_Context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); 	
		webPageLayout.setLayoutParams (lp);
		webPageLayout.setOrientation(LinearLayout.VERTICAL);
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
		// 14 dp in pixels, truncated after scaling: a ydpi of 240 gives 1.5 × 14 = 21 px.
		int	pixels = (int)(dm.ydpi / DisplayMetrics.DENSITY_DEFAULT * 14);
		
		webPageLayout.setPadding(0, 0, 0, pixels);
		WebView	webView = new WebView(m_Context);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(url);
		webPageLayout.addView(webView);
		
		addCustomView(webPageLayout);
	}

	/**
	 * Empty handler, so clicks inside this dialog trigger nothing.
	 */
	public void	onClickEvent(View v, int click_type)
	{
		return;
	}
}
