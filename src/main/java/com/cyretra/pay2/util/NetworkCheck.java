/*
 * Builds, shows and returns a one-button alert. The returned dialog is already on screen, so
 * callers keep it only to dismiss it later. The context must be able to host a window, such as an
 * Activity.
 */
package com.cyretra.pay2.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog shown when the phone has no network connection.
 */
public class NetworkCheck {

	public static Dialog onCreateDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("No Internet Connection")
				.setMessage("Please check your internet connection and try again.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
		return dialog;
	}
}
