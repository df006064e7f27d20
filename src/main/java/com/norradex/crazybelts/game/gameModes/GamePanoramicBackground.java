/*
 * Draws side art to fill the screen margins left and right of the fixed game viewport. It uses its
 * own orthographic camera in raw screen pixels and swaps it in only while drawing. Grinder sprites
 * are loaded on every platform. Full background panels are loaded only on desktop and WebGL, so
 * those fields stay null elsewhere. Resize must run whenever the window changes, because it
 * computes every size, position and visibility flag from the current viewport.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.support.Scaler;

public class GamePanoramicBackground {
	private final SpritePlus grinder_left;
	private final SpritePlus grinder_right;
	private SpritePlus background_left;
	private SpritePlus background_right;
	
	private final Camera camera;
	
	public GamePanoramicBackground (CrazyBelts parent) {
		final TextureAtlas panoramic_background_grinder	= parent.assetManager.get("data/panoramic_background_grinder.atlas", 	TextureAtlas.class);
		
		grinder_left 			= new SpritePlus(panoramic_background_grinder, "grinder_left", 				null,   null);
		// Bottom-left origin makes scaling grow up and right, so the bounding-rectangle maths in
		// resize matches the sprite's x and y.
		grinder_left.sprite.setOrigin(0F, 0F);
		
		grinder_right 			= new SpritePlus(panoramic_background_grinder, "grinder_right", 				null,   null);
		grinder_right.sprite.setOrigin(0F, 0F);
		
		if (Gdx.app.getType() == Application.ApplicationType.Desktop || Gdx.app.getType() == Application.ApplicationType.WebGL) {
			final TextureAtlas panoramic_background_pc		= parent.assetManager.get("data/panoramic_background_pc.atlas", 		TextureAtlas.class);
			
			background_left 		= new SpritePlus(panoramic_background_pc, 	  "background_left", 			null,   null);
			background_left.sprite.setOrigin(0F, 0F);
			
			background_right 		= new SpritePlus(panoramic_background_pc, 	  "background_right", 			null,	null);
			background_right.sprite.setOrigin(0F, 0F);
		}
		
		camera = new OrthographicCamera();
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public void setColor (Color color) {
		// The two panels are created together, so checking one covers both; tinting is a no-op on
		// platforms without them.
		if (background_left != null) {
			background_left.setColor(color);
			background_right.setColor(color);
		}
	}
	
	public void draw (SpriteBatch batch) {
		// The batch's projection is copied before being replaced and restored afterwards, so
		// callers keep drawing in their own space.
		final Matrix4 lastMatrix = new Matrix4(batch.getProjectionMatrix());
		batch.setProjectionMatrix(camera.combined);
			
		if (background_left != null) {
			background_left.draw(batch);
			background_right.draw(batch);
		}
		
		grinder_left.draw(batch);
		grinder_right.draw(batch);
		
		batch.setProjectionMatrix(lastMatrix);
	}
	
	public void resize (float width, float height) {
		camera.viewportWidth 	= width;
		camera.viewportHeight 	= height;
		// Centring the camera at half the viewport puts screen pixel (0,0) at the bottom-left
		// corner.
		camera.position.set(camera.viewportWidth * 0.5F, camera.viewportHeight * 0.5F, 0F);
		camera.update();
		
		// A positive x means there are empty margins beside the fixed viewport; otherwise all side
		// art is hidden.
		if (Scaler.getFixedViewport().x > 0) {
			grinder_left.visible 	= true;
			grinder_right.visible 	= true;
			
			grinder_left.setScale(height / grinder_left.getHeight());
			// Each grinder is scaled to full screen height and overlaps the viewport edge by 5
			// pixels.
			grinder_left.setX(Scaler.getFixedViewport().x - grinder_left.sprite.getBoundingRectangle().width + 5);
			grinder_left.setY(0);
			
			grinder_right.setScale(height / grinder_right.getHeight());
			grinder_right.setX(Scaler.getFixedViewport().x + Scaler.getFixedViewport().width - 5);
			grinder_right.setY(0);
			
			if (background_left != null) {
				// Resize
				if (grinder_left.sprite.getBoundingRectangle().width * .5F < Scaler.getFixedViewport().x) {
					background_left.visible 	= true;
					background_right.visible 	= true;
					
					// Panels first scale to screen height, e.g. height 1080 over a 540 texture
					// gives 2. If that is still narrower than the margin, they scale to the margin
					// width instead.
					background_left.setScale(height / background_left.getHeight());
					background_right.setScale(height / background_right.getHeight());
					
					if (background_left.sprite.getBoundingRectangle().width < Scaler.getFixedViewport().x) {
						background_left.setScale(Scaler.getFixedViewport().x / background_left.getWidth());
						background_right.setScale(Scaler.getFixedViewport().x / background_right.getWidth());
					}
					
					// Position
					background_left.setX(Scaler.getFixedViewport().x - background_left.sprite.getBoundingRectangle().width);
					// Each panel sits flush outside the viewport edge, centred vertically; any
					// overflow above and below is split evenly.
					background_left.setY(height * 0.5F - background_left.sprite.getBoundingRectangle().height * 0.5F);
					
					background_right.setX(Scaler.getFixedViewport().x + Scaler.getFixedViewport().width);
					background_right.setY(height * 0.5F - background_right.sprite.getBoundingRectangle().height * 0.5F);
				} else {
					background_left.visible 	= false;
					background_right.visible	= false;
				}
			}
		} else {
			if (background_left != null) {
				background_left.visible 	= false;
				background_right.visible	= false;
			}
			
			grinder_left.visible 	= false;
			grinder_right.visible 	= false;
		}
	}
}
