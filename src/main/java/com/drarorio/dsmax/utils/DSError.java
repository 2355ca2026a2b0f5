package com.drarorio.dsmax.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.drarorio.dsmax.ui.DSMenuDialog;

/**
 * Shows an alert through the app's error message dialog, as DSMenuDialog.Alert does.
 */
public class DSError
{
	/**
	 * The context must be an Activity, or the cast throws; the three strings go to the dialog
	 * under the keys "title", "message" and "button".
	 */
	public static void alert(Context context, String title, String message, String button)
	{
		Bundle args = new Bundle();

		args.putString("title", title);
		args.putString("message", message);
		args.putString("button", button);

		((Activity)context).showDialog(DSMenuDialog.ID_ERROR_MESSAGE, args);
	}
}
