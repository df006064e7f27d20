/*
 * Tiles one sprite across the whole camera view so a background seems endless. update moves a
 * single anchor tile by the camera's movement, scaled by d_factor. It then wraps the anchor so its
 * corner stays within one tile of the view's left and bottom edges. draw fills the view outward
 * from that anchor in four sweeps, which relies on the anchor lying near the view's bottom-left
 * corner.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class InfiniteTileXY {

	/**
	 * Scales each camera displacement applied to the anchor in update; at 1 the anchor moves
	 * exactly as far as the camera.
	 */
	public float d_factor = 1f;
	protected Camera camera;
	/**
	 * Bottom-left corner of the anchor tile; it starts at the view's bottom-left corner.
	 */
	protected Vector2 pos_original;
	public final SpritePlus actor;

	public InfiniteTileXY(SpritePlus actor, Camera c,
			boolean useAtlasOffsetXY) {
		this.actor = actor;

		camera = c;
		pos_original = new Vector2(camera.position.x - camera.viewportWidth / 2,
				camera.position.y - camera.viewportHeight / 2);
	}

	public void update(float dt, Vector2 d_camera) {
		pos_original.x += d_camera.x * d_factor;
		pos_original.y += d_camera.y * d_factor;

		// Wraps by at most one tile per axis per call, keeping the anchor within one tile left of
		// the view's left edge. With the left edge at 0 and a tile width of 256, x 10 becomes -246
		// and x -300 becomes -44.
		if (pos_original.x > camera.position.x - camera.viewportWidth / 2) {
			pos_original.x -= actor.getWidth();
		} else if (pos_original.x < camera.position.x - camera.viewportWidth / 2
				- actor.getWidth()) {
			pos_original.x += actor.getWidth();
		}

		if (pos_original.y > camera.position.y - camera.viewportHeight / 2) {
			pos_original.y -= actor.getHeight();
		} else if (pos_original.y < camera.position.y - camera.viewportHeight
				/ 2 - actor.getHeight()) {
			pos_original.y += actor.getHeight();
		}

	}

	public void draw(SpriteBatch s) {

		// Works on a copy so pos_original stays fixed as the restart point for each row and each
		// sweep.
		Vector2 aux = new Vector2(pos_original);

		// Going down
		while (aux.y < camera.position.y + camera.viewportHeight / 2) {
			// Going right
			while (aux.x < camera.position.x + camera.viewportWidth / 2) {
				actor.setPos(aux);
				actor.draw(s);
				aux.x += actor.getWidth();
			}
			aux.y += actor.getHeight();
			aux.x = pos_original.x;
		}

		aux.set(pos_original);
		// Starts one tile left of the anchor so the leftward sweeps don't draw the anchor column a
		// second time.
		aux.x -= actor.getWidth();
		// Going down
		while (aux.y < camera.position.y + camera.viewportHeight / 2) {

			// Going left

			while (aux.x + actor.getWidth() > camera.position.x - camera.viewportWidth / 2
					) {
				actor.setPos(aux);
				actor.draw(s);
				aux.x -= actor.getWidth();
			}
			aux.y += actor.getHeight();
			aux.x = pos_original.x;
			aux.x -= actor.getWidth();
		}

		aux.set(pos_original);
		aux.y -= actor.getHeight();
		// Going up
		while (aux.y + actor.getHeight() > camera.position.y - camera.viewportHeight / 2) {

			// Going right
			while (aux.x < camera.position.x + camera.viewportWidth / 2) {
				actor.setPos(aux);
				actor.draw(s);
				aux.x += actor.getWidth();
			}
			aux.y -= actor.getHeight();
			aux.x = pos_original.x;
		}

		aux.set(pos_original);
		aux.y -= actor.getHeight();
		aux.x -= actor.getWidth();
		// Going up
		while (aux.y + actor.getHeight() > camera.position.y - camera.viewportHeight / 2) {

			// Going left
			while (aux.x + actor.getWidth() > camera.position.x - camera.viewportWidth / 2) {
				actor.setPos(aux);
				actor.draw(s);
				aux.x -= actor.getWidth();
			}
			aux.y -= actor.getHeight();
			aux.x = pos_original.x;
			aux.x -= actor.getWidth();
		}
		
		
	}

}
