/*
 * Luggage of the "luxury" kind. Its only code is a constructor that fixes that kind name and the
 * atlas data/luxury_anim.atlas, so everything else comes from Luggage.
 */
package com.norradex.crazybelts.game.luggages;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.BodyEditorLoader;
import com.norradex.crazybelts.game.GameLauncher;

public class LuxuryLuggage extends Luggage {

	public LuxuryLuggage(CrazyBelts game, AssetManager assetManager, World physicsWorld, GameLauncher gameLauncher, BodyEditorLoader objectLoader, int color, boolean isVIP, float linearDamping, float angularDamping) {
		// Damping is passed on from the caller unchanged; the other numbers match the standard and
		// surf kinds.
		super(game, assetManager, physicsWorld, gameLauncher, objectLoader, color, "luxury", 0.026F, "data/luxury_anim.atlas", 4, 4, 4, isVIP, linearDamping, angularDamping);
	}
}
