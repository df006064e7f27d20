package com.norradex.crazybelts.game.tutorial;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;

/**
 * The pointing hand shared by a tutorial. Each step belongs to one action index: during that
 * action it moves from the previous point to its own and then taps there. The last step stays on
 * the last point and fades out. The fingertip is the top centre of the region "finger".
 */
public class Finger {
	
	private static final float MOVE_TIME = 0.6f;
	private static final float TAP_TIME = 0.6f;
	private static final float TAP_SCALE = 0.85f;
	// The first step comes in from this far below its point.
	private static final float FIRST_OFFSET = 100f;
	
	private static class Step {
		float fromX, fromY, x, y, duration;
		int actionIndex;
		boolean last;
	}
	
	private final Sprite sprite;
	private final Array<Step> steps = new Array<Step>();
	private int lastAssociatedAction = -1;
	
	Finger(CrazyBelts crazyBelts) {
		sprite = new Sprite(crazyBelts.assetManager.get("data/tutorial.atlas", TextureAtlas.class).findRegion("finger"));
		sprite.setOrigin(sprite.getWidth() * 0.5f, sprite.getHeight());
	}
	
	/**
	 * delay is not needed: the step runs while its action shows.
	 */
	public void addFingerAction(float x, float y, float delay, float duration, int actionIndex) {
		Step step = new Step();
		if(steps.size > 0) {
			step.fromX = steps.peek().x;
			step.fromY = steps.peek().y;
		} else {
			step.fromX = x;
			step.fromY = y - FIRST_OFFSET;
		}
		step.x = x;
		step.y = y;
		step.duration = duration;
		step.actionIndex = actionIndex;
		steps.add(step);
		lastAssociatedAction = actionIndex;
	}
	
	/**
	 * Adds the closing step: the finger stays where the last step left it and fades out.
	 */
	public void addLastFingerAction(float delay, float duration, int actionIndex) {
		addFingerAction(steps.peek().x, steps.peek().y, delay, duration, actionIndex);
		steps.peek().last = true;
	}
	
	public int getLastAssociatedAction() {
		return lastAssociatedAction;
	}
	
	/**
	 * Draws the step tied to actionIndex, if any, time seconds after its action appeared.
	 */
	void draw(SpriteBatch batch, int actionIndex, float time) {
		for(Step step : steps) {
			if(step.actionIndex != actionIndex)
				continue;
			float moveTime = Math.min(MOVE_TIME, step.duration * 0.5f);
			float move = Interpolation.pow2Out.apply(Math.min(1f, time / moveTime));
			// After the move it presses down to TAP_SCALE and back once every TAP_TIME.
			float tap = 0f;
			if(!step.last && time > moveTime)
				tap = 1f - Math.abs((time - moveTime) % TAP_TIME / (TAP_TIME * 0.5f) - 1f);
			sprite.setScale(1f - (1f - TAP_SCALE) * tap);
			sprite.setAlpha(step.last ? Math.max(0f, 1f - time / step.duration) : 1f);
			sprite.setPosition(Interpolation.linear.apply(step.fromX, step.x, move) - sprite.getWidth() * 0.5f,
					Interpolation.linear.apply(step.fromY, step.y, move) - sprite.getHeight());
			sprite.draw(batch);
			return;
		}
	}
}
