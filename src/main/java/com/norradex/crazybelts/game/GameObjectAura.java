/*
 * Adds a timed glow pass to a game element. render() draws the element a second time through
 * AuraShader with a scale supplied by the shader, while drawAura is on. activateAura() restarts
 * the effect. The shader's update result ends the effect.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.game.graphics.AuraShader;

public abstract class GameObjectAura extends GameObject{
	
	private boolean drawAura = false;
	protected AuraShader auraShader;

	
	public GameObjectAura(Color auraColor, boolean continuousAura){
		auraShader = new AuraShader(auraColor, continuousAura);
	}
	
	@Override
	public void render(SpriteBatch batch) {
		if(drawAura){
			
			// When the shader reports 1 the effect is finished, but this frame is still drawn
			// before the flag stops later passes.
			if(auraShader.update(Gdx.graphics.getDeltaTime()) == 1){
				drawAura = false;
			}
			
			// The caller's batch must be open; it is closed so the shader pass can run and
			// reopened so subsequent drawing continues normally.
			batch.end();
			
			auraShader.begin(batch);
			
			internalDraw(batch, auraShader.getAuraScale());
			
			auraShader.end(batch);
			
			batch.begin();
		
		}
	}	
	
	protected void activateAura(){
		drawAura = true;
		auraShader.reboot();
	}
	
	protected void deactivateAura(){
		drawAura = false;
	}

	
	protected abstract void internalDraw(SpriteBatch batch, float auraScale);

	
	public void dispose(World world){
		auraShader.dispose();
	}

}
