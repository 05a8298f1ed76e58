/*
 * Supplies GGGameApplicationBase with a fixed Scoreloop game secret for the tests.
 */
package com.telbenex.game;

import com.telbenex.ggutil.GGGameApplicationBase;

/** The example game's Application: it gives a Scoreloop game secret. */
public class GameApplication extends GGGameApplicationBase {

	@Override
	public String getScoreloopGameSecret() {
		return "example-game-secret";
	}
}
