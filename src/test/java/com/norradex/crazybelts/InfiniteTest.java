/*
 * Tests the infinite mode and its leaderboard against the desktop platform object, whose scores
 * map the leaderboard reads and writes. The leaderboard is reached by marking the infinite airport
 * unlocked in the saved state and clicking its spot on the airport screen. One test plays a run: a
 * right delivery scores 1, and three wrong ones end the run on the fail menu with a shorter drop
 * time. The score is then saved as the best, posted under the player's nick and ranked among the
 * seeded scores. The other test types into the login menu with xdotool, checking that an empty or
 * taken nick is refused and a free nick and email survive a restart.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.GameTube;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.menus.MenuFail;
import com.norradex.crazybelts.menus.MenuLeaderboardLogin;
import com.norradex.stubs.DesktopPlatformFunctions;

class InfiniteTest extends Player {

	private static DesktopPlatformFunctions server() {
		return (DesktopPlatformFunctions) game.platformSpecificFunctions;
	}

	private static void openLeaderboard() {
		run(() -> ((AirportState) game.usersManager.gameStateManager.getField("infinite")).unlocked = true);
		clickText("Play");
		waitFor(() -> game.getScreen() == game.airportSelectionScreen);
		click(225, 470);
		waitFor(() -> game.getScreen() == game.leaderboardScreen);
	}

	/** The rows the leaderboard shows, once it has some. */
	private static Array<String> rows() {
		waitFor(() -> ((Table) field(game.leaderboardScreen, "rowsTable")).hasChildren());
		return get(() -> {
			Array<String> rows = new Array<String>();
			for (Actor row : ((Table) field(game.leaderboardScreen, "rowsTable")).getChildren())
				rows.add(((Label) ((Group) row).getChildren().get(1)).getText().toString());
			return rows;
		});
	}

	/** Drops the oldest luggage into a tube of its colour, or of another one, and waits till it is gone. */
	private static void deliver(GameScreenInfinite screen, boolean right) {
		waitFor(() -> screen.level.getLuggagesInLevel() > 0);
		Luggage luggage = get(() -> screen.level.getLuggageArray().first());
		run(() -> {
			for (Object o : screen.level.getGameTubes()) {
				GameTube tube = (GameTube) o;
				// When right is true only tubes of the luggage's colour match, otherwise every
				// other tube; the loop does not stop, so the luggage ends over the last match.
				if ((tube.tubeColor == luggage.luggageColor) == right)
					luggage.actorBody.setTransform((tube.getMinX() + tube.getMaxX()) / 18, (tube.getY() + 150) / 9, 0);
			}
		});
		// contains with true compares by identity, so the wait ends only when this very luggage
		// leaves the array.
		waitFor(() -> !screen.level.getLuggageArray().contains(luggage, true));
	}

	@Test
	void aRunSpeedsUpCountsDeliveriesEndsWithTheStarsAndItsScoreIsRanked() throws Exception {
		start("freemium");
		setState("nick", "me");
		run(() -> {
			// The two seeded scores are placed so that a run scoring 1 ranks between ann's 5 and
			// bob's 0.
			server().scores.put("ann", 5);
			server().scores.put("bob", 0);
		});
		openLeaderboard();
		clickText("Play");
		waitFor(() -> game.getScreen() == game.gameScreenInfinite);
		GameScreenInfinite screen = game.gameScreenInfinite;
		click((Actor) field(field(screen, "menuIntro"), "playButton"));
		// The drop time is read before any delivery so the later assertion can show the run made
		// it shorter.
		float dropTime = get(() -> screen.level.getDropTime());
		deliver(screen, true);
		assertEquals(1, screen.getLuggageSuccess());
		// The fail menu is checked before each of the three wrong deliveries, so it must appear
		// only after the third.
		for (int i = 0; i < 3; i++) {
			assertFalse(get(() -> screen.menusStage.getMenu() instanceof MenuFail));
			deliver(screen, false);
		}
		assertTrue(get(() -> screen.menusStage.getMenu() instanceof MenuFail));
		assertTrue(get(() -> screen.level.getDropTime()) < dropTime);
		assertEquals("Score: 1", get(() -> ((Label) field(screen.menuFail, "scoreLabel")).getText().toString()));
		assertEquals(1, (int) state("infiniteBest"));
		// The default of -1 makes a missing "me" entry fail the equality instead of reading as a
		// score.
		assertEquals(1, (int) get(() -> server().scores.get("me", -1)));

		// The first button of the fail menu's row is the one that leads to the leaderboard, as the
		// wait below requires.
		click(((Table) field(screen.menuFail, "buttonsTable")).getChildren().get(0));
		waitFor(() -> game.getScreen() == game.leaderboardScreen);
		assertEquals(new Array<String>(new String[] {"1 ann 5", "2 me 1", "3 bob 0"}), rows());
	}

	@Test
	void theLoginRefusesAnEmptyOrTakenNickAndSavesAFreeOneWithTheEmail() throws Exception {
		start("freemium");
		DutyFreeTest.recordLinks();
		run(() -> server().scores.put("bob", 3));
		openLeaderboard();
		click(game.leaderboardScreen.loginButton);
		MenuLeaderboardLogin login = game.leaderboardScreen.menuLeaderboardLogin;
		TextField nick = field(login, "nameField");
		Actor yes = ((Table) field(login, "buttonsTable")).getChildren().get(1);
		click(yes);
		// Confirming with the name field empty turns the field red.
		assertEquals(Color.RED, get(() -> nick.getColor()));
		click(nick);
		xdotool("type", "bob");
		click(yes);
		// bob is already in the scores, so after a few frames the nick must still be empty and the
		// login menu still active.
		frames(4);
		assertEquals("", state("nick"));
		assertTrue((boolean) field(game.leaderboardScreen, "menusActive"));

		click(nick);
		// Select-all and BackSpace clear the refused "bob" before the new nick is typed.
		xdotool("key", "ctrl+a", "BackSpace");
		xdotool("type", "Alice");
		click((Actor) field(login, "emailField"));
		xdotool("type", "alice@example.com");
		click(yes);
		frames(4);
		assertFalse(get(() -> game.leaderboardScreen.loginButton.isVisible()));
		// The new player joins with a score of 0, so it ranks below bob's 3.
		assertEquals(new Array<String>(new String[] {"1 bob 3", "2 Alice 0"}), rows());
		restart("freemium");
		assertEquals("Alice", state("nick"));
		assertEquals("alice@example.com", state("email"));
		// setEmail is read after the restart, so the flag is expected to come back from the saved
		// email.
		assertTrue(CrazyBelts.setEmail);
	}
}
