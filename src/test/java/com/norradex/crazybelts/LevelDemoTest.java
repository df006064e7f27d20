/*
 * In the demo build with debug on, winning level 12, the last of airport 1, must not unlock
 * airport 2, and Next leads back to airport 1's level selection.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class LevelDemoTest extends LevelPlayer {

	@Test
	void theDemoEndsAtLevelTwelve() throws Exception {
		start("demo", "debug");
		enterLevel(12);
		key("F3");
		assertEquals(12, game.currentLevel);
		win();
		assertFalse(airport(2).unlocked);
		next();
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
		assertEquals(1, game.currentAirport);
	}
}
