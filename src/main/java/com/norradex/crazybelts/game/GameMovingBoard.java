/*
 * Builds a tiltable board: one kinematic Box2D body with a box fixture and a circle fixture at
 * each end, optionally sliding back and forth between fromPosition and toPosition. The constructor
 * creates the body and its three fixtures and sets the starting velocity. update() then runs the
 * patrol bounce from GameObject and turns touches on either end circle into a rotation. It clamps
 * that rotation to one of three tilt states held in nextState. render() draws the segment and both
 * end caps rotated around the body centre, and renderGuides() draws the path.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.Scaler;

public class GameMovingBoard extends GameObject {

	private TextureRegion circleRight;
	private TextureRegion circleLeft;
	private TextureRegion	circle;
	private TextureRegion	segment;
	private TextureRegion guideSegment;
	
	private Body segmentBody;
	private Vector2 fromPosition;
	private Vector2 toPosition;
	
	private float segmentLength;
	
	private float angle;
	/**
	 * Tilt limit in radians (45 degrees), used as the clamp angle in both directions by the switch
	 * in update().
	 */
	private float maxRotation= (float) Math.PI/4;

	private float circleRadius = 2.3f;
	
	
	private float velocity;
	/**
	 * Rotation speed applied by a touch on an end circle; derived from the linear velocity in the
	 * constructor.
	 */
	private float angularVelocity;
	
	private float friction = 0.25f;
	
	private Vector2 touch;
	/**
	 * Tilt state: -1 tilted counter-clockwise to +maxRotation, 0 level, 1 tilted clockwise to
	 * -maxRotation; touches step it by one and keep it within -1..1.
	 */
	private int nextState=0;


	/**
	 * Offset from fromPosition to toPosition, only set when the board has a target; renderGuides()
	 * tests it for null to decide whether to draw anything.
	 */
	private Vector2 guideVector;
	
	public GameMovingBoard(World world, AssetManager manager, Vector2 fromPosition,
			Vector2 toPosition, float boardSize, Float velocity) {

		TextureAtlas atlas = manager.get("data/newAssets.atlas",
				TextureAtlas.class);
		TextureRegion boardRegion = atlas.findRegion("board");
		TextureRegion boardRegion2 = atlas.findRegion("board2");
		int width = boardRegion.getRegionWidth() / 2;		
		int width2 = boardRegion2.getRegionWidth() / 4 ;
		
		// The board2 region is split into four equal square cells: the segment comes from the
		// second cell, the left cap from the third and the right cap from the fourth.
		this.circleRight = new TextureRegion(boardRegion2, width2 * 3, 0, width2, width2);
		this.circleLeft = new TextureRegion(atlas.findRegion("board2"), (width2)*2 +1,0, width2,width2 );
		
		// The board region is split into two square halves: the dot used for path ends on the left
		// and the guide line texture on the right.
		this.circle = new TextureRegion(atlas.findRegion("board"), 0, 0, width, width);		
		this.segment = new TextureRegion(atlas.findRegion("board2"), (width2), 0, width2, width2);
		this.guideSegment = new TextureRegion(atlas.findRegion("board"), width, 0, width, width);
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
		
		this.segmentLength=boardSize;
		
		// A null velocity falls back to 5, but that default only feeds angularVelocity, because
		// the linear velocity below is set only when the velocity argument itself is non-null.
		if (velocity != null) {
			this.velocity = velocity;
		} 
		 
		else {
			this.velocity = 5;
		}
		// For example, the default velocity 5 gives about 0.71 rad/s, so reaching the 0.785 rad
		// tilt limit takes roughly 1.1 seconds.
		this.angularVelocity = this.velocity/7;

		
		
		
		
		if (toPosition != null) {
			
			guideVector = toPosition.cpy().sub(fromPosition);
		}
		
		
			// create segment
			PolygonShape segmentElementPoly = new PolygonShape();
				
			// setAsBox takes half extents, so the box is boardSize long and 2 * circleRadius tall,
			// the same height as the end circles.
			segmentElementPoly.setAsBox(boardSize/2, circleRadius,
					new Vector2(0, 0), 0);

			BodyDef segmentElementBodyDef = new BodyDef();				
			segmentElementBodyDef.type = BodyDef.BodyType.KinematicBody;
			// The body origin is the board centre, so fromPosition is where the middle of the
			// segment starts.
			segmentElementBodyDef.position.x = fromPosition.x;
			segmentElementBodyDef.position.y = fromPosition.y;		
			segmentBody = world.createBody(segmentElementBodyDef);
			
			
			
		FixtureDef segmentFixtureDef = new FixtureDef();
		segmentFixtureDef.shape = segmentElementPoly;
		segmentFixtureDef.friction = friction;
		segmentFixtureDef.density = 10;			
		segmentFixtureDef.isSensor = false;
		// Category 0x0004 with mask 0x0002 means these fixtures only collide with fixtures in
		// category 0x0002.
		segmentFixtureDef.filter.categoryBits = 0x0004;
		segmentFixtureDef.filter.maskBits = 0x0002;
		segmentFixtureDef.restitution = CrazyBelts.globalRestitution;
		segmentBody.createFixture(segmentFixtureDef);
		
	
			CircleShape boardCircleElementShapeRight = new CircleShape();
			

			
			

			boardCircleElementShapeRight.setRadius(circleRadius);
			// The circles sit at the two ends of the box and have its half-height as radius, so
			// the board outline is a rounded capsule of total length boardSize + 2 * circleRadius.
			boardCircleElementShapeRight.setPosition(new Vector2(this.segmentLength/2, 0));
			
			CircleShape boardCircleElementShapeLeft = new CircleShape();
			
			boardCircleElementShapeLeft.setRadius(circleRadius);
			boardCircleElementShapeLeft.setPosition(new Vector2(-this.segmentLength/2, 0));
			
			
			//creates fixtures
			
			
			FixtureDef rightCircleFixtureDef = new FixtureDef();
			rightCircleFixtureDef.shape = boardCircleElementShapeRight;
			rightCircleFixtureDef.friction = friction;
			rightCircleFixtureDef.density = 10;			
			rightCircleFixtureDef.isSensor = false;
			rightCircleFixtureDef.filter.categoryBits = 0x0004;
			rightCircleFixtureDef.filter.maskBits = 0x0002;
			rightCircleFixtureDef.restitution =0;
			// Fixture order matters: the box is index 0, this right circle index 1 and the left
			// circle index 2, which update() relies on for its hit tests.
			segmentBody.createFixture(rightCircleFixtureDef);
			
			FixtureDef leftCircleFixtureDef = new FixtureDef();
			leftCircleFixtureDef.shape = boardCircleElementShapeLeft;
			leftCircleFixtureDef.friction = friction;
			leftCircleFixtureDef.density = 10;			
			leftCircleFixtureDef.isSensor = false;
			leftCircleFixtureDef.filter.categoryBits = 0x0004;
			leftCircleFixtureDef.filter.maskBits = 0x0002;
			leftCircleFixtureDef.restitution = 0;
			segmentBody.createFixture(leftCircleFixtureDef);
		
				
			// Box2D copies shape data into each fixture, so the shapes can be freed once all three
			// fixtures are created.
			segmentElementPoly.dispose();
			boardCircleElementShapeRight.dispose();
			boardCircleElementShapeLeft.dispose();
			
			// This test uses the velocity argument, not the field; the direction is the unit
			// vector from start to target, scaled to the speed.
			if (toPosition != null && velocity != null) {
				segmentBody.setLinearVelocity((new Vector2(this.toPosition.x - fromPosition.x,
						this.toPosition.y - fromPosition.y)).nor().scl(this.velocity));
			}
	}
	

	@Override
	public void render(SpriteBatch batch) {			
		
		
		// Box2D reports radians, while SpriteBatch.draw expects degrees.
		angle = MathUtils.radiansToDegrees * segmentBody.getAngle();
	
		// World units are multiplied by 9 for drawing; the segment is drawn from its lower-left
		// corner with the rotation origin at its centre, which is the body position.
		batch.draw(segment, (segmentBody.getPosition().x - this.segmentLength/2)*9, (segmentBody.getPosition().y - this.circleRadius)*9,
				this.segmentLength/2*9, this.circleRadius*9, this.segmentLength*9, this.circleRadius*2*9, 1,1, angle);
		
		// The rotation origin is given relative to the cap's own lower-left corner, so
		// (-segmentLength/2 + circleRadius) puts it back on the body centre and the cap swings
		// with the segment.
		batch.draw(circleRight, (segmentBody.getPosition().x + this.segmentLength/2 - this.circleRadius)*9, (segmentBody.getPosition().y - this.circleRadius)*9,
				(-this.segmentLength/2+this.circleRadius)*9, this.circleRadius*9, this.circleRadius*2*9, this.circleRadius*2*9, 1,1, angle);
		
		// The same as the right cap mirrored: the cap's left edge is segmentLength/2 +
		// circleRadius left of the centre, so that distance is the origin offset.
		batch.draw(circleLeft, (segmentBody.getPosition().x - this.segmentLength/2-this.circleRadius)*9, (segmentBody.getPosition().y - this.circleRadius)*9,
				(this.segmentLength/2+this.circleRadius)*9, this.circleRadius*9, this.circleRadius*2*9, this.circleRadius*2*9, 1,1, angle);
	


		
	}
	
	/**
	 * Draws the path from fromPosition to toPosition and a dot of diameter circleRadius at each
	 * end. Nothing is drawn when the board has no target.
	 */
	public void renderGuides(SpriteBatch batch){

		if(guideVector!=null){
			
				// The guide bar starts at fromPosition, is as long as guideVector and circleRadius
				// thick, and rotates about its left-middle point to the vector's angle in degrees.
				batch.draw(guideSegment, 9  * this.fromPosition.x, 9  *  (this.fromPosition.y - (this.circleRadius/2)),
						0, 9  * (this.circleRadius/2), 9 * guideVector.len(), 9  * this.circleRadius, 1,1, guideVector.angle());
				
				// The dot is centred on the endpoint; rotation is 0, so the origin value has no
				// effect.
				batch.draw(circle, 9  * ((this.fromPosition.x - (this.circleRadius/2))), 9  *  (this.fromPosition.y - (this.circleRadius/2)),
						9 * this.circleRadius, 9  * this.circleRadius, 9 * this.circleRadius, 9  * this.circleRadius, 1,1, 0);
				
				batch.draw(circle, 9  * ((this.toPosition.x - (this.circleRadius/2))), 9  *  (this.toPosition.y - (this.circleRadius/2)),
						9 * this.circleRadius, 9  * this.circleRadius, 9 * this.circleRadius, 9  * this.circleRadius, 1,1,0);
			
				
				
			}
		}
	

	@Override
	public void update(float deltaTime) {
		// Both ends must be set for the patrol; without a target the board only rotates.
		if (this.fromPosition != null && this.toPosition != null) {
			this.moveObject(this.segmentBody, this.fromPosition, this.toPosition);
		}	
		
		// The pointer position is converted with Scaler and then scaled by WORLD_TO_BOX before
		// hit-testing against fixtures.
		touch = Scaler.scale(Gdx.input.getX(),Gdx.input.getY()).scl (CrazyBelts.WORLD_TO_BOX);
		
			if(Gdx.input.justTouched()){
				
				// Index 2 is the left circle: touching it spins the board counter-clockwise and
				// moves the state one step toward -1.
				if(segmentBody.getFixtureList().get(2).testPoint(touch)){
					segmentBody.setAngularVelocity(this.angularVelocity);
					
					if (nextState > -1){
							
							nextState--;
					}

				}
				// Index 1 is the right circle: touching it spins clockwise and moves the state one
				// step toward 1.
				if(segmentBody.getFixtureList().get(1).testPoint(touch)){
					segmentBody.setAngularVelocity(-1*this.angularVelocity);
					if (nextState < 1){		
							nextState++;
					}
					
				}
			

			}
			
			
			
		// Each frame the current state stops the spin once the angle passes its target and snaps
		// the body exactly onto that target, so the tilt never overshoots by more than one step.
		switch(nextState){
		case -1: 
			if(segmentBody.getAngle()> this.maxRotation){
				segmentBody.setAngularVelocity(0);
				
				segmentBody.setTransform(segmentBody.getPosition(), maxRotation);

			}
		break;
			
			
		// Level state is reached while rotating back toward 0, so the board is stopped only once
		// the angle has crossed zero and is still moving away from it.
		case 0: 
			if((segmentBody.getAngle()< 0 && segmentBody.getAngularVelocity() < 0) || 
					(segmentBody.getAngle()> 0 && segmentBody.getAngularVelocity() > 0) ){
				segmentBody.setAngularVelocity(0);
				segmentBody.setTransform(segmentBody.getPosition(), 0);		
			}
			break;
		case 1: 
			if(segmentBody.getAngle()< -1*this.maxRotation){
				segmentBody.setAngularVelocity(0);
				
				segmentBody.setTransform(segmentBody.getPosition(), -maxRotation);

			}
			break;
		default : break;
		
		}

	}

	@Override
	public void dispose(World world) {
		// Only the physics body is released; texture regions belong to the atlas held by the asset
		// manager.
		world.destroyBody(this.segmentBody);
	}
}
