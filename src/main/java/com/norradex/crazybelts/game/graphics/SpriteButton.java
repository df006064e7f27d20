/*
 * Wraps a scene2d TextButton whose up, down and checked looks come from texture regions, each
 * wrapped in its own Sprite. The constructors differ only in style details. Callers get the button
 * through getTextButton to place it in a stage.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class SpriteButton {

	private TextButton textButton;

	public SpriteButton(TextureRegion tr, String text, BitmapFont font) {

		// The same region is used for up, down and checked, so the button looks the same when
		// pressed.
		TextButtonStyle tbStyle = new TextButtonStyle(new SpriteDrawable(
				new Sprite(tr)),
				new SpriteDrawable(new Sprite(tr)),
				new SpriteDrawable(new Sprite(tr)), font);

		textButton = new TextButton(text, tbStyle);

	}
	
	public SpriteButton(TextureRegion tr, String text, BitmapFont font, float offsetX, float offsetY) {

		TextButtonStyle tbStyle = new TextButtonStyle(new SpriteDrawable(
				new Sprite(tr)),
				new SpriteDrawable(new Sprite(tr)),
				new SpriteDrawable(new Sprite(tr)), font);

		// Shifts the text only while the button is not pressed.
		tbStyle.unpressedOffsetX = offsetX;
		tbStyle.unpressedOffsetY = offsetY;
		
		textButton = new TextButton(text, tbStyle);

	}

	public SpriteButton(TextureRegion unpressed, TextureRegion pressed,
			String text, BitmapFont font) {

		// The pressed region is used only for down; checked reuses the unpressed look.
		TextButtonStyle tbStyle = new TextButtonStyle(new SpriteDrawable(
				new Sprite(unpressed)), 
				new SpriteDrawable(new Sprite(pressed)),
				new SpriteDrawable(new Sprite(unpressed)), font);

		textButton = new TextButton(text, tbStyle);

	}

	public SpriteButton(TextureRegion unpressed, TextureRegion pressed,
			String text, BitmapFont font, Color fontColor) {

		TextButtonStyle tbStyle = new TextButtonStyle(new SpriteDrawable(
				new Sprite(unpressed)), 
				new SpriteDrawable(new Sprite(pressed)),
				new SpriteDrawable(new Sprite(unpressed)), font);

		// The same colour is used in normal, pressed and hover states, so the text never changes
		// colour.
		tbStyle.fontColor = fontColor;
		tbStyle.downFontColor = fontColor;
		tbStyle.overFontColor = fontColor;
		
		textButton = new TextButton(text, tbStyle);

	}

	public TextButton getTextButton() {
		return textButton;
	}

	public void centerX(float y) {
		// Centres the button horizontally on x = 0 of its parent, so a 200-wide button goes to x =
		// -100.
		textButton.setPosition(-textButton.getWidth() * 0.5f, y);
	}

}
