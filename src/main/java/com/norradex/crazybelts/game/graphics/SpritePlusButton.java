/*
 * Makes a two-image sprite act as a button: update, called each frame with the pointer position,
 * eases the scale toward a smaller hover size while the pointer is over it, shows the second image
 * while pressed, and runs the action once per press.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.MiscUtils;

public class SpritePlusButton extends SpritePlusDouble {

	/**
	 * Read only when setScale(float) runs; changing it later has no effect until then.
	 */
	public float					hoverProportion	= .9f;
	private float					initialScale	= 1, currentScale = initialScale,
		hoverScale = initialScale * hoverProportion, hoverV = 10;

	private boolean					touched;

	private SpritePlusButtonAction	action;

	public SpritePlusButton(TextureAtlas textureAtlas, String pathOff, String pathOn, Vector2 pos, Color color, boolean selected,
		SpritePlusButtonAction action) {
		super(textureAtlas, pathOff, pathOn, pos, color, selected);
		this.action = action;
	}

	public void update(Vector2 movePos) {
		if (getCollision(movePos)) {
			currentScale = MiscUtils.lerp(currentScale, hoverScale, hoverV * CrazyBelts.gameDelta);

			// touched latches the press so the action runs once until release; a press begun off
			// the button fires when the pointer slides onto it.
			if (Gdx.input.isTouched() && !touched) {
				touched = true;

				setSelected(true);

				if (action != null) action.action();
			}
		} else
			currentScale = MiscUtils.lerp(currentScale, initialScale, hoverV * CrazyBelts.gameDelta);

		// Scale is rewritten on every update, so setScale(x, y) or setScale(Vector2), not
		// overridden here, are undone next frame.
		sprite.setScale(currentScale);
		sprite2.setScale(currentScale);

		if (!Gdx.input.isTouched()) {
			touched = false;

			setSelected(false);
		}
	}

	@Override
	public SpritePlus setScale(float scale) {
		initialScale = scale;
		hoverScale = hoverProportion * scale;
		return super.setScale(scale);
	}

}
