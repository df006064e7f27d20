/*
 * A luggage variant for the "dog" kind that adds no behaviour and only sends fixed atlas and
 * numeric arguments to the Luggage base.
 */
package com.norradex.crazybelts.game.luggages;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.BodyEditorLoader;
import com.norradex.crazybelts.game.GameLauncher;

public class DogLuggage extends Luggage {

	public DogLuggage(CrazyBelts game, AssetManager assetManager, World physicsWorld, GameLauncher gameLauncher, BodyEditorLoader objectLoader, int color, boolean isVIP, float linearDamping, float angularDamping) {
		// Only the color, VIP flag and damping come from the caller; every other argument is a
		// constant for this kind.
		super(game, assetManager, physicsWorld, gameLauncher, objectLoader, color, "dog", 0.027F, "data/dog_anim.atlas", 55, 6, 20, isVIP, linearDamping, angularDamping);
	}
}
