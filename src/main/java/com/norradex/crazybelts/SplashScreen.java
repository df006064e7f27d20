package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Start-up splash, then the loading screen shown between menus and game. It is built right after
 * the "initial" group has loaded and before any font exists, so it only uses data/splash.atlas
 * (and the platform's own splash image). CrazyBelts decides when to leave it.
 */
public class SplashScreen implements Screen {

	/** Minimum time the start-up splash stays, in seconds. */
	private static final float FIRST_SPLASH_TIME = 2.0f;

	private final Stage stage;
	private final Table table;
	private final Image logo;
	private Image customSplash;
	private Texture customSplashTexture;

	private float firstSplashTime;
	private boolean firstSplash = true;

	public SplashScreen(CrazyBelts crazyBelts, float minWidth, float minHeight) {
		stage = new Stage(new ExtendViewport(minWidth, minHeight));
		table = new Table();
		table.setFillParent(true);
		stage.addActor(table);

		logo = new Image(crazyBelts.assetManager.get("data/splash.atlas", TextureAtlas.class).findRegion("logo"));

		// The platform's own image replaces the studio logo during the start-up splash.
		if (CrazyBelts.CUSTOM_SPLASH_SCREEN) {
			customSplashTexture = new Texture(Gdx.files.internal(CrazyBelts.CUSTOM_SPLASH_SCREEN_PATH));
			customSplash = new Image(customSplashTexture);
			table.add(customSplash);
		} else
			table.add(logo);
	}

	/**
	 * True until the start-up splash has been shown for its minimum time, and false for good
	 * afterwards.
	 */
	public boolean isFirstSplash() {
		return firstSplash;
	}

	@Override
	public void render(float delta) {
		if (firstSplash) {
			firstSplashTime += delta;
			if (firstSplashTime >= FIRST_SPLASH_TIME) {
				firstSplash = false;
				// From now on this is the loading screen, which shows the studio logo.
				if (customSplash != null) {
					table.clearChildren();
					table.add(logo);
				}
			}
		}

		Color clear = firstSplash && CrazyBelts.CUSTOM_SPLASH_SCREEN ? CrazyBelts.CUSTOM_SPLASH_SCREEN_CLEAR_COLOR : Color.BLACK;
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(clear.r, clear.g, clear.b, clear.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.getViewport().apply();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// No input is taken while loading.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
		if (customSplashTexture != null)
			customSplashTexture.dispose();
	}
}
