package com.norradex.crazybelts.game.tutorial;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.norradex.support.Scaler;

/**
 * A picture that appears centred on the screen at centerScale, holds there, then flies so that
 * its centre ends at (finalX, finalY) at finalScale.
 */
public class CentralElement extends TutorialElement {
	
	// Share of the duration spent still at the centre, and share spent flying.
	private static final float HOLD = 0.4f;
	private static final float MOVE = 0.4f;
	
	private final Sprite sprite;
	private final float finalX;
	private final float finalY;
	private final float centerScale;
	private final float finalScale;
	private final float duration;
	
	public CentralElement(TextureAtlas atlas, String regionName, float finalX, float finalY, float centerScale, float finalScale, float duration) {
		sprite = new Sprite(atlas.findRegion(regionName));
		sprite.setOriginCenter();
		this.finalX = finalX;
		this.finalY = finalY;
		this.centerScale = centerScale;
		this.finalScale = finalScale;
		this.duration = duration;
	}
	
	@Override
	public void draw(SpriteBatch batch, float time) {
		float progress = Math.max(0f, Math.min(1f, (time / duration - HOLD) / MOVE));
		float alpha = Interpolation.pow2.apply(progress);
		sprite.setScale(Interpolation.linear.apply(centerScale, finalScale, alpha));
		sprite.setCenter(Interpolation.linear.apply(Scaler.getWidth() * 0.5f, finalX, alpha),
				Interpolation.linear.apply(Scaler.getHeight() * 0.5f, finalY, alpha));
		sprite.draw(batch);
	}
}
