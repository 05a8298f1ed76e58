/*
 * Keeps one instance, made on first call and never reset, whose reportEvent hands an event's data
 * and type to native code; under the tests, NativeGame's shadow records each call instead.
 */
package com.telbenex.ggutil;

/**
 * Hands events to the game's native library. Created on first use; every caller shares it.
 */
public class GGNotificationCenter {

	private static GGNotificationCenter instance = null;

	public static GGNotificationCenter sharedNotificationCenter() {
		if (instance == null)
			instance = new GGNotificationCenter();
		return instance;
	}

	/**
	 * Implemented in the native library, as GGFacebook.reportEvent is.
	 */
	public native void reportEvent(int eventData, int eventType);
}
