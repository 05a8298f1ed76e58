/*
 * Plays the example game once under Robolectric. Player starts GameActivity, and this method then
 * makes the calls the native game would make into GGFacebook and GGScoreloop, answering each
 * sign-in screen and dialog as the player would. What the native side records and what the
 * leaderboard screen shows are printed, and nothing is asserted.
 */
package com.telbenex.game;

import static com.telbenex.game.Player.answerSignIn;
import static com.telbenex.game.Player.idle;
import static com.telbenex.game.Player.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Response;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.telbenex.ggutil.GGFacebook;
import com.telbenex.ggutil.GGScoreloop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example game, run under Robolectric (`mvn test -Dtest=ExampleGame`): the native game calls
 * into ggutil, the player answers each screen, and what comes back is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() {
		GameActivity game = Player.start().get();

		System.out.println("native: PublishToWall");
		GGFacebook.PublishToWall("Example game", "New record", "A new best score", "I scored 1200!", null, null);
		// Two answers are needed: the first opens the session and the second grants publishing, as
		// GGUtilTest's login test counts them.
		answerSignIn(game, Activity.RESULT_OK);
		answerSignIn(game, Activity.RESULT_OK);

		System.out.println("native: nativeSendRequest");
		GGFacebook.nativeSendRequest("Come and beat my score!", "{\"level\":3}");
		// WebDialog gives its send button the id button1, so this sends the request.
		tap(android.R.id.button1);

		GGFacebook.instance().readNotifications(new GGFacebook.RequestListener() {

			@Override
			public void onSuccess(Response response) {
				System.out.println("notifications read: " + response.getGraphObject().getInnerJSONObject());
			}
		});
		// The Graph answer is posted to the main looper, so the listener prints only once idle
		// runs it.
		idle();

		System.out.println("native: nativeSubmitScore 1200, 35 and 900, 12");
		GGScoreloop.nativeSubmitScore(1200, 35);
		GGScoreloop.nativeSubmitScore(900, 12);
		System.out.println("native: nativeShowLeaderboardWithBestScore 1500, 40");
		GGScoreloop.nativeShowLeaderboardWithBestScore(1500, 40);
		// button1 accepts the Scoreloop terms, and accepting is what lets the leaderboard open.
		tap(android.R.id.button1);
		System.out.println("native: nativeShowLeaderboard");
		GGScoreloop.nativeShowLeaderboard();
		idle();

		// Accepted terms started the leaderboard screen. Building an activity from that Intent
		// lets its text be printed.
		Intent leaderboard = shadowOf(game).getNextStartedActivity();
		System.out.println(Player.text(Robolectric.buildActivity(LeaderboardsScreenActivity.class, leaderboard).setup().get()));
	}
}
