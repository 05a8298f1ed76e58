// Stand-in for the Scoreloop client (see README): a score of the local leaderboard.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private final Double result;
	private Double minorResult;

	/** The stand-in keeps no context. */
	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Double getMinorResult() {
		return minorResult;
	}

	public void setMinorResult(Double minorResult) {
		this.minorResult = minorResult;
	}
}
