package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.changeListeners.ChangeListenerAirport;
import com.norradex.crazybelts.changeListeners.ChangeListenerLevel;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SpriteButton;
import com.norradex.crazybelts.game.graphics.TotalStarsCounter;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.LevelState;

/**
 * The twelve levels of crazyBelts.currentAirport, with their stars. The grid is rebuilt on every
 * show, because this screen is built before an airport is chosen.
 */
public class LevelSelectionScreen extends MenuBackgroundScreen {

	private static final int COLUMNS = 3;

	private final TextureAtlas common;
	private final Scene2DStageSign titleFix;
	private final Image title;
	private final Button backButton;
	private final Table levelsTable;
	private final TotalStarsCounter totalStarsCounter;

	public LevelSelectionScreen(CrazyBelts game, float virtualWidth, float virtualHeight) {
		super.initialize(game, virtualWidth, virtualHeight);

		final TextureAtlas main_menu_dithering = assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);
		common = assetManager.get("data/common.atlas", TextureAtlas.class);

		tableRoot.pad(0.0f, padding, padding, padding);

		backButton = createBackButton(common);

		// The sign shows the airport's code, set in show().
		titleFix = new Scene2DStageSign(crazyBelts, virtualWidth, virtualHeight, padding, "Airport", new Vector2(0.6f, 0.35f), 0.9f);
		// Only reserves the sign's cell; titleFix draws the visible sign.
		title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		title.setVisible(false);

		levelsTable = new Table();
		totalStarsCounter = new TotalStarsCounter(crazyBelts);
	}

	/**
	 * True when a level or airport may be entered. UNLOCKED opens everything, except in the demo,
	 * which ends at level 12.
	 */
	private boolean isOpen(boolean unlocked) {
		return unlocked || (CrazyBelts.UNLOCKED && !CrazyBelts.DEMO);
	}

	private void createLevels() {
		final AirportState airportState = (AirportState) crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[crazyBelts.currentAirport]);

		levelsTable.clearChildren();
		for (int i = 0; i < airportState.levels.size; i++) {
			LevelState levelState = airportState.levels.get(i);

			SpriteButton spriteButton = new SpriteButton(common.findRegion("menu_box_brown"), common.findRegion("menu_box_green"),
					"" + (i + 1), crazyBelts.janda72, new Color(Color.ORANGE));
			TextButton levelButton = spriteButton.getTextButton();
			if (isOpen(levelState.unlocked)) {
				// endLevel() adds one before the level is loaded.
				levelButton.addListener(new ChangeListenerLevel(crazyBelts, levelState.nLevel - 1));
				levelButton.addListener(new ButtonHoverListener(levelButton));
			} else {
				levelButton.setTouchable(Touchable.disabled);
				levelButton.setColor(crazyBelts.lockedColor);
			}

			Table stars = new Table();
			for (int s = 0; s < CrazyBelts.STARS_PER_LEVEL; s++)
				stars.add(new Image(common.findRegion(s < levelState.stars ? "star_complete" : "star_empty"))).size(40f, 40f);

			Table cell = new Table();
			cell.add(levelButton).size(150f, 110f);
			cell.row();
			cell.add(stars).padTop(5f);
			levelsTable.add(cell).pad(10f, 20f, 10f, 20f);
			if ((i + 1) % COLUMNS == 0)
				levelsTable.row();
		}
	}

	/**
	 * Arrow to the previous or next airport (through ChangeListenerAirport), or an empty cell when
	 * that airport does not exist or is locked.
	 */
	private Actor airportArrow(int airport, boolean left) {
		if (airport < 1 || airport >= crazyBelts.airportPrefix.length
				|| !isOpen(((AirportState) crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[airport])).unlocked))
			return new Actor();

		Sprite arrow = common.createSprite("menu_arrow");
		Sprite arrowPressed = common.createSprite("menu_arrow_pressed");
		arrow.flip(left, false);
		arrowPressed.flip(left, false);
		Button button = new Button(new SpriteDrawable(arrow), new SpriteDrawable(arrowPressed));
		button.addListener(new ChangeListenerAirport(crazyBelts, airport));
		button.addListener(new ButtonHoverListener(button));
		return button;
	}

	private void addLevelSelectionTable() {
		tableRoot.clearChildren();
		tableRoot.top().add(backButton).top().padTop(10.0f).left();
		tableRoot.add(title).top().padLeft(-90.0f).expandX().width(461).height(225);
		tableRoot.row();
		tableRoot.add(levelsTable).colspan(2).expandY();
		tableRoot.row();

		Table bottom = new Table();
		bottom.add(airportArrow(crazyBelts.currentAirport - 1, true)).size(80f, 80f);
		bottom.add(totalStarsCounter.getGroup()).padLeft(30f).padRight(30f);
		bottom.add(airportArrow(crazyBelts.currentAirport + 1, false)).size(80f, 80f);
		tableRoot.add(bottom).colspan(2).bottom();
	}

	/**
	 * Leaves the menus for a level: ChangeListenerLevel has already detached input, and sets
	 * currentLevel and chargeNormal() after this call.
	 */
	public void endScreen() {
		// Arms the screen change as the infinite path of AirportSelectionScreen does; the
		// chargeNormal branch of CrazyBelts.render replaces this (still old or null) game screen.
		crazyBelts.setNextScreen(crazyBelts.gameScreenNormal);
		crazyBelts.setScreen(crazyBelts.splashScreen);

		crazyBelts.assetLoader.loadAssets("normal", assetManager);
		if (CrazyBelts.PANORAMIC)
			crazyBelts.assetLoader.loadAssets("panoramicPC", assetManager);
		// Mirrors unloadGameNormal(), which unloads the intro while it is still unseen.
		if (!(Boolean) crazyBelts.usersManager.gameStateManager.getField("sawIntro"))
			crazyBelts.assetLoader.loadAssets("intro", assetManager);

		// The way back from a level rebuilds the menus (chargeLevelSelection), so the current ones
		// are released. Deferred, because this runs inside a listener of this screen's stage.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				crazyBelts.unloadMenus();
			}
		});
	}

	@Override
	protected void backFunction() {
		crazyBelts.setScreen(crazyBelts.airportSelectionScreen);
	}

	@Override
	public void changeLanguage() {
		titleFix.setText(crazyBelts.airportPrefix[crazyBelts.currentAirport].toUpperCase());
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stage.act(delta);

		drawMenuBackground();
		stage.draw();
		titleFix.draw();
	}

	@Override
	public void show() {
		super.show();
		resume();
		titleFix.setText(crazyBelts.airportPrefix[crazyBelts.currentAirport].toUpperCase());
		createLevels();
		totalStarsCounter.updateLabel();
		addLevelSelectionTable();
	}

	@Override
	public void resume() {
		super.resume();
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		titleFix.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		titleFix.dispose();
	}
}
