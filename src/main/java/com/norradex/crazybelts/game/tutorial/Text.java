package com.norradex.crazybelts.game.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norradex.crazybelts.CrazyBelts;

/**
 * A translated text whose top-left corner sits at (x, y). It fades in at the start of its
 * duration and out at the end. Lines break only where the text has "\n".
 */
public class Text extends TutorialElement {
	
	private final CrazyBelts crazyBelts;
	private final BitmapFont font;
	private final String key;
	private final float x;
	private final float y;
	private final float fadeSpeed;
	private final float duration;
	private final Color color;
	private final float scale;
	
	private final Color lastFontColor = new Color();
	
	/**
	 * fadeSpeed is alpha per second: 5 fades in and out in 0.2 s.
	 */
	public Text(CrazyBelts crazyBelts, BitmapFont font, String key, float x, float y, float fadeSpeed, float duration, Color color, float scale) {
		this.crazyBelts = crazyBelts;
		this.font = font;
		this.key = key;
		this.x = x;
		this.y = y;
		this.fadeSpeed = fadeSpeed;
		this.duration = duration;
		this.color = color;
		this.scale = scale;
	}
	
	@Override
	public void draw(SpriteBatch batch, float time) {
		// The font is shared, so its colour and scale are put back afterwards.
		lastFontColor.set(font.getColor());
		float lastFontScale = font.getScaleX();
		font.setColor(color.r, color.g, color.b, color.a * fade(time, duration, fadeSpeed));
		font.getData().setScale(scale);
		// Translated on every draw, so a language change shows at once.
		font.draw(batch, crazyBelts.languageManager.getString(key), x, y);
		font.setColor(lastFontColor);
		font.getData().setScale(lastFontScale);
	}
}
