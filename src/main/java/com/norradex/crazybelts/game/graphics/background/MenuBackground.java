package com.norradex.crazybelts.game.graphics.background;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.norradex.crazybelts.game.graphics.SpritePlus;

/**
 * Background of the menu screens. It covers the whole window in window pixels, whatever camera the
 * caller's batch uses, and keeps the picture's aspect (the overflow is cut off evenly).
 */
public class MenuBackground {

	private final SpritePlus background;
	private final OrthographicCamera camera = new OrthographicCamera();
	private final Matrix4 lastMatrix = new Matrix4();

	public MenuBackground(AssetManager assetManager) {
		background = new SpritePlus(assetManager.get("data/main_menu.atlas", TextureAtlas.class), "menu_background", null, null);
		background.setOrigin(0, 0);
	}

	/**
	 * Must be called between begin() and end(). The caller's projection is restored afterwards.
	 */
	public void draw(SpriteBatch batch) {
		float width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		// Rebuilt only when the window size changes, so no resize call is needed.
		if (camera.viewportWidth != width || camera.viewportHeight != height) {
			camera.setToOrtho(false, width, height);
			float scale = Math.max(width / background.getWidth(), height / background.getHeight());
			background.setScale(scale);
			background.setPos((width - background.getWidth() * scale) * 0.5f, (height - background.getHeight() * scale) * 0.5f);
		}
		lastMatrix.set(batch.getProjectionMatrix());
		batch.setProjectionMatrix(camera.combined);
		background.draw(batch);
		batch.setProjectionMatrix(lastMatrix);
	}
}
