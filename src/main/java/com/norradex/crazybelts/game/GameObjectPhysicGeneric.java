/*
 * Builds a textured kinematic element whose fixtures come from a body shape file named after
 * bodyName, optionally patrolling between its start point and toPosition. The file is loaded
 * through BodyEditorLoader and scaled to size. A touch inside any fixture flips its rotation
 * direction and starts an amber glow. render() draws the glow pass through the parent and then the
 * normal sprite at scale 1, both via internalDraw().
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
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.Scaler;

public class GameObjectPhysicGeneric extends GameObjectAura {
	
	//objects
	protected BodyDef gameObjectPhysicBodyDef;
	private BodyEditorLoader loader;
	protected Body gameObjectPhysicBody;
	
	//textures
	private TextureRegion texture;
	
	//basic params
	protected Vector2 gameObjectPhysicOrigin;
	protected float gameObjectPhysicSize;
	protected int gameObjectPhysicID;
	protected float angularVelocity = 0f;
	protected int gameObjectPhysicDirection = 1;
	
	
	//movement tools
	private Vector2 fromPosition = null;
	private Vector2 toPosition = null;
	
	 
	//reusable tools
	private Vector2 position = new Vector2();
	private Vector2 origin = new Vector2();
	private float size;
	
	
	
	
	public GameObjectPhysicGeneric(float positionX, float positionY, Vector2 toPosition,  Float velocity, float size,  World world, int gameObjectID,
			float restitution, float friction, String bodyName,  String textureName, AssetManager manager){			
		// Amber glow that is not continuous; the scale settings below keep the glow at least
		// sprite size with a small pulse.
		super(new Color(1.0f, 0.8f,0.3f,1), false);

		this.auraShader.auraMinScale = 1.0f;
		this.auraShader.auraAmplitude = 0.05f;
		
		
		this.gameObjectPhysicSize = size;
		this.gameObjectPhysicID = gameObjectID;
		

		if(toPosition!=null){
			fromPosition = new Vector2(positionX,positionY );
			this.toPosition =  toPosition;

		}
		
		// The shape file path is data/ followed by the body name and shape.json; the same bodyName
		// selects the body inside that file.
		loader =  new BodyEditorLoader(Gdx.files.internal("data/" + bodyName + "shape.json"));

		BodyDef bd = new BodyDef();
		bd.position.set(positionX,positionY);
		bd.type = BodyDef.BodyType.KinematicBody;	

		FixtureDef fd = new FixtureDef();

		fd.friction = friction;
		fd.density = 10;
		fd.restitution = restitution; 
		fd.isSensor = false;
		fd.filter.categoryBits = 0x0004;
		fd.filter.maskBits = 0x0002;

		gameObjectPhysicBody = world.createBody(bd);
		
		TextureAtlas atlas = manager.get("data/game_level.atlas", TextureAtlas.class);
		this.texture = new TextureRegion(atlas.findRegion(textureName));
		

		loader.attachFixture(gameObjectPhysicBody, bodyName, fd,  gameObjectPhysicSize);
		// The loader's origin is the body-local point that the body position refers to, scaled
		// like the fixtures; it is copied so later changes to this vector stay local.
		this.gameObjectPhysicOrigin = loader.getOrigin(bodyName, gameObjectPhysicSize).cpy();

			this.setGameElementID(gameObjectID);
			
			
			// The direction is from the start point to the target, normalised and scaled to the
			// requested speed; without a target or speed the body stays still.
			if(toPosition != null && velocity != null){
				
				gameObjectPhysicBody.setLinearVelocity((new Vector2(this.toPosition.x - fromPosition.x,
						this.toPosition.y - fromPosition.y)).nor().scl(velocity));		
						}
		

	}	
	
	public GameObjectPhysicGeneric(float positionX, float positionY, Vector2 toPosition,  Float velocity, float size, World world, int gameObjectID,
			float restitution, float friction, float angularVelocity, String bodyName,  
			String textureName, AssetManager manager){
		
		this(positionX, positionY, toPosition, velocity, size,  world,  gameObjectID, restitution, friction, bodyName, textureName, manager);
		// Rotation speed used by invertDirection(); it is not applied until the first touch.
		this.angularVelocity = angularVelocity;
		
	}	
	

	@Override
	public void render(SpriteBatch batch) {
		super.render(batch);
		internalDraw(batch, 1.0f);	
	}
	
	@Override
	public void internalDraw(SpriteBatch batch, float scale) {
				// The body position marks the shape origin, so subtracting that origin gives the
				// sprite's lower-left corner, then everything is scaled by 9 into drawing units.
				position.set(gameObjectPhysicBody.getPosition().sub(gameObjectPhysicOrigin));
				position.scl(9);
				origin.set(gameObjectPhysicOrigin);
				origin.scl(9);
				size = gameObjectPhysicSize *  9;							
				// The sprite is a square of side size*9 rotated about the shape origin, so it
				// turns with the body.
				batch.draw(texture, position.x, position.y, origin.x, origin.y, size, size, scale, scale, gameObjectPhysicBody.getAngle() *  MathUtils.radiansToDegrees);
	}

	@Override
	public void update(float deltaTime) {
		
	if (fromPosition != null && toPosition != null) {
		this.moveObject(gameObjectPhysicBody, fromPosition, toPosition);
	}
		
	// A touch hit-tests all fixtures of the body; a hit flips the spin and restarts the glow, even
	// when angularVelocity is 0 and no spin results.
	if (Gdx.input.justTouched()) {
		if (isInside(Scaler.scale(Gdx.input.getX(), Gdx.input.getY()).scl(CrazyBelts.WORLD_TO_BOX))) {
				
		invertDirection();
		this.activateAura();
				
		}
	}
	
	}
	
	private boolean isInside(Vector2 touch){
		for(int i = 0 ; i < this.gameObjectPhysicBody.getFixtureList().size ; i++){
		      if( gameObjectPhysicBody.getFixtureList().get(i).testPoint(touch)){
		    	  return  true;
		      }		
		}
		
		return false;
	}
	
	public boolean isMoving(){
		// Reports rotation only; a body that is sliding along its path without spinning counts as
		// not moving.
		return this.gameObjectPhysicBody.getAngularVelocity() != 0f;
	}
	
	public void invertDirection(){
		// The direction starts at 1, so with angularVelocity 2 the first touch sets -2 rad/s and
		// the second sets 2 rad/s.
		this.gameObjectPhysicDirection *= -1;
		this.gameObjectPhysicBody.setAngularVelocity(this.gameObjectPhysicDirection * this.angularVelocity);
	}
	
	@Override
	public void dispose(World world){
		super.dispose(world);
		// The shader is released by the parent first, then the physics body is removed from the
		// world.
		world.destroyBody(this.gameObjectPhysicBody);
	}


}
