/*
 * A luggage variant that picks its own random color and emits colored bubble particles while it
 * exists. The constructor builds the emitter before drawing the color, update spawns pairs of
 * bubbles on a timer, render draws them under the luggage, and dispose releases the emitter after
 * the base cleanup.
 */
package com.norradex.crazybelts.game.luggages;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.BodyEditorLoader;
import com.norradex.crazybelts.game.GameLauncher;
import com.norradex.crazybelts.game.graphics.particles.BasicEmitter;

public class BiohazardLuggage extends Luggage {
	private float interval = 0.2F;
	/**
	 * Seconds collected since the last bubble pair; it is reset to zero rather than reduced, so
	 * any overshoot past the interval is dropped.
	 */
	private float intervalTime = 0;
	private Color biohazardColor;
	private BasicEmitter normalEmitter;
	/**
	 * Upper bound, inclusive, for the random color roll.
	 */
	private int maxColor;

	public BiohazardLuggage(CrazyBelts game, AssetManager assetManager, World physicsWorld, GameLauncher gameLauncher, BodyEditorLoader objectLoader, int color, boolean isVIP, int maxColor, float linearDamping, float angularDamping) {
		super(game, assetManager, physicsWorld, gameLauncher, objectLoader, color, "biohazard", 0.018F, "data/biohazard_anim.atlas", 54, 4, 11, isVIP, linearDamping, angularDamping);
		normalEmitter = new BasicEmitter(assetManager.get("data/newAssets.atlas", TextureAtlas.class), "bubble");
		this.maxColor = maxColor;
		// Runs after super(...), so the rolled value replaces the luggageColor the base class
		// holds, and the color argument passed in is not kept.
		randomColor();
	}

	private void randomColor() {
		// MathUtils.random(int, int) includes both ends, so maxColor 3 gives 1, 2 or 3 with equal
		// chance.
		luggageColor = MathUtils.random(1, maxColor);
		// The bubble tint is set here only for values 1 to 3.
		switch (luggageColor) {
			case 1: // Yellow
				biohazardColor = new Color(0.82F, 0.87F, 0.4F, 1);
				break;
			case 2: // Blue
				biohazardColor = new Color(0.45F, 0.95F, 0.89F, 1);
				break;
			case 3: // Red
				biohazardColor = new Color(1F, 0.24F, 0.05F, 1);
				break;
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		intervalTime += delta;
		// At 60 fps, with a delta of about 0.0167 s, this passes on roughly the 13th frame,
		// because the test is strictly greater than 0.2.
		if (intervalTime > interval) {
			intervalTime = 0;

			// The two bubbles start at 0.25 and 1.25 times gameActorWidth times 9 to the right of
			// the sprite position and 30 units up, with alpha taken from the current fadeOffAlpha.
			normalEmitter.addParticle(4, spritePosition.cpy().add(gameActorWidth * 0.25F * 9F, 30), new Rectangle(-40, 40, 100, 80), new Vector2(10, 20), new Color(biohazardColor.r, biohazardColor.g, biohazardColor.b, fadeOffAlpha), 0.4F, true, 1F);
			normalEmitter.addParticle(4, spritePosition.cpy().add(gameActorWidth * 1.25F * 9F, 30), new Rectangle(-40, 40, 100, 80), new Vector2(10, 20), new Color(biohazardColor.r, biohazardColor.g, biohazardColor.b, fadeOffAlpha), 0.4F, true, 1F);
		}
		// This runs every frame, outside the timer, so existing particles keep moving between
		// spawns.
		normalEmitter.update(delta);
	}

	@Override
	public void render(SpriteBatch batch) {
		// The emitter is drawn before the luggage so that the sprite covers the bubbles.
		normalEmitter.draw(batch);
		super.render(batch);
	}

	@Override
	public void dispose(World physicsWorld) {
		super.dispose(physicsWorld);
		normalEmitter.dispose();
	}
}
