/*
 * Checks the Johnny, Color and Bullet boosters of the freemium build: when they turn on, what each
 * does in a level, how they are bought with miles and how a Johnny or miles pays for a revive when
 * time runs out. Most tests go through playWithBoosters, which sets the saved state before
 * entering level 7. They then press a booster's group and read its count from the save under the
 * booster's field name.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.norradex.crazybelts.game.boosters.Booster;
import com.norradex.crazybelts.game.gameModes.GameLevelNormal;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.menus.MenuFail;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuPause;
import com.norradex.crazybelts.menus.MenuReviveByTime;

class BoostersTest extends LevelPlayer {

	/** The freemium build with boosters on (their first-use hints seen), playing level 7. */
	private static GameScreenNormal playWithBoosters() throws Exception {
		start("freemium");
		// The state is set before enterLevel, so level 7 is already built with boosters on and
		// their hints marked as seen.
		setState("boostersActive", true);
		for (String booster : new String[] {"Johnny", "Color", "Bullet"})
			setState("tutorial" + booster, true);
		enterLevel(7);
		return screen();
	}

	private static void clickBooster(Object owner, String name) {
		click(((Booster) field(owner, name)).group);
	}

	private static float timer() {
		return get(() -> ((GameLevelNormal) screen().level).getTimer());
	}

	private static void timeOut() {
		// Setting the timer to 0.2 makes it run out within a few frames instead of waiting out the
		// level.
		run(() -> ((GameLevelNormal) screen().level).setTimer(0.2f));
	}

	private static Actor button(Object menu, int i) {
		// Child i of the menu's private buttonsTable, so tests press buttons by position rather
		// than by text.
		return ((Table) field(menu, "buttonsTable")).getChildren().get(i);
	}

	@Test
	void boostersComeOnWithTheSuccessOfLevel6() throws Exception {
		start("freemium");
		enterLevel(6);
		// Before level 6 is won, the screen has no Johnny booster at all.
		assertNull(field(screen(), "boosterJohnny"));
		win();
		assertTrue((Boolean) state("boostersActive"));
		next();
		click(shown("Next"));
		waitFor(() -> game.currentLevel == 7);
		assertNotNull(field(screen(), "boosterJohnny"));
	}

	@Test
	void johnnyAddsTime() throws Exception {
		GameScreenNormal screen = playWithBoosters();
		float before = timer();
		clickBooster(screen, "boosterJohnny");
		// The timer only has to grow by timeForJohnny minus one second, which leaves room for time
		// that passes between the two reads.
		assertTrue(timer() > before + CrazyBelts.timeForJohnny - 1);
		assertEquals(2, (int) state("boosterJohnny"));
	}

	@Test
	void colorLetsAnyTubeAccept() throws Exception {
		GameScreenNormal screen = playWithBoosters();
		int target = screen.getLuggageSuccess();
		clickBooster(screen, "boosterColor");
		assertTrue(get(() -> screen.level.isColorBooster()));
		deliver(false);
		// With Color on, a delivery the call marks false still counts: the remaining target drops
		// by one and all three stars stay.
		assertEquals(target - 1, screen.getLuggageSuccess());
		assertEquals(3, (int) field(screen, "leftStars"));
		assertEquals(2, (int) state("boosterColor"));
		// The Bullet count is expected to stay at 3 when Bullet is pressed while Color is in
		// effect.
		clickBooster(screen, "boosterBullet");
		assertEquals(3, (int) state("boosterBullet"));
	}

	@Test
	void bulletSlowsTimeAndLetsThePlayerDragLuggage() throws Exception {
		GameScreenNormal screen = playWithBoosters();
		clickBooster(screen, "boosterBullet");
		assertEquals(CrazyBelts.deltaMultiplierForBullet, (float) get(() -> CrazyBelts.gameDeltaMultiplier));
		Luggage luggage = dropped();
		// The white flash has faded out again.
		assertEquals(0f, (float) get(() -> ((SpritePlus) field(game, "overlay")).getColor().a));
		run(() -> luggage.actorBody.setTransform(20, 50, 0));
		frames(2);
		// The body's centre times 9, with y flipped as 800 - y, gives the window point where the
		// mouse is pressed.
		Vector2 grab = get(() -> luggage.actorBody.getWorldCenter().cpy().scl(9));
		xdotool("mousemove", "" + (int) grab.x, "" + (int) (800 - grab.y), "mousedown", "1");
		frames(3);
		xdotool("mousemove", "300", "300");
		frames(3);
		Vector2 dragged = get(() -> luggage.getPosition().cpy().scl(9));
		xdotool("mouseup", "1");
		// The drag ends at window (300, 300), which is base (300, 800 - 300 = 500); the luggage
		// must be within 2 of it.
		assertEquals(300, dragged.x, 2);
		assertEquals(500, dragged.y, 2);
		assertEquals(2, (int) state("boosterBullet"));
	}

	@Test
	void boostersAreBoughtWithMiles() throws Exception {
		GameScreenNormal screen = playWithBoosters();
		// 150 miles buy one Johnny for 100, so the count goes to 4 and 50 miles are left. A second
		// press with 50 miles opens MenuNeedMoreMiles and changes nothing.
		setState("miles", 150);
		click(field(screen, "pauseButton"));
		assertTrue(menu() instanceof MenuPause);
		clickBooster(screen.menuPause, "boosterJohnny");
		assertEquals(4, (int) state("boosterJohnny"));
		assertEquals(50, (int) state("miles"));
		clickBooster(screen.menuPause, "boosterJohnny");
		assertEquals(4, (int) state("boosterJohnny"));
		assertTrue(menu() instanceof MenuNeedMoreMiles);
	}

	@Test
	void runningOutOfTimeOffersOneReviveByTimePaidWithAJohnnyOrMiles() throws Exception {
		GameScreenNormal screen = playWithBoosters();
		timeOut();
		waitFor(() -> screen.menusStage.getMenu() instanceof MenuReviveByTime);
		// The revive menu's second button spends a Johnny (count 2 afterwards), unpauses the game
		// and refills the timer to about timeForJohnny.
		click(button(screen.menuReviveByTime, 1));
		assertFalse(get(() -> screen.isPaused()));
		assertTrue(timer() > CrazyBelts.timeForJohnny - 1);
		assertEquals(2, (int) state("boosterJohnny"));
		// A second time out in the same try goes straight to MenuFail, so only one revive is
		// offered per try.
		timeOut();
		waitFor(() -> screen.menusStage.getMenu() instanceof MenuFail);

		// After the fail menu's second button, a time out offers the revive again; with no Johnny
		// left it costs all 110 miles, leaving 0.
		click(button(screen.menuFail, 1));
		setState("boosterJohnny", 0);
		setState("miles", 110);
		timeOut();
		waitFor(() -> screen.menusStage.getMenu() instanceof MenuReviveByTime);
		click(button(screen.menuReviveByTime, 1));
		assertTrue(timer() > CrazyBelts.timeForJohnny - 1);
		assertEquals(0, (int) state("miles"));
	}
}
