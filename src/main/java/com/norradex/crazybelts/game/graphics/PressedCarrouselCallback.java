package com.norradex.crazybelts.game.graphics;

/**
 * Receives the index of the pressed carrousel item.
 */
public interface PressedCarrouselCallback {

	public void pressed(int index);
	
	
	
}
