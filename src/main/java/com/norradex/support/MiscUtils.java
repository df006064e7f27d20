package com.norradex.support;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public final class MiscUtils {

	private MiscUtils() {
	}

	/**
	 * Linear interpolation from a to b. t is not clamped, so values outside 0..1 extrapolate.
	 */
	public static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	/**
	 * Draws text one word per line, the first line's top at (x, y) and each next one a line
	 * height plus spacing lower. The batch must be begun.
	 */
	public static void drawMultiLine(Batch batch, BitmapFont font, String text, float x, float y, float spacing) {
		for (String line : text.split("\\s+")) {
			font.draw(batch, line, x, y);
			y -= font.getLineHeight() + spacing;
		}
	}
}
