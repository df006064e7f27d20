package com.norradex.crazybelts.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.support.Scaler;

/**
 * The hatch at the top of the screen that luggage falls from. The level decides when to drop; the
 * launcher only plays its drop animation and reports taps on itself.
 */
public class GameLauncher extends GameObject {

	private final float animationDuration = 0.3f;

	private SpritePlus launcher;
	private float xCenter;
	private boolean animate = false;
	private float animationTime;

	/**
	 * xCenter is in world units.
	 */
	public GameLauncher(float xCenter, AssetManager manager) {
		this.xCenter = xCenter * 9f;
		launcher = new SpritePlus(manager.get("data/game_level.atlas", TextureAtlas.class), "launcher", null, null);
		launcher.setPos(this.xCenter - launcher.getWidth() / 2, Scaler.getHeight() - launcher.getHeight());
		// The squash of the drop animation keeps the top edge in place.
		launcher.setOrigin(launcher.getWidth() / 2, launcher.getHeight());
	}

	/**
	 * In pixels.
	 */
	public float getGameLauncherXCenter() {
		return xCenter;
	}

	/**
	 * Called every frame just before a drop, so a running animation is not restarted.
	 */
	public void doAnimate() {
		if (!animate) {
			animate = true;
			animationTime = 0;
		}
	}

	public boolean isAnimate() {
		return animate;
	}

	/**
	 * True on the frame the player taps the launcher.
	 */
	public boolean getCollision() {
		return Gdx.input.justTouched() && launcher.getCollision(Scaler.scale(Gdx.input.getX(), Gdx.input.getY()));
	}

	@Override
	public void update(float deltaTime) {
		if (animate) {
			animationTime += deltaTime;
			if (animationTime > animationDuration) {
				animate = false;
				launcher.setScale(1);
			} else {
				// Stretches down and back once over the animation.
				launcher.setScale(1, 1 + 0.25f * MathUtils.sin(MathUtils.PI * animationTime / animationDuration));
			}
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		launcher.draw(batch);
	}

	@Override
	public void dispose(World world) {
	}
}
