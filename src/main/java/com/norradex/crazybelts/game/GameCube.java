package com.norradex.crazybelts.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;

/**
 * A square block of side size (world units) centred on (xCenter, yCenter), with the crate's
 * shape file and its own art.
 */
public class GameCube extends GameObjectPhysicGeneric {

	public GameCube(float xCenter, float yCenter, Vector2 toPosition, Float velocity, float size, World world, int index, AssetManager manager) {
		super(xCenter, yCenter, toPosition, velocity, size, world, index, CrazyBelts.globalRestitution, 0.25f, "crate", "cube", manager);
	}
}
