package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Darkens a button while the mouse is over it. It handles no event, so the button's own listeners
 * work as before.
 */
public class ButtonHoverListener extends InputListener {

	private final float hoverTint = 0.8f;
	private final Button button;

	public ButtonHoverListener(Button button) {
		this.button = button;
	}

	@Override
	public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		// Pointer -1 is the mouse without a press. Touches also enter and exit, but only the mouse
		// hovers. The alpha is kept, as some buttons are faded.
		if (pointer == -1)
			button.getColor().set(hoverTint, hoverTint, hoverTint, button.getColor().a);
	}

	@Override
	public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		if (pointer == -1)
			button.getColor().set(1f, 1f, 1f, button.getColor().a);
	}
}
