/*
 * Shows a simple alert on top of the shared menu dialog. The constructor reads a title, a message
 * and a button label from the args bundle and passes them to addEntries. addEntries sets the
 * title, appends the message and an empty spacer line as centered text, then appends one button
 * whose click closes the dialog. Each piece goes through setView, so the on-screen order follows
 * the call order in addEntries. The menu click hook stays empty because the only control has its
 * own listener.
 */
package com.drarorio.dsmax.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;

public class DSErrorDialog extends DSMenuDialog
{
	public DSErrorDialog(Context context, int id, Bundle args) 
	{
		super(context, id, args);

		//
		// Pick them up 
		//
		String title   = args.getString("title");
		// Bundle.getString gives null for a missing key, and that null is passed on unchanged as
		// the text.
		String message = args.getString("message");
		String button  = args.getString("button");
		
		//
		// And add them
		//
		addEntries(title, message, button);
	}


	public void addCenteredText(String Label)
	{
		// Opaque light blue, the same colour the dismiss button uses below.
		int fontColor = Color.argb(255, 0x50, 0xA5, 0xC4);
		float fontSize = 9.0f;
		int paddingLeft = 4, paddingTop=1, paddingRight=4, paddingBottom=1;

		TextView tv = new TextView(m_Context);
		tv.setText(Label);
		tv.setPadding(paddingLeft,  paddingTop,  paddingRight,  paddingBottom);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The size is in points and fixed at 9, whatever the screen size.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize);
        tv.setTextColor(fontColor);

		setView(tv);
	}

	
	
	private void addDismissButton(String ButtonText)
	{
		//
		// setup the button
		//
        Button Ok = new Button(m_Context);
        Ok.setText(ButtonText);
        Ok.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        Ok.setTextSize(TypedValue.COMPLEX_UNIT_PT, 9);

		int fontColor = Color.argb(255, 0x50, 0xA5, 0xC4);
        Ok.setTextColor(fontColor);

        // The highlight background comes from the main context's resources, not from m_Context.
        Drawable shape = DSDelegate.getMainContext().getResources().getDrawable(R.drawable.button_hilight_effect);
        Ok.setBackgroundDrawable(shape);

        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lllp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // A 10-pixel top margin keeps the button clear of the blank spacer line above it.
        lllp.topMargin = 10;
        
        Ok.setLayoutParams(lllp);
        
        Ok.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v) 
			{
				// Uses the inherited close, so the dialog goes away however it was opened.
				closeDialog();
			}
        });
                        
        //
        // Add the button
        //
        setView(Ok);
	}


	public void addEntries(String AlertTitle, String AlertMessage, String AlertButton)
	{
		//
		// The title
		//
		setTitleText(AlertTitle);

		//
		// Message and a spacer
		//
		addCenteredText(AlertMessage);
		// The empty string makes a blank line between the message and the button.
		addCenteredText("");
		
		//
		// And our single control
		//
		addDismissButton(AlertButton);
	}

	
	// override 
	public void onClickEvent(View view, int id)
	{
		// left empty.
	}
}
