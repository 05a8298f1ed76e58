// Stand-in for the Facebook SDK (see README): joins an Activity to the active session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** From here until onDestroy the callback is on the active session, whichever it is. */
	public void onCreate(Bundle savedInstanceState) {
		Session.followActiveSession(callback, true);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Saves nothing here, while the SDK's helper saves the active session into outState.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onDestroy() {
		Session.followActiveSession(callback, false);
	}
}
