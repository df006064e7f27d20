/*
 * Plays normal-mode levels through the shared level helpers and checks their rules. Deliveries
 * into matching tubes count down the target, and wrong ones cost one of three stars. Losing all
 * three stars, or losing a VIP, fails the level with a reason. Success grants miles for stars and
 * remaining time and unlocks the next level, the next airport or infinite mode. Taps drop the next
 * luggage and reverse a belt, the intro card is checked by sampling one rendered pixel row, and a
 * loop rebuilds all 60 levels against the object counts listed in data/levels.xml.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.norradex.crazybelts.game.GameBelt;
import com.norradex.crazybelts.game.GameObject;
import com.norradex.crazybelts.game.GameTube;
import com.norradex.crazybelts.game.gameModes.GameLevelNormal;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.gamestate.LevelState;

class LevelTest extends LevelPlayer {

	private static int stars() {
		return get(() -> field(screen(), "leftStars"));
	}

	private static String reason() {
		return label(screen().menuFail, "reasonLabel");
	}

	/** The intro card tells the deliveries and shows, behind its stage, one luggage of each kind the level drops. */
	@Test
	void theIntroCardShowsTheDeliveriesAndTheLuggageKinds() throws Exception {
		start();
		openLevel(9);
		Object intro = field(screen(), "menuIntro");
		assertEquals("Bags to deliver: " + get(() -> ((GameLevelNormal) screen().level).getSuccessTarget()), label(intro, "targetLabel"));
		int row = get(() -> {
			Label title = field(intro, "titleLabel");
			// The row lies 50 units above the title's top; subtracting the y-down screen
			// coordinate from 800 gives the bottom-up row the frame-buffer read below expects.
			return 800 - (int) title.getStage().stageToScreenCoordinates(new Vector2(0, title.getTop() + 50)).y;
		});
		// Once the card has faded in, drawn anew and read before the frame is shown: the luggage boxes are the tubes' green.
		sleep(1500);
		byte[] pixels = get(() -> {
			game.render();
			return ScreenUtils.getFrameBufferPixels(0, row, 450, 1, false);
		});
		int kinds = 0;
		for (int x = 0, previous = 0; x < 450; x++) {
			// Four bytes per pixel, masked with 0xff to 0..255; a pixel counts as green when its
			// distances from 211, 226 and 56 sum below 30, e.g. (215, 220, 60) sums to 14.
			int green = Math.abs((pixels[4 * x] & 0xff) - 211) + Math.abs((pixels[4 * x + 1] & 0xff) - 226) + Math.abs((pixels[4 * x + 2] & 0xff) - 56) < 30 ? 1 : 0;
			// Only a step from non-green to green is counted, so each luggage box counts once
			// however many pixels wide it is.
			kinds += green > previous ? 1 : 0;
			previous = green;
		}
		// Requiring more than one kind keeps a single stray green patch from passing the count
		// check.
		assertTrue(get(() -> screen().level.getLuggageUpTo()) > 1);
		assertEquals((int) get(() -> screen().level.getLuggageUpTo()), kinds);
	}

	@Test
	void rightTubesCountWrongTubesCostStarsAndThreeLostStarsFail() throws Exception {
		start();
		enterLevel(4);
		int target = screen().getLuggageSuccess();
		deliver(true);
		// getLuggageSuccess counts the deliveries still to make, so one right delivery lowers it
		// by 1.
		assertEquals(target - 1, screen().getLuggageSuccess());
		assertEquals(3, stars());
		deliver(false);
		assertEquals(2, stars());
		assertEquals(target - 1, screen().getLuggageSuccess());
		deliver(false);
		// After two wrong deliveries the level still runs on its last star; the third wrong one
		// must fail it.
		assertFalse(screen().isPaused());
		deliver(false);
		assertSame(screen().menuFail, menu());
		assertTrue(screen().isPaused());
		assertEquals(game.languageManager.getString("LuggagesReason"), reason());
	}

	/** The launcher drops a luggage when tapped; a tapped belt turns and carries it to the other side. */
	@Test
	void tapsCallTheNextLuggageAndTurnTheBelt() throws Exception {
		start();
		enterLevel(4);
		int target = screen().getLuggageSuccess();
		Luggage first = dropped();
		frames(40);
		// The tap waits until the first luggage touches something, so its contacts counter has a
		// value to compare below.
		waitFor(() -> (int) field(first, "contacts") > 0);
		// The tap at (225, 780) releases the next luggage; five frames later two are in the array.
		tap(225, 780);
		frames(5);
		assertEquals(2, (int) get(() -> screen().level.getLuggageArray().size));
		// peek returns the newest luggage, the one this tap released.
		Luggage l = get(() -> screen().level.getLuggageArray().peek());
		// With the next one falling, the first still counts its own contacts: lifted clear, it has none.
		run(() -> first.actorBody.setTransform(first.actorBody.getPosition().x, 85f, 0f));
		frames(3);
		assertEquals(0, (int) get(() -> field(first, "contacts")));
		drop(first, true);
		GameBelt belt = get(() -> (GameBelt) screen().level.getObjectsArray().get(1));
		// The belt's third circle body, scaled by 9 from body units, gives the pixel point to tap.
		Vector2 p = get(() -> ((Body[]) field(belt, "beltCircleBody"))[2].getPosition().cpy().scl(9f));
		int direction = get(() -> field(belt, "gameBeltDirection"));
		tap(p.x, p.y);
		assertEquals(-direction, (int) get(() -> field(belt, "gameBeltDirection")));
		boolean right = get(() -> {
			for (GameObject t : screen().level.getGameTubes())
				if (((GameTube) t).tubeColor == l.luggageColor) return ((GameTube) t).getMinX() > p.x;
			return null;
		});
		// The first tap set the direction to -direction; a second tap restores it when needed, so
		// l's tube ends up served by -1 when it lies to the right, e.g. tube on the right with
		// direction 1 needs no second tap.
		if (right != (direction == 1)) tap(p.x, p.y);
		waitFor(() -> !screen().level.getLuggageArray().contains(l, true));
		// Two deliveries count: first, placed by drop, and l, carried by the belt.
		assertEquals(target - 2, screen().getLuggageSuccess());
		assertEquals(3, stars());
	}

	@Test
	void aLostVipFailsTheLevel() throws Exception {
		start();
		enterLevel(9);
		dropped();
		run(() -> {
			// Queued luggage is regenerated, with VIPrepetitions zeroed before each try, until the
			// next one is a VIP.
			do {
				set(screen().level, "VIPrepetitions", 0);
				screen().level.generateLuggage();
			} while (!((Luggage) field(screen().level, "nextLuggage")).isVIP());
		});
		// Delivering the luggage already dropped lets the queued VIP fall next.
		deliver(true);
		Luggage l = dropped();
		assertTrue(l.isVIP());
		drop(l, false);
		waitFor(() -> screen().menusStage.getMenu() == screen().menuFail);
		assertEquals(game.languageManager.getString("VIPReason"), reason());
	}

	@Test
	void reachingTheTargetShowsSuccessWithStarsAndMilesAndUnlocksTheNextLevel() throws Exception {
		start();
		enterLevel(5);
		deliver(false);
		win();
		float time = get(() -> field(screen().menuSuccess, "leftTime"));
		// The wrong delivery left 2 stars, and the wait lets the success menu's count reach them.
		waitFor(() -> (int) field(screen().menuSuccess, "currentStars") == 2);
		// Miles are stars times milesPerStar plus the remaining time times milesPerSecond,
		// truncated by the cast, e.g. 10.5 s at 4 per second adds 42.
		int miles = 2 * CrazyBelts.milesPerStar + (int) (time * CrazyBelts.milesPerSecond);
		assertEquals(miles, (int) state("miles"));
		next();
		waitFor(() -> game.currentLevel == 6 && screen().menusStage.getMenu() != screen().menuSuccess);
		play();
		// The restart reloads saved state, so the checks below read what was stored, not what is
		// in memory.
		restart();
		LevelState five = airport(1).levels.get(4);
		assertEquals(2, five.stars);
		assertEquals(miles, five.miles);
		assertTrue(airport(1).levels.get(5).unlocked);
		// Only the one following level opens: index 5 (level 6) is unlocked, index 6 (level 7) is
		// not.
		assertFalse(airport(1).levels.get(6).unlocked);
	}

	@Test
	void anAirportsLastLevelUnlocksTheNextAirport() throws Exception {
		start();
		enterLevel(12);
		win();
		assertTrue(airport(2).unlocked);
		assertTrue(airport(2).levels.get(0).unlocked);
		// Winning the last level opens airport 2 and its first level, but not airport 3.
		assertFalse(airport(3).unlocked);
		next();
		unlockShows();
		click(shown("Next"));
		waitFor(() -> game.currentLevel == 13 && screen().menusStage.getMenu() != screen().menuUnlock);
		assertEquals(2, game.currentAirport);
		play();
	}

	@Test
	void levelThreeUnlocksInfiniteMode() throws Exception {
		start();
		// Index 0 is the infinite entry, matching carrousel index 0.
		assertFalse(airport(0).unlocked);
		enterLevel(3);
		win();
		assertTrue(airport(0).unlocked);
		next();
		assertEquals("infinite_unlocked", unlockShows());
	}

	/** Every level of data/levels.xml builds with all the objects it lists, and draws. */
	@Test
	void everyLevelBuildsWithAllItsObjects() throws Exception {
		start();
		enterLevel(1);
		XmlReader.Element levels = new XmlReader().parse(Gdx.files.internal("data/levels.xml"));
		for (int n = 1; n <= 60; n++) {
			XmlReader.Element level = levels.getChild(n);
			XmlReader.Element launchers = level.getChildByName("configuration").getChildByName("launchers");
			// A level without a launchers section is counted as having one launcher.
			int listed = launchers == null ? 1 : launchers.getChildCount();
			for (String section : new String[] {"belts", "boards", "cubes", "circles", "engines", "movingBoards", "genericObjects", "electricShocks"})
				if (level.getChildByName(section) != null) listed += level.getChildByName(section).getChildCount();
			final int previous = n - 1;
			// With currentLevel one below n, endLevel and resumed drawing are expected to build
			// level n, whose object count is compared after two frames.
			run(() -> {
				game.currentLevel = previous;
				screen().endLevel();
				screen().setStopDrawing(false);
			});
			frames(2);
			assertEquals(listed, (int) get(() -> screen().level.getObjectsArray().size), "level " + n);
		}
	}
}
