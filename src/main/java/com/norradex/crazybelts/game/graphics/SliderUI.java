/*
 * Draws a horizontal slider made of a left cap, a stretched centre bar and a right cap. A
 * draggable button's centre marks a value from 0 to 1 along the inner bar. setX and setY recompute
 * the inner bar and the button from the stored value. update follows touches each frame and
 * returns the value, and draw renders the bar before the button.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.norradex.support.Scaler;

public class SliderUI {

	public SpritePlus sliderLeft;
	public SpritePlus sliderRight;
	public SpritePlus sliderCenter;
	public SpritePlus button;

	private float width;
	/**
	 * Fraction of the inner bar that lies left of the button centre.
	 */
	private float value;

	/**
	 * True from a touch that starts on the button until the touch ends; only then does the button
	 * follow the pointer.
	 */
	private boolean clicked;
	private float inner_bar_x;
	private float inner_bar_width;

	public SliderUI(TextureAtlas sliderAtlas, String sliderLeftPath,
			String sliderCenterPath, String sliderRightPath,
			Vector2 sliderPos, float sliderWidth, TextureAtlas buttonAtlas,
			String buttonPath, float initialValue) {

		width = sliderWidth;

		value = initialValue;
		sliderLeft = new SpritePlus(sliderAtlas, sliderLeftPath, new Vector2(
				sliderPos.x, sliderPos.y), null);
		
		sliderRight = new SpritePlus(sliderAtlas, sliderRightPath,
				new Vector2(sliderPos.x + sliderWidth, sliderPos.y), null);
		
		sliderRight.setX(sliderRight.getX() - sliderRight.getWidth());
		
		inner_bar_width = sliderWidth - (sliderLeft.getWidth() + sliderRight.getWidth());
		// The centre bar starts 5 units inside the left cap and is scaled 5 units wider, so it
		// covers the left join.
		inner_bar_x = sliderLeft.getX() + sliderLeft.getWidth() - 5f;
		
		sliderCenter = new SpritePlus(sliderAtlas, sliderCenterPath,
				new Vector2(inner_bar_x, sliderPos.y), null);
		// Origin at the corner so scaling stretches the bar rightward from inner_bar_x instead of
		// around its middle.
		sliderCenter.sprite.setOrigin(0f, 0f);
		sliderCenter.setScale((inner_bar_width + 5f) / sliderCenter.getWidth(), 1f);

		// The button centre sits at the value's point on the inner bar, at half the centre bar's
		// height; the next line shifts from centre to corner.
		button = new SpritePlus(buttonAtlas, buttonPath, new Vector2(inner_bar_x + inner_bar_width * initialValue, sliderPos.y + sliderCenter.getHeight() * 0.5f), null);
		
		button.setPos(button.getX() - button.getWidth() * 0.5f, button.getY() - button.getHeight() * 0.5f);
		
		
	}

	public void setX(float x) {
		sliderLeft.setX(x);

		// Places the right cap so its right edge lands at x + width.
		sliderRight.setX(width + x - sliderRight.getWidth());

		inner_bar_x = sliderLeft.getX() + sliderLeft.getWidth() - 5f;
		sliderCenter.setX(inner_bar_x);
		
		button.setX(inner_bar_x + value * inner_bar_width - button.getWidth() * 0.5f);
		
	}

	public void setY(float y) {
		sliderLeft.setY(y);
		sliderRight.setY(y);
		sliderCenter.setY(y);
		
		button.setY((sliderCenter.getHeight())* 0.5f + y - button.getHeight() * 0.5f);
		
	}

	public void setPosition(float x, float y) {
		setX(x);
		setY(y);
	}

	public void centerX() {
		setX(Scaler.getWidth() * 0.5f - width * 0.5f);
	}
	
	public void centerY() {
		setY(Scaler.getHeight() * 0.5f - sliderLeft.getHeight() * 0.5f);
	}
	
	public void center() {
		centerX();
		centerY();
	}
	
	public float update(float delta, Vector2 click) {
		
		// Releasing anywhere ends the drag before this frame's hit test, so a new drag needs a
		// fresh touch on the button.
		if (!Gdx.input.isTouched()) {
			clicked = false;
		}
		
		if (!clicked) {
			if (Gdx.input.isTouched() && button.getCollision(click)) {
				clicked = true;
			}
		} else {
			float newX = click.x - button.getWidth() * 0.5f;
			button.setX(newX);
			
			// Clamps the button centre to the inner bar's two ends.
			if (button.getX() + button.getWidth() * 0.5f > inner_bar_x + inner_bar_width) {
				button.setX(inner_bar_x + inner_bar_width - button.getWidth() * 0.5f);
			} else if (button.getX() + button.getWidth() * 0.5f < inner_bar_x) {
				button.setX(inner_bar_x - button.getWidth() * 0.5f);
			} 
			
		}
		
		value = (button.getX() + button.getWidth() * 0.5f - inner_bar_x) / inner_bar_width;
		
		// Snaps only the stored and returned value; the button isn't moved here. With bar x 100
		// and width 200, a centre at 295 gives 0.975, which becomes 1.
		if (value < 0.05f) {
			value = 0f;
		} else if (value > 0.95f) {
			value = 1f;
		}
		
		return value;
	}
	
	/**
	 * Positions the button and keeps the value. The value is returned unchanged and is not clamped.
	 */
	public float setValue(float value) {
		this.value = value;
		button.setX(inner_bar_x + inner_bar_width * value - button.getWidth() * 0.5f);
		return value;
	}
	
	
	public void draw(SpriteBatch s) {
		sliderLeft.draw(s);
		sliderCenter.draw(s);
		sliderRight.draw(s);
		button.draw(s);
	}
}
