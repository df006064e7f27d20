package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.support.ElasticScreen;

class MainScreenTest extends Player {

	/** Job 2: Play, Configuration and Duty Free open their screens; each screen's back button returns. */
	@Test
	void theMainButtonsLeadToTheirScreensAndBackReturns() throws Exception {
		start();
		String[] keys = {"Play", "Configuration", "DutyFree"};
		ElasticScreen[] screens = {game.airportSelectionScreen, game.configScreen, game.dutyFreeScreen};
		for (int i = 0; i < keys.length; i++) {
			clickText(keys[i]);
			assertScreen(screens[i]);
			click(backButton(screens[i]));
			assertScreen(game.mainScreen);
		}
	}

	/** Job 2: while a tip is open the main buttons take no clicks; its OK closes it and gives them back. */
	@Test
	void aTipHoldsTheMainButtonsUntilItsOk() throws Exception {
		start();
		run(() -> game.mainScreen.gameStateAlert());
		Actor play = ((CustomTextButton) field(game.mainScreen, "playButton")).getGroup();
		click(play);
		assertSame(game.mainScreen, get(() -> game.getScreen()));
		click((Actor) field(field(game.mainScreen, "menuGameStateAlert"), "okButton"));
		assertNull(text("GameStateAlert"));
		click(play);
		assertScreen(game.airportSelectionScreen);
	}

	/** Job 14: the miles box shows the saved miles and, in duty free, opens the miles packs on sale. */
	@Test
	void theMilesBoxShowsTheMilesAndOpensBuyMiles() throws Exception {
		start();
		MilesBox box = game.getMilesBox();
		assertEquals("0", get(() -> box.label.getText().toString()));
		setState("miles", 1234);
		clickText("DutyFree");
		assertEquals("1234", get(() -> box.label.getText().toString()));
		assertFalse(get(() -> game.dutyFreeScreen.milesCarrousel.isVisible()));
		click(box.getGroup());
		assertTrue(get(() -> game.dutyFreeScreen.milesCarrousel.isVisible()));
		int[] miles = {1000, 5000, 10000, 50000};
		for (int i = 0; i < miles.length; i++) {
			Array<Object> texts = field(game.dutyFreeScreen.milesCarrousel.milesCarrousel.getElement(i), "extraTexts");
			String pack = miles[i] + "";
			waitFor(() -> { for (Object text : texts) if (field(text, "text").equals(pack)) return true; return false; });
		}
	}

	/** Job 18: a promotion handed in at start gives its miles once, turns the ads off and shows the gift tip. */
	@Test
	void aPromotionHandedInAtStartGivesItsMilesOnceWithoutAds() throws Exception {
		start("freemium", "promotion=500");
		Label tip = field(field(game.mainScreen, "menuPromotion"), "label");
		assertTrue(get(() -> tip.getStage() == Gdx.input.getInputProcessor()));
		assertEquals("Gift received!\n+500 miles", get(() -> tip.getText().toString()));
		assertEquals(500, (int) state("miles"));
		assertEquals(false, state("ads"));
		assertTrue(savedPreferences().getString("GameState").contains("500"));
		assertEquals("500", get(() -> game.getMilesBox().label.getText().toString()));
		click((Actor) field(field(game.mainScreen, "menuPromotion"), "okButton"));
		assertFalse(get(() -> tip.getStage() == Gdx.input.getInputProcessor()));

		restart("freemium");
		assertFalse(get(() -> Gdx.input.getInputProcessor() == ((Label) field(field(game.mainScreen, "menuPromotion"), "label")).getStage()));
		assertEquals(500, (int) state("miles"));
	}

	/** Job 15: Escape does on each menu screen what its backFunction says. */
	@Test
	void theBackKeyOnEachMenuScreenDoesWhatTheScreenSays() throws Exception {
		start();
		run(() -> game.mainScreen.gameStateAlert());
		key("Escape");
		assertNull(text("GameStateAlert"));
		assertScreen(game.mainScreen);
		assertSame(field(game.mainScreen, "stage"), get(() -> Gdx.input.getInputProcessor()));

		clickText("Configuration");
		key("Escape");
		assertScreen(game.mainScreen);

		clickText("Play");
		run(() -> game.setScreen(game.levelSelectionScreen));
		key("Escape");
		assertScreen(game.airportSelectionScreen);
		run(() -> game.setScreen(game.leaderboardScreen));
		key("Escape");
		assertScreen(game.airportSelectionScreen);
		key("Escape");
		assertScreen(game.mainScreen);

		clickText("DutyFree");
		click(game.getMilesBox().getGroup());
		key("Escape");
		assertScreen(game.dutyFreeScreen);
		assertFalse(get(() -> game.dutyFreeScreen.milesCarrousel.isVisible()));
		assertTrue(get(() -> game.dutyFreeScreen.mainCarrousel.isVisible()));
		key("Escape");
		assertScreen(game.mainScreen);
	}

	/** Job 15: Escape on the main screen closes the program, whose pause saves the game on the way out. */
	@Test
	void theBackKeyOnTheMainScreenQuitsAndThePauseSavesTheGame() throws Exception {
		start();
		setState("miles", 777);
		assertFalse(savedPreferences().getString("GameState").contains("777"));
		xdotool("keydown", "Escape");
		waitForExit();
		xdotool("keyup", "Escape");
		assertTrue(savedPreferences().getString("GameState").contains("777"));
	}

	private static void assertScreen(Screen screen) {
		waitFor(() -> game.getScreen() == screen);
	}

	/** The first actor of the screen's layout, its back button. */
	private static Actor backButton(ElasticScreen screen) {
		return get(() -> ((Table) field(screen, "tableRoot")).getChildren().first());
	}
}
