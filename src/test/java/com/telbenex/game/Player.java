/*
 * Drives GameActivity as a player would through Robolectric. start resets the recorded events and
 * builds the Activity. The answering helpers idle the main looper before and after each answer, so
 * callbacks posted by ggutil and by the Session class run in order.
 */
package com.telbenex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The player of the example game: starts it and answers ggutil's screens and dialogs. */
public class Player {

	public static ActivityController<GameActivity> start() {
		NativeGame.events.clear();
		// With this executor an AsyncTask's background work runs at once on the calling thread, so
		// only onPostExecute waits for idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** Runs what ggutil and the native calls posted to the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the Facebook sign-in or permission screen with resultCode. */
	public static void answerSignIn(Activity activity, int resultCode) {
		idle();
		ShadowActivity screen = shadowOf(activity);
		// When nothing was started for a result this throws NullPointerException; normally the
		// intent is the sign-in screen that Session.authorize started.
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, resultCode, null);
		idle();
	}

	/** Taps a button of the latest dialog: button1 sends, shares or accepts, button2 rejects. */
	public static void tap(int buttonId) {
		idle();
		// Only the latest dialog is used, so a dialog opened earlier and still showing is never
		// tapped.
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}

	public static void back() {
		idle();
		ShadowDialog.getLatestDialog().cancel();
		idle();
	}

	public static String text(Activity screen) {
		// Reads the content frame's first child as a TextView; a screen laid out any other way
		// throws ClassCastException.
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
