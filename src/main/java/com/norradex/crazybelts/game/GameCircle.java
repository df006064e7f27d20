package com.norradex.crazybelts.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;

/**
 * A round block of diameter size (world units) centred on (xCenter, yCenter).
 */
public class GameCircle extends GameObjectPhysicGeneric {

	public GameCircle(float xCenter, float yCenter, Vector2 toPosition, Float velocity, float size, World world, int index, AssetManager manager) {
		super(xCenter, yCenter, toPosition, velocity, size, world, index, CrazyBelts.globalRestitution, 0.25f, "circle", "circle", manager);
	}
}
