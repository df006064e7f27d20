/*
 * Animates a three-frame "connecting" arrow at x 20% of the screen width and y 10: show and hide
 * fade every frame's alpha, and update cycles the frames while any alpha remains and hides the
 * arrow after a timeout. All frames always get the same color, so frame 0's alpha stands for the
 * whole arrow; draw shows only the current frame.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.norradex.crazybelts.CrazyBelts;

public class WorkingArrow {

	private final float	timeout		= 3 * 3f;

	private int			currentFrame;
	private float		totalFrameTime;
	private float		totalTimeout;

	public float		v_rot		= -40;
	/**
	 * Fade length in delta units; show and hide both reach their target once totalTime passes it.
	 */
	public float		lerpLimit	= .8f;
	private float		totalTime;

	private boolean		interpolate;

	public float		sizePercentage	= .1f;
	private float		limitFrameTime	= .6f;

	private Color		currentColor	= new Color(), initialColor = new Color(), finalColor = new Color();
	private SpritePlus[]	connecting		= new SpritePlus[3];

	public WorkingArrow(CrazyBelts crazyBelts) {
		for (int i = 0; i < connecting.length; i++) {
			connecting[i] = new SpritePlus(crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class), "connecting"
				+ (i + 1), new Vector2(Gdx.graphics.getWidth() * .2f, 0), new Color(1, 1, 1, 0));
			connecting[i].setOrigin(0, 0);
			// Sizes the frame to sizePercentage of screen width: a 100-wide region on an 800-wide
			// screen gets 800 × 0.1 / 100 = 0.8.
			connecting[i].setScale(Gdx.graphics.getWidth() * sizePercentage / connecting[i].getWidth());
			connecting[i].setY(10);
		}
	}

	public boolean isVisible() {
		return connecting[currentFrame].getColor().a > 0;
	}

	public void setColor(Color color) {
		// The caller's Color is changed: its alpha is overwritten with the current one so tinting
		// does not show or hide the arrow. A running fade keeps the tint.
		color.a = connecting[0].getColor().a;
		initialColor.set(color.r, color.g, color.b, initialColor.a);
		finalColor.set(color.r, color.g, color.b, finalColor.a);

		for (int i = 0; i < connecting.length; i++)
			connecting[i].setColor(color);
	}

	public void show() {
		totalTime = 0;
		totalTimeout = 0;

		interpolate = true;

		// Fades from the current alpha rather than 0, so calling show during a fade-out reverses
		// it smoothly.
		initialColor.set(connecting[0].getColor());
		finalColor.set(initialColor);
		finalColor.a = 1;
	}

	public void hide() {
		totalTime = 0;

		interpolate = true;

		initialColor.set(connecting[0].getColor());
		finalColor.set(initialColor);
		finalColor.a = 0;
	}

	public void update(float delta) {
		if (interpolate) {
			totalTime += delta;

			currentColor.set(initialColor);
			// At totalTime 0.4 of lerpLimit 0.8 the color is halfway; once past lerpLimit the
			// exact final color is set and interpolation stops.
			currentColor.lerp(finalColor, totalTime / lerpLimit);

			for (int i = 0; i < connecting.length; i++)
				connecting[i].setColor(currentColor);

			if (totalTime > lerpLimit) {
				interpolate = false;

				for (int i = 0; i < connecting.length; i++)
					connecting[i].setColor(finalColor);
			}
		}

		// Frames advance every 0.6 through the 3 images while any alpha remains. The timeout
		// counter resets when it fires and on show().
		if (connecting[0].getColor().a > 0) {

			totalFrameTime += delta;

			if (totalFrameTime > limitFrameTime) {
				totalFrameTime = 0;

				currentFrame++;

				if (currentFrame == connecting.length) currentFrame = 0;
			}

			totalTimeout += delta;

			if (totalTimeout > timeout) {
				hide();

				totalTimeout = 0;
			}

		} else {
			totalFrameTime = 0;
			// Back at frame 0 once fully hidden, so the next show starts from the first image.
			currentFrame = 0;
		}
	}

	public void draw(SpriteBatch batch) {
		connecting[currentFrame].draw(batch);
	}

	public void resize(int width, int height) {
		for (int i = 0; i < connecting.length; i++) {
			// getWidth is unscaled, so repeated resizes do not compound the scale.
			connecting[i].setScale(Gdx.graphics.getWidth() * sizePercentage / connecting[i].getWidth());
			connecting[i].setX(width * .2f);
			connecting[i].setY(10);
		}
	}

}
