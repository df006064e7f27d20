/*
 * Holds one burst of up to MAX_PARTICLES particles as parallel arrays indexed by particle, all
 * drawn with one shared sprite. reboot and initialize place every particle at one centred start
 * point, each with a random scale, alpha, velocity, weight, fade speed and optional spin. update
 * moves each particle and retires it once its alpha reaches zero. When all are retired, update
 * sets finished and then returns -1, so an emitter can recycle the burst through reboot. The
 * arrays are allocated once and reused on each reboot.
 */
package com.norradex.crazybelts.game.graphics.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.norradex.crazybelts.game.graphics.SpritePlus;

//This class contains the information and implementation for a group of basic particles with optional rotation and random scale
public class BasicParticles {
	
	// Common for all particles
	public static final int MAX_PARTICLES = 30;
	
	public boolean visible;
	/**
	 * Set one update after the last particle is retired, because retired slots are counted only at
	 * the start of the next loop.
	 */
	public boolean finished;
	
	private float maxScale, max_v_fade;
	private Color color_general;
	private boolean rotate;
	
	public SpritePlus particle;
	
	/**
	 * n_particles must not exceed MAX_PARTICLES (30), or initialize indexes past the end of these
	 * arrays.
	 */
	private Vector2[] list_pos;
	private float[] list_scale;
	private float[] list_weight;
	private Color[] list_color;
	private Vector2[] list_v;
	private float[] list_v_fade;
	
	private float[] list_rot;
	private float[] list_v_rot;
	
	private int n_particles;
	
	
	public BasicParticles(SpritePlus particle, int n_particles, Vector2 pos, Rectangle lim_v, Vector2 lim_weight, Color color_general, float max_v_fade, boolean rotate, float maxScale) {
		this.particle = particle;
		
		list_pos = new Vector2[MAX_PARTICLES];
		list_scale = new float[list_pos.length];
		list_weight = new float[list_pos.length];
		list_color = new Color[list_pos.length];
		list_v = new Vector2[list_pos.length];
		list_v_fade = new float[list_pos.length];
		
		list_rot = new float[list_pos.length];
		list_v_rot = new float[list_pos.length];
		
		// A fade limit above 0.3 is kept, and anything else becomes 0.2; for example 1 stays 1,
		// and 0.25 becomes 0.2, so fade speeds are then drawn from between 0.2 and 0.3.
		reboot(n_particles, pos, lim_v, lim_weight, color_general, (max_v_fade > 0.3f?max_v_fade:0.2f), rotate, maxScale);
	}
	public BasicParticles(SpritePlus particle, int n_particles, Vector2 pos, Rectangle lim_v, Vector2 lim_weight, Color color_general, boolean rotate, float maxScale) {
		this(particle, n_particles, pos, lim_v, lim_weight, color_general, 1f, rotate, maxScale);
	}
	public void reboot(int n_particles, Vector2 pos, Rectangle lim_v, Vector2 lim_weight, Color color_general, float max_v_fade, boolean rotate, float maxScale) {
		visible = true;
		finished = false;
		
		this.n_particles = n_particles;
		this.max_v_fade = max_v_fade;
		this.maxScale = maxScale;
		this.color_general = color_general;
		this.rotate = rotate;
		
		// Subtracts half the sprite size so the burst is centred on pos; Vector2.sub changes the
		// caller's vector in place, and each particle then takes its own copy.
		initialize(pos.sub(particle.sprite.getWidth()*0.5f, particle.sprite.getHeight()*0.5f), lim_v, lim_weight);
	}
	
	
	
	private void initialize(Vector2 pos, Rectangle lim_v, Vector2 lim_weight) {
		
		for(int i = 0; i < n_particles; i++) {
			
			list_pos[i] = pos.cpy();
			list_scale[i] = MathUtils.random(maxScale);
			list_color[i] = new Color(color_general.r, color_general.g, color_general.b, MathUtils.random(color_general.a));
			// lim_v is used as two ranges, not as a rectangle: x to y for horizontal speed and
			// width to height for vertical speed.
			list_v[i] = new Vector2(MathUtils.random(lim_v.x, lim_v.y), MathUtils.random(lim_v.width, lim_v.height));
			list_weight[i] = MathUtils.random(lim_weight.x, lim_weight.y);
			if(rotate) {
				list_rot[i] = MathUtils.random(0f, 360f);
				list_v_rot[i] = MathUtils.random(-150f, 150f);
			}
			
			list_v_fade[i] = MathUtils.random(0.3f, max_v_fade);
			
			
			// Smaller particles move faster and fall more slowly. Scale 0.5 gives velocity ×1.5
			// and weight ×0.5; scale 1.5 gives velocity ×0.5 and weight ×1.5.
			list_v[i].scl(2f - list_scale[i]);
			list_weight[i] *= list_scale[i];
		}
				
	}
	
	public boolean isFinished() {
		return finished;
	}
	public int update(float deltaTime) {
		if(visible) {
			if(!finished) {
				
				int nulls = 0;
				for(int i = 0; i < n_particles; i++) {
					// A null position marks a particle that has already faded out.
					if(list_pos[i] != null) {
						
						// Pos
						list_pos[i].x += list_v[i].x * deltaTime;
						list_pos[i].y += list_v[i].y * deltaTime;
						// Velocity
						list_v[i].y -= list_weight[i] * deltaTime;
						
						// Alpha
						list_color[i].a -= list_v_fade[i] * deltaTime;
						
						if(rotate) list_rot[i] += list_v_rot[i] * deltaTime;
						
						// Retires the particle once its alpha reaches zero or below.
						if(list_color[i].a <= 0) list_pos[i] = null;
					} else {
						nulls++;
						// This is true only when every slot was already null at the start of this
						// frame; with n_particles of 0 the loop never runs, so finished is never
						// set.
						if(nulls == n_particles) finished = true;
					}
				}
			} else return -1;
			
			return 0;
		}
		return 0;
	}
	public void draw(SpriteBatch batch) {
		// Each live particle loads its own position, scale, colour and rotation into the shared
		// sprite just before it is drawn.
		if(visible && !finished) {
			
			for(int i = 0; i < n_particles; i++) {
				if(list_pos[i] != null) {
					particle.sprite.setPosition(list_pos[i].x, list_pos[i].y);
					particle.sprite.setScale(list_scale[i]);
					particle.sprite.setColor(list_color[i]);
					if(rotate) particle.sprite.setRotation(list_rot[i]);
					
					particle.draw(batch);
				}
			}
		}
	}
}
