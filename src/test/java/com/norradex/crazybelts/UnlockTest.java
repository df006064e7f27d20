/*
 * Wins level 4 and level 30 and checks that each unlocks its reward: the first costume, hat, and
 * the infinite_wallpaper wallpaper. It then checks that unlockShows gives the matching key, and
 * that Next from the hat leads on to level 5.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;

class UnlockTest extends LevelPlayer {

	@Test
	void aCostumeUnlockedByItsLevelShowsAfterSuccess() throws Exception {
		start();
		enterLevel(4);
		win();
		DutyFreeCostume hat = get(() -> game.costumes.get(0));
		assertEquals("hat", hat.key);
		assertTrue(hat.unlocked);
		next();
		assertEquals("hat", unlockShows());
		click(shown("Next"));
		waitFor(() -> game.currentLevel == 5);
	}

	@Test
	void aWallpaperUnlockedByItsLevelShowsAfterSuccess() throws Exception {
		start();
		enterLevel(30);
		win();
		next();
		assertEquals("infinite_wallpaper_unlocked", unlockShows());
		assertTrue(get(() -> {
			// Looks the wallpaper up by key; the result is false if none has it.
			for (DutyFreeWallpaper w : game.wallpapers)
				if (w.key.equals("infinite_wallpaper")) return w.unlocked;
			return false;
		}));
	}
}
