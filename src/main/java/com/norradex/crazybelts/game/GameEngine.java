package com.norradex.crazybelts.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;

/**
 * A single belt engine of diameter size (world units): it spins like the belts and carries the
 * luggage on it; a tap reverses it.
 */
public class GameEngine extends GameObjectPhysicGeneric {

	public GameEngine(float xCenter, float yCenter, Vector2 toPosition, Float velocity, float size, World world, int index, AssetManager manager) {
		// The belts' friction and spin.
		super(xCenter, yCenter, toPosition, velocity, size, world, index, CrazyBelts.globalRestitution, 100000, CrazyBelts.objectsVelocityMultiplier * 0.7f,
				"circle", "engine_new", manager);
		gameObjectPhysicBody.setAngularVelocity(angularVelocity);
	}
}
