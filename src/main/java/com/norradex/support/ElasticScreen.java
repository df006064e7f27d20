package com.norradex.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.norradex.crazybelts.CrazyBelts;

/**
 * Base of every menu and game screen. The stage keeps at least minWidth x minHeight visible and
 * extends along the other axis to fill the window. Subclasses call initialize() first in their
 * constructors and super.render() first in render().
 */
public abstract class ElasticScreen implements Screen {

	protected CrazyBelts crazyBelts;
	protected AssetManager assetManager;
	protected SpriteBatch spriteBatch;
	protected Stage stage;
	/** Fills the stage; subclasses pad it and lay their rows into it. */
	protected Table tableRoot;
	/** Margin in stage units around the screen content. */
	protected float padding;

	protected void initialize(CrazyBelts crazyBelts, float minWidth, float minHeight) {
		this.crazyBelts = crazyBelts;
		assetManager = crazyBelts.assetManager;
		spriteBatch = new SpriteBatch();
		stage = new Stage(new ExtendViewport(minWidth, minHeight));
		tableRoot = new Table();
		tableRoot.setFillParent(true);
		stage.addActor(tableRoot);
		padding = 20f;
	}

	/**
	 * Only turns a back-key press into backFunction(); drawing and acting are left to the
	 * subclass.
	 */
	@Override
	public void render(float delta) {
		if (crazyBelts.isBackPressed())
			backFunction();
	}

	/** What the back key (BACK or ESCAPE) does on this screen. */
	protected void backFunction() {
	}

	/** Re-reads every translated text of the screen. */
	public void changeLanguage() {
	}

	/** Tells the player that an online service could not be reached. */
	public void notifyConnectionProblem() {
	}

	@Override
	public void show() {
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void hide() {
		Gdx.input.setCatchBackKey(false);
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
		spriteBatch.dispose();
	}
}
