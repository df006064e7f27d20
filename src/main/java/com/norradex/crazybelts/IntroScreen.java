/*
 * Plays the first-run intro: a Spine animation named "intro" with its music, a panoramic
 * background and a next button that skips ahead. show restarts the animation and music and routes
 * input to the stage. Each render advances the animation, and once its elapsed time passes the
 * animation's duration, or once next is pressed, the game-state flag "sawIntro" is set if needed,
 * the intro music stops and the game moves to gameScreenNormal.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.norradex.crazybelts.game.gameModes.GamePanoramicBackground;
import com.norradex.crazybelts.game.graphics.ActorSpine;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.support.Scaler;

/**
 * Introduction screen of the game.
 *
 */
public class IntroScreen implements Screen{
	/**
	 * False until show, so the animation does not advance before the screen is first shown.
	 */
	private boolean updateAnimation=false;
	private final CrazyBelts crazyBelts;
	private final Camera camera;
	private final SpriteBatch batch;
	private GamePanoramicBackground panoramicBackground;
	private Stage stage;
	private Table table;
	private final ActorSpine actorSpine;
	
	/**
	 * Introduction screen to watch when the player play for the first time.
	 * @param crazyBelts the main class.
	 */
	public IntroScreen(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		// Centered on half its viewport so that world (0,0) is the lower-left of Scaler's fixed
		// size.
		camera = new OrthographicCamera(Scaler.getWidth(),Scaler.getHeight());
		camera.position.set(camera.viewportWidth*.5f, camera.viewportHeight*.5f, 0 );
		camera.update();
		batch = new SpriteBatch();
		panoramicBackground = new GamePanoramicBackground(crazyBelts);
		// The FitViewport keeps Scaler's width and height, and the table below is sized to that
		// stage.
		stage = new Stage(new FitViewport(Scaler.getWidth(), Scaler.getHeight()));

		this.table = new Table();
		this.table.setWidth(stage.getWidth());
		this.table.setHeight(stage.getHeight());
		this.table.pad(10, 10, 10, 10);
		
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		
		TextureRegion next = new TextureRegion(common.findRegion("next"));
		TextureRegion nextPressed = new TextureRegion(common.findRegion("next_pressed"));
		Button nextButton = new Button(new SpriteDrawable(new Sprite(next)), new SpriteDrawable(new Sprite(nextPressed)));
		nextButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The "sawIntro" field must hold a Boolean, or the cast throws; it is only written
				// when still false.
				if(!(Boolean)IntroScreen.this.crazyBelts.usersManager.gameStateManager.getField("sawIntro"))
					IntroScreen.this.crazyBelts.usersManager.gameStateManager.setField("sawIntro", new Boolean(true));
				IntroScreen.this.crazyBelts.audioManager.stopMusic("intro");
				IntroScreen.this.crazyBelts.audioManager.playSound("button_click");
				IntroScreen.this.crazyBelts.setScreen(IntroScreen.this.crazyBelts.gameScreenNormal);
			}
		});
		nextButton.addListener(new ButtonHoverListener(nextButton));
		// Bottom-right corner, shrunk to 70% of the button's own size.
		this.table.add(nextButton).bottom().right().expand().width(nextButton.getWidth()*0.7f).height(nextButton.getHeight()*0.7f);
		stage.addActor(this.table);
		
		// The animation "intro" is chosen and started in show, not here.
		actorSpine = new ActorSpine(
				crazyBelts.assetManager,
				"data/intro/intro_screen.json", 
				"data/intro/intro_screen.atlas", 
				null,
				new Vector2(1,1));
	}

	@Override
	public void render(float delta) {

		//Update the animation
		if(updateAnimation)
			actorSpine.update(delta*0.8f);

		// Checked every frame; show sets total_time back to 0, so a later visit restarts the intro
		// rather than leaving at once.
		if(actorSpine.total_time>actorSpine.getAnimationDuration("intro")){
			if(!(Boolean)crazyBelts.usersManager.gameStateManager.getField("sawIntro"))
				crazyBelts.usersManager.gameStateManager.setField("sawIntro", new Boolean(true));
			crazyBelts.audioManager.stopMusic("intro");
			crazyBelts.setScreen(crazyBelts.gameScreenNormal);
		}
		stage.act();
		// The animation is drawn inside the fixed viewport with the camera's projection.
		Gdx.gl.glViewport((int)Scaler.getFixedViewport().x, (int)Scaler.getFixedViewport().y, (int)Scaler.getFixedViewport().width, (int)Scaler.getFixedViewport().height);
		Gdx.gl.glClearColor(0.f, 0.f, 0.f, 1.f);		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		this.actorSpine.draw(batch);
		batch.end();
		
		//Draw the background panoramic
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.begin();
		this.panoramicBackground.draw(batch);
		batch.end();
		// The stage goes back to the fixed viewport so the next button lines up with the
		// animation.
		Gdx.gl.glViewport((int)Scaler.getFixedViewport().x, (int)Scaler.getFixedViewport().y, (int)Scaler.getFixedViewport().width, (int)Scaler.getFixedViewport().height);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Set the current resolution
		Scaler.setCurrent_res(new Vector2(width, height));
		// The true argument recenters the stage camera on the new viewport.
		stage.getViewport().update(width,height,true);
		//Resize the background
		this.panoramicBackground.resize(width, height);
	}

	@Override
	public void show() {
		// The back key is held while the intro is shown and released in hide.
		Gdx.input.setCatchBackKey(true);
		this.actorSpine.setAnimation("intro",false,false);
		this.actorSpine.total_time=0;
		this.crazyBelts.audioManager.playMusic("intro");
		updateAnimation =true;
		resume();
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
		// All touches go to the stage, whose only control is the next button.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void dispose() {
		// Only the batch and the stage are disposed here.
		batch.dispose();
		stage.dispose();
	}
}
