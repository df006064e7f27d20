package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norradex.crazybelts.ConfigScreen;
import com.norradex.crazybelts.CrazyBelts;

/**
 * Asks whether to delete all progress. Either answer closes the dialog.
 */
public class MenuReset extends MenuYesNo {

	public MenuReset(CrazyBelts game, ConfigScreen configScreen) {
		super(game, configScreen);
	}

	@Override
	protected void noFunction() {
		crazyBelts.audioManager.playSound("button_click");
		((ConfigScreen) screen).changeResetDialog();
	}

	/**
	 * Puts the game state back to the defaults of a first start, saves it, reads it again as at
	 * start-up and rebuilds the menu screens, which keep state of their own, as a language change
	 * does.
	 */
	@Override
	protected void yesFunction() {
		crazyBelts.audioManager.playSound("button_click");
		((ConfigScreen) screen).changeResetDialog();

		crazyBelts.usersManager.gameStateManager.getGameState().initialize(crazyBelts, null);
		crazyBelts.usersManager.saveGamestate();
		crazyBelts.initialize();
		crazyBelts.updateMilesBox();

		// The splash shows while the menus are rebuilt, so the disposed config screen is not drawn
		// again.
		crazyBelts.setScreen(crazyBelts.splashScreen);
		if (Gdx.app.getType() != Application.ApplicationType.WebGL)
			crazyBelts.disposeMenus();
		crazyBelts.loadMenus();
		crazyBelts.setNextScreen(crazyBelts.configScreen);
		crazyBelts.updateStatesFacebookButtons();
	}

	@Override
	protected void setTexts() {
		title = crazyBelts.languageManager.getString("Reset");
		text = crazyBelts.languageManager.getString("ResetText");
	}

	@Override
	protected void customDraw(SpriteBatch batch) {
	}
}
