package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.norradex.crazybelts.menus.MenusStage;

/**
 * A menu screen with dialogs over it: while menusActive, its menusStage takes the input and is
 * drawn over a tinted copy of the screen.
 */
public abstract class MenuDialogsScreen extends MenuBackgroundScreen {

	public MenusStage menusStage;
	protected boolean menusActive;

	@Override
	protected void initialize(CrazyBelts crazyBelts, float minWidth, float minHeight) {
		super.initialize(crazyBelts, minWidth, minHeight);
		menusStage = new MenusStage(minWidth, minHeight, padding);
	}

	/**
	 * This is a toggle, not a setter: every opening needs exactly one closing call.
	 */
	public void changeMenusActive() {
		menusActive = !menusActive;
		routeInput();
	}

	/** Input goes to the menus while they are open, else to the screen's stage. */
	private void routeInput() {
		if (menusActive)
			menusStage.setAsInputProcessor();
		else
			Gdx.input.setInputProcessor(stage);
	}

	/** Advances the screen's stage, or the menus while they are open. */
	protected void act(float delta) {
		if (!menusActive)
			stage.act(delta);
		else
			menusStage.update(delta);
	}

	/** Draws the open menus over the tinted screen; called last in render. */
	protected void drawMenus() {
		if (menusActive) {
			crazyBelts.drawOverlay(new Color(0.87f, 0.77f, 0.59f, 0.85f));
			menusStage.draw(spriteBatch);
		}
	}

	@Override
	public void resume() {
		super.resume();
		routeInput();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		menusStage.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		menusStage.dispose();
	}
}
