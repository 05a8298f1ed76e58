/*
 * Application base that initializes the Scoreloop manager singleton at startup and destroys it at
 * termination, only when a subclass returns a non-null game secret.
 */
package com.telbenex.ggutil;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class GGGameApplicationBase extends Application {

	protected boolean isScoreloopActive = false;
	
	// Subclasses return their Scoreloop game secret to enable Scoreloop
	public String getScoreloopGameSecret() {
		return null;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		String gameSecret = getScoreloopGameSecret();
		
		if (gameSecret != null) {
			ScoreloopManagerSingleton.init(this, gameSecret);
			isScoreloopActive = true;
		}
	}

	@Override
	public void onTerminate() {
		
		super.onTerminate();
		
		if (isScoreloopActive)
			ScoreloopManagerSingleton.destroy();
	}
}
