/*
 * A conveyor luggage variant that adds no behaviour of its own and only hands the shared Luggage
 * base a fixed set of constructor arguments for the "band" kind.
 */
package com.norradex.crazybelts.game.luggages;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.BodyEditorLoader;
import com.norradex.crazybelts.game.GameLauncher;

public class BandLuggage extends Luggage {

	public BandLuggage(CrazyBelts game, AssetManager assetManager,
			World physicsWorld, GameLauncher gameLauncher,
			BodyEditorLoader objectLoader, int color, boolean isVIP,
			float linearDamping, float angularDamping) {
		// The "band" name, atlas path and numeric literals are fixed here, so only the caller's
		// color, VIP flag and damping differ between instances.
		super(game, assetManager, physicsWorld, gameLauncher, objectLoader, color, "band", 0.025F, "data/band_anim.atlas", 49, 3, 21, isVIP, linearDamping, angularDamping);
	}
}
