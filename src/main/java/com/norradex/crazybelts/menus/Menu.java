package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A menu shown by a MenusStage.
 */
public interface Menu {

	/**
	 * Fills menusStage.getTable(), which MenusStage has just cleared.
	 */
	void addMenu(MenusStage menusStage);

	/**
	 * Called once per frame after the stage has drawn (MenuIntro before it), with a batch that is
	 * not begun.
	 */
	void draw(SpriteBatch batch, MenusStage menusStage);

	void changeLanguage();
}
