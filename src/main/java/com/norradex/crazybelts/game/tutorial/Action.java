package com.norradex.crazybelts.game.tutorial;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.gameModes.GameScreen;

/**
 * One tutorial step: waits delay seconds with nothing shown, then shows its elements for duration
 * seconds. While it shows, a gameStop action freezes the game.
 */
public class Action {
	
	private final float delay;
	private final float duration;
	private final boolean gameStop;
	
	private final Array<TutorialElement> elements = new Array<TutorialElement>();
	private GameScreen gameScreen;
	
	private float time = 0f;
	private boolean showing = false;
	
	public Action(float delay, float duration, boolean gameStop) {
		this.delay = delay;
		this.duration = duration;
		this.gameStop = gameStop;
	}
	
	public void addElement(TutorialElement element) {
		elements.add(element);
	}
	
	/**
	 * Returns this action, so it can be passed on in the same expression.
	 */
	public Action setGameScreen(GameScreen gameScreen) {
		this.gameScreen = gameScreen;
		return this;
	}
	
	public float getDelay() {
		return delay;
	}
	
	public float getDuration() {
		return duration;
	}
	
	/**
	 * Seconds since the elements appeared.
	 */
	public float getShowTime() {
		return time - delay;
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	/**
	 * Advances the action. The screen is told to show (and maybe freeze) when the delay is over,
	 * and released when the duration is over. Returns true once the action has ended.
	 */
	boolean update(float delta) {
		time += delta;
		if(!showing && time >= delay) {
			showing = true;
			gameScreen.setGameStopTutorial(gameStop, true);
		}
		if(time >= delay + duration) {
			showing = false;
			gameScreen.setGameStopTutorial(false, false);
			return true;
		}
		return false;
	}
	
	void draw(SpriteBatch batch) {
		for(TutorialElement element : elements)
			element.draw(batch, getShowTime());
	}
}
