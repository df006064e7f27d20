/*
 * Tests airport 1's level selection and the intro shown before level 1. Star counts under a level
 * button are read from the atlas region names of the star images. A locked level keeps the
 * selection screen, while level 1 opens the intro. The intro must animate and end in the level,
 * either skipped by its first button or run to its end. Either way sawIntro is saved, and later
 * picks of level 1 go straight to the game screen.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norradex.crazybelts.game.graphics.ActorSpine;
import com.norradex.crazybelts.gamestate.AirportState;

class LevelSelectionTest extends LevelPlayer {

	/** The full stars shown under the button of level n. */
	private static int stars(int n) {
		Actor button = text("" + n);
		return get(() -> {
			int full = 0;
			// The stars table is the second child of the button's parent; a star counts as full
			// only when its region is named "star_complete".
			for (Actor star : ((Table) button.getParent().getChildren().get(1)).getChildren())
				if (((AtlasRegion) ((TextureRegionDrawable) ((Image) star).getDrawable()).getRegion()).name.equals("star_complete"))
					full++;
			return full;
		});
	}

	private static void openLevels() {
		openAirports();
		pressAirport(1);
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
	}

	private static void pickLevelOne() {
		clickText("1");
		// Either screen is accepted because which one opens depends on whether the intro was
		// already seen; each test asserts the one it expects.
		waitFor(() -> game.getScreen() == game.introScreen || game.getScreen() == game.gameScreenNormal);
	}

	@Test
	void starsAreShownALockedLevelDoesNotStartAndAnUnlockedOneStartsWithTheIntro() throws Exception {
		start();
		AirportState lhr = airport(1);
		// Level 1 gets 2 stars in the saved state before the selection screen opens, so its button
		// should show 2 full stars.
		run(() -> lhr.levels.get(0).stars = 2);
		openLevels();
		assertEquals(2, stars(1));
		assertEquals(0, stars(2));
		clickText("2");
		// Thirty frames give a click on the locked level 2 time to act; the unchanged screen shows
		// it was ignored.
		frames(30);
		assertSame(game.levelSelectionScreen, game.getScreen());
		pickLevelOne();
		assertSame(game.introScreen, game.getScreen());
		assertEquals(1, game.currentLevel);
	}

	@Test
	void theIntroPlaysNextSkipsToTheLevelAndItIsNotShownAgain() throws Exception {
		start();
		openLevels();
		pickLevelOne();
		ActorSpine spine = field(game.introScreen, "actorSpine");
		float t = get(() -> spine.total_time);
		frames(20);
		// total_time growing over 20 frames shows the intro animation is running.
		assertTrue(get(() -> spine.total_time) > t);
		Group table = get(() -> (Group) ((Stage) field(game.introScreen, "stage")).getRoot().getChildren().first());
		// The first child of the intro stage's first group is clicked as the control that skips to
		// the level.
		click(get(() -> table.getChildren().first()));
		waitFor(() -> game.getScreen() == game.gameScreenNormal);
		assertTrue((Boolean) state("sawIntro"));
		assertEquals(1, game.currentLevel);
		play();
		// After the restart the saved sawIntro makes the same pick open the game screen directly.
		restart();
		openLevels();
		pickLevelOne();
		assertSame(game.gameScreenNormal, game.getScreen());
	}

	@Test
	void theIntroEndsInTheLevel() throws Exception {
		start();
		openLevels();
		pickLevelOne();
		ActorSpine spine = field(game.introScreen, "actorSpine");
		// Moving the animation to 0.1 seconds before its end lets it finish on its own and hand
		// over to the level.
		run(() -> spine.total_time = spine.getAnimationDuration("intro") - 0.1f);
		waitFor(() -> game.getScreen() == game.gameScreenNormal);
		assertTrue((Boolean) state("sawIntro"));
		// The level may be paused only on its intro card; any other menu on a paused level fails
		// this.
		assertFalse(screen().isPaused() && screen().menusStage.getMenu() != field(screen(), "menuIntro"));
	}
}
