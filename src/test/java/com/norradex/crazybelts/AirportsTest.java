package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

class AirportsTest extends LevelPlayer {

	@Test
	void anUnlockedAirportOpensItsLevels() throws Exception {
		start();
		openAirports();
		pressAirport(1);
		waitFor(() -> game.getScreen() == game.levelSelectionScreen);
		assertEquals(1, game.currentAirport);
	}

	@Test
	void aLockedAirportShowsTheTipInThePaidBuild() throws Exception {
		start();
		openAirports();
		AirportSelectionScreen s = game.airportSelectionScreen;
		pressAirport(2);
		assertSame(s.menuUnlockAirportTip, get(() -> s.menusStage.getMenu()));
		assertSame(s.menusStage.stageMenus, get(() -> Gdx.input.getInputProcessor()));
		click((Actor) field(s.menuUnlockAirportTip, "okButton"));
		assertSame(field(s, "stage"), get(() -> Gdx.input.getInputProcessor()));
		pressAirport(0);
		assertSame(s.menuUnlockInfiniteTip, get(() -> s.menusStage.getMenu()));
		click((Actor) field(s.menuUnlockInfiniteTip, "okButton"));
		assertSame(field(s, "stage"), get(() -> Gdx.input.getInputProcessor()));
		assertSame(s, game.getScreen());
		assertFalse(airport(2).unlocked);
	}
}
