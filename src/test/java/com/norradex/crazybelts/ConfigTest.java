package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.norradex.crazybelts.game.graphics.Credits;
import com.norradex.crazybelts.game.graphics.SliderUI;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.menus.MenuReset;
import com.norradex.crazybelts.menus.MenusStage;

class ConfigTest extends Player {

	/** Job 3: dragging a slider's knob sets its volume, a click beside the knob does not, and the volumes are kept. */
	@Test
	void theSlidersSetAndKeepTheVolumes() throws Exception {
		start();
		openConfig();
		SliderUI music = field(game.configScreen, "sliderMusic"), sounds = field(game.configScreen, "sliderSounds");
		float knobX = knobX(music);
		click(knobX - 130, knobY(music));
		assertEquals(1f, (float) state("music"));

		drag(music, knobX - 130);
		drag(sounds, 0);
		assertEquals(0.5f, (float) state("music"), 0.01f);
		assertEquals(0.5f, game.audioManager.getMusicVolume(), 0.01f);
		assertEquals(0f, (float) state("sound"));
		assertEquals(0f, game.audioManager.getSoundVolume());

		restart();
		assertEquals(0.5f, game.audioManager.getMusicVolume(), 0.01f);
		openConfig();
		music = field(game.configScreen, "sliderMusic");
		assertEquals(knobX - 130, knobX(music), 1f);
		assertEquals(0.5f, (float) state("music"), 0.01f);
		assertEquals(0f, (float) state("sound"));
	}

	/** Job 3: the language button steps through the languages, the texts follow and the choice is saved. */
	@Test
	void theLanguageButtonCyclesTheLanguagesAndTheChoiceIsSaved() throws Exception {
		start();
		openConfig();
		clickText("English");
		waitFor(() -> game.getScreen() == game.configScreen);
		assertEquals("es_ES", state("language"));
		assertEquals("Música", musicText());

		restart();
		Label play = (Label) text("Play");
		assertEquals("Jugar", get(() -> play.getText().toString()));
		openConfig();
		// Three times round every language and back; each press rebuilds the menus.
		String[] names = {"English", "Español", "Русский"}, codes = {"en_US", "es_ES", "ru_RU"}, music = {"Music", "Música", "Музыка"};
		for (int press = 1; press <= 9; press++) {
			clickText(names[press % 3]);
			waitFor(() -> game.getScreen() == game.configScreen);
			assertEquals(codes[(press + 1) % 3], state("language"));
			assertEquals(music[(press + 1) % 3], musicText());
		}
	}

	/** Job 3: Credits shows the scrolling credits, EULA swaps in the licence text and back, the back button returns. */
	@Test
	void theCreditsAndTheEula() throws Exception {
		start();
		openConfig();
		clickText("Credits");
		Credits credits = field(game.configScreen, "credits");
		Actor creditsPane = field(credits, "creditsScrollPane"), eulaPane = field(credits, "eulaScrollPane");
		assertTrue(shown(creditsPane));
		assertFalse(shown(field(game.configScreen, "musicLabel")));
		frames(5);
		assertTrue(get(() -> ((ScrollPane) creditsPane).getScrollPercentY() > 0));

		clickText("EULA");
		assertTrue(shown(eulaPane));
		assertFalse(shown(creditsPane));
		assertNotNull(text(game.eulaText));
		clickText("Credits");
		assertTrue(shown(creditsPane));

		click(field(credits, "backButton"));
		assertTrue(shown(field(game.configScreen, "musicLabel")));
		assertFalse(shown(creditsPane));
	}

	/** Job 3: Reset asks first; No keeps the progress, Yes puts the game back to a first start. */
	@Test
	void resetAsksYesResetsProgressNoKeepsIt() throws Exception {
		start();
		setState("miles", 500);
		run(() -> ((AirportState) game.usersManager.gameStateManager.getField("jfk")).unlocked = true);
		openConfig();
		clickText("Reset");
		MenuReset menu = field(game.configScreen, "menuReset");
		assertTrue(dialogOpen());
		assertSame(menu, get(() -> ((MenusStage) field(game.configScreen, "menusStage")).getMenu()));
		click(field(menu, "noButton"));
		assertFalse(dialogOpen());
		assertEquals(500, (int) state("miles"));

		clickText("Reset");
		click(field(menu, "yesButton"));
		waitFor(() -> game.getScreen() == game.configScreen);
		assertEquals(0, (int) state("miles"));
		assertFalse(((AirportState) state("jfk")).unlocked);
		assertEquals("0", get(() -> game.getMilesBox().label.getText().toString()));
	}

	private static void openConfig() {
		clickText("Configuration");
		waitFor(() -> game.getScreen() == game.configScreen);
	}

	private static String musicText() {
		return get(() -> ((Label) field(game.configScreen, "musicLabel")).getText().toString());
	}

	private static boolean dialogOpen() {
		return get(() -> (Boolean) field(game.configScreen, "menusActive"));
	}

	private static boolean shown(Actor actor) {
		return get(() -> actor.getStage() != null);
	}

	/** The knob's centre in window pixels (the window is the 450x800 base size). */
	private static float knobX(SliderUI slider) {
		return get(() -> slider.button.getX() + slider.button.getWidth() / 2);
	}

	private static float knobY(SliderUI slider) {
		return get(() -> 800 - slider.button.getY() - slider.button.getHeight() / 2);
	}

	/** Presses on the knob, holds it over a few frames while moving to x, and lets go. */
	private static void drag(SliderUI slider, float x) {
		xdotool("mousemove", "" + (int) knobX(slider), "" + (int) knobY(slider), "mousedown", "1");
		frames(3);
		xdotool("mousemove", "" + (int) x, "" + (int) knobY(slider));
		frames(3);
		xdotool("mouseup", "1");
		frames(3);
	}
}
