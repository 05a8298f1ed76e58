/*
 * Plays the game's native library for the tests. The two shadow classes give
 * GGFacebook.reportEvent and GGNotificationCenter.reportEvent bodies, and both append to the
 * shared events list. Player.start clears that list, and the tests compare it.
 */
package com.telbenex.game;

import com.telbenex.ggutil.GGFacebook;
import com.telbenex.ggutil.GGNotificationCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's native side: bodies for ggutil's Java native methods, as Robolectric shadows.
 * Each event that reaches it is recorded and printed.
 */
public class NativeGame {

	/**
	 * A Facebook event is kept as its bare type, such as "1", and a notification-center event as
	 * "(data, type)", such as "(0, 7777)".
	 */
	public static final List<String> events = new ArrayList<String>();

	static void record(String event) {
		events.add(event);
		System.out.println("native side got event " + event);
	}

	@Implements(GGFacebook.class)
	public static class ShadowGGFacebook {

		@Implementation
		public void reportEvent(int eventType) {
			record(String.valueOf(eventType));
		}
	}

	@Implements(GGNotificationCenter.class)
	public static class ShadowGGNotificationCenter {

		@Implementation
		public void reportEvent(int eventData, int eventType) {
			record("(" + eventData + ", " + eventType + ")");
		}
	}
}
