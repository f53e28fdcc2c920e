package com.melvoto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Constants {

	/**
	 * Shows an alert with a single OK button; with finish set, OK also closes the activity that
	 * the context is.
	 */
	public static void showAlertDialog(String title, String message, final Context context, final boolean finish) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (finish)
							((Activity) context).finish();
					}
				}).show();
	}
}
