package com.norradex.crazybelts.game.tutorial;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Something an Action shows. Elements keep no timers: the Action hands them the seconds it has
 * been showing, so drawing needs no update of its own.
 */
public abstract class TutorialElement {
	
	/**
	 * Draws at game-camera pixels (base 450x800) inside an open batch. time runs from 0 to the
	 * Action's duration.
	 */
	public abstract void draw(SpriteBatch batch, float time);
	
	/**
	 * Alpha for a fade in and out at speed alpha per second: 0 at both ends of the duration, 1 in
	 * between.
	 */
	protected static float fade(float time, float duration, float speed) {
		return Math.max(0f, Math.min(1f, Math.min(time, duration - time) * speed));
	}
}
