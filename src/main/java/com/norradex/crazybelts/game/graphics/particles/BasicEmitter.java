/*
 * Manages bursts of BasicParticles that all share one sprite. addParticle reuses a burst from
 * freeParticles when one exists and otherwise creates a new one. update moves each burst that
 * returns -1 into freeParticles, and draw renders the bursts still active. visible gates both
 * update and draw, and dispose only empties both lists.
 */
package com.norradex.crazybelts.game.graphics.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.SpritePlus;

//This class contains the information and implementation for an emitter of basic particles
public class BasicEmitter {
	
	/**
	 * When false, update does not advance the bursts and draw renders nothing.
	 */
	public boolean visible;
	
	/**
	 * A single sprite shared by every burst; each burst sets the position, scale and colour on it
	 * before each draw.
	 */
	private final SpritePlus particle;
	
	// Particles
	private Array<BasicParticles> particles,
						   freeParticles;
	
	
	public BasicEmitter(TextureAtlas commonAtlas, String particleName) {
		
		visible = true;
		
		particle = new SpritePlus(commonAtlas, particleName, null, null);
		
		setNormalEmitter();
	}
	
	
	private void setNormalEmitter() {
		particles = new Array<BasicParticles>();
		freeParticles = new Array<BasicParticles>();
	}
	
		
	
	
	// Particles
	public void addParticle(int n_particles, Vector2 pos, Rectangle lim_v, Vector2 lim_weight, Color color, boolean rotate, float maxScale) {
		// Uses a default fade speed of 1.
		addParticle(n_particles, pos, lim_v, lim_weight, color, 1f, rotate, maxScale);
	}
	public void addParticle(int n_particles, Vector2 pos, Rectangle lim_v, Vector2 lim_weight, Color color, float v_fade, boolean rotate, float maxScale) {
		// The oldest freed burst, at index 0, is reused and restarted through reboot. A null
		// colour becomes opaque white in both branches.
		if(freeParticles.size > 0) {
			particles.add(freeParticles.removeIndex(0));
			 particles.get(particles.size - 1).reboot(n_particles, pos, lim_v, lim_weight, (color == null?new Color(1, 1, 1, 1):color), v_fade, rotate, maxScale);
		} else particles.add(new BasicParticles(particle, n_particles, pos, lim_v, lim_weight, (color == null?new Color(1, 1, 1, 1):color), v_fade, rotate, maxScale));
	}
	
	/**
	 * Empties both lists, so pooled bursts are dropped as well and the next addParticle allocates
	 * again.
	 */
	public void clearParticles() {
		particles.clear();
		freeParticles.clear();
	}
	public int getParticlesSize() {
		return particles.size;
	}
	
	
	
	
	/**
	 * Returns 0 in every case. After removeIndex, i is decremented because the ordered Array
	 * shifts the next burst into slot i, which would otherwise be skipped.
	 */
	public int update(float deltaTime) {
		if(visible) {
			// -- Particles --
			for(int i = 0; i < particles.size; i++) {
				if(particles.get(i).update(deltaTime) == -1) {
					freeParticles.add(particles.removeIndex(i));
					i--;
				}
			}
			// Particles --
			
			return 0;
		}
		return 0;
	}
	public void draw(SpriteBatch batch) {
		if(visible) {
			// -- Particles --
			for(int i = 0; i < particles.size; i++) {
				particles.get(i).draw(batch);
			}
			// Particles --
			return;
		}
	}
	public void dispose() {
		// -- Particles --
		clearParticles();
		// Particles --
	}
}
