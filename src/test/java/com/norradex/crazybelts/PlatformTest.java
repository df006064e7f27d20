/*
 * Runs two platform words through the launcher. With BIGFISH, the splash screen's private
 * customSplash image must be on a stage during the first splash and gone once the main screen
 * shows. With IWIN, an infinite run that fails goes from the fail menu's first button straight to
 * airport selection. All state is read on the render thread through get and private fields.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.menus.MenuFail;

/** The platform words: a platform's own splash, and a platform without the online leaderboard. */
class PlatformTest extends Player {

	@Test
	void aPlatformWithItsOwnSplashShowsIt() throws Exception {
		launch(true, "platform=BIGFISH");
		// Read once, so the later check looks at this same Image after the screen has changed.
		Image custom = get(() -> field(game.splashScreen, "customSplash"));
		assertTrue(get(() -> custom.getStage() != null && game.splashScreen.isFirstSplash()));
		waitFor(() -> game.getScreen() == game.mainScreen);
		assertTrue(get(() -> custom.getStage() == null));
	}

	@Test
	void anOfflinePlatformPlaysInfiniteModeWithoutTheLeaderboard() throws Exception {
		start("platform=IWIN");
		// Unlocked on the live AirportState object, so Play can reach infinite mode without
		// earning it.
		run(() -> ((AirportState) game.usersManager.gameStateManager.getField("infinite")).unlocked = true);
		clickText("Play");
		key("Return");
		waitFor(() -> game.getScreen() == game.gameScreenInfinite);
		GameScreenInfinite screen = game.gameScreenInfinite;
		click((Actor) field(field(screen, "menuIntro"), "playButton"));
		waitFor(() -> !screen.isPaused());
		run(() -> screen.failLevel("LuggagesReason"));
		assertTrue(get(() -> screen.menusStage.getMenu() instanceof MenuFail));
		click(get(() -> ((Table) field(screen.menuFail, "buttonsTable")).getChildren().first()));
		waitFor(() -> game.getScreen() == game.airportSelectionScreen);
	}
}
