package com.norradex.crazybelts.game.tutorial;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.norradex.crazybelts.CrazyBelts;

/**
 * The arrow art "arrow_" + mode of data/tutorial.atlas, bottom-left corner at (x, y), turned to
 * point up, down, left or right. It pulses like the boosters tip arrows.
 */
public class Arrow extends TutorialElement {
	
	private static final float FADE_SPEED = 5f;
	private static final float SCALE_TIME = 0.4f;
	private static final float MAX_SCALE = 1.2f;
	
	private final Sprite sprite;
	private final float duration;
	
	public Arrow(CrazyBelts crazyBelts, String mode, String direction, float x, float y, float duration) {
		this.duration = duration;
		sprite = new Sprite(crazyBelts.assetManager.get("data/tutorial.atlas", TextureAtlas.class).findRegion("arrow_" + mode));
		sprite.setPosition(x, y);
		// The art points right; rotation is counter-clockwise.
		if(direction.equals("up"))
			sprite.setRotation(90f);
		else if(direction.equals("left"))
			sprite.setRotation(180f);
		else if(direction.equals("down"))
			sprite.setRotation(270f);
	}
	
	@Override
	public void draw(SpriteBatch batch, float time) {
		// Grows to MAX_SCALE in SCALE_TIME and shrinks back in SCALE_TIME, over and over.
		float pulse = 1f - Math.abs(time % (2f * SCALE_TIME) / SCALE_TIME - 1f);
		sprite.setScale(1f + (MAX_SCALE - 1f) * pulse);
		sprite.setAlpha(fade(time, duration, FADE_SPEED));
		sprite.draw(batch);
	}
}
