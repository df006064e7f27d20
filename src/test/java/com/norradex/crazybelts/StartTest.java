/*
 * Checks the save kept in the CrazyBeltsData preferences. A first start writes GameState with an
 * MD5 entry equal to its encryption, and values set in one run come back after a restart on the
 * same preferences. A save marked with an older Version, or with GameState edited, is reset to
 * defaults; only the version case shows the alert.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.norradex.crazybelts.gamestate.AirportState;

class StartTest extends Player {

	@Test
	void aFirstStartWritesTheDefaultSaveAndASavedGameComesBack() throws Exception {
		start();
		Preferences saved = get(() -> Gdx.app.getPreferences("CrazyBeltsData"));
		assertEquals(game.gameStateEncryptor.encrypt(saved.getString("GameState")), saved.getString("MD5"));
		assertEquals(0, (int) state("miles"));
		assertTrue(((AirportState) state("lhr")).unlocked);
		assertTrue(!((AirportState) state("jfk")).unlocked);

		setState("miles", 4321);
		setState("music", 0.25f);
		run(() -> ((AirportState) game.usersManager.gameStateManager.getField("jfk")).unlocked = true);
		restart();
		assertEquals(4321, (int) state("miles"));
		assertEquals(0.25f, (float) state("music"));
		assertTrue(((AirportState) state("jfk")).unlocked);
	}

	@Test
	void anOldVersionSaveIsResetWithTheAlert() throws Exception {
		start();
		setState("miles", 4321);
		// Stopped first so the ended run cannot write over the edit; the window stays open, so
		// savedPreferences is the same Preferences object the next run reads.
		stop();
		Preferences saved = savedPreferences();
		saved.putString("Version", "1.1.3");
		saved.flush();
		restart();
		assertEquals(0, (int) state("miles"));
		assertNotNull(text("GameStateAlert"));
	}

	@Test
	void anEditedSaveIsReset() throws Exception {
		start();
		setState("miles", 4321);
		stop();
		Preferences saved = savedPreferences();
		saved.putString("GameState", saved.getString("GameState").replace("4321", "9999"));
		saved.flush();
		restart();
		assertEquals(0, (int) state("miles"));
		assertNull(text("GameStateAlert"));
	}
}
