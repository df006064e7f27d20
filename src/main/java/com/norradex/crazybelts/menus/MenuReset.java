package com.norradex.crazybelts.menus;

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
		((ConfigScreen) screen).rebuildMenus();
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
