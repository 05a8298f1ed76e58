// Stand-in for the Scoreloop client (see README): the manager's scores, best first.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows only the scores held in memory, unlike the real screen, which loads leaderboards
		// from the Scoreloop server.
		List<Score> scores = new ArrayList<Score>(ScoreloopManagerSingleton.get().scores);
		Collections.sort(scores, new Comparator<Score>() {

			@Override
			public int compare(Score a, Score b) {
				int byResult = b.getResult().compareTo(a.getResult());
				return byResult != 0 ? byResult : b.getMinorResult().compareTo(a.getMinorResult());
			}
		});
		StringBuilder text = new StringBuilder("Leaderboard\n");
		for (Score score : scores)
			text.append(score.getResult()).append(" (").append(score.getMinorResult()).append(")\n");
		if (scores.isEmpty())
			text.append("No scores yet\n");
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
