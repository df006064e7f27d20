/*
 * Starts the debug build and checks its benchmark overlay and its F1, F2, F3 and F5 keys. Values
 * are read on the game side through get(...) and private fields through field(...); keys go
 * through key(...) and clicks through clickText(...).
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norradex.crazybelts.game.gameModes.GameLevel;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;

/** The debug word: the benchmark overlay and the F1, F2, F3 and F5 keys. */
class DebugTest extends Player {

	@Test
	void theOverlayShowsTheFrameRate() throws Exception {
		start("debug");
		frames(5);
		Label label = get(() -> field(field(game, "benchmarkManager"), "label"));
		// After five frames the label must start with "FPS: ", be visible, and sit on the private
		// benchmarkStage itself.
		assertTrue(get(() -> label.getText().toString()).startsWith("FPS: "));
		assertTrue(get(() -> label.isVisible() && label.getStage() == field(game, "benchmarkStage")));
	}

	@Test
	void f1DrawsThePhysicsF2ReloadsTheLevelAndF3GoesToTheNextOne() throws Exception {
		start("debug");
		setState("sawIntro", true);
		clickText("Play");
		// Right and Return lead from the screen after Play to one where the text "1" can be
		// clicked.
		key("Right");
		key("Return");
		clickText("1");
		waitFor(() -> game.getScreen() == game.gameScreenNormal);
		GameScreenNormal screen = game.gameScreenNormal;
		// The level opens paused behind its intro menu, and pressing that menu's play button is
		// what unpauses it.
		click((com.badlogic.gdx.scenes.scene2d.Actor) field(field(screen, "menuIntro"), "playButton"));
		waitFor(() -> !screen.isPaused());

		key("F1");
		assertTrue(get(() -> (Boolean) field(screen, "debug")));
		GameLevel before = screen.level;
		key("F2");
		// F2 builds a new level object but keeps level number 1; only F3 moves currentLevel on to
		// 2.
		assertNotSame(before, screen.level);
		assertEquals(1, game.currentLevel);
		key("F3");
		assertEquals(2, game.currentLevel);
	}

	@Test
	void f5AndAnEditedLanguagesFileReloadTheTexts() throws Exception {
		start("debug");
		// A languages.xml in the working directory changes "Play" to "Go". The wait expects the
		// debug build to pick up that edited file without any key being pressed.
		Path edited = Paths.get("languages.xml");
		String texts = new String(Files.readAllBytes(Paths.get("src/main/resources/data/languages.xml")), "UTF-8");
		try {
			Files.write(edited, texts.replace("en_US=\"Play\"", "en_US=\"Go\"").getBytes("UTF-8"));
			waitFor(() -> game.languageManager.getString("Play").equals("Go"));
			assertNotNull(text("Play"));
			key("F5");
			// F5 brings back "Play" while the edited file still exists, so F5 is expected to
			// reload the texts from somewhere other than that file.
			assertEquals("Play", get(() -> game.languageManager.getString("Play")));
			assertNotNull(text("Play"));
		} finally {
			// The edited file is deleted even when an assertion fails, so later runs do not see
			// it.
			Files.delete(edited);
		}
	}
}
