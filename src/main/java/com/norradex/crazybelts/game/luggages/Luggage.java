/*
 * Models one piece of luggage as a dynamic Box2D body with a frame-animated sprite. The
 * constructor builds three animations from atlas regions picked by color and type, attaches the
 * body's shape from the body-editor loader and leaves the body asleep; initiateLuggage wakes it,
 * installs the world's contact listener and builds the equipped costume sprites. Each update turns
 * the body's contact count into an animation state, converts the body pose to a sprite pose, wraps
 * the body across the left and right screen edges, and advances the fade-out, the VIP aura and the
 * bullet-time trail. render reads the pose and flags set by update, so update must run before the
 * first render.
 */
package com.norradex.crazybelts.game.luggages;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.BodyEditorLoader;
import com.norradex.crazybelts.game.GameLauncher;
import com.norradex.crazybelts.game.GameObject;
import com.norradex.crazybelts.game.graphics.AuraShader;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.support.MiscUtils;
import com.norradex.support.Scaler;

/**
 * Abstract base whose constructor arguments (atlas path, frame counts, damping, scale) set the
 * look and physics of each kind of luggage; generateCostumes checks the concrete subclass to place
 * costumes.
 */
public abstract class Luggage extends GameObject{
	

	
	//ANIMATION
	private boolean bulletTime;
	
	/**
	 * Next slot of lastPositions and lastRotations to fill; runs from 0 to maxLast.
	 */
	private int lastIndex;
	
	/**
	 * Seconds since the last trail sample, compared against totalLastLimit.
	 */
	private float totalLastTime;
	
	
	/**
	 * Body angle in degrees, refreshed on each update and used for every draw.
	 */
	protected float spriteAngle;
	
	/**
	 * Lower-left drawing position: body position minus actorOrigin, times 9. It stays null until
	 * the first update.
	 */
	protected Vector2 spritePosition;
	
	/**
	 * Shape origin in body units from the loader; times 9 it becomes the rotation origin for every
	 * draw.
	 */
	protected Vector2 actorOrigin = null ;
	
	private float friction = 0.25f;
	
	private float boxDensity = 0.001f;
	
	public static final int ANIMATION_STATE_STAND = 0;
	
	public static final int ANIMATION_STATE_FALLING = 1;
	
	public static final int ANIMATION_STATE_HIT = 2;
	
	protected Animation<TextureRegion> currentAnimation = null;
	
	/**
	 * Set on entering the hit state so the ouch sound plays once; entering stand or falling clears
	 * it.
	 */
	private boolean hit = false;
		
	private boolean fallen = false;
	
	/**
	 * Seconds into the current animation; setAnimation resets it so the new animation starts at
	 * its first frame.
	 */
	protected float total_time = 0f;
	
	/**
	 * Starts as falling to match the initial currentAnimation.
	 */
	private int animationState = ANIMATION_STATE_FALLING;
	
	/**
	 * Number of contacts touching this body, kept by the listener from initiateLuggage; decrements
	 * stop at zero.
	 */
	private int contacts = 0;
	
	/**
	 * When true, render draws an extra copy shifted one screen width to the right.
	 */
	private boolean duplicatedRight = false;

	/**
	 * When true, render draws an extra copy shifted one screen width to the left.
	 */
	private boolean duplicatedLeft = false;
	
	private boolean fadeOff = false;
	
	private boolean fadeOffFinished = false;
	
	/**
	 * True until initiateLuggage runs; while true the fade-out timer does not advance.
	 */
	private boolean initialStop = true;
	
	protected float fadeOffAlpha = 1f;
	
	/**
	 * With fadeOffInit, the alpha holds at 1 for 1 s after doFadeOff, then falls over 1 s, so the
	 * fade finishes 2 s after the call.
	 */
	private float fadeOffDuration = 1f;
	
	private float fadeOffTime = 0f;
	
	private float fadeOffInit = 1f;
	
	/**
	 * Clock used only by getNextLuggageFrame, separate from total_time.
	 */
	private float nextLuggageTime = 0f;
	
	/**
	 * RGB for the main draw; its alpha is replaced by fadeOffAlpha.
	 */
	protected Color tintColor = new Color(1f, 1f, 1f, 1f);
	
	private int maxLast = 5;
	
	/**
	 * Ring of up to maxLast sampled sprite positions; null slots are skipped when drawing.
	 */
	private Vector2 [] lastPositions = new Vector2 [maxLast];
	
	private float [] lastRotations = new float [maxLast];

	
	/**
	 * Trail sample interval in seconds, so five samples span about one second.
	 */
	private float totalLastLimit = 0.2f;
	
	private World  world;
	
	private CrazyBelts crazyBelts;
	
	private boolean VIP;
	
	public String type;
	
	/**
	 * Color code given to the constructor; 1, 2 and 3 pick the green, blue and red region
	 * prefixes.
	 */
	public int luggageColor;

	/* LUGGAGE ANIMATION
	 * 
	 *   ^^^^^^^^^^^^^ 
	 * ⎺‿‿‿‿‿‿‿‿‿‿‿‿‿ ‿. (Initial position)
	 *               
	 * ‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿.  -------→    (Pick up / delivered) 
	 *                ‿‿ oo‿                        
	 *               ( ___ )         
	 *                ^   ^              
	 *                
	 *                
	 *                
	 *                                v
	 * ‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿ ooo  -------→      (falling)
	 *                oo   oo                 
	 *               (      )     
	 *                 _   _ 
	 *               
	 *               
	 *                v
	 * ‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿‿ ‿o  -------→   (hit)
	 *                 o    oo 
	 *               ( °    o )
	 *                 ^   ^  
	 */
	private Animation<TextureRegion> standAnimation;
	
	private Animation<TextureRegion> fallingAnimation;
	
	private Animation<TextureRegion> hitAnimation;
	
	/**
	 * Half the drawn width: sprites draw at 2 * gameActorWidth * 9 and the body shape is built 2 *
	 * gameActorWidth wide.
	 */
	protected float gameActorWidth;
	
	protected float gameActorHeight;

	/**
	 * Its user data is this luggage, which the contact listener relies on.
	 */
	public  Body actorBody;
	
	/**
	 * Created only for VIP luggage; it stays null otherwise.
	 */
	private AuraShader auraShader;
	
	/**
	 * Frames are looked up as "<prefix>_stand", "_falling" and "_hit" with indices 1 to the given
	 * size; the body spawns at the launcher's horizontal center at screen height.
	 */
	public Luggage(
			final CrazyBelts crazyBelts, final AssetManager assetManager, final World world, final GameLauncher gLauncher,
			final BodyEditorLoader gameSceneBodyEditorLoader, final int color, final String type, final float scale, final String atlasPath,
			final int standAnimationSize, final int fallingAnimationSize, 
			final int hitAnimationSize, final boolean VIP, final float linearDamping, final float angularDamping) {
		
		//scale modifications
		final float multipliedScale = scale * CrazyBelts.luggageSizeMultiplier;
		this.world = world;
		this.crazyBelts = crazyBelts;
		this.VIP = VIP;
		
		final TextureAtlas atlas =  assetManager.get(atlasPath, TextureAtlas.class);
		this.type = type;
		String color_name = "";
		this.luggageColor = color;
		// The biohazard type uses its own prefix whatever the color; other types take the prefix
		// from the color code.
		if(this.type != "biohazard"){
			switch (color) {
			case 1:
				color_name = "green";
				break;

			case 2:
				color_name = "blue";
				break;

			case 3:
				color_name = "red";
				break;

			default:
				break;
			}
		}else{
			color_name = "biohazard";
		}
		Array<TextureRegion> standFrames = new Array<TextureRegion>(standAnimationSize);
		Array<TextureRegion> fallingFrames = new Array<TextureRegion>(fallingAnimationSize);
		Array<TextureRegion> hitFrames = new Array<TextureRegion>(hitAnimationSize);
		// Atlas indices start at 1, so a size of n loads frames 1..n.
		for (int i = 1; i <= standAnimationSize ; i++) {
			standFrames.add(new TextureRegion(atlas.findRegion(color_name+"_stand", i) ));
		}

		for (int i = 1; i <= fallingAnimationSize ; i++) {
			fallingFrames.add(new TextureRegion(atlas.findRegion(color_name+"_falling", i)));
		}

		for (int i = 1; i <= hitAnimationSize ; i++) {
			hitFrames.add(new TextureRegion(atlas.findRegion(color_name+"_hit", i)));
		}

		// Stand loops through its frames over 5 s in total, while falling and hit each play once
		// over 1 s; with 10 stand frames each one shows 0.5 s.
		standAnimation = new Animation(5f/standAnimationSize, standFrames, Animation.PlayMode.LOOP);
		fallingAnimation = new Animation( 1f/fallingAnimationSize, fallingFrames, Animation.PlayMode.NORMAL);
		hitAnimation = new Animation( 1f/hitAnimationSize, hitFrames, Animation.PlayMode.NORMAL);
		
		// Size comes from the first stand frame: a 100-pixel region at scale 0.3 and multiplier 1
		// gives 100 * 0.3 * 1.67 = 50.1.
		gameActorWidth = standAnimation.getKeyFrame(0)
				.getRegionWidth() * multipliedScale * 1.67f;
		gameActorHeight = standAnimation.getKeyFrame(0)
				.getRegionHeight() * multipliedScale * 1.67f;
		final BodyDef bd = new BodyDef();

		bd.position.set(gLauncher.getGameLauncherXCenter() * CrazyBelts.WORLD_TO_BOX, Scaler.getHeight()  * CrazyBelts.WORLD_TO_BOX);

		bd.type = BodyDef.BodyType.DynamicBody;
		
		bd.linearDamping = linearDamping;
		
		bd.angularDamping = angularDamping;
		
		final FixtureDef fd = new FixtureDef();
		
		fd.density = boxDensity;
		
		fd.friction = friction;
		
		fd.restitution = CrazyBelts.globalRestitution;
			
		fd.isSensor = false;
		
		// Box2D lets two fixtures collide only if each one's mask shares a bit with the other's
		// category; mask 4 and category 2 share none, so two luggage bodies pass through each
		// other.
		fd.filter.categoryBits = 2;
		fd.filter.maskBits = 4;

		this.actorBody = world.createBody(bd);
		
		actorBody.setUserData(this);
		
		// The shape is scaled to width 2 * gameActorWidth, the same width the loader uses for the
		// origin below.
		gameSceneBodyEditorLoader.attachFixture(actorBody, this.type, fd, gameActorWidth * 2);

		//Relates the box2d body with the luggage sprite images.
		actorOrigin = gameSceneBodyEditorLoader.getOrigin(this.type, gameActorWidth * 2).cpy();

		currentAnimation = fallingAnimation;
		
		if(this.VIP){
			// VIP luggage gets a golden aura at half the default speed and 0.8 times the
			// amplitude.
			auraShader = new AuraShader(new Color(1f, 0.8f, 0.3f, 1f), true);
			auraShader.auraVelocity *= 0.5f;
			auraShader.auraAmplitude *= 0.8f;
		}
		// Fetched here so generateCostumes can build sprites once the luggage starts.
		this.costumeAtlas = assetManager.get("data/costumes.atlas", TextureAtlas.class);
		
		// The body holds still until initiateLuggage wakes it.
		actorBody.setAwake(false);
		
	}
	
	/**
	 * Turning the mode on clears the trail and restarts sampling; turning it off leaves the
	 * samples, which render then ignores.
	 */
	public void turnBulletTime(){
		bulletTime = !bulletTime;
		if(bulletTime){
			lastIndex = 0;
			totalLastTime = 0f;
			for (int i = 0; i < lastPositions.length; i++) {
				lastPositions[i] = null;
			}
		}
	}

	/**
	 * testPoint takes Box2D world coordinates, so click must be in body units, not pixels; returns
	 * true on the first fixture that contains the point.
	 */
	public boolean isTouched(final Vector2 click){
		
		
		for (int i = 0; i < actorBody.getFixtureList().size; i++) {
			if(actorBody.getFixtureList().get(i).testPoint(click)){
				return true;
			}
		}
		return false;
	}
	
	//Worked as a begin, after instantiation.
	public void initiateLuggage() {
		// Lets the fade-out timer run from now on.
		this.initialStop = false;
		actorBody.setAwake(true);
		// The World holds a single contact listener, so this call replaces whichever listener was
		// set before. Each listener counts the contacts of the luggage whose body is touched, so
		// luggages already in play keep counting theirs.
		world.setContactListener(
			new ContactListener() {

				@Override
				public void endContact(Contact contact) {
					Object userData;
					try{
						// A luggage body holds its luggage as user data. Returning after fixture A
						// matches keeps a contact where both bodies match from counting twice.
						userData = contact.getFixtureA().getBody().getUserData();
						if(userData instanceof Luggage){
							if(((Luggage) userData).contacts > 0){
								((Luggage) userData).contacts--;
							}
							return;
						}
					}catch (Exception e) {
						if(CrazyBelts.DEBUG) {
							e.printStackTrace();
						}
					}
					try{
						userData = contact.getFixtureB().getBody().getUserData();
						if(userData instanceof Luggage){
							if(((Luggage) userData).contacts > 0){
								((Luggage) userData).contacts--;
							}
						}
					}catch (Exception e) {
						if(CrazyBelts.DEBUG) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void beginContact(Contact contact) {
					Object userData;
					try{
						userData = contact.getFixtureA().getBody().getUserData();
						if(userData instanceof Luggage){
							((Luggage) userData).contacts++;
							return;
						}
					}catch (Exception e) {
						if(CrazyBelts.DEBUG) {
							e.printStackTrace();
						}
					}
					try{
						userData = contact.getFixtureB().getBody().getUserData();
						if(userData instanceof Luggage){
							((Luggage) userData).contacts++;
						}
					}catch (Exception e) {
						if(CrazyBelts.DEBUG) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void preSolve(Contact contact, Manifold oldManifold) {
				}

				@Override
				public void postSolve(Contact contact,
						ContactImpulse impulse) {

				}
				
			}
		);
		// Reads the equipped costume slots and builds sprites for this luggage.
		generateCostumes();
	}
	
	private TextureAtlas costumeAtlas;
	
	private SpritePlus costumeHead;
	private SpritePlus costumeBody;
	private SpritePlus costumeFoot;
	
	
	private Body costumeHeadBody;
	private Body costumeBodyBody;
	private Body costumeFootBody;
	
	private Vector2 costumeHeadPos;
	private Vector2 costumeBodyPos;
	private Vector2 costumeFootPos;
	
	/**
	 * An equipped index of -1 is an empty slot; other values index crazyBelts.costumes. Height 2
	 * is a head, 1 a body piece, anything else a foot, and a later costume of the same slot
	 * replaces an earlier one. Band, dog and biohazard luggage skip every costume; luxury luggage
	 * takes only body pieces, and surf luggage skips the scarf.
	 */
	private void generateCostumes(){
		
		Array<DutyFreeCostume> costumes = crazyBelts.costumes;
		
		Array<Integer> costumesEquipped = (Array) crazyBelts.usersManager.gameStateManager.getField("costumesEquipped");
		Vector2 currentPos;
		for(int i = 0; i < costumesEquipped.size; i++){
			if(costumesEquipped.get(i) != -1){
				DutyFreeCostume currentCostume = costumes.get(costumesEquipped.get(i));
				// The anchor is a fraction of the half-size, scaled in drawCostume; a subclass
				// outside the listed ones keeps (0, 0).
				currentPos = new Vector2();
				if(this instanceof StandardLuggage){
					currentPos.set(currentCostume.posStandard);
				}else if(this instanceof DogLuggage){
					currentPos.set(currentCostume.posDog);
				}else if(this instanceof BandLuggage){
					currentPos.set(currentCostume.posBand);
				}else if(this instanceof SurfLuggage){
					currentPos.set(currentCostume.posSurf);
				}else if(this instanceof LuxuryLuggage){
					currentPos.set(currentCostume.posLuxury);
				}else if(this instanceof BiohazardLuggage){
					currentPos.set(currentCostume.posBiohazard);
				}
				if(this instanceof BandLuggage || this instanceof DogLuggage || this instanceof BiohazardLuggage){
					continue;
				}
				
				if(currentCostume.height == 2){
					if(!(this instanceof LuxuryLuggage)){
						costumeHead = new SpritePlus(costumeAtlas, currentCostume.key, null, null);
						costumeHead.setScale(0.3f);
						costumeHeadPos = currentPos;
					}
					
				}else if(currentCostume.height == 1){
					//BODY
					if(this instanceof SurfLuggage && currentCostume.key.equals("scarf")){
						continue;
					}
					costumeBody = new SpritePlus(costumeAtlas, currentCostume.key, null, null);
					// The scarf draws larger than the other costumes.
					costumeBody.setScale(currentCostume.key.equals("scarf") ? 0.39f : 0.3f);
					
					costumeBodyPos = currentPos;
				}else{
					
					//FOOT
					if(!(this instanceof LuxuryLuggage)){
						costumeFoot = new SpritePlus(costumeAtlas, currentCostume.key, null, null);
						costumeFoot.setScale(0.3f);
						
						costumeFootPos = currentPos;
					}

				}
			}
		}


		
	}
	
	/**
	 * Each state resets total_time and animationState; an unknown value changes nothing.
	 */
	public void setAnimation(final int animation) {
		switch (animation) {
		case ANIMATION_STATE_STAND:
			hit = false;
			fallen = false;
			currentAnimation = standAnimation;
			total_time = 0f;
			animationState = animation;
			break;

		case ANIMATION_STATE_FALLING:
			hit = false;
			if (!fallen) {
				
				fallen = true;
				
			}
			currentAnimation = fallingAnimation;
			total_time = 0f;
			animationState = animation;
			break;

		case ANIMATION_STATE_HIT:
			fallen = false;
			if (!hit) {
				// Sound key is the type followed by "_ouch"; the hit flag keeps it from repeating
				// while the state is already hit.
				crazyBelts.audioManager.playSound(type + "_ouch");
				hit = true;
			}
			currentAnimation = hitAnimation;
			total_time = 0f;
			animationState = animation;
			break;

		default:
			break;
		}

	}
	
	/**Call after the position call of the actor!
	 * 
	 */
	private void convertSpritePosition(){
		// Body (3, 2) with origin (0.5, 0.4) gives ((3 - 0.5) * 9, (2 - 0.4) * 9) = (22.5, 14.4).
		spritePosition = actorBody.getPosition().cpy().sub(actorOrigin).scl(9f);
	}
	
	@Override
	public void update(final float delta) {
		// Steps run in a fixed order: time and pose first, so the state machine, edge wrapping and
		// trail all see this frame's position.
		total_time += delta;
		convertSpritePosition();
		// Box2D angles are radians; the batch rotates in degrees.
		spriteAngle = actorBody.getAngle() * MathUtils.radiansToDegrees;
		
		
		// Handle state
		if(contacts == 0){
			// Without contacts, stand or hit switches to falling only after 1.4 s in that
			// animation, so a brief loss of contact does not restart the fall.
			if(animationState != ANIMATION_STATE_FALLING){
				if (total_time > 1.4f ) {
					setAnimation(ANIMATION_STATE_FALLING);
				}
			}
		}else{
			// A contact while falling starts the hit animation; once hit has played its 1 s, the
			// luggage stands. Stand then stays until contacts drop to zero.
			if(animationState == ANIMATION_STATE_FALLING){
				setAnimation(ANIMATION_STATE_HIT);
			}else if(animationState == ANIMATION_STATE_HIT && hitAnimation.isAnimationFinished(total_time)){
				setAnimation(ANIMATION_STATE_STAND);
			}
		}
		
		// Duplication astuce :D
		if(spritePosition.x < 0){
			duplicatedRight = true;
			// The body is moved once the sprite is more than half its drawn width, gameActorWidth
			// * 9, past the left edge; with a 480-pixel screen and a half-width of 60, x = -70
			// moves to x = 410.
			if(spritePosition.x + gameActorWidth * 9f < 0){
				final Vector2 newPos = spritePosition.cpy().add(Scaler.getWidth(), 0).scl(CrazyBelts.WORLD_TO_BOX);
				// spritePosition excludes the origin, so actorOrigin.x is added back to get the
				// body's x; y and angle stay as they are.
				actorBody.setTransform(newPos.x + actorOrigin.x, actorBody.getPosition().y, actorBody.getAngle());
				convertSpritePosition();

				duplicatedRight = false;
				duplicatedLeft = true;

			}
		}else{
			duplicatedRight = false;
		}

		// A left-side copy is needed as soon as the full drawn width, 2 * gameActorWidth * 9,
		// reaches past the right edge.
		if(spritePosition.x + gameActorWidth * 9f *  2  > Scaler.getWidth()){
			duplicatedLeft = true;
			// Once half the drawn width is past the right edge, the body moves one screen width to
			// the left.
			if(spritePosition.x + gameActorWidth * 9f  > Scaler.getWidth()){
				final Vector2 newPos = spritePosition.cpy().sub(Scaler.getWidth(), 0).scl(CrazyBelts.WORLD_TO_BOX);
				actorBody.setTransform(newPos.x + actorOrigin.x, actorBody.getPosition().y, actorBody.getAngle());
				convertSpritePosition();

				duplicatedLeft = false;
				duplicatedRight = true;

			}
		}else{
			duplicatedLeft = false;
		}

		
		if(this.fadeOff && !this.initialStop){
			fadeOffTime += delta;
			if(fadeOffTime > fadeOffInit){
				// The interpolation factor is (fadeOffTime - 1) / 1, so at 1.5 s it is 0.5.
				fadeOffAlpha = MiscUtils.lerp(1f, 0f, (fadeOffTime - fadeOffInit)/fadeOffDuration);
				if(fadeOffTime > fadeOffInit + fadeOffDuration){
					fadeOffFinished  = true;
				}
			}

		}
		
		// Only VIP luggage has an aura shader to animate.
		if(VIP){
			auraShader.update(delta);
		}
		
		//HANDLING BULLET TIME
		bulletTime: {
			if(!bulletTime){
				break bulletTime;
			}
			totalLastTime += delta;
			// A sample is taken every 0.2 s; after the fifth, the next interval only resets the
			// index to 0, and later samples overwrite the oldest slots.
			if(totalLastTime > totalLastLimit){
				
				totalLastTime = 0;
				if(lastIndex < maxLast){
					lastPositions[lastIndex] = new Vector2(spritePosition);
					lastRotations[lastIndex] = spriteAngle;
					lastIndex++;
					
				}else{
					lastIndex = 0;
				}
				
			}
		}
	}

	public boolean isVIP(){
		return this.VIP;
	}
	
	/**
	 * Restarts the timer, so the 1 s hold begins again.
	 */
	public void doFadeOff(){
		this.fadeOff = true;
		this.fadeOffTime = 0f;
	}
	
	/**
	 * Acts only while a fade is running, and restores full opacity and the unfinished flag.
	 */
	public void cancelFadeOff(){
		if(this.fadeOff){
			this.fadeOff = false;
			this.fadeOffTime = 0f;
			this.fadeOffAlpha = 1f;
			fadeOffFinished = false;
		}
	}
	public boolean isFadeOff(){
		return this.fadeOff;
	}
	
	public boolean isFadeOffFinished(){
		return this.fadeOffFinished;
	}
	

	@Override
	public void render(final SpriteBatch batch) {
		
		//BULLET_TIME
		bulletTime: {
			if(!bulletTime){
				break bulletTime;
			}
			// Ghosts draw at alpha 0.6 with the frame that is current now, at each sample's
			// position and angle.
			final Color oldColor = new Color(batch.getColor());
			
			batch.setColor(oldColor.r, oldColor.g, oldColor.b, 0.6f);
			
			for (int i = 0; i < lastPositions.length; i++) {
				if(lastPositions[i] == null){
					continue;
				}
				batch.draw(currentAnimation.getKeyFrame(total_time), lastPositions[i].x, lastPositions[i].y, actorOrigin.x * 9f,
						actorOrigin.y * 9f, 2 * gameActorWidth * 9f, 2* gameActorHeight * 9f,
						1.0f, 1.0f, lastRotations[i]);
			}
			
			batch.setColor(oldColor);

			
		}
		
		if(this.VIP){
			// The batch is ended so the aura shader can draw its pass on its own, scaled by
			// getAuraScale, and then restarted for the normal sprite.
			batch.end();
			
			auraShader.begin(batch);
			
			batch.draw(currentAnimation.getKeyFrame(total_time), spritePosition.x, spritePosition.y, actorOrigin.x * 9f,
					actorOrigin.y * 9f, 2 * gameActorWidth * 9f, 2* gameActorHeight * 9f,
					auraShader.getAuraScale(), auraShader.getAuraScale(), spriteAngle);
			
			auraShader.end(batch);
			
			batch.begin();
		}
		
		// Saved so the tint and fade alpha below can be undone at the end; costumes draw after the
		// body so they sit on top.
		final Color oldColor = new Color(batch.getColor());
		batch.setColor(tintColor.r, tintColor.g, tintColor.b, fadeOffAlpha);
		batch.draw(currentAnimation.getKeyFrame(total_time), spritePosition.x, spritePosition.y, actorOrigin.x * 9f,
				actorOrigin.y * 9f, 2 * gameActorWidth * 9f, 2* gameActorHeight * 9f,
				1.0f, 1.0f, spriteAngle);
		
		//DRAWING COSTUMES
		drawCostume(batch, costumeHead, costumeHeadBody, costumeHeadPos);
		drawCostume(batch, costumeFoot, costumeFootBody, costumeFootPos);
		drawCostume(batch, costumeBody, costumeBodyBody, costumeBodyPos);
		
		// Copies drawn while the sprite crosses an edge use the tint already set, so they fade
		// along with the main sprite.
		if(duplicatedRight){
			if(this.VIP){
				batch.end();
				
				auraShader.begin(batch);
				
				batch.draw(currentAnimation.getKeyFrame(total_time), spritePosition.x + Scaler.getWidth(),
						spritePosition.y, actorOrigin.x * 9f,
						actorOrigin.y * 9f, 2 * gameActorWidth * 9f, 2* gameActorHeight * 9f,
						auraShader.getAuraScale(), auraShader.getAuraScale(), spriteAngle);
				
				auraShader.end(batch);
				
				batch.begin();
			}

			batch.draw(currentAnimation.getKeyFrame(total_time), spritePosition.x + Scaler.getWidth(),
					spritePosition.y, actorOrigin.x * 9f,
					actorOrigin.y * 9f, 2 * gameActorWidth * 9f, 2* gameActorHeight * 9f,
					1.0f, 1.0f, spriteAngle);
			
			//DRAWING COSTUMES
			drawCostumeRight(batch, costumeHead, costumeHeadBody, costumeHeadPos);
			drawCostumeRight(batch, costumeFoot, costumeFootBody, costumeFootPos);
			drawCostumeRight(batch, costumeBody, costumeBodyBody, costumeBodyPos);
		}
		if(duplicatedLeft ){
			
			if(this.VIP){
				batch.end();
				
				auraShader.begin(batch);
				
				// -(width - x) is x - width, one screen to the left of the main sprite.
				batch.draw(currentAnimation.getKeyFrame(total_time), -(Scaler.getWidth() -  spritePosition.x),
						spritePosition.y, actorOrigin.x * 9f,
						actorOrigin.y * 9f, 2 * gameActorWidth * 9f, 2* gameActorHeight * 9f,
						auraShader.getAuraScale(), auraShader.getAuraScale(), spriteAngle);
				
				auraShader.end(batch);
				
				batch.begin();
			}

			batch.draw(currentAnimation.getKeyFrame(total_time),
					-(Scaler.getWidth() - spritePosition.x), spritePosition.y,
					actorOrigin.x * 9f,
					actorOrigin.y * 9f, 2 * gameActorWidth
							* 9f, 2 * gameActorHeight
							* 9f, 1.0f, 1.0f, spriteAngle);
			

			//DRAWING COSTUMES
			drawCostumeLeft(batch, costumeHead, costumeHeadBody, costumeHeadPos);
			drawCostumeLeft(batch, costumeFoot, costumeFootBody, costumeFootPos);
			drawCostumeLeft(batch, costumeBody, costumeBodyBody, costumeBodyPos);
		}
		
		batch.setColor(oldColor);
	}
	
	/**
	 * Position is spritePosition minus the half-size rotated by spriteAngle plus the half-size
	 * scaled by the anchor and rotated the same way. At angle 0, with a half-size of (60, 80) and
	 * anchor (1, 1.5), the result is (x, y + 40).
	 */
	private void drawCostume(SpriteBatch batch, SpritePlus costume, Body costumeBody, Vector2 pos){
		if(costume != null){
			costume.setOrigin(actorOrigin.x * 9f, actorOrigin.y * 9f);
			costume.setPos(spritePosition.cpy().sub(new Vector2(gameActorWidth * 9f, gameActorHeight * 9f).rotate(spriteAngle)) .add(new Vector2(gameActorWidth * 9f * pos.x, gameActorHeight * 9f * pos.y).rotate(spriteAngle)));
			costume.setRot(spriteAngle);
			costume.draw(batch);
		}
	}

	private void drawCostumeRight(SpriteBatch batch, SpritePlus costume, Body costumeBody, Vector2 pos){
		if(costume != null){
			costume.setOrigin(actorOrigin.x * 9f, actorOrigin.y * 9f);
			costume.setPos(spritePosition.cpy().sub(new Vector2(gameActorWidth * 9f, gameActorHeight * 9f).rotate(spriteAngle)) .add(new Vector2(gameActorWidth * 9f * pos.x, gameActorHeight * 9f * pos.y).rotate(spriteAngle)));
			// Same placement as drawCostume, then moved one screen width to the right to follow
			// the right copy.
			costume.setX(costume.getX() + Scaler.getWidth());
			costume.setRot(spriteAngle);
			costume.draw(batch);
		}
	}
	
	private void drawCostumeLeft(SpriteBatch batch, SpritePlus costume, Body costumeBody, Vector2 pos){
		if(costume != null){
			costume.setOrigin(actorOrigin.x * 9f, actorOrigin.y * 9f);
			costume.setPos(spritePosition.cpy().sub(new Vector2(gameActorWidth * 9f, gameActorHeight * 9f).rotate(spriteAngle)) .add(new Vector2(gameActorWidth * 9f * pos.x, gameActorHeight * 9f * pos.y).rotate(spriteAngle)));
			// Same placement as drawCostume, then moved one screen width to the left to follow the
			// left copy.
			costume.setX(-(Scaler.getWidth() - costume.getX()));
			costume.setRot(spriteAngle);
			costume.draw(batch);
		}
	}

	/**
	 * Loops the stand animation on its own clock, so a preview runs whatever state the body is in.
	 */
	public TextureRegion getNextLuggageFrame(final float delta){
		this.nextLuggageTime += delta;
		return standAnimation.getKeyFrame(nextLuggageTime);
	}
	
	public void setPosition(final float x, final float y){
		// Coordinates are in body units; the angle is kept.
		this.actorBody.setTransform(x, y, actorBody.getAngle());
	}
	public Vector2 getPosition(){
		return this.actorBody.getPosition();
	}
	
	public Vector2 getScaledPosition(){
		// Converts to drawing units with the same factor 9 as the sprite, returning a copy.
		return actorBody.getPosition().cpy().scl(9f);
	}
	
	public float getX(){
		return actorBody.getPosition().x;
	}
	
	public float getY(){
		return actorBody.getPosition().y;
	}

	public float getScaledX(){
		return actorBody.getPosition().x * 9f;
	}
	
	public float getScaledY(){
		return actorBody.getPosition().y * 9f;
	}
	
	public boolean isSleeping(){
		return !actorBody.isAwake();
	}
	
	@Override
	public void dispose(final World world) {
		// Removes the body from the given world; the aura shader exists, and is disposed, only for
		// VIP luggage.
		world.destroyBody(actorBody);
		if(auraShader != null){
			auraShader.dispose();
		}
	}
	
	
}
