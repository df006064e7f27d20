/*
 * Follows level tutorials by reflection on their actions array, each action's elements, the
 * current index and the screen's gameStopTutorial flag. In level 1 the first two of four steps
 * freeze the level timer and the third lets it run, until the tutorial finishes and tutorialActive
 * goes false. In level 9, each of two forced VIP luggages finds VIPTutorial set and a one-action
 * hint whose first element is a Text.
 */
package com.norradex.crazybelts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.gameModes.GameLevelNormal;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.game.tutorial.Action;
import com.norradex.crazybelts.game.tutorial.Arrow;
import com.norradex.crazybelts.game.tutorial.CentralElement;
import com.norradex.crazybelts.game.tutorial.Text;
import com.norradex.crazybelts.game.tutorial.Tutorial;

class TutorialTest extends LevelPlayer {

	private static boolean frozen() {
		return get(() -> field(screen(), "gameStopTutorial"));
	}

	private static float timer() {
		return get(() -> ((GameLevelNormal) screen().level).getTimer());
	}

	private static Array<Action> actions(Tutorial tutorial) {
		return get(() -> field(tutorial, "actions"));
	}

	/**
	 * Returns only the element's class, so steps are told apart by kind, not by content.
	 */
	private static Class<?> element(Action action, int i) {
		return get(() -> ((Array<?>) field(action, "elements")).get(i).getClass());
	}

	/** Level 1's tutorial shows its steps in order; only the steps with gameStop freeze the level. */
	@Test
	void aLevelsTutorialShowsItsStepsInOrderAndFreezesOnlyWhereItSays() throws Exception {
		start();
		enterLevel(1);
		Tutorial tutorial = get(() -> screen().getTutorial());
		Array<Action> actions = actions(tutorial);
		assertEquals(4, actions.size);
		assertEquals(Arrow.class, element(actions.get(0), 1));
		assertEquals(CentralElement.class, element(actions.get(1), 1));
		assertEquals(3, (int) get(() -> tutorial.getFinger().getLastAssociatedAction()));

		waitFor(() -> actions.get(0).isShowing());
		assertTrue(frozen());
		// Twenty frames with no change to the timer show the level is stopped; at step 2 the same
		// wait must make the timer fall.
		float timer = timer();
		frames(20);
		assertEquals(timer, timer());
		// The index and the showing flag are read in one render-thread call, so both come from the
		// same frame.
		waitFor(() -> (int) field(tutorial, "current") == 1 && actions.get(1).isShowing());
		assertTrue(frozen());
		waitFor(() -> (int) field(tutorial, "current") == 2 && actions.get(2).isShowing());
		assertFalse(frozen());
		timer = timer();
		frames(20);
		assertTrue(timer() < timer);
		waitFor(tutorial::isFinished);
		assertFalse(get(() -> (Boolean) field(screen(), "tutorialActive")));
	}

	/** The VIP hint comes with the first VIP luggage only. */
	@Test
	void theVipHintShowsOnce() throws Exception {
		start();
		enterLevel(9);
		for (int vip = 1; vip <= 2; vip++) {
			// Regenerates until the next luggage is VIP, setting VIPrepetitions to 0 before each
			// try.
			run(() -> {
				do {
					set(screen().level, "VIPrepetitions", 0);
					screen().level.generateLuggage();
				} while (!((Luggage) field(screen().level, "nextLuggage")).isVIP());
			});
			waitFor(() -> screen().level.getLuggageArray().size > 0 && screen().level.getLuggageArray().peek().isVIP());
			assertTrue((Boolean) state("VIPTutorial"));
			Array<Action> hints = actions(get(() -> screen().getTutorial()));
			assertEquals(1, hints.size);
			assertEquals(Text.class, element(hints.first(), 0));
			Luggage l = get(() -> screen().level.getLuggageArray().peek());
			drop(l, true);
			// contains with identity true compares by reference, so only this luggage object
			// counts.
			waitFor(() -> !screen().level.getLuggageArray().contains(l, true));
		}
	}
}
