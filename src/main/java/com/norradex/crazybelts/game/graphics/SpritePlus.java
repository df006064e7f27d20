/*
 * Wraps one libGDX Sprite cut from a texture atlas and adds show/hide, hit tests, centering and
 * shortcut setters for position, rotation, scale, color and flipping. The constructor puts the
 * origin at the sprite's middle, so scale and rotation pivot about the center unless setOrigin
 * moves it. Hit tests and centering read the bounding rectangle and so follow scale and rotation,
 * while getX, getY, getWidth and getHeight report unscaled values.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.norradex.support.Scaler;

public class SpritePlus {
	/**
	 * Public, so callers can change the Sprite directly, but such changes skip the syncing that
	 * subclasses add in their overrides.
	 */
	public Sprite	sprite;
	/**
	 * When false, draw does nothing; hit tests still work on a hidden sprite.
	 */
	public boolean	visible	= true;

	// ------------------------- Constructors -----------------------------------
	public SpritePlus(TextureAtlas textureAtlas, String path, Vector2 pos, Color color) {

		sprite = textureAtlas.createSprite(path);
		setSprite(pos, color);

	}

	/**
	 * A null pos puts the sprite at (0, 0) and a null color keeps the sprite's default color.
	 */
	private void setSprite(Vector2 pos, Color color) {
		sprite.setSize(sprite.getWidth(), sprite.getHeight());
		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

		if (pos != null)
			sprite.setPosition(pos.x, pos.y);
		else
			sprite.setPosition(0, 0);

		if (color != null) sprite.setColor(color);

	}

	// -------------------------- Collisions ---------------------------------
	public boolean getCollision(Vector2 pos_click) {
		// The rectangle's width and height fields hold the right and top edges, not sizes. All
		// come from the bounding rectangle, so scale and rotation count.
		Rectangle bounds = sprite.getBoundingRectangle();
		Rectangle collision = new Rectangle(bounds.x, bounds.y, bounds.width + bounds.x, bounds.height + bounds.y);

		// The comparisons are strict, so a point lying exactly on an edge is not a hit.
		return pos_click.x > collision.x && pos_click.x < collision.width && pos_click.y > collision.y
			&& pos_click.y < collision.height;
	}

	public boolean getCollision(Rectangle rect) {
		return rect.overlaps(sprite.getBoundingRectangle());
	}

	// -------------------------- Draw ---------------------------------------
	public void draw(SpriteBatch batch) {
		if (visible) sprite.draw(batch);
	}

	// --------------------------- Center ------------------------------------

	public void setOrigin(float x, float y) {
		sprite.setOrigin(x, y);
	}

	/**
	 * Call after setting scale and rotation, since the bounding box used for centering depends on
	 * them.
	 */
	public void center() {
		centerX();
		centerY();
	}

	/**
	 * Uses the scaled, rotated bounding box. With a screen 800 wide and a box 200 wide, the box's
	 * left edge becomes 300.
	 */
	public float centerX() {
		// The shift is the target left edge minus the current one: a 200-wide box at x 50 on an
		// 800-wide screen moves by 250. The return is sprite.getX(), which differs from the box's
		// left edge when scaled or rotated.
		sprite.translateX((Scaler.getWidth() - sprite.getBoundingRectangle().width) / 2 - sprite.getBoundingRectangle().x);
		return sprite.getX();
	}

	public float centerY() {
		sprite.translateY((Scaler.getHeight() - sprite.getBoundingRectangle().height) / 2 - sprite.getBoundingRectangle().y);
		return sprite.getY();
	}

	public void center(float width, float height) {
		centerX(width);
		centerY(height);
	}

	/**
	 * Same as centerX but against a caller-given width, centering within a span that starts at x =
	 * 0.
	 */
	public float centerX(float width) {
		sprite.translateX((width - sprite.getBoundingRectangle().width) / 2 - sprite.getBoundingRectangle().x);
		return sprite.getX();
	}

	public float centerY(float height) {
		sprite.translateY((height - sprite.getBoundingRectangle().height) / 2 - sprite.getBoundingRectangle().y);
		return sprite.getY();
	}

	// ------------------------------ Position -------------------------------

	public float getX() {
		return sprite.getX();
	}

	public float getY() {
		return sprite.getY();
	}

	/**
	 * Returns a new Vector2, so changing it does not move the sprite; use setPos.
	 */
	public Vector2 getPos() {
		return new Vector2(sprite.getX(), sprite.getY());
	}

	public void setX(float x) {
		sprite.setPosition(x, sprite.getY());
	}

	public void setY(float y) {
		sprite.setPosition(sprite.getX(), y);
	}

	public void addY(float y) {
		sprite.setY(sprite.getY() + y);
	}

	public void setPos(Vector2 pos) {
		sprite.setPosition(pos.x, pos.y);
	}

	public void setPos(float x, float y) {
		sprite.setPosition(x, y);
	}

	// ------------------------ Rotate -----------------------------
	public void setRot(float rot) {
		sprite.setRotation(rot);
	}

	public float getRot() {
		return sprite.getRotation();
	}

	// ------------------------- Scale ---------------------------------
	public SpritePlus setScale(float scale) {
		sprite.setScale(scale);
		return this;
	}

	public SpritePlus setScale(float x, float y) {
		sprite.setScale(x, y);
		return this;
	}

	public SpritePlus setScale(Vector2 scale) {
		sprite.setScale(scale.x, scale.y);
		return this;
	}

	public float getScaleX() {
		return sprite.getScaleX();
	}

	public float getScaleY() {
		return sprite.getScaleY();
	}

	public Vector2 getScale() {
		return new Vector2(sprite.getScaleX(), sprite.getScaleY());
	}

	// ---------------------------- Color -----------------------------
	public void setColor(float r, float g, float b, float a) {
		sprite.setColor(r, g, b, a);
	}

	public void setColor(Color color) {
		sprite.setColor(color);
	}

	public void setColor(Vector3 color, float a) {
		sprite.setColor(new Color(color.x, color.y, color.z, a));
	}

	/**
	 * All four channels get the same value, alpha included, so setColor(0.5f) also makes the
	 * sprite half transparent.
	 */
	public void setColor(float color) {
		sprite.setColor(color, color, color, color);
	}

	public void setColor(float color, float a) {
		sprite.setColor(color, color, color, a);
	}

	public void setColorAlpha(float a) {
		sprite.setColor(sprite.getColor().r, sprite.getColor().g, sprite.getColor().b, a);
	}

	public Color getColor() {
		return sprite.getColor();
	}

	// ---------------------------- Size --------------------------------
	public float getWidth() {
		return sprite.getWidth();
	}

	public float getHeight() {
		return sprite.getHeight();
	}

	// ---------------------------- Flip ----------------------------
	public void flipX() {
		sprite.flip(true, false);
	}

	/**
	 * When already flipped on x this passes false and changes nothing, so it only ever turns the x
	 * flip on.
	 */
	public void turnFlipX() {
		sprite.flip(!sprite.isFlipX(), false);
	}

	public void flipY() {
		sprite.flip(false, true);
	}

	public void flip() {
		sprite.flip(true, true);
	}

	public boolean isFlipX() {
		return sprite.isFlipX();
	}

	public boolean isFlipY() {
		return sprite.isFlipY();
	}

}
