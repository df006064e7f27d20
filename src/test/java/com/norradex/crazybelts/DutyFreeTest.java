/*
 * Buys each kind of duty free item in the freemium build and checks the miles, saved state and
 * menus afterwards. openSection starts the game with a set number of miles, opens duty free and
 * steps the carrousel right to a section, then clicks its centre to enter it. As the tests use
 * them, the steps give boosters (0), costumes (1), wallpapers (2), miles packs (3) and share and
 * earn (4). recordLinks swaps Gdx.net for a proxy so that opened links can be checked.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.stubs.DesktopPlatformFunctions;
import com.norradex.support.social.ShareAndEarnMilesTable;

class DutyFreeTest extends Player {

	/** Replaces Gdx.net: links and web requests are recorded, not handed to an outside program. */
	static List<String> recordLinks() {
		// A synchronized list, because the proxy may add to it from the game's thread while the
		// test reads it.
		List<String> links = Collections.synchronizedList(new ArrayList<String>());
		run(() -> Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
				(proxy, method, args) -> method.getName().equals("openURI") && links.add((String) args[0])));
		return links;
	}

	/** Opens duty free with the miles given and the section that many steps right of the first. */
	private static DutyFreeScreen openSection(int miles, int steps) throws Exception {
		start("freemium");
		setState("miles", miles);
		clickText("DutyFree");
		waitFor(() -> game.getScreen() == game.dutyFreeScreen);
		for (int i = 0; i < steps; i++) {
			// Each Right key is held for three frames before it is released, and each press moves
			// one section.
			xdotool("keydown", "Right");
			frames(3);
			xdotool("keyup", "Right");
		}
		// The pause gives the carrousel time to finish its move before the centre is clicked.
		sleep(300);
		clickMiddle();
		return game.dutyFreeScreen;
	}

	/** Clicks the selected element of the carrousel shown. */
	private static void clickMiddle() {
		// Window pixels; 225 is half of the 450 width.
		click(225, 456);
	}

	private static boolean needMoreMiles(DutyFreeScreen screen) {
		// True only while the menus are active and the open one is MenuNeedMoreMiles.
		return get(() -> (boolean) field(screen, "menusActive") && screen.menusStage.getMenu() instanceof MenuNeedMoreMiles);
	}

	@Test
	void boostersAreBoughtWithMiles() throws Exception {
		DutyFreeScreen screen = openSection(150, 0);
		clickMiddle();
		// One Johnny pack costs 100: 150 miles give 4 Johnnies and leave 50, and a second press
		// with 50 miles opens MenuNeedMoreMiles.
		assertEquals(4, (int) state("boosterJohnny"));
		assertEquals(50, (int) state("miles"));
		clickMiddle();
		assertEquals(4, (int) state("boosterJohnny"));
		assertTrue(needMoreMiles(screen));
	}

	@Test
	void aCostumeIsBoughtWornAndTakenOff() throws Exception {
		DutyFreeScreen screen = openSection(400, 1);
		Array<Button> costumes = field(screen, "costumeButtons");
		click(costumes.get(0));
		assertTrue(((Array<DutyFreeCostume>) state("costumes")).get(0).unlocked);
		// The first costume costs 300, so 400 miles leave 100.
		assertEquals(100, (int) state("miles"));
		click(screen.dressButton.getGroup());
		// The dress button puts costume 0 into the first of three slots, -1 meaning empty;
		// pressing it again empties that slot.
		assertEquals("[0, -1, -1]", state("costumesEquipped").toString());
		click(screen.dressButton.getGroup());
		assertEquals("[-1, -1, -1]", state("costumesEquipped").toString());
		// The second costume costs more than the 100 miles left, so it stays locked and
		// MenuNeedMoreMiles opens.
		click(costumes.get(1));
		assertFalse(((Array<DutyFreeCostume>) state("costumes")).get(1).unlocked);
		assertTrue(needMoreMiles(screen));
	}

	@Test
	void aWallpaperIsUnlockedWithMiles() throws Exception {
		openSection(1000, 2);
		clickMiddle();
		assertTrue(((Array<DutyFreeWallpaper>) state("wallpapers")).get(0).unlocked);
		assertEquals(0, (int) state("miles"));
	}

	@Test
	void aPaidMilesPackAddsItsMilesAndTurnsTheAdsOff() throws Exception {
		DutyFreeScreen screen = openSection(0, 3);
		// The desktop stub's purchases are made to succeed, and the wait lets the pack list load
		// before the centre pack is clicked.
		run(() -> ((DesktopPlatformFunctions) game.platformSpecificFunctions).purchasesPaid = true);
		waitFor(() -> screen.milesCarrousel.getMilesPacks() != null);
		clickMiddle();
		assertTrue(get(() -> screen.menusStage.getMenu() instanceof MenuTransaction));
		// The tip changes only after the purchase answer has run on the render thread, as in
		// UsersManager.buyMiles, so the test waits for it.
		waitFor(() -> "transactionCorrect".equals(field(screen.menuTransaction, "tipKey")));
		assertNotNull(text("transactionCorrect"));
		assertEquals(1000, (int) state("miles"));
		assertEquals("1000", get(() -> game.getMilesBox().label.getText().toString()));
		// A successful pack adds 1000 miles, the miles box shows them, and the saved ads flag is
		// false.
		assertFalse((Boolean) state("ads"));
	}

	@Test
	void shareAndEarnLinksGrantTheirMilesOnce() throws Exception {
		ShareAndEarnMilesTable share = openSection(0, 4).shareAndEarnMilesTable;
		List<String> links = recordLinks();
		click(share.facebookLikeButton1.getButton());
		// The second press on the same like button adds nothing, so after two presses the miles
		// equal one milesPerLike.
		click(share.facebookLikeButton1.getButton());
		assertEquals(CrazyBelts.milesPerLike, (int) state("miles"));
		click(share.facebookLikeButton2.getButton());
		assertEquals(2 * CrazyBelts.milesPerLike, (int) state("miles"));
		// Three presses open exactly two links, one page per like button in the order pressed; the
		// repeated press opens none.
		assertEquals(Arrays.asList("http://facebook-page.example/game", "http://facebook-page.example/developer"), links);
	}
}
