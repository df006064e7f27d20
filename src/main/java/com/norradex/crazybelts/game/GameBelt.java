/*
 * A conveyor belt built from a row of kinematic Box2D circles spaced along x, all spinning at one
 * angular velocity so balls resting on them are carried along. render sets drawInAura to true
 * while the inherited render runs and to false for its own internalDraw call, and internalDraw
 * branches on that flag. Each pass draws the chain and end caps from the bodies' current positions
 * and angle; the normal pass adds engines and details. update can slide the whole row between
 * fromPosition and toPosition by moving body 0 and placing the others behind it. A new touch on
 * any element reverses the spin and activates the aura on this belt and on an optional mirror
 * belt. dispose destroys every body, so no update or render may follow it.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.Scaler;

public class GameBelt extends GameObjectAura {

	/**
	 * Must be at least 1, because drawing reads element 0 and element gameBeltNbElements-1.
	 */
	private int gameBeltNbElements;
	private float elementRadius = 3F;
	/**
	 * Box2D angular velocity in radians per second; the actual spin is this value times
	 * gameBeltDirection.
	 */
	private float spinElement = CrazyBelts.objectsVelocityMultiplier*0.7f;
	private Vector2 toPosition;
	private Vector2 fromPosition;
	private BodyDef[] beltCircleElementBodyDef; 
	protected Body[] beltCircleBody;
	/**
	 * Centre spacing: PI*3/4 ≈ 2.356 world units, less than the 3-unit radius, so neighbouring
	 * circles overlap into a continuous surface.
	 */
	private float distance;
	
	// radii in pixels (9 pixels per world unit)
	private float engineRadius = elementRadius*0.825f*9.0f;
	/**
	 * With elementRadius 3, engineRadius is 22.275 px and detailRadius is 17.55 px.
	 */
	private float detailRadius = elementRadius*0.65f*9.0f;
	private TextureRegion curvedChain;
	private TextureRegion engine;
	private TextureRegion linearChain;
	private float angle;
	private float pivot;
	
	/**
	 * Either 1 or -1, and multiplies spinElement.
	 */
	private int gameBeltDirection = 1;
	private int nbFixtures;
	
	private GameBelt mirrorGameBelt = null;
	
	/**
	 * Selects what internalDraw renders: true for the enlarged chain pass, false for the full belt
	 * with engines and details.
	 */
	private boolean drawInAura = true;
	private Vector2 positionLeft = new Vector2();
	private Vector2 positionRight = new Vector2();
	private TextureRegion detail_1;
	private TextureRegion detail_1b;
	private float yPos;
	private float nbDetails;
	

	public GameBelt(float xOrigin, float yOrigin, Vector2 toPosition, Float velocity, int nbElements, int beltID, int groupID, World world, AssetManager manager) {
		super(new Color(1, 0.8f, 0.3f, 1f), false);
			
		gameBeltNbElements = nbElements;
		nbDetails = gameBeltNbElements - 2;
		setGameGroupID(groupID);
		
		// fromPosition is set only when a target exists; update moves the belt only when both are
		// non-null, so a null toPosition gives a fixed belt.
		if (toPosition!=null) {
			this.toPosition = toPosition;
			this.fromPosition = new Vector2(xOrigin, yOrigin);
		}
				
		beltCircleElementBodyDef = new BodyDef[nbElements];
		beltCircleBody = new Body[nbElements];

		CircleShape beltCircleElementShape = new CircleShape();
		beltCircleElementShape.setRadius(elementRadius);
		distance = MathUtils.PI*elementRadius/4.0f;
		
		for (int i = 0; i < gameBeltNbElements; i++) {
			beltCircleElementBodyDef[i] = new BodyDef();
			beltCircleElementBodyDef[i].type = BodyDef.BodyType.KinematicBody;
			// For example, element 2 sits at xOrigin + 4.712, on the same y as the first element.
			beltCircleElementBodyDef[i].position.x = xOrigin + i*distance;
			beltCircleElementBodyDef[i].position.y = yOrigin;
			beltCircleBody[i] = world.createBody(beltCircleElementBodyDef[i]);
			
			
			FixtureDef fd = new FixtureDef();
			fd.shape = beltCircleElementShape;
			// The very high friction makes balls grip the spinning circles instead of sliding over
			// them.
			fd.friction = 100000;
			fd.density = 10f;
			fd.restitution = CrazyBelts.globalRestitution;
			fd.isSensor = false;
			// belt elements only collide with balls
			fd.filter.categoryBits = 4;
			fd.filter.maskBits = 2;

			beltCircleBody[i].createFixture(fd);
			beltCircleBody[i].setAngularVelocity(spinElement);
			setGameElementID(beltID);
		}

		// Box2D copies the shape into each fixture, so the native shape can be released once every
		// fixture exists.
		beltCircleElementShape.dispose();
		
		TextureAtlas atlas = manager.get("data/game_level.atlas", TextureAtlas.class);
		curvedChain = new TextureRegion(atlas.findRegion("curved_chain_new"));
		engine = new TextureRegion(atlas.findRegion("engine_new"));
		linearChain = new TextureRegion(atlas.findRegion("linear_chain_double_new"));
		detail_1 = new TextureRegion(atlas.findRegion("detail", 1));
		detail_1b = new TextureRegion(atlas.findRegion("detail_1b"));
		
		if (toPosition!=null && velocity!=null) {
			// Only body 0 gets a velocity; it points from fromPosition to toPosition with
			// magnitude velocity, e.g. from (0,0) to (10,0) with velocity 2 gives (2,0). update
			// then places the other bodies.
			beltCircleBody[0].setLinearVelocity(new Vector2(this.toPosition.x-fromPosition.x, this.toPosition.y-fromPosition.y).nor().scl(velocity));
		} 
		
		
	}
	
	@Override
	public void render(SpriteBatch batch){
		drawInAura = true;
		super.render(batch);
		
		drawInAura = false;
		internalDraw(batch, 1);
	}


	@Override
	protected void internalDraw(SpriteBatch batch, float scale) {
		// Body positions are multiplied by 9 to convert world units to pixels.
		positionLeft.set(beltCircleBody[0].getPosition());
		positionLeft.scl(9.0f);
		positionRight.set(beltCircleBody[gameBeltNbElements-1].getPosition());
		positionRight.scl(9.0f);
		angle = MathUtils.radiansToDegrees*beltCircleBody[0].getAngle();
		// pivot is the angle reduced into [0,45); for example, -100° gives -10, which becomes 35
		// and scrolls the chain texture by (int)(128*35/45) = 99 texels.
		pivot = angle%45;
		if (pivot<0)
			pivot+=45;
		
		if (!drawInAura) {
			nbDetails = gameBeltNbElements - 2;
			for (int i = 0; i < nbDetails; i++) {
				yPos = 1.5f*detailRadius;
				// Details alternate: even indices draw detail_1 half a radius below the left y,
				// and odd indices draw detail_1b one and a half radii below it.
				if (i%2==0) {
					yPos = detailRadius/2.0f;
					batch.draw(detail_1, beltCircleBody[i].getPosition().x*9.0f, positionLeft.y-yPos, detailRadius, detailRadius, 2*detailRadius, 2*detailRadius, scale, scale,  -angle);
				}
				else
					batch.draw(detail_1b, beltCircleBody[i].getPosition().x*9.0f, positionLeft.y-yPos, detailRadius, detailRadius, 2*detailRadius, 2*detailRadius, scale, scale,  -angle);
			}
		}
		
		// The end caps use a 128x256 source area of the curved region; the right cap is mirrored
		// horizontally.
		batch.draw(curvedChain.getTexture(), positionLeft.x-elementRadius*9.0f, positionLeft.y-elementRadius*9.0f, elementRadius*9.0f/2.0f, elementRadius*9.0f, 
				elementRadius*9.0f, 2*(elementRadius*9.0f), scale, scale, 0, curvedChain.getRegionX(), curvedChain.getRegionY(), 128, 256, false, false);
		batch.draw(curvedChain.getTexture(), positionRight.x, positionRight.y-elementRadius*9.0f, elementRadius*9.0f/2.0f, elementRadius*9.0f, 
				elementRadius*9.0f, 2*(elementRadius*9.0f), scale, scale, 0, curvedChain.getRegionX(), curvedChain.getRegionY(), 128, 256, true, false);
		
		if (drawInAura)
			scale *= 2;
		
		// Each of the gameBeltNbElements-1 gaps gets a top strip and a vertically flipped bottom
		// strip; the bottom strip uses the complementary texture offset, so the two appear to run
		// in opposite directions.
		for (int i = 0; i < gameBeltNbElements-1; i++) {
			batch.draw(linearChain.getTexture(), positionLeft.x+i*distance*9.0f, positionLeft.y+(elementRadius-distance/2.0f)*9.0f, distance*9.0f/2.0f, distance*9.0f/4.0f,
					distance*9.0f, 2*distance*9.0f/4.0f, 1,  scale, 0, linearChain.getRegionX()+(int)(128.0f*pivot/45.0f), linearChain.getRegionY(), 128, 79, false, false);
			batch.draw(linearChain.getTexture(), positionLeft.x+i*distance*9.0f, positionLeft.y-elementRadius*9.0f, distance*9.0f/2.0f, distance*9.0f/4.0f, 
					distance*9.0f, 2*distance*9.0f/4.0f, 1, scale, 0, linearChain.getRegionX()+(int)(128-128.0f*pivot/45.0f), linearChain.getRegionY(), 128, 79, false, true);
		}
		
		// Undoes the doubling applied for the aura pass.
		if (drawInAura)
			scale /= 2;
		
		if (!drawInAura) {
			// The engines rotate by +angle, while the details use -angle.
			batch.draw(engine, positionLeft.x-engineRadius, positionLeft.y-engineRadius, engineRadius, engineRadius, 2*engineRadius, 2*engineRadius, scale, scale,  angle);
			batch.draw(engine, positionRight.x-engineRadius, positionRight.y-engineRadius, engineRadius, engineRadius, 2*engineRadius, 2*engineRadius, scale, scale,  angle);
		}
	}
	
	@Override
	public void update(float deltaTime) {
		if (fromPosition!=null && toPosition!=null) {
			moveObject(beltCircleBody[0], fromPosition, toPosition);
			// Each following body is placed i*distance to the right of body 0 and keeps its own
			// angle, so its spin continues.
			for (int i = 1; i < beltCircleBody.length; i++) 
				beltCircleBody[i].setTransform(beltCircleBody[0].getPosition().x+i*distance, beltCircleBody[0].getPosition().y, beltCircleBody[i].getAngle());
		}
		
		// touch position converted from pixels to world units
		if (isInside(Scaler.scale(Gdx.input.getX(), Gdx.input.getY()).scl(CrazyBelts.WORLD_TO_BOX)) && Gdx.input.justTouched()) {
			// justTouched is true only on the frame a touch begins, so one tap flips the belt
			// once; the mirror is flipped directly, without running its update, so mutually
			// mirrored belts do not recurse.
			invertDirection();
			activateAura();
			if (mirrorGameBelt!=null) {
				mirrorGameBelt.invertDirection();
				mirrorGameBelt.activateAura();
			}
		}
	}
	
	public void setMirrorGameBelt(GameBelt mirrorBelt) {
		mirrorGameBelt = mirrorBelt;
	}

	/**
	 * All bodies get the same signed speed, so calling this twice restores the original direction.
	 */
	public void invertDirection() {
		gameBeltDirection = -gameBeltDirection;
		for (int i = 0; i < gameBeltNbElements; i++) 
			beltCircleBody[i].setAngularVelocity(gameBeltDirection*spinElement);
	}

	/**
	 * Returns true at the first fixture of any element that contains the world-space touch point.
	 */
	private boolean isInside(Vector2 touch) {
		for (int i = 0; i < gameBeltNbElements; i++) {
			nbFixtures = beltCircleBody[i].getFixtureList().size;
			for (int j = 0; j < nbFixtures; j++) { 
				if (beltCircleBody[i].getFixtureList().get(j).testPoint(touch))
					return true;
			}
		}
		return false;
	}
	
	
	@Override
	public void dispose(World world) {
		super.dispose(world);
		for (int i = 0; i < gameBeltNbElements; i++) {
			world.destroyBody(beltCircleBody[i]);
		}
	}	
		
	
}
