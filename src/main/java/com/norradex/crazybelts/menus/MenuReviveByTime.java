package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.gamestate.BoostersUsageRate;

/**
 * Shown when the time of a level runs out while boosters are on: continue with a Johnny booster
 * (one owned is used, otherwise one is bought with miles) or give up and see the fail menu. The
 * offer is made once per level.
 */
public class MenuReviveByTime extends MenuMilesAndBoosters {

	private final Label titleLabel, textLabel;
	private final Table buttonsTable;
	private boolean revived;

	public MenuReviveByTime(CrazyBelts game, GameScreenNormal gameS) {
		super(game, gameS);

		titleLabel = new Label("", new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		textLabel = new Label("", new Label.LabelStyle(crazyBelts.sanchez72, new Color(Color.WHITE)));
		textLabel.setAlignment(Align.center);
		textLabel.setFontScale(0.6f);
		changeLanguage();

		Button noButton = MenuPause.createButton(crazyBelts, "menu_cancel_button", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				gameScreen.menusStage.setMenu(gameScreen.menuFail);
			}
		});
		Button yesButton = MenuPause.createButton(crazyBelts, "menu_ok_button", new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				revive();
			}
		});

		buttonsTable = new Table();
		buttonsTable.add(noButton).pad(10, 0, 0, 10);
		buttonsTable.add(yesButton);

		initializeBoostersAndMiles();
	}

	/**
	 * Uses an owned Johnny booster, or buys one at the price the boosters menus ask, and goes on
	 * with the level. Short of miles, it opens the need-more-miles menu, which returns here.
	 */
	private void revive() {
		Array<BoostersUsageRate> boostersUsageRate = (Array<BoostersUsageRate>) crazyBelts.usersManager.gameStateManager.getField("boostersUsageRate");
		if ((Integer) crazyBelts.usersManager.gameStateManager.getField("boosterJohnny") == 0)
			buyBooster(boosterJohnny, "boosterJohnny", CrazyBelts.milesPerJohnny, boostersUsageRate.get(crazyBelts.currentLevel).johnnyUsageRate);
		int johnny = (Integer) crazyBelts.usersManager.gameStateManager.getField("boosterJohnny");
		if (johnny == 0)
			return;
		crazyBelts.usersManager.gameStateManager.setField("boosterJohnny", johnny - 1);
		// Counted as a use, as the in-game Johnny button does.
		boostersUsageRate.get(crazyBelts.currentLevel).johnnyUsageRate++;
		crazyBelts.usersManager.gameStateManager.setField("boostersUsageRate", boostersUsageRate);
		revived = true;
		((GameScreenNormal) gameScreen).reviveLevelForTime();
	}

	/**
	 * Makes the offer again for a new level.
	 */
	public void reset() {
		revived = false;
	}

	@Override
	public void changeLanguage() {
		titleLabel.setText(crazyBelts.languageManager.getString("TimeOut"));
		textLabel.setText(crazyBelts.languageManager.getString("ReviveText") + " +" + (int) CrazyBelts.timeForJohnny);
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		// A level that was already revived fails at once. The fail menu replaces this one, as
		// setMenu ends with the call that got here.
		if (revived) {
			menusStage.setMenu(gameScreen.menuFail);
			return;
		}
		updateBoosters();
		Table table = menusStage.getTable();
		table.center().add(titleLabel);
		table.row();
		table.add(textLabel).padTop(20);
		table.row();
		table.add(boosterJohnny.group).padTop(30);
		table.row();
		table.add(buttonsTable).padTop(30);
		table.row();
		table.add(milesBox.getGroup()).padTop(30);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
	}
}
