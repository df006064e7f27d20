/*
 * Base for game elements that are updated and drawn each frame and release their Box2D resources
 * through dispose(world). It holds three integer identifiers and a shared helper that keeps a body
 * patrolling between two points. The helper reverses the body's velocity whenever the body runs
 * past either end.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public abstract class GameObject {
	
	private int gameObjectID;
	private int gameGroupID;
	private int gameElementID;


	// Bounces the body back when it passes either end of its path
	protected void moveObject(Body body, Vector2 fromPosition, Vector2 toPosition){
		
		// Farther from the start than the path length means the body went past the target: e.g.
		// from (0,0), to (10,0), body at (10.2,0) gives 10.2 > 10, so it is snapped to (10,0) and
		// its velocity reversed.
		if(fromPosition.dst(body.getPosition()) > fromPosition.dst(toPosition)){
			body.setTransform(toPosition, body.getAngle());
			body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y);
		
		}
		
		if(toPosition.dst(body.getPosition()) >  toPosition.dst(fromPosition)){
			body.setTransform(fromPosition, body.getAngle());
			body.setLinearVelocity(-body.getLinearVelocity().x, -body.getLinearVelocity().y );
		}
	}
	
	
	
	public abstract void render(SpriteBatch batch);

	public abstract void update(float deltaTime);
	
	public abstract void dispose(World world);
	
	public int getGameObjectID() {
		return gameObjectID;
	}
	public void setGameObjectID(int gameObjectID) {
		this.gameObjectID = gameObjectID;
	}
	public int getGameGroupID() {
		return gameGroupID;
	}
	public void setGameGroupID(int gameGroupID) {
		this.gameGroupID = gameGroupID;
	}
	public int getGameElementID() {
		return gameElementID;
	}
	public void setGameElementID(int gameElementID) {
		this.gameElementID = gameElementID;
	}

}
