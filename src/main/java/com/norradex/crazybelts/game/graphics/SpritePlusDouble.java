/*
 * Pairs the base sprite with a second one, sprite2, and draws sprite while not selected and
 * sprite2 while selected. Each overridden setter applies the same change to both, so switching
 * images keeps position, scale, rotation, color and flip. Hit tests and getters are inherited and
 * read only the first sprite. Changes made through the public sprite field, or to sprite2 from a
 * subclass, are not mirrored.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class SpritePlusDouble extends SpritePlus {
	/**
	 * Built to match the first sprite's size, origin, position and color, so an "on" region of
	 * another size is stretched to the "off" size.
	 */
	protected Sprite	sprite2;
	private boolean		selected;

	public SpritePlusDouble(TextureAtlas textureAtlas, String pathOff, String pathOn, Vector2 pos, Color color, boolean selected) {
		super(textureAtlas, pathOff, pos, color);

		this.selected = selected;

		sprite2 = textureAtlas.createSprite(pathOn);
		sprite2.setSize(sprite.getWidth(), sprite.getHeight());
		sprite2.setOrigin(sprite.getOriginX(), sprite.getOriginY());
		sprite2.setPosition(sprite.getX(), sprite.getY());
		sprite2.setColor(sprite.getColor());
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (visible) {
			if (!selected) {
				sprite.draw(batch);
			} else {
				sprite2.draw(batch);
			}
		}
	}

	/**
	 * Only picks which sprite draw uses; no transform changes.
	 */
	public void setSelected(boolean val) {
		selected = val;
	}

	public boolean isSelected() {
		return selected;
	}

	// ------------------------------------- Center ---------------------------------------
	@Override
	public float centerX() {
		// super.centerX moves only the first sprite; copying its x is enough because both share
		// size, scale, rotation and origin, so their boxes match.
		super.centerX();
		sprite2.setX(sprite.getX());
		return sprite2.getX();
	}

	@Override
	public float centerY() {
		super.centerY();
		sprite2.setY(sprite.getY());
		return sprite2.getY();
	}

	@Override
	public float centerX(float width) {
		super.centerX(width);
		sprite2.setX(sprite.getX());
		return sprite2.getX();
	}

	@Override
	public float centerY(float height) {
		super.centerY(height);
		sprite2.setY(sprite.getY());
		return sprite2.getY();
	}

	@Override
	public void setOrigin(float x, float y) {
		super.setOrigin(x, y);
		sprite2.setOrigin(x, y);
	}

	// ------------------------------- Position -------------------------------------
	@Override
	public void setX(float x) {
		super.setX(x);
		sprite2.setPosition(sprite.getX(), sprite.getY());
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		sprite2.setPosition(sprite.getX(), sprite.getY());
	}

	@Override
	public void addY(float y) {
		super.addY(y);
		sprite2.setPosition(sprite.getX(), sprite.getY());
	}

	@Override
	public void setPos(Vector2 pos) {
		super.setPos(pos);
		sprite2.setPosition(pos.x, pos.y);
	}

	@Override
	public void setPos(float x, float y) {
		super.setPos(x, y);
		sprite2.setPosition(x, y);
	}

	// -------------------------------- Rotate ------------------------------------
	@Override
	public void setRot(float rot) {
		super.setRot(rot);
		sprite2.setRotation(rot);
	}

	// -------------------------------- Scale -------------------------------------
	@Override
	public SpritePlus setScale(float scale) {
		super.setScale(scale);
		sprite2.setScale(scale);
		return this;
	}

	@Override
	public SpritePlus setScale(float x, float y) {
		super.setScale(x, y);
		sprite2.setScale(x, y);
		return this;
	}

	@Override
	public SpritePlus setScale(Vector2 scale) {
		super.setScale(scale);
		sprite2.setScale(scale.x, scale.y);
		return this;
	}

	// -------------------------------- Color ----------------------------------
	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		sprite2.setColor(r, g, b, a);
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		sprite2.setColor(color);
	}

	@Override
	public void setColor(Vector3 color, float a) {
		super.setColor(color, a);
		sprite2.setColor(new Color(color.x, color.y, color.z, a));
	}

	@Override
	public void setColor(float color) {
		super.setColor(color);
		sprite2.setColor(color, color, color, color);
	}

	@Override
	public void setColor(float color, float a) {
		super.setColor(color, a);
		sprite2.setColor(color, color, color, a);
	}

	@Override
	public void setColorAlpha(float a) {
		// Copies red, green and blue from the first sprite, so any different tint on sprite2 is
		// replaced.
		super.setColorAlpha(a);
		sprite2.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, a);
	}

	@Override
	public void flipX() {
		// Both sprites toggle, so their flip states stay equal only if they started equal.
		super.flipX();
		sprite2.flip(true, false);
	}

	@Override
	public void turnFlipX() {
		// Reads sprite2's own flip state, so each sprite ends up flipped on x and an already
		// flipped one is left as is.
		super.turnFlipX();
		sprite2.flip(!sprite2.isFlipX(), false);
	}

	@Override
	public void flipY() {
		super.flipY();
		sprite2.flip(false, true);
	}

	@Override
	public void flip() {
		super.flip();
		sprite2.flip(true, true);
	}

}
