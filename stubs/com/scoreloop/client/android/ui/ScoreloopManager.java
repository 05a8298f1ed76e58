// Stand-in for the Scoreloop client (see README): a leaderboard kept in memory, and the terms of
// service asked in a plain dialog.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

public class ScoreloopManager {

	/** Null until the player answers the terms of service. */
	private Boolean termsAccepted = null;
	final List<Score> scores = new ArrayList<Score>();

	ScoreloopManager() {
	}

	/** Once accepted, the terms are not asked again; the answer is handed to continuation. */
	public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation) {
		if (Boolean.TRUE.equals(termsAccepted)) {
			continuation.withValue(true, null);
			return;
		}
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				termsAccepted = which == DialogInterface.BUTTON_POSITIVE;
				continuation.withValue(termsAccepted, null);
			}
		};
		new AlertDialog.Builder(activity)
				.setTitle("Scoreloop Terms of Service")
				.setPositiveButton("Accept", answer)
				.setNegativeButton("Reject", answer)
				.setCancelable(false)
				.show();
	}

	public boolean userRejectedTermsOfService(Continuation<Boolean> continuation) {
		return Boolean.FALSE.equals(termsAccepted);
	}

	public void onGamePlayEnded(Score score, Boolean submitLocallyOnly) {
		// submitLocallyOnly is ignored and nothing is sent anywhere, whereas the real client
		// submits the score online unless it is true.
		scores.add(score);
	}
}
