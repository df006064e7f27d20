/*
 * Tests the main screen's Facebook button against the desktop platform object, whose
 * internetConnection flag and invites counter the tests set and read. The first test checks two
 * things: a connection attempt while offline shows the connection problem and grants nothing,
 * while a working one grants the login miles and changes the caption to the invite text. After a
 * restart, a new login leaves the miles at one grant. The second test walks the button through
 * connect, invite and follow: follow opens the page link, grants the like miles and hides the
 * button.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norradex.stubs.DesktopPlatformFunctions;

class FacebookTest extends Player {

	private static DesktopPlatformFunctions platform() {
		return (DesktopPlatformFunctions) game.platformSpecificFunctions;
	}

	private static void clickFacebook() {
		click(game.mainScreen.facebookMainButton.getButton());
		frames(2);
	}

	private static String caption() {
		// The caption is a private label of the button, so it is reached by field name and read
		// through get like the other game state.
		return get(() -> ((Label) field(game.mainScreen.facebookMainButton, "facebookButtonLabel")).getText().toString());
	}

	@Test
	void connectGrantsTheLoginMilesOnce() throws Exception {
		start("facebook");
		run(() -> platform().internetConnection = false);
		clickFacebook();
		assertNotNull(text("ConnectionProblem"));
		assertFalse(CrazyBelts.inFacebook);
		key("Escape");
		run(() -> platform().internetConnection = true);
		clickFacebook();
		assertTrue(CrazyBelts.inFacebook);
		assertEquals(CrazyBelts.milesPerFacebookLogin, (int) state("miles"));
		assertEquals(game.languageManager.getString("Invite"), caption());

		// After the restart the miles still equal one milesPerFacebookLogin, so a second login on
		// saved state is expected to add nothing.
		restart("facebook");
		clickFacebook();
		assertTrue(CrazyBelts.inFacebook);
		assertEquals(CrazyBelts.milesPerFacebookLogin, (int) state("miles"));
	}

	@Test
	void inviteGrantsItsMilesThenFollowOpensThePage() throws Exception {
		start("facebook");
		List<String> links = DutyFreeTest.recordLinks();
		clickFacebook();
		clickFacebook();
		assertEquals(1, (int) get(() -> platform().invites));
		assertEquals(CrazyBelts.milesPerFacebookLogin + CrazyBelts.milesPerFacebookInvitation, (int) state("miles"));
		// Only the first word of the translated "Follow us" is compared, e.g. "Follow", so the
		// caption is expected to carry just that word.
		assertEquals(game.languageManager.getString("Follow us").split(" ")[0], caption());
		clickFacebook();
		assertEquals(Arrays.asList("http://facebook-page.example/game"), links);
		assertEquals(CrazyBelts.milesPerFacebookLogin + CrazyBelts.milesPerFacebookInvitation + CrazyBelts.milesPerLike, (int) state("miles"));
		assertTrue((Boolean) state("facebookLikeCrazyBelts"));
		assertFalse(get(() -> game.mainScreen.facebookMainButton.isVisible()));
	}
}
