package com.norradex.crazybelts;

import java.lang.reflect.Field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norradex.crazybelts.game.GameObject;
import com.norradex.crazybelts.game.GameTube;
import com.norradex.crazybelts.game.gameModes.GameLevelNormal;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.menus.Menu;

/** Ways into a level and through it, shared by the level tests. */
abstract class LevelPlayer extends Player {

	static GameScreenNormal screen() {
		return game.gameScreenNormal;
	}

	static Menu menu() {
		return get(() -> screen().menusStage.getMenu());
	}

	static String label(Object owner, String name) {
		return get(() -> ((Label) field(owner, name)).getText().toString());
	}

	/** Sets a field, private or not; call it on the render thread. */
	static void set(Object object, String name, Object value) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				f.set(object, value);
				return;
			} catch (ReflectiveOperationException e) {
				// look in the superclass
			}
		throw new IllegalArgumentException(name);
	}

	/** Waits until the text of the language key shows and returns it. */
	static Actor shown(String key) {
		long end = System.currentTimeMillis() + 20000;
		while (text(key) == null && System.currentTimeMillis() < end) sleep(30);
		return text(key);
	}

	/** Clicks the middle of the selected element of a carrousel. */
	static void clickSelected(HorizontalCarrousel carrousel) {
		frames(60);
		Vector2 c = get(() -> carrousel.getSelectedElement().sprite.sprite.getBoundingRectangle().getCenter(new Vector2()));
		click(c.x, Gdx.graphics.getHeight() - c.y);
	}

	/** From the main screen, opens the airport selection. */
	static void openAirports() {
		clickText("Play");
		waitFor(() -> game.getScreen() == game.airportSelectionScreen);
	}

	/** Turns the airport carrousel to index i (0 = infinite) with the arrow keys and clicks it. */
	static void pressAirport(int i) {
		HorizontalCarrousel carrousel = game.airportSelectionScreen.horizontalCarrousel;
		while (get(carrousel::getSelectedElementIndex) != i)
			key(get(carrousel::getSelectedElementIndex) < i ? "Right" : "Left");
		clickSelected(carrousel);
	}

	static AirportState airport(int a) {
		return state(game.airportPrefix[a]);
	}

	/** Unlocks level n (1..60) and its airport in the saved state. */
	static void unlock(int n) {
		run(() -> {
			AirportState a = (AirportState) game.usersManager.gameStateManager.getField(game.airportPrefix[(n - 1) / 12 + 1]);
			a.unlocked = true;
			a.levels.get((n - 1) % 12).unlocked = true;
		});
	}

	/** From the main screen, opens level n's card through airport and level selection, intro already seen. */
	static void openLevel(int n) {
		setState("sawIntro", true);
		unlock(n);
		openAirports();
		pressAirport((n - 1) / 12 + 1);
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
		clickText("" + ((n - 1) % 12 + 1));
		waitFor(() -> game.getScreen() == game.gameScreenNormal);
		frames(10);
	}

	/** Opens level n and starts it. */
	static void enterLevel(int n) {
		openLevel(n);
		play();
	}

	/** Presses the intro card's play button and waits for the level to run. */
	static void play() {
		click((Actor) field(field(screen(), "menuIntro"), "playButton"));
		waitFor(() -> !screen().isPaused());
	}

	/** Waits for the launcher to drop a luggage and returns it. */
	static Luggage dropped() {
		waitFor(() -> screen().level.getLuggageArray().size > 0);
		return get(() -> screen().level.getLuggageArray().first());
	}

	/** Puts the luggage above the tube of its colour (right) or of another colour. */
	static void drop(Luggage l, boolean right) {
		run(() -> {
			for (GameObject o : screen().level.getGameTubes()) {
				GameTube t = (GameTube) o;
				if ((t.tubeColor == l.luggageColor) == right) {
					l.actorBody.setTransform((t.getMinX() + t.getMaxX()) / 18f, 30f, 0f);
					l.actorBody.setLinearVelocity(0f, 0f);
					l.actorBody.setAngularVelocity(0f);
					return;
				}
			}
		});
	}

	/** Delivers the next dropped luggage into the tube of its colour or another, and waits until it is gone. */
	static void deliver(boolean right) {
		Luggage l = dropped();
		drop(l, right);
		waitFor(() -> !screen().level.getLuggageArray().contains(l, true));
	}

	/** Leaves one delivery to make and wins the level with it. */
	static void win() {
		run(() -> set(screen(), "luggageSuccess", 1));
		deliver(true);
		waitFor(() -> screen().menusStage.getMenu() == screen().menuSuccess);
	}

	/** Presses the success menu's next button. */
	static void next() {
		click((Actor) field(screen().menuSuccess, "returnButton"));
	}

	/** Waits for the unlock menu and returns the region of the picture it reveals. */
	static String unlockShows() {
		waitFor(() -> screen().menusStage.getMenu() == screen().menuUnlock);
		return get(() -> ((AtlasRegion) ((TextureRegionDrawable) ((Image) field(screen().menuUnlock, "unlockedImage")).getDrawable()).getRegion()).name);
	}

	static void runOutOfTime() {
		run(() -> ((GameLevelNormal) screen().level).setTimer(0.3f));
		waitFor(() -> screen().menusStage.getMenu() == screen().menuFail);
	}
}
