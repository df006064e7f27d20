package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameLevel;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;

/**
 * Shown when a level is lost: the reason, then leave or retry. An infinite run always ends here,
 * so in infinite mode it also shows the run's score and sends it to the leaderboard once per run.
 */
public class MenuFail extends MenuMilesAndBoosters {

	private final Label titleLabel, reasonLabel, scoreLabel;
	private final Table buttonsTable;
	private String reasonKey;
	// The levels the reason was set for and whose score was submitted last. Every run and retry
	// builds a new level, so an old reason or submission does not carry over.
	private GameLevel reasonLevel, submittedLevel;

	public MenuFail(CrazyBelts game, GameScreen gameS) {
		super(game, gameS);

		titleLabel = new Label(crazyBelts.languageManager.getString("LevelFailed"), new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		Label.LabelStyle textStyle = new Label.LabelStyle(crazyBelts.sanchez72, new Color(Color.WHITE));
		reasonLabel = new Label("", textStyle);
		reasonLabel.setAlignment(Align.center);
		reasonLabel.setFontScale(0.6f);
		scoreLabel = new Label("", textStyle);
		scoreLabel.setFontScale(0.8f);

		Button menuButton = MenuPause.createButton(crazyBelts, "config", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				gameScreen.menuPause.leaveLevel();
			}
		});
		Button reloadButton = MenuPause.createButton(crazyBelts, "reload", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MenuPause.restartLevel(crazyBelts, gameScreen);
			}
		});

		buttonsTable = new Table();
		buttonsTable.add(menuButton).pad(10, 0, 0, 10);
		buttonsTable.add(reloadButton).pad(10, 0, 0, 10);

		// GameScreenNormal refreshes these boosters whenever a booster is used.
		if (gameScreen instanceof GameScreenNormal)
			initializeBoostersAndMiles();
	}

	public void setFailReason(String reasonKey) {
		this.reasonKey = reasonKey;
		reasonLevel = gameScreen.level;
		changeLanguage();
	}

	@Override
	public void changeLanguage() {
		titleLabel.setText(crazyBelts.languageManager.getString("LevelFailed"));
		reasonLabel.setText(reasonKey == null || reasonLevel != gameScreen.level ? "" : crazyBelts.languageManager.getString(reasonKey));
		scoreLabel.setText(crazyBelts.languageManager.getString("Score") + gameScreen.getLuggageSuccess());
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		changeLanguage();
		Table table = menusStage.getTable();
		table.center().add(titleLabel);
		table.row();
		table.add(reasonLabel).padTop(20);
		if (gameScreen instanceof GameScreenInfinite) {
			table.row();
			table.add(scoreLabel).padTop(20);
			if (submittedLevel != gameScreen.level) {
				submittedLevel = gameScreen.level;
				crazyBelts.usersManager.submitInfiniteScore(gameScreen.getLuggageSuccess());
			}
		}
		table.row();
		table.add(buttonsTable).padTop(30);
		if (MenuPause.showBoosters(crazyBelts, gameScreen))
			addBoostersAndMiles(table);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
	}
}
