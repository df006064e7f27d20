package com.norradex.crazybelts.game.tutorial;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;

/**
 * Runs its actions one after another. Actions added after the last one has ended still run, so
 * hints can be appended to a finished tutorial.
 */
public class Tutorial {
	
	private final Array<Action> actions = new Array<Action>();
	// Index of the running action; equal to actions.size when everything has ended.
	private int current = 0;
	
	private Finger finger = null;
	
	public Tutorial(GameScreen gameScreen) {
		// A new tutorial replaces the old one, so a freeze the old one left on is released.
		gameScreen.setGameStopTutorial(false, false);
	}
	
	public void addAction(Action action) {
		actions.add(action);
	}
	
	/**
	 * Inserts the action at index (index == size appends); later actions move up by one.
	 */
	public void putAction(Action action, int index) {
		actions.insert(index, action);
	}
	
	public int getActionsSize() {
		return actions.size;
	}
	
	public void createFinger(CrazyBelts crazyBelts) {
		finger = new Finger(crazyBelts);
	}
	
	public Finger getFinger() {
		return finger;
	}
	
	public boolean isFinished() {
		return current >= actions.size;
	}
	
	/**
	 * Takes the raw render delta. When an action ends, the next one starts in the same frame, so a
	 * 0-delay action follows without a gap.
	 */
	public void update(float delta) {
		while(current < actions.size && actions.get(current).update(delta)) {
			current++;
			delta = 0f;
		}
	}
	
	/**
	 * Draws the showing action and then the finger step tied to it, in game-camera pixels.
	 */
	public void draw(SpriteBatch batch) {
		if(isFinished() || !actions.get(current).isShowing())
			return;
		actions.get(current).draw(batch);
		if(finger != null)
			finger.draw(batch, current, actions.get(current).getShowTime());
	}
}
