package com.norradex.support;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Maps between the window and the base resolution (450x800) the game world is laid out in.
 */
public final class Scaler {

	private static final Vector2 base_res = new Vector2(), current_res = new Vector2();
	/**
	 * The letterboxed area, in window pixels, where the base resolution is drawn with its aspect
	 * kept: the same numbers a FitViewport of the base size gives.
	 */
	private static final Rectangle fixedViewport = new Rectangle();

	private Scaler() {
	}

	public static void setBase_res(Vector2 res) {
		base_res.set(res);
		update();
	}

	public static void setCurrent_res(Vector2 res) {
		current_res.set(res);
		update();
	}

	private static void update() {
		float s = Math.min(current_res.x / base_res.x, current_res.y / base_res.y);
		int w = Math.round(base_res.x * s), h = Math.round(base_res.y * s);
		fixedViewport.set((int) (current_res.x - w) / 2, (int) (current_res.y - h) / 2, w, h);
	}

	public static float getWidth() {
		return base_res.x;
	}

	public static float getHeight() {
		return base_res.y;
	}

	public static Rectangle getFixedViewport() {
		return fixedViewport;
	}

	/**
	 * Turns a pointer position in window pixels (origin top-left) into base coordinates (origin
	 * bottom-left). Not clamped; returns a new vector.
	 */
	public static Vector2 scale(float x, float y) {
		return new Vector2((x - fixedViewport.x) * base_res.x / fixedViewport.width,
				((current_res.y - y) - fixedViewport.y) * base_res.y / fixedViewport.height);
	}
}
