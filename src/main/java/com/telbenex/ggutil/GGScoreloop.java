/*
 * Bridges native game code to Scoreloop. The static native* entry points post work onto the main
 * looper of the activity stored by initWithContext, which then submits scores or opens the
 * leaderboards screen after the user accepts the terms of service. initWithContext must run first
 * and takes the manager that GGGameApplicationBase.onCreate initializes when a game secret is
 * given. Until then, the static entry points do nothing beyond the no-internet dialog.
 */
package com.telbenex.ggutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManager;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class GGScoreloop implements OnScoreSubmitObserver {
    /**
     * Reported with id 0 through GGNotificationCenter each time the user accepts the terms before
     * a leaderboard opens.
     */
    public static final int EVENT_TYPE_SCORELOOP_USER_ACCEPTED = 7777;

    /**
     * Created on the first sharedScoreloop() call; shared by all static entry points.
     */
    private static GGScoreloop instance = null;
    protected Activity activity = null;
    protected ScoreloopManager scoreloopManager = null;

    public static GGScoreloop sharedScoreloop() {
        if (instance == null) {
            instance = new GGScoreloop();
        }

        return instance;
    }

    public void initWithContext(Activity activity) {
        this.activity = activity;

        this.scoreloopManager = ScoreloopManagerSingleton.get();
    }

    public void showLeaderboard() {
        if (this.activity != null) {
            this.scoreloopManager.askUserToAcceptTermsOfService(this.activity, new Continuation<Boolean>() {
                @Override
                public void withValue(final Boolean isAccepted, final Exception exception) {
                    // The null check avoids unboxing a null Boolean. A false, null or exception
                    // result skips the event and the leaderboard.
                    if (isAccepted != null && isAccepted) {
                        GGNotificationCenter.sharedNotificationCenter().reportEvent(0, GGScoreloop.EVENT_TYPE_SCORELOOP_USER_ACCEPTED);
                        final Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    public void showLeaderboardWithBestScore(final int score, final int minorScore) {

        if (this.activity != null) {
            this.scoreloopManager.askUserToAcceptTermsOfService(this.activity, new Continuation<Boolean>() {
                @Override
                public void withValue(final Boolean isAccepted, final Exception exception) {
                    if (isAccepted != null && isAccepted) {
                        // The score is handed to the manager before the leaderboard activity
                        // starts.
                        GGScoreloop.this.submitScore(score, minorScore);
                        GGNotificationCenter.sharedNotificationCenter().reportEvent(0, GGScoreloop.EVENT_TYPE_SCORELOOP_USER_ACCEPTED);
                        final Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    public void submitScore(int score, int minorScore) {

        // A recorded rejection of the terms drops the score without a call to the manager.
        // Example: submitScore(1200, 35) sends a Score of 1200.0 with a minor result of 35.0.
        boolean rejected = this.scoreloopManager.userRejectedTermsOfService(null);

        if (!rejected) {
            Score myScore = new Score(Double.valueOf(score), null);
            myScore.setMinorResult((double) minorScore);
            this.scoreloopManager.onGamePlayEnded(myScore, false);
        }
    }

    /**
     * Submission status is ignored here.
     */
    @Override
    public void onScoreSubmit(int status, Exception exception) {
    }

    public static void nativeSubmitScore(final int score, final int minorScore) {
        // With no stored activity, the score is dropped silently; no network check is made for
        // submission.
        if (GGScoreloop.sharedScoreloop().activity != null) {
            Handler mainHandler = new Handler(GGScoreloop.sharedScoreloop().activity.getMainLooper());
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    GGScoreloop.sharedScoreloop().submitScore(score, minorScore);
                }
            });
        }
    }

    public static void nativeShowLeaderboard() {
        // The network check comes first, so the no-internet dialog shows even before
        // initWithContext has run.
        if (!SupportMenu.isNetworkConnected()) {
            SupportMenu.showNoInternetDialog();
        } else if (GGScoreloop.sharedScoreloop().activity != null) {
            Handler mainHandler = new Handler(GGScoreloop.sharedScoreloop().activity.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GGScoreloop.sharedScoreloop().showLeaderboard();
                }
            });
        }
    }

    public static void nativeShowLeaderboardWithBestScore(final int score, final int minorScore) {
        // Same flow as nativeShowLeaderboard, but the score is submitted once the terms are
        // accepted.
        if (!SupportMenu.isNetworkConnected()) {
            SupportMenu.showNoInternetDialog();
        } else if (GGScoreloop.sharedScoreloop().activity != null) {
            Handler mainHandler = new Handler(GGScoreloop.sharedScoreloop().activity.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GGScoreloop.sharedScoreloop().showLeaderboardWithBestScore(score, minorScore);
                }
            });
        }
    }

}
