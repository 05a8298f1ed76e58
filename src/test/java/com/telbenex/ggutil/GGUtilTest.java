/*
 * Tests ggutil as the example game uses it. Each test starts a fresh GameActivity with no active
 * Facebook session. It then plays native calls, sign-in answers and dialog taps, and checks three
 * things: the events the native side recorded, what the listener heard, and the leaderboard text.
 */
package com.telbenex.ggutil;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.R.id.button1;
import static android.R.id.button2;
import static com.telbenex.game.NativeGame.events;
import static com.telbenex.game.Player.answerSignIn;
import static com.telbenex.game.Player.back;
import static com.telbenex.game.Player.idle;
import static com.telbenex.game.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.Response;
import com.facebook.Session;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.telbenex.game.GameActivity;
import com.telbenex.game.Player;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ggutil as the example game uses it, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GGUtilTest {

	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private final GGFacebook facebook = GGFacebook.instance();
	/** What each listener got: "success" or "error", and the response. */
	private final List<Object> heard = new ArrayList<Object>();
	private final GGFacebook.RequestListener listener = new GGFacebook.RequestListener() {
		@Override
		public void onSuccess(Response response) {
			heard.addAll(Arrays.asList("success", response));
		}

		@Override
		public void onError(Response response) {
			heard.addAll(Arrays.asList("error", response));
		}
	};
	/**
	 * Counts how often counter, used as a pending login action, has run; each test compares it
	 * with the number expected after every answer.
	 */
	private int runs = 0;
	private final Runnable counter = () -> runs++;

	@Before
	public void startGame() {
		// The active session is static in Session, so without this a session opened by an earlier
		// test would already be open.
		Session.setActiveSession(null);
		controller = Player.start();
		game = controller.get();
	}

	private void logIn() {
		facebook.loginToFB(GGFacebook.BASIC_INFO_PERMISSION, null, false);
		answerSignIn(game, RESULT_OK);
	}

	private String leaderboard() {
		Intent screen = new Intent(game, LeaderboardsScreenActivity.class);
		return Player.text(Robolectric.buildActivity(LeaderboardsScreenActivity.class, screen).setup().get());
	}

	@Test
	public void applicationStartsAndEndsScoreloop() {
		assertNotNull(ScoreloopManagerSingleton.get());
		// The test expects onTerminate to end Scoreloop, and a base application created by hand
		// afterwards not to start it again.
		RuntimeEnvironment.getApplication().onTerminate();
		assertNull(ScoreloopManagerSingleton.get());

		new GGGameApplicationBase().onCreate();
		assertNull(ScoreloopManagerSingleton.get());
	}

	@Test
	public void signInAnswerReachesFacebookThroughTheActivity() {
		logIn();
		assertTrue(facebook.loggedInToFB);
		assertTrue(Session.getActiveSession().isOpened());
	}

	@Test
	public void loginAsksForMissingPermissionsThenRunsOnComplete() {
		// PUBLISH_PERMISSION takes two answers, one to open the session and one to grant
		// publishing, and counter runs only after the second. Asked again while the permission is
		// held, counter runs after idle with no screen. GAME_ACTIVITY_PERMISSIONS needs one more
		// answer before the third run.
		facebook.loginToFB(GGFacebook.PUBLISH_PERMISSION, counter);
		answerSignIn(game, RESULT_OK);
		assertEquals(0, runs);
		answerSignIn(game, RESULT_OK);
		assertEquals(1, runs);

		facebook.loginToFB(GGFacebook.PUBLISH_PERMISSION, counter);
		idle();
		assertEquals(2, runs);

		facebook.loginToFB(GGFacebook.GAME_ACTIVITY_PERMISSIONS, counter);
		answerSignIn(game, RESULT_OK);
		assertEquals(3, runs);
	}

	@Test
	public void cancelledSignInDropsThePendingAction() {
		facebook.loginToFB(GGFacebook.BASIC_INFO_PERMISSION, counter);
		// A cancelled sign-in leaves the session CLOSED_LOGIN_FAILED, and the test expects the
		// pending action to be dropped, so the later login leaves runs at 0.
		answerSignIn(game, RESULT_CANCELED);
		assertTrue(Session.getActiveSession().isClosed());

		logIn();
		assertEquals(0, runs);
	}

	@Test
	public void onResumeRunsThePendingActionOfAnOpenedSession() {
		logIn();
		// The pending action is set directly, and a pause and resume with the session open are
		// expected to run it exactly once.
		facebook.onLoginToFBAction = counter;
		controller.pause().resume();
		assertEquals(1, runs);
	}

	@Test
	public void publishToWallReportsSuccess() {
		GGFacebook.PublishToWall("name", "caption", "description", "I scored 1200!", null, null);
		answerSignIn(game, RESULT_OK);
		answerSignIn(game, RESULT_OK);
		// The two answers open the session and grant publishing; the post then reports event type
		// 1.
		assertEquals(Arrays.asList("1"), events);
	}

	@Test
	public void refusedPostsReportErrors() {
		// With no session this post fails at once, so heard 0 and 1 are "error" and null. The post
		// after login reaches Request's in-memory graph, so heard 3 must be a Response carrying an
		// error.
		facebook.postToWall(new Bundle(), listener);
		logIn();
		Bundle post = new Bundle();
		post.putString("message", "hello");
		facebook.postToWall(post, listener);
		idle();
		assertEquals("error", heard.get(0));
		assertNull(heard.get(1));
		assertNotNull(((Response) heard.get(3)).getError());

		// This first call is already signed in, so its one answer is a permission answer; the
		// second starts signed out and its sign-in is cancelled. Neither posts a null message, so
		// each reports 0.
		GGFacebook.PublishToWall("name", "caption", "description", null, null, null);
		answerSignIn(game, RESULT_OK);
		Session.setActiveSession(null);
		GGFacebook.PublishToWall("name", "caption", "description", null, null, null);
		answerSignIn(game, RESULT_CANCELED);
		assertEquals(Arrays.asList("0", "0"), events);
	}

	@Test
	public void sendRequestReportsSuccess() {
		GGFacebook.nativeSendRequest("Come and play", "{\"level\":3}");
		answerSignIn(game, RESULT_OK);
		// One answer signs in, and button1 sends the request dialog, which reports event type 3.
		tap(button1);
		assertEquals(Arrays.asList("3"), events);
	}

	@Test
	public void notificationsListTheRequestsSentWithoutEmptyData() throws Exception {
		facebook.readNotifications(listener);
		// Without a session, reading fails at once with a null response.
		assertEquals(Arrays.asList("error", null), heard);

		logIn();
		// One request is sent with empty data and one is cancelled with Back. The last item
		// me/apprequests lists is therefore the sent one, and its empty data must not have been
		// stored. Only the sent request reports event 3.
		facebook.sendRequestDialog("Come and play", "");
		tap(button1);
		facebook.sendRequestDialog("Cancelled", "x");
		back();
		facebook.readNotifications(listener);
		idle();
		JSONObject answer = ((Response) heard.get(3)).getGraphObject().getInnerJSONObject();
		JSONObject last = answer.getJSONArray("data").getJSONObject(answer.getJSONArray("data").length() - 1);
		assertEquals("Come and play", last.getString("message"));
		assertFalse(last.has("data"));
		assertEquals(Arrays.asList("3"), events);
	}

	@Test
	public void feedDialogTellsSharedFromCancelled() {
		facebook.publishToFeedDialog("name", "caption", "description", "link", "picture", listener);
		tap(button1);
		facebook.publishToFeedDialog("name", "caption", "description", "link", "picture", listener);
		back();
		// Sharing completes as success and Back as error, each with a null response, which gives
		// four entries in that order.
		assertEquals(Arrays.asList("success", null, "error", null), heard);
	}

	@Test
	public void submittedScoreReachesTheLeaderboard() {
		GGScoreloop.nativeSubmitScore(1200, 35);
		idle();
		// The leaderboard is expected to show the score with its second value in parentheses, one
		// decimal each, as 1200.0 (35.0).
		assertTrue(leaderboard().contains("1200.0 (35.0)"));
	}

	@Test
	public void scoresAreIgnoredBeforeInitAndDroppedAfterRejectedTerms() {
		// With activity cleared, this first score is expected to be ignored rather than kept.
		// After init, rejecting the terms with button2 reports no event and opens no screen, and a
		// score submitted after that is dropped too, so the board reads No scores yet.
		GGScoreloop.sharedScoreloop().activity = null;
		GGScoreloop.nativeSubmitScore(900, 12);
		GGScoreloop.sharedScoreloop().initWithContext(game);
		GGScoreloop.nativeShowLeaderboard();
		tap(button2);
		assertTrue(events.isEmpty());
		assertNull(shadowOf(game).getNextStartedActivity());
		GGScoreloop.nativeSubmitScore(1200, 35);
		idle();
		assertTrue(leaderboard().contains("No scores yet"));
	}

	@Test
	public void showLeaderboardReportsAcceptedTermsAndOpensTheScreen() {
		GGScoreloop.nativeShowLeaderboard();
		tap(button1);
		// Accepting the terms reports (0, 7777) through GGNotificationCenter, then starts the
		// leaderboard screen.
		assertEquals(Arrays.asList("(0, 7777)"), events);
		assertEquals(LeaderboardsScreenActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showLeaderboardWithBestScoreSubmitsItFirst() {
		GGScoreloop.nativeShowLeaderboardWithBestScore(1500, 40);
		tap(button1);
		assertEquals(Arrays.asList("(0, 7777)"), events);
		// The best score is submitted before the screen opens, so 1500.0 (40.0) is already on it.
		assertTrue(leaderboard().contains("1500.0 (40.0)"));
	}

	@Test
	public void noNetworkShowsTheNoInternetDialogAndNoTerms() {
		// With no active network, SupportMenu.isNetworkConnected gives false, so the no-internet
		// dialog is expected in place of the terms.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		GGScoreloop.nativeShowLeaderboard();
		idle();
		assertEquals("No internet connection",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}
}
