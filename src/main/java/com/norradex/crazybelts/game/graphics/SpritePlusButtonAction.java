/*
 * Callback a SpritePlusButton runs once each time it is pressed.
 */
package com.norradex.crazybelts.game.graphics;

public interface SpritePlusButtonAction {
	public abstract void action();
}
