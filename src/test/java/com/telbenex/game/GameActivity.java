/*
 * Hosts ggutil during tests. onCreate hands this Activity to GGFacebook, GGScoreloop and
 * SupportMenu, and each later lifecycle call is passed to GGFacebook after the superclass has run.
 */
package com.telbenex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telbenex.ggutil.GGFacebook;
import com.telbenex.ggutil.GGScoreloop;
import com.telbenex.ggutil.SupportMenu;

/** The example game's Activity: it joins ggutil and forwards its lifecycle to GGFacebook. */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GGFacebook.instance().onCreate(this, savedInstanceState);
		GGScoreloop.sharedScoreloop().initWithContext(this);
		// Setting SupportMenu here ensures that any native call reaching isNetworkConnected finds
		// an Activity.
		SupportMenu.initWithContext(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GGFacebook.instance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		GGFacebook.instance().onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GGFacebook.instance().onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GGFacebook.instance().onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Player.answerSignIn delivers sign-in answers here. Without this forwarding GGFacebook
		// never hears them, and signInAnswerReachesFacebookThroughTheActivity fails.
		GGFacebook.instance().onActivityResult(requestCode, resultCode, data);
	}
}
