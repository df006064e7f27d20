/*
 * Jitters a camera for shakeDuration seconds after shake(), then returns it to where it was when
 * the shake began. update must run each frame. On the first frame it records the start position,
 * then each frame adds a random offset scaled by delta.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class ShakeCamera {

	/**
	 * The Rectangle fields are used as ranges: x..y for horizontal and width..height for vertical.
	 * The default gives -60..60 on each axis.
	 */
	public Rectangle shakeRange = new Rectangle(-60, 60, -60, 60);

	private float totalTime = 0f;
	private boolean shake = false;
	private final Camera camera;
	public float shakeDuration;
	public boolean anchorPosition;
	
	private Vector2 originalPos;

	public ShakeCamera(Camera camera, Rectangle shakeRange, float shakeDuration, boolean anchorPosition) {
		this.camera = camera;
		originalPos = new Vector2(camera.position.x, camera.position.y);

		if (shakeRange != null) {
			this.shakeRange = shakeRange;
		}
		
		this.shakeDuration = shakeDuration;
		this.anchorPosition = anchorPosition;
	}

	private void reboot() {
		camera.position.set(originalPos.x, originalPos.y, camera.position.z);
		camera.update();
		totalTime = 0f;
		shake = false;
	}

	public void shake() {
		reboot();
		shake = true;
	}

	public void update(float delta) {
		if (shake) {

			// totalTime is zero only on the first frame after shake(), so the position captured
			// here is the one restored when the shake ends.
			if (totalTime == 0f) {
				originalPos = new Vector2(camera.position.x, camera.position.y);
			}

			totalTime += delta;
			if (totalTime > shakeDuration) {
				reboot();
			} else {

				// When anchored, offsets don't pile up, because each frame starts again from the
				// saved position.
				if (anchorPosition) {
					camera.position.set(originalPos.x, originalPos.y,
							camera.position.z);
				}

				
				camera.position.x += MathUtils.random(shakeRange.x,
						shakeRange.y) * delta;
				camera.position.y += MathUtils.random(shakeRange.width,
						shakeRange.height) * delta;

				camera.update();

			}
		}
	}

}
