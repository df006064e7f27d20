package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;

/**
 * Asks whether to leave the level; the back key opens it while the game is paused.
 */
public class MenuQuit extends MenuYesNo {

	private final GameScreen gameScreen;

	public MenuQuit(CrazyBelts game, GameScreen gameScreen) {
		super(game, gameScreen);
		this.gameScreen = gameScreen;
	}

	/**
	 * Returns where the back key would: the fail or success menu of a finished level, otherwise
	 * back into the game.
	 */
	@Override
	protected void noFunction() {
		crazyBelts.audioManager.playSound("button_click");
		if (gameScreen.isFailed())
			gameScreen.menusStage.setMenu(gameScreen.menuFail);
		else if (gameScreen.isWon())
			gameScreen.menusStage.setMenu(gameScreen.menuSuccess);
		else {
			gameScreen.setPause(false);
			crazyBelts.audioManager.playMusic("in_game");
		}
	}

	@Override
	protected void yesFunction() {
		crazyBelts.audioManager.playSound("button_click");
		gameScreen.menuPause.leaveLevel();
	}

	@Override
	protected void setTexts() {
		title = crazyBelts.languageManager.getString("QuitTitle");
		text = crazyBelts.languageManager.getString("QuitText");
	}

	@Override
	protected void customDraw(SpriteBatch batch) {
	}
}
