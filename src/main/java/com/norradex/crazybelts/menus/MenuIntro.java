package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;

/**
 * Opening card of every level: the kinds of luggage it drops, the level number and the deliveries
 * to make (or the infinite mode title), and a play button that starts the level. While it shows,
 * the game is not drawn and the game screen's black background is on.
 */
public class MenuIntro extends MenuMilesAndBoosters {

	private final float fadeDuration = 1f;

	/** The luggage kinds by type number, as GameLevel.generateLuggage makes them. */
	private static final String[] LUGGAGE_KINDS = {"standard", "dog", "band", "surf", "luxury", "biohazard"};
	private static final float LUGGAGE_HEIGHT = 100f, LUGGAGE_GAP = 20f;

	private final Label titleLabel, targetLabel;
	private final Button playButton;

	// Mirrors GameScreen's black background toggle, which has no getter.
	private boolean blackBackground;
	// Alpha of the black drawn over everything after initInBlack(); it fades to 0.
	private float fadeAlpha;

	// What setLevelIntro was last given, kept to translate again.
	private String infiniteTitle;
	private int successTarget;
	// A standing frame of each kind the level drops, types 1..luggageUpTo.
	private final Array<TextureRegion> luggageKinds = new Array<TextureRegion>();

	public MenuIntro(CrazyBelts game, GameScreen gameS) {
		super(game, gameS);

		titleLabel = new Label("", new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		targetLabel = new Label("", new Label.LabelStyle(crazyBelts.sanchez72, new Color(Color.WHITE)));
		targetLabel.setFontScale(0.7f);

		playButton = MenuPause.createButton(crazyBelts, "next", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				setBlackBackground(false);
				gameScreen.setStopDrawing(false);
				crazyBelts.audioManager.setLoopingMusic("in_game", true);
				crazyBelts.audioManager.playMusic("in_game");
				gameScreen.beginLevel();
			}
		});

		// GameScreenNormal refreshes these boosters whenever a booster is used.
		if (gameScreen instanceof GameScreenNormal)
			initializeBoostersAndMiles();
	}

	private void setBlackBackground(boolean on) {
		if (blackBackground != on) {
			blackBackground = on;
			gameScreen.turnDrawBlackBackground();
		}
	}

	/**
	 * The first intro after the game screen is built starts from full black and fades in.
	 */
	public void initInBlack() {
		fadeAlpha = 1f;
	}

	/**
	 * Readies the card for the next level; endLevel() calls it after loading the level.
	 */
	public void reboot() {
		setBlackBackground(true);
	}

	/**
	 * Normal mode: the current level number and the deliveries it asks for.
	 */
	public void setLevelIntro(int successTarget, int luggageUpTo) {
		this.successTarget = successTarget;
		infiniteTitle = null;
		setLuggageKinds(luggageUpTo);
		changeLanguage();
	}

	/**
	 * Infinite mode: only the given (already translated) title.
	 */
	public void setLevelIntro(String title, int luggageUpTo) {
		infiniteTitle = title;
		setLuggageKinds(luggageUpTo);
		changeLanguage();
	}

	/** Takes the first standing frame of each kind from its atlas, as Luggage loads it. */
	private void setLuggageKinds(int luggageUpTo) {
		luggageKinds.clear();
		for (int type = 1; type <= luggageUpTo; type++) {
			String kind = LUGGAGE_KINDS[type - 1];
			TextureAtlas atlas = crazyBelts.assetManager.get("data/" + kind + "_anim.atlas", TextureAtlas.class);
			luggageKinds.add(atlas.findRegion((kind.equals("biohazard") ? kind : "green") + "_stand", 1));
		}
	}

	@Override
	public void changeLanguage() {
		if (infiniteTitle != null) {
			titleLabel.setText(infiniteTitle);
			targetLabel.setText("");
		} else {
			titleLabel.setText(crazyBelts.languageManager.getString("Level") + " " + crazyBelts.currentLevel);
			targetLabel.setText(crazyBelts.languageManager.getString("LuggagesToDeliver") + successTarget);
		}
	}

	/**
	 * Buying a booster without enough miles leaves the intro; MenuNeedMoreMiles turns the black
	 * background back on when it returns here.
	 */
	@Override
	protected void needMoreMiles(int boosterMiles) {
		gameScreen.turnDrawBlackBackground();
		super.needMoreMiles(boosterMiles);
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		Table table = menusStage.getTable();
		table.center().add(titleLabel);
		table.row();
		table.add(targetLabel).padTop(20);
		table.row();
		table.add(playButton).padTop(30);
		if (MenuPause.showBoosters(crazyBelts, gameScreen))
			addBoostersAndMiles(table);
	}

	/**
	 * Drawn before the stage: the level's luggage kinds in a row above the title.
	 */
	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
		float width = 0;
		for (TextureRegion kind : luggageKinds)
			width += kind.getRegionWidth() * LUGGAGE_HEIGHT / kind.getRegionHeight() + LUGGAGE_GAP;
		float x = (menusStage.stageMenus.getWidth() - width + LUGGAGE_GAP) / 2, y = titleLabel.getTop() + 20;
		batch.setProjectionMatrix(menusStage.stageMenus.getCamera().combined);
		batch.setColor(Color.WHITE);
		batch.begin();
		for (TextureRegion kind : luggageKinds) {
			float kindWidth = kind.getRegionWidth() * LUGGAGE_HEIGHT / kind.getRegionHeight();
			batch.draw(kind, x, y, kindWidth, LUGGAGE_HEIGHT);
			x += kindWidth + LUGGAGE_GAP;
		}
		batch.end();
	}

	/**
	 * Drawn after the stage: the fade from black.
	 */
	public void drawForeground() {
		if (fadeAlpha > 0) {
			crazyBelts.drawOverlay(0f, 0f, 0f, fadeAlpha);
			fadeAlpha -= CrazyBelts.gameDelta / fadeDuration;
		}
	}
}
