/*
 * Tests the menus inside a normal level, entering level 4 through the shared level helpers. While
 * paused the timer stays fixed; resume continues the level, restart builds a new level object with
 * all three stars back, and leave returns to airport 1's level selection. The fail menu's retry is
 * covered, as are the quit dialog's no and yes buttons. The Escape key is followed through the
 * intro, pause, quit and success menus.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.norradex.crazybelts.game.gameModes.GameLevel;
import com.norradex.crazybelts.game.gameModes.GameLevelNormal;
import com.norradex.crazybelts.menus.Menu;

class LevelMenusTest extends LevelPlayer {

	/** The buttons of a menu's button row: leave, restart and (pause menu) resume. */
	private static Actor button(Menu menu, int i) {
		return get(() -> ((Table) field(menu, "buttonsTable")).getChildren().get(i));
	}

	private static void pause() {
		click((Actor) field(screen(), "pauseButton"));
		// Both conditions are needed so the timer is read only once the pause menu is really in
		// place.
		waitFor(() -> screen().isPaused() && screen().menusStage.getMenu() == screen().menuPause);
	}

	private static void leaves() {
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
		assertEquals(1, game.currentAirport);
	}

	@Test
	void pauseResumeRestartAndLeave() throws Exception {
		start();
		enterLevel(4);
		pause();
		float timer = get(() -> ((GameLevelNormal) screen().level).getTimer());
		frames(30);
		// Exact float equality: thirty frames while paused must not move the timer at all.
		assertEquals(timer, (float) get(() -> ((GameLevelNormal) screen().level).getTimer()));
		click(button(screen().menuPause, 2));
		waitFor(() -> !screen().isPaused());
		// A wrong delivery costs a star before the restart, so finding three stars afterwards
		// shows the restart reset them.
		deliver(false);
		pause();
		GameLevel old = screen().level;
		click(button(screen().menuPause, 1));
		waitFor(() -> !screen().isPaused());
		// A different level object shows the restart built a new GameLevel instead of reusing the
		// old one.
		assertNotSame(old, screen().level);
		assertEquals(3, (int) get(() -> field(screen(), "leftStars")));
		assertEquals(4, game.currentLevel);
		dropped();
		pause();
		click(button(screen().menuPause, 0));
		leaves();
	}

	@Test
	void failAndRetry() throws Exception {
		start();
		enterLevel(4);
		runOutOfTime();
		key("Escape");
		// Escape on the fail menu opens the quit menu, and a second Escape returns to the fail
		// menu rather than leaving.
		assertSame(screen().menuQuit, menu());
		key("Escape");
		assertSame(screen().menuFail, menu());
		GameLevel old = screen().level;
		click(button(screen().menuFail, 1));
		waitFor(() -> !screen().isPaused());
		assertNotSame(old, screen().level);
		// After retry the timer is above 30 seconds again, far from the 0.3 the time-out set.
		assertTrue((float) get(() -> ((GameLevelNormal) screen().level).getTimer()) > 30f);
		deliver(false);
		// One wrong delivery after the retry leaves 2 stars, so the retry restored all three.
		assertEquals(2, (int) get(() -> field(screen(), "leftStars")));
		assertFalse(screen().isPaused());
	}

	@Test
	void quitAsksAndYesLeaves() throws Exception {
		start();
		enterLevel(4);
		pause();
		key("Escape");
		assertSame(screen().menuQuit, menu());
		click((Actor) field(screen().menuQuit, "noButton"));
		waitFor(() -> !screen().isPaused());
		pause();
		key("Escape");
		click((Actor) field(screen().menuQuit, "yesButton"));
		leaves();
	}

	@Test
	void theBackKeyPausesAsksAndGoesBack() throws Exception {
		start();
		openLevel(4);
		key("Escape");
		assertSame(field(screen(), "menuIntro"), menu());
		play();
		key("Escape");
		assertSame(screen().menuPause, menu());
		assertTrue(screen().isPaused());
		key("Escape");
		assertSame(screen().menuQuit, menu());
		key("Escape");
		// Escape on the quit menu opened from pause closes both and resumes play.
		assertFalse(screen().isPaused());
		win();
		key("Escape");
		assertSame(screen().menuQuit, menu());
		key("Escape");
		// After a win, Escape on the quit menu returns to the success menu.
		assertSame(screen().menuSuccess, menu());
	}
}
