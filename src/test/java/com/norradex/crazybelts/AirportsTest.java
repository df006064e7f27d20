/*
 * Drives the airport selection screen through the LevelPlayer helpers and checks what pressing an
 * airport and resizing the window do. Each test starts the game and opens the airports screen,
 * then reads game values through get(...) and private fields through field(...) to compare the
 * screen, menu, input processor or position with what is expected.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;

class AirportsTest extends LevelPlayer {

	@Test
	void anUnlockedAirportOpensItsLevels() throws Exception {
		start();
		openAirports();
		pressAirport(1);
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
		assertEquals(1, game.currentAirport);
	}

	/** A resized window moves the carrousel and its arrows together. */
	@Test
	void theArrowsFollowTheCarrouselWhenTheWindowIsResized() throws Exception {
		start();
		openAirports();
		HorizontalCarrousel carrousel = game.airportSelectionScreen.horizontalCarrousel;
		// As the window calls it when the player makes it shorter.
		run(() -> game.resize(450, 600));
		float y = get(() -> carrousel.getPos().y);
		// The carrousel sits at 2% of the new window height: 0.02 * 600 = 12, allowed to be off by
		// 0.01.
		assertEquals(0.02f * 600, y, 0.01f);
		// Both arrows must match the carrousel's y exactly, with no tolerance, so a resize that
		// moves only one of them fails.
		for (String arrow : new String[] {"leftArrow", "rightArrow"})
			assertEquals(y, (float) get(() -> ((SpritePlus) field(carrousel, arrow)).getY()));
	}

	@Test
	void aLockedAirportShowsTheTipInThePaidBuild() throws Exception {
		start();
		openAirports();
		AirportSelectionScreen s = game.airportSelectionScreen;
		pressAirport(2);
		assertSame(s.menuUnlockAirportTip, get(() -> s.menusStage.getMenu()));
		// While a tip is open the menus stage takes the input; after its OK button the screen's
		// own private stage must get it back.
		assertSame(s.menusStage.stageMenus, get(() -> Gdx.input.getInputProcessor()));
		click((Actor) field(s.menuUnlockAirportTip, "okButton"));
		assertSame(field(s, "stage"), get(() -> Gdx.input.getInputProcessor()));
		pressAirport(0);
		assertSame(s.menuUnlockInfiniteTip, get(() -> s.menusStage.getMenu()));
		click((Actor) field(s.menuUnlockInfiniteTip, "okButton"));
		assertSame(field(s, "stage"), get(() -> Gdx.input.getInputProcessor()));
		assertSame(s, game.getScreen());
		// Airport 2 is still locked after both tips, so pressing a locked airport only opens menus
		// and changes no saved state.
		assertFalse(airport(2).unlocked);
	}
}
