// Stand-in for the Scoreloop client (see README).
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception exception);
}
