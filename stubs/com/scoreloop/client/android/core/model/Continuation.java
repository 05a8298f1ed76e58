// Stand-in for the Scoreloop client (see README): no leaderboard server is reached.
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
	void withValue(T value, Exception exception);
}
