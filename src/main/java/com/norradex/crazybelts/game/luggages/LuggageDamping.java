package com.norradex.crazybelts.game.luggages;

/**
 * Damping for one luggage kind; the level keeps one entry per luggage type, in type order.
 */
public class LuggageDamping {

	public String name;
	public float linear;
	public float angular;

	public LuggageDamping(String name, float linear, float angular) {
		this.name = name;
		this.linear = linear;
		this.angular = angular;
	}
}
