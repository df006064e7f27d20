package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

/**
 * Pause menu: leave the level, restart it or resume. In the freemium build, once boosters are on,
 * the boosters and the miles box sit below the buttons.
 */
public class MenuPause extends MenuMilesAndBoosters {

	private final Label titleLabel;
	private final Table buttonsTable;

	public MenuPause(CrazyBelts game, GameScreen gameS) {
		super(game, gameS);

		titleLabel = new Label(crazyBelts.languageManager.getString("Paused"), new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));

		Button menuButton = createButton(crazyBelts, "config", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				leaveLevel();
			}
		});
		Button reloadButton = createButton(crazyBelts, "reload", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				restartLevel(crazyBelts, gameScreen);
			}
		});
		Button resumeButton = createButton(crazyBelts, "next", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playMusic("in_game");
				gameScreen.setPause(false);
			}
		});

		buttonsTable = new Table();
		buttonsTable.add(menuButton).pad(10, 0, 0, 10);
		buttonsTable.add(reloadButton).pad(10, 0, 0, 10);
		buttonsTable.add(resumeButton).pad(10, 0, 0, 10);

		// GameScreenNormal refreshes the boosters of this menu whenever they change, so they are
		// built in normal mode even while they are not shown.
		if (gameScreen instanceof GameScreenNormal)
			initializeBoostersAndMiles();
	}

	/**
	 * Leaves the running level the way MenuSuccess does: story levels go back to the level
	 * selection, infinite mode to the leaderboard.
	 */
	public void leaveLevel() {
		gameScreen.loadLevel();
		gameScreen.setPause(false);
		crazyBelts.audioManager.stopMusic("in_game");
		crazyBelts.audioManager.setLoopingMusic("menu", true);
		crazyBelts.audioManager.playMusic("menu");
		crazyBelts.setScreen(crazyBelts.splashScreen);
		if (gameScreen instanceof GameScreenNormal) {
			crazyBelts.setNextScreen(crazyBelts.levelSelectionScreen);
			crazyBelts.unloadGameNormal();
			crazyBelts.chargeLevelSelection();
			crazyBelts.analyticsManager.endLogEvent("StorySession");
		} else {
			crazyBelts.setNextScreen(crazyBelts.leaderboardScreen);
			crazyBelts.unloadGameInfinite();
			crazyBelts.chargeLeaderboard();
			crazyBelts.analyticsManager.endLogEvent("InfiniteSession");
		}
		crazyBelts.assetLoader.loadAssets("menus", crazyBelts.assetManager);
	}

	/**
	 * Starts the level again at once, as MenuSuccess's reload does.
	 */
	static void restartLevel(CrazyBelts crazyBelts, GameScreen gameScreen) {
		gameScreen.loadLevel();
		gameScreen.setPause(false);
		crazyBelts.audioManager.playMusic("in_game");
		gameScreen.level.activateRays();
	}

	/**
	 * An image button from common.atlas (region and region + "_pressed") that clicks and then
	 * runs listener.
	 */
	static Button createButton(final CrazyBelts crazyBelts, String region, ChangeListener listener) {
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		Button button = new Button(new SpriteDrawable(new Sprite(common.findRegion(region))),
				new SpriteDrawable(new Sprite(common.findRegion(region + "_pressed"))));
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
			}
		});
		button.addListener(listener);
		button.addListener(new ButtonHoverListener(button));
		return button;
	}

	/**
	 * Boosters and miles show in normal mode of the freemium build once boosters are on.
	 */
	static boolean showBoosters(CrazyBelts crazyBelts, GameScreen gameScreen) {
		return CrazyBelts.FREEMIUM && gameScreen instanceof GameScreenNormal
				&& (Boolean) crazyBelts.usersManager.gameStateManager.getField("boostersActive");
	}

	@Override
	public void changeLanguage() {
		titleLabel.setText(crazyBelts.languageManager.getString("Paused"));
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		Table table = menusStage.getTable();
		table.center().add(titleLabel);
		table.row();
		table.add(buttonsTable).padTop(30);
		if (showBoosters(crazyBelts, gameScreen))
			addBoostersAndMiles(table);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
	}
}
