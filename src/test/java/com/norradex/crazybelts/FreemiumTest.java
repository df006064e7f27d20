/*
 * Tests spending and earning miles in the freemium build. Airports are chosen with the airport
 * carrousel. With enough saved miles, the buy-airport menu unlocks airport 2 and its first level
 * and deducts the price. With too few, it leads through need-more-miles and buy-miles to a
 * transaction the desktop platform reports as failed, leaving the miles and the lock unchanged. A
 * won level is then checked to make the miles box count up from the old value to the new total.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norradex.crazybelts.game.graphics.carrousel.MilesCarrousel;

class FreemiumTest extends LevelPlayer {

	private static AirportSelectionScreen s() {
		return game.airportSelectionScreen;
	}

	private static void shows(Object menu) {
		waitFor(() -> s().menusStage.getMenu() == menu);
	}

	@Test
	void theBuyAirportMenuUnlocksALockedAirportWithEnoughMiles() throws Exception {
		start("freemium");
		setState("miles", 2000);
		openAirports();
		pressAirport(2);
		shows(s().menuBuyAirport);
		clickText("Unlock");
		assertTrue(airport(2).unlocked);
		assertTrue(airport(2).levels.get(0).unlocked);
		// Airport 2's price sits at milesPerAirport[1], one below the airport number; with 2000
		// saved the remainder is 2000 minus that price.
		assertEquals(2000 - CrazyBelts.milesPerAirport[1], (int) state("miles"));
		click(shown("Next"));
		// After Next the airport screen's own stage must hold the input again, or the second press
		// on airport 2 below would not reach the carrousel.
		assertSame(field(s(), "stage"), get(() -> Gdx.input.getInputProcessor()));
		pressAirport(2);
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
		assertEquals(2, game.currentAirport);
		restart("freemium");
		assertTrue(airport(2).unlocked);
	}

	@Test
	void withoutEnoughMilesItOpensNeedMoreMilesThenBuyMilesWhereAPurchaseAnswersUnpaid() throws Exception {
		start("freemium");
		setState("miles", 100);
		openAirports();
		pressAirport(2);
		shows(s().menuBuyAirport);
		clickText("Unlock");
		shows(s().menuNeedMoreMiles);
		// The shortfall is the price minus the 100 saved miles, placed between the two language
		// strings; for example, a price of 300 would show 200.
		assertEquals(game.languageManager.getString("YouNeedMiles1") + (CrazyBelts.milesPerAirport[1] - 100) + "\n" + game.languageManager.getString("YouNeedMiles2"),
				field(s().menuNeedMoreMiles, "text"));
		clickText("BuyMiles");
		shows(s().menuBuyMiles);
		MilesCarrousel packs = field(s().menuBuyMiles, "milesCarrousel");
		waitFor(() -> packs.getMilesPacks() != null);
		// The pack is clicked only after getMilesPacks is non-null, since the carrousel has
		// nothing to select before the packs arrive.
		clickSelected(packs.milesCarrousel);
		shows(s().menuTransaction);
		assertNotNull(shown("transactionFail"));
		click((Actor) field(s().menuTransaction, "okButton"));
		shows(s().menuBuyAirport);
		assertEquals(100, (int) state("miles"));
		assertFalse(airport(2).unlocked);
	}

	@Test
	void successCountsTheMilesUpInTheMilesBox() throws Exception {
		start("freemium");
		setState("miles", 50);
		enterLevel(5);
		win();
		int total = state("miles");
		// Three stars alone would give 50 + 3 * milesPerStar; the strict greater-than expects some
		// further grant on top of the stars.
		assertTrue(total > 50 + 3 * CrazyBelts.milesPerStar);
		// Right after the win the box still shows the old 50, so the wait below proves it counts
		// up to the total rather than jumping there.
		assertEquals("50", get(() -> game.getMilesBox().label.getText().toString()));
		waitFor(() -> game.getMilesBox().label.getText().toString().equals("" + total));
	}
}
