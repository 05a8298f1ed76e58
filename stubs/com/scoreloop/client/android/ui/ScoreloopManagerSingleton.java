// Stand-in for the Scoreloop client (see README): holds the one ScoreloopManager.
package com.scoreloop.client.android.ui;

import android.content.Context;

public class ScoreloopManagerSingleton {

	private static ScoreloopManager manager = null;

	/** A later init replaces the manager. */
	public static void init(Context context, String gameSecret) {
		// Both arguments are ignored, unlike in the real client.
		manager = new ScoreloopManager();
	}

	/** Null before init and after destroy. */
	public static ScoreloopManager get() {
		return manager;
	}

	public static void destroy() {
		manager = null;
	}
}
