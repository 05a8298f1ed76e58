/*
 * Answers the native side's network questions through one static Activity that initWithContext
 * stores. isNetworkConnected asks that Activity's ConnectivityManager for the active network, and
 * showNoInternetDialog shows an alert on the UI thread.
 */
package com.telbenex.ggutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks for the native side. initWithContext must run before the other methods, because
 * both use activity.
 */
public class SupportMenu {

	protected static Activity activity = null;

	public static void initWithContext(Activity activity) {
		SupportMenu.activity = activity;
	}

	public static boolean isNetworkConnected() {
		// Called before initWithContext, activity is still null and this line throws
		// NullPointerException.
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info, and that counts as offline; GGUtilTest's no-network
		// test clears the active network to reach this case.
		return info != null && info.isConnected();
	}

	/**
	 * Native threads call this, so the dialog is shown through runOnUiThread.
	 */
	public static void showNoInternetDialog() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The OK button has a null listener, so tapping it only dismisses the dialog.
				new AlertDialog.Builder(activity)
						.setTitle("No internet connection")
						.setMessage("Connect to the internet and try again.")
						.setPositiveButton("OK", null)
						.show();
			}
		});
	}
}
