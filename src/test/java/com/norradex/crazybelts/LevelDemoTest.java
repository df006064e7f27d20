package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class LevelDemoTest extends LevelPlayer {

	@Test
	void theDemoEndsAtLevelTwelve() throws Exception {
		start("demo");
		enterLevel(12);
		win();
		assertFalse(airport(2).unlocked);
		next();
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
		assertEquals(1, game.currentAirport);
	}
}
