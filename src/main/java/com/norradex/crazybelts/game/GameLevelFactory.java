/*
 * Loads a level XML document and turns it into game configuration and playable levels. The
 * constructor parses the file, then copies the `globalConfig` values into static `CrazyBelts`
 * fields and merges duty-free unlock data into the saved game state. The parse must come first
 * because every later read goes through `xmlLevels`. `buildLevel` reads `globalConfig` plus one
 * level element and creates the mode-specific `GameLevel` with its launchers, tubes and static
 * floor segments. It then adds each optional object group and, in normal mode, a tutorial on the
 * screen. `convertX` maps every horizontal XML coordinate into world-box space.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameLevel;
import com.norradex.crazybelts.game.gameModes.GameLevelInfinite;
import com.norradex.crazybelts.game.gameModes.GameLevelNormal;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.luggages.LuggageDamping;
import com.norradex.crazybelts.game.tutorial.Action;
import com.norradex.crazybelts.game.tutorial.Arrow;
import com.norradex.crazybelts.game.tutorial.CentralElement;
import com.norradex.crazybelts.game.tutorial.Text;
import com.norradex.crazybelts.game.tutorial.Tutorial;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.support.Scaler;

public class GameLevelFactory {

	/**
	 * Internal asset path used only by the no-argument `chargeXML`; the absolute-path overload
	 * does not update it.
	 */
	private String path;

	private XmlReader xmlReader;
	/**
	 * Root of the parsed document, null until a `chargeXML` overload runs;
	 * `chargeGlobalParameters` and `buildLevel` both read from it, so either overload replaces
	 * what later builds see.
	 */
	private XmlReader.Element xmlLevels = null;
	private CrazyBelts crazyBelts;

	/**
	 * The call order matters: `chargeXML` fills `xmlLevels` before `chargeGlobalParameters` reads
	 * it, and `crazyBelts.usersManager` must already be usable because the duty-free step reads
	 * and saves game state.
	 */
	public GameLevelFactory(String path, CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		this.path = path;
		xmlReader = new XmlReader();
		chargeXML();
		chargeGlobalParameters();
	}

	/**
	 * Reparsing does not rerun `chargeGlobalParameters`, so the static globals keep the values
	 * from the previous parse until the caller invokes it again.
	 */
	public void chargeXML() {
		xmlLevels = xmlReader.parse(Gdx.files.internal(path).readString());
	}

	/**
	 * Reads from an absolute filesystem path instead of the internal assets, leaving the `path`
	 * field untouched.
	 */
	public void chargeXML(String path) {
		xmlLevels = xmlReader.parse(Gdx.files.absolute(path).readString());
	}

	/**
	 * Every `getInt` and `getFloat` here throws `GdxRuntimeException` when the attribute is
	 * absent, so each key is required in `globalConfig`. Duty-free data is applied before any
	 * miles value is read.
	 */
	public void chargeGlobalParameters() {
		XmlReader.Element xmlGlobalConfig = xmlLevels.getChildByName("globalConfig");

		chargeDutyFree(xmlGlobalConfig);
		
		//Miles per airport array
		CrazyBelts.milesPerAirport = new int[5];
		CrazyBelts.milesPerAirport[0] = xmlGlobalConfig.getInt("milesPerLHR");
		CrazyBelts.milesPerAirport[1] = xmlGlobalConfig.getInt("milesPerJFK");
		CrazyBelts.milesPerAirport[2] = xmlGlobalConfig.getInt("milesPerMAD");
		CrazyBelts.milesPerAirport[3] = xmlGlobalConfig.getInt("milesPerSYD");
		CrazyBelts.milesPerAirport[4] = xmlGlobalConfig.getInt("milesPerPEK");
		
		//Miles per like
		CrazyBelts.milesPerLike = xmlGlobalConfig.getInt("milesPerLike");

		//Miles per facebook invitation
		CrazyBelts.milesPerFacebookInvitation = xmlGlobalConfig.getInt("milesPerFacebookInvitation");
		
		//Miles per facebook login
		CrazyBelts.milesPerFacebookLogin = xmlGlobalConfig.getInt("milesPerFacebookLogin");
		
		//Miles per star
		CrazyBelts.milesPerStar = xmlGlobalConfig.getInt("milesPerStar");

		//Miles per second
		CrazyBelts.milesPerSecond = xmlGlobalConfig.getInt("milesPerSecond");

		//Miles for Johnny effect
		CrazyBelts.milesPerJohnny = xmlGlobalConfig.getInt("milesPerJohnny");
		
		//Miles per Color
		CrazyBelts.milesPerColor = xmlGlobalConfig.getInt("milesPerColor");

		//Miles per bullet
		CrazyBelts.milesPerBullet = xmlGlobalConfig.getInt("milesPerBullet");

		//Time for Johnny effect
		CrazyBelts.timeForJohnny = xmlGlobalConfig.getFloat("timeForJohnny");

		//Time for color effect
		CrazyBelts.timeForColor = xmlGlobalConfig.getFloat("timeForColor");
		
		//Iterations for color effect
		CrazyBelts.colorIterationsColor = xmlGlobalConfig.getInt("colorIterationsColor");

		//Time for bullet effect
		CrazyBelts.timeForBullet = xmlGlobalConfig.getFloat("timeForBullet");

		//Delta multiplier for bullet effect
		CrazyBelts.deltaMultiplierForBullet = xmlGlobalConfig.getFloat("deltaMultiplierForBullet");
	}
	
	/**
	 * Merges unlock costs and levels from the XML into the `costumes` and `wallpapers` arrays held
	 * by the game state, writes them back, refreshes the lists and saves. Entries with no matching
	 * XML key keep their previous values. XML keys matching nothing are skipped. When a key
	 * appears twice, the later child wins.
	 */
	public void chargeDutyFree(XmlReader.Element xmlGlobalConfig){
		//DutyFree
		XmlReader.Element xmlDutyFreeUnlockables = xmlGlobalConfig.getChildByName("dutyFreeUnlockables");
		
		// `getField` is cast unchecked; the loops below mutate these elements in place before the
		// arrays are stored again with `setField`.
		Array<DutyFreeCostume> costumes =  (Array<DutyFreeCostume>) crazyBelts.usersManager.gameStateManager.getField("costumes");
		Array<DutyFreeWallpaper> wallpapers =  (Array<DutyFreeWallpaper>) crazyBelts.usersManager.gameStateManager.getField("wallpapers");
		
		// The constructor argument is only a capacity, so the array starts with size 0. Adding one
		// null per costume makes `set(j, ...)` below valid for every index j. The result is a list
		// parallel to `costumes`.
		crazyBelts.costumesCarrotObjects = new Array<String> (costumes.size);
		for(int i = 0; i < costumes.size; i++){
			crazyBelts.costumesCarrotObjects.add(null);
		}
		// The same null prefill keeps `wallpapersCarrotObjects` parallel to `wallpapers`.
		crazyBelts.wallpapersCarrotObjects = new Array<String> (wallpapers.size);
		for(int i = 0; i < wallpapers.size; i++){
			crazyBelts.wallpapersCarrotObjects.add(null);
		}
		
		for(int i = 0; i < xmlDutyFreeUnlockables.getChildCount(); i++){
			boolean costumeFound = false;
			for(int j = 0; j < costumes.size; j++){
				DutyFreeCostume costume = costumes.get(j);
				// `get("key")` throws when the child has no key; nothing in this method catches
				// that, so the exception leaves `chargeDutyFree` before the game state is written
				// back.
				if(costume.key.equals(xmlDutyFreeUnlockables.getChild(i).get("key"))){
					costume.milesValue = xmlDutyFreeUnlockables.getChild(i).getInt("miles");
					costume.unlockLevel = xmlDutyFreeUnlockables.getChild(i).getInt("level");
					// `carrotObject` is required; its value lands at the same index j as the
					// matched costume.
					crazyBelts.costumesCarrotObjects.set(j, xmlDutyFreeUnlockables.getChild(i).get("carrotObject"));
					costumeFound = true;
					break;
				}
			}
			// Wallpapers are searched only when no costume matched, so a key present in both lists
			// updates only the costume.
			if(!costumeFound){
				for(int j = 0; j < wallpapers.size; j++){
					DutyFreeWallpaper wallpaper = wallpapers.get(j);
					if(wallpaper.key.equals(xmlDutyFreeUnlockables.getChild(i).get("key"))){
						wallpaper.milesValue = xmlDutyFreeUnlockables.getChild(i).getInt("miles");
						wallpaper.unlockLevel = xmlDutyFreeUnlockables.getChild(i).getInt("level");
						// The three URL attributes are optional: a missing one throws, the empty
						// catch swallows it, and the wallpaper keeps whatever URL it already had.
						try {
							wallpaper.urlMobile =  xmlDutyFreeUnlockables.getChild(i).get("urlMobile");
						} catch (GdxRuntimeException e){
							
						}
						try {
						
							wallpaper.urlDesktop =  xmlDutyFreeUnlockables.getChild(i).get("urlDesktop");
						} catch (GdxRuntimeException e){
							
						}
						try {
							wallpaper.urlTablet=  xmlDutyFreeUnlockables.getChild(i).get("urlTablet");
						} catch (GdxRuntimeException e){
							
						}
						crazyBelts.wallpapersCarrotObjects.set(j, xmlDutyFreeUnlockables.getChild(i).get("carrotObject"));
						break;
					}
				}
			}	
		}
		// The arrays are stored back and the UI lists rebuilt before saving, so the persisted
		// state matches what the lists show.
		crazyBelts.usersManager.gameStateManager.setField("costumes", costumes);
		crazyBelts.usersManager.gameStateManager.setField("wallpapers", wallpapers);
		crazyBelts.updateCostumesList();
		crazyBelts.updateWallpapersList();
		crazyBelts.usersManager.saveGamestate();
	}

	/**
	 * Builds a fresh level for the given screen. The root child is taken at index `level` across
	 * all root children, `globalConfig` included, while `GameLevelNormal` receives the zero-based
	 * `level - 1`. Required attributes throw out of this method. Each optional object group has
	 * its own catch, so a failure there only logs and stops that group.
	 */
	public GameLevel buildLevel(GameScreen gameScreen, int level) {

		XmlReader.Element xmlGlobalConfig = xmlLevels.getChildByName("globalConfig");

		XmlReader.Element xmlGlobalGravity = xmlGlobalConfig.getChildByName("globalGravity");
		// Global gravity comes from the `x` and `y` attributes of `globalGravity` and is handed to
		// whichever level constructor runs.
		Vector2 globalGravity = new Vector2(xmlGlobalGravity.getFloat("x"), xmlGlobalGravity.getFloat("y"));
		
		// Global physics configuration
		CrazyBelts.objectsVelocityMultiplier = xmlGlobalConfig.getFloat("globalSpeed");
    	CrazyBelts.globalRestitution = xmlGlobalConfig.getFloat("globalRestitution");

    	
    	// A screen that is neither `GameScreenNormal` nor `GameScreenInfinite` leaves `tmpLevel`
    	// null, so the first `addDamping` call below throws `NullPointerException`.
    	GameLevel tmpLevel = null; 
    	if (gameScreen instanceof GameScreenNormal)
    		tmpLevel = new GameLevelNormal(crazyBelts, gameScreen, level - 1, globalGravity);
    	else if (gameScreen instanceof GameScreenInfinite)
    		tmpLevel = new GameLevelInfinite(crazyBelts, gameScreen, globalGravity);

    	XmlReader.Element xmlLevel = xmlLevels.getChild(level);
    	
    	//Global Luggage damping
    	XmlReader.Element xmlGlobalLuggageDamping = xmlGlobalConfig.getChildByName("globalLuggageDamping");
    	
    	// Each child's element name becomes the damping's identifier, paired with its `linear` and
    	// `angular` attributes; an empty `globalLuggageDamping` adds none.
    	for(int i = 0; i < xmlGlobalLuggageDamping.getChildCount();i++){
    		XmlReader.Element xmlDamping = xmlGlobalLuggageDamping.getChild(i);
    		tmpLevel.addDamping(new LuggageDamping(xmlDamping.getName(), xmlDamping.getFloat("linear"), xmlDamping.getFloat("angular")));
    	}
    	
    	XmlReader.Element xmlConfig = xmlLevel.getChildByName("configuration");
    	// `successTarget` and `timer` are read only for normal levels; infinite levels need only
    	// `failTarget`, `speed`, `luggageUpTo` and `dropTime` from `configuration`.
    	if (tmpLevel instanceof GameLevelNormal)
    		((GameLevelNormal) tmpLevel).setSuccessTarget(xmlConfig.getInt("successTarget"));
    	tmpLevel.setFailTarget(xmlConfig.getInt("failTarget"));
    	
    	tmpLevel.setSpeed(xmlConfig.getFloat("speed"));
    	
    	// A `launchers` node may hold several launcher children; otherwise a single `launcher`
    	// element is expected. If neither exists, `xmlLaunchers` is null and the `getFloat` call
    	// throws `NullPointerException`.
    	XmlReader.Element xmlLaunchers = xmlConfig.getChildByName("launchers");

    	if (xmlLaunchers != null) {
    		for(int i = 0; i < xmlLaunchers.getChildCount(); i++) {
    			XmlReader.Element xmlLauncher = xmlLaunchers.getChild(i);
    			// Only the horizontal center is read; it is converted with `convertX`, so
    			// `xCenter` is given relative to the screen center.
    			tmpLevel.addLauncher(
    					new GameLauncher(
    							convertX(xmlLauncher.getFloat("xCenter")),
							crazyBelts.assetManager
					));
    		}
    	} else {
    		xmlLaunchers = xmlConfig.getChildByName("launcher");

    		tmpLevel.addLauncher(
    				new GameLauncher(
    						convertX(xmlLaunchers.getFloat("xCenter")),
    						crazyBelts.assetManager
    				));
    	}

    	tmpLevel.setLuggageUpTo(xmlConfig.getInt("luggageUpTo"));

    	tmpLevel.setDropTime(xmlConfig.getFloat("dropTime"));

    	if (tmpLevel instanceof GameLevelNormal)
    		((GameLevelNormal) tmpLevel).setTimer(xmlConfig.getFloat("timer"));
    	
    	// `tubes` is required. Tube colors are 1-based in XML order (first tube 1, second 2) and
    	// are assigned before sorting, so a tube's color follows its position in the file, not on
    	// screen.
    	XmlReader.Element xmlTubes = xmlLevel.getChildByName("tubes");

    	GameTube[] gameTubes = new GameTube[xmlTubes.getChildCount()];

    	int nbTubes = xmlTubes.getChildCount();
    	for(int i = 0; i < nbTubes; i++) {
    		float xPos = xmlTubes.getChild(i).getFloat("xPos");
    		int tubeColor = i + 1;
    		gameTubes[i] = new GameTube(
    				tmpLevel,
    				convertX(xPos), 
    				tubeColor, 
    				crazyBelts.assetManager
    		);
    	}

    	// The level receives the same array instance that the sort below reorders in place.
    	tmpLevel.setGameTubes(gameTubes);


    	///// Create encloser of the levels
    	// Sort the tubes
    	for(int i = 0; i < gameTubes.length - 1; i++) {
    		for(int j = i + 1; j < gameTubes.length; j++) {
    			if(gameTubes[i].getXOrigin() > gameTubes[j].getXOrigin()) {
    				GameTube aux = gameTubes[i];
    				gameTubes[i] = gameTubes[j];
    				gameTubes[j] = aux;
    			}
    		}
    	}

    	// Holds start/end pairs for the floor segments: the far-left boundary, then each tube's
    	// min and max x, then the far-right boundary. With two tubes: [-b, t0.min, t0.max, t1.min,
    	// t1.max, b], giving segments (-b, t0.min), (t0.max, t1.min) and (t1.max, b). With no
    	// tubes, a single segment spans -b to b.
    	float[] positions = new float[(nbTubes + 1) * 2];
    	float groundBoundary = 55.555557F;

    	// `groundBoundary` is already in box units, while tube extents are converted with
    	// `WORLD_TO_BOX` below.
    	positions[0] = -groundBoundary;

    	for(int i = 0; i < nbTubes; i++) {
    		// Odd slots receive each sorted tube's left edge, which closes the segment that
    		// started at the previous even slot.
    		positions[i * 2 + 1] = gameTubes[i].getMinX() * CrazyBelts.WORLD_TO_BOX;
    	}

    	for(int i = 0; i < nbTubes; i++) {
    		// Even slots from 2 on receive each tube's right edge, which opens the next segment.
    		positions[i * 2 + 2] = gameTubes[i].getMaxX() * CrazyBelts.WORLD_TO_BOX;
    	}

    	positions[(nbTubes + 1) * 2 - 1] = groundBoundary;

    	// Create the floor segments between the tubes
    	PolygonShape[] segmentElementPoly = new PolygonShape[nbTubes + 1];
    	BodyDef[] segmentElementBodyDef = new BodyDef[nbTubes + 1];

    	for(int i = 0; i < nbTubes + 1; i++) {
    		// `Math.abs` keeps the box half-width passed to `setAsBox` non-negative.
    		float segmentLength = Math.abs(positions[i * 2 + 1] - positions[i * 2]);
    		float segmentHeight = tmpLevel.getFloorHeight() * CrazyBelts.WORLD_TO_BOX;

    		segmentElementBodyDef[i] = new BodyDef();
    		segmentElementBodyDef[i].type = BodyDef.BodyType.StaticBody;
    		// The body is centered on the segment midpoint; for a segment from -10 to -4, length 6
    		// and x is -10 + 3 = -7.
    		segmentElementBodyDef[i].position.x = positions[i * 2] + segmentLength / 2;
    		segmentElementBodyDef[i].position.y = 0;

    		segmentElementPoly[i] = new PolygonShape();
    		// `setAsBox` takes half-extents, so the floor spans from `-segmentHeight` to
    		// `+segmentHeight` around y = 0, twice the level's floor height in box units.
    		segmentElementPoly[i].setAsBox(segmentLength / 2, segmentHeight);

    		FixtureDef fixtureDef = new FixtureDef();
    		fixtureDef.shape = segmentElementPoly[i];
    		fixtureDef.friction = 0;
    		fixtureDef.density = 10;
    		fixtureDef.restitution = 0;
    		fixtureDef.isSensor = false;
    		// Box2D collides two fixtures only when each one's mask has a bit of the other's
    		// category, so these segments (category 4) can touch only fixtures in category 2 whose
    		// masks include 4.
    		fixtureDef.filter.categoryBits = 4;
    		fixtureDef.filter.maskBits = 2;

    		Body segmentBody = tmpLevel.getWorld().createBody(segmentElementBodyDef[i]);
    		segmentBody.createFixture(fixtureDef);

    		// Box2D copies the shape into the fixture, so the native shape can be disposed right
    		// after `createFixture`.
    		segmentElementPoly[i].dispose();
    	}
    	///////////////////////

    	// Create belts
    	try {

    		XmlReader.Element xmlBelts = xmlLevel.getChildByName("belts");

    		// A missing node is thrown into the shared catch to reuse its log message. A missing
    		// required attribute inside the loop lands in the same catch, so the remaining belts
    		// are skipped and the ones already added stay.
    		if(xmlBelts == null)
    			throw new GdxRuntimeException("The node was not found");

    		Vector2[] beltsPositionList = new Vector2[xmlBelts.getChildCount()];

    		for(int i = 0; i < xmlBelts.getChildCount(); i++) {
    			float xPos = xmlBelts.getChild(i).getFloat("xPos");
    			float yPos = xmlBelts.getChild(i).getFloat("yPos");

    			Float xTo, yTo, velocity;

    			// `xTo`, `yTo` and `velocity` are optional and become null when absent; a target
    			// position exists only when both coordinates are present, and a null velocity is
    			// passed through as is.
    			try {
    				xTo = xmlBelts.getChild(i).getFloat("xTo");
    			} catch (GdxRuntimeException e) {
    				xTo = null;
    			}

    			try {
    				yTo = xmlBelts.getChild(i).getFloat("yTo");
    			} catch (GdxRuntimeException e) {
    				yTo = null;
    			}

    			try {
    				velocity = xmlBelts.getChild(i).getFloat("velocity");
    			} catch (GdxRuntimeException e) {
    				velocity = null;
    			}

    			Vector2 toPosition = null;

    			if (xTo != null && yTo != null)
    				toPosition = new Vector2(convertX(xTo), convertY(yTo));

    			int nbElements = xmlBelts.getChild(i).getInt("nbElements");
    			int groupID = xmlBelts.getChild(i).getInt("groupID");

    			// Converted positions are kept so later belts can be compared against earlier ones
    			// for mirroring.
    			beltsPositionList[i] = new Vector2(convertX(xPos), convertY(yPos));
    			tmpLevel.addObject(
    					new GameBelt(
    							beltsPositionList[i].x,
    							beltsPositionList[i].y,
    							toPosition,
    							velocity,
    							nbElements,
    							i,
    							groupID,
    							tmpLevel.getWorld(),
								crazyBelts.assetManager
    					));

    			//Search for belts to mirror
    			for(int j = 0; j < i; j++) {
    				// Two belts mirror each other when they share a converted y and at least one
    				// lies at negative converted x. Belt i is read at objects index i + 1, which
    				// relies on exactly one object preceding the belts in the objects array. Only
    				// the first earlier match is paired, and an earlier belt's mirror is
    				// overwritten if a later belt matches it.
    				if(beltsPositionList[j].y == beltsPositionList[i].y && (beltsPositionList[i].x < 0 || beltsPositionList[j].x < 0)) {
    					((GameBelt)tmpLevel.getObjectsArray().get(i + 1)).setMirrorGameBelt((GameBelt)tmpLevel.getObjectsArray().get(j + 1));
    					((GameBelt)tmpLevel.getObjectsArray().get(j + 1)).setMirrorGameBelt((GameBelt)tmpLevel.getObjectsArray().get(i + 1));
    					break;
    				}
    			}
    		}

    	} catch(GdxRuntimeException e) {
    		Gdx.app.log("Node not Found", "The node 'belts' was not found");
    	}

    	try {
    		// Load boards
    		XmlReader.Element xmlBoards = xmlLevel.getChildByName("boards");

    		if(xmlBoards == null)
    			throw new GdxRuntimeException("The node was not found");

    		// Each `boards` child becomes one board numbered by its position; its own children are
    		// the board's nodes.
    		for(int i = 0; i < xmlBoards.getChildCount(); i++) {
    			XmlReader.Element xmlBoard = xmlBoards.getChild(i);
    			tmpLevel.addObject(
    					new GameBoard(
    							tmpLevel.getWorld(),
    							i,
								crazyBelts.assetManager
    					));

    			for(int j = 0; j < xmlBoard.getChildCount(); j++) {
    				float xPos = xmlBoard.getChild(j).getFloat("xPos");
    				float yPos = xmlBoard.getChild(j).getFloat("yPos");

    				// The last object is the board just added, because nothing else is added
    				// between the board and its nodes.
    				int objectCount = tmpLevel.getObjectsArray().size;
    				((GameBoard)tmpLevel.getObjectsArray().get(objectCount - 1)).addNode(convertX(xPos), convertY(yPos));
    			}
    		}
    	} catch (GdxRuntimeException e) {
    		Gdx.app.log("Node not Found", "The node 'boards' was not found");
    	}

    	try {
    		// Load cubes
    		XmlReader.Element xmlCubes = xmlLevel.getChildByName("cubes");

    		if(xmlCubes == null)
    			throw new GdxRuntimeException("The node was not found");

    		// Cubes, circles and engines share one pattern: required center and `size`, optional
    		// `xTo`/`yTo` target and `velocity`, and an index i counting within their own group.
    		for(int i = 0; i < xmlCubes.getChildCount(); i++) {
    			XmlReader.Element xmlCube = xmlCubes.getChild(i);

    			float xCenter = xmlCube.getFloat("xCenter");
    			float yCenter = xmlCube.getFloat("yCenter");
    			Float xTo, yTo, velocity;

    			try {
    				xTo = xmlCube.getFloat("xTo");
    			} catch (GdxRuntimeException e) {
    				xTo = null;
    			}

    			try {
    				yTo = xmlCube.getFloat("yTo");
    			} catch (GdxRuntimeException e) {
    				yTo = null;
    			}

    			try {
    				velocity = xmlCube.getFloat("velocity");
    			} catch (GdxRuntimeException e) {
    				velocity = null;
    			}

    			Vector2 toPosition = null;
    			if(xTo != null && yTo != null) toPosition = new Vector2(convertX(xTo), convertY(yTo));
    			float size = xmlCube.getFloat("size");

    			tmpLevel.addObject(
    					new GameCube(
    							convertX(xCenter), 
    							convertY(yCenter),
    							toPosition,
    							velocity,
    							size,
    							tmpLevel.getWorld(),
    							i,
								crazyBelts.assetManager
    					));
    		}
    	} catch (GdxRuntimeException e) {
    		Gdx.app.log("Node not Found", "The node 'cubes' was not found");
    	}

    	try {
    		// Load circles
    		XmlReader.Element xmlCircles = xmlLevel.getChildByName("circles");

    		if(xmlCircles == null)
    			throw new GdxRuntimeException("The node was not found");

    		for(int i = 0; i < xmlCircles.getChildCount(); i++) {
    			XmlReader.Element xmlCircle = xmlCircles.getChild(i);

    			float xCenter = xmlCircle.getFloat("xCenter");
    			float yCenter = xmlCircle.getFloat("yCenter");
    			Float xTo, yTo, velocity;

    			try {
    				xTo = xmlCircle.getFloat("xTo");
    			} catch (GdxRuntimeException e) {
    				xTo = null;
    			}

    			try {
    				yTo = xmlCircle.getFloat("yTo");
    			} catch (GdxRuntimeException e) {
    				yTo = null;
    			}

    			try {
    				velocity = xmlCircle.getFloat("velocity");
    			} catch (GdxRuntimeException e) {
    				velocity = null;
    			}

    			Vector2 toPosition = null;
    			if(xTo != null && yTo != null) toPosition = new Vector2(convertX(xTo), convertY(yTo));
    			float size = xmlCircle.getFloat("size");

    			tmpLevel.addObject(
    					new GameCircle(
    							convertX(xCenter), 
    							convertY(yCenter),
    							toPosition,
    							velocity,
    							size,
    							tmpLevel.getWorld(),
    							i,
								crazyBelts.assetManager
    					));
    		}
    	} catch (GdxRuntimeException e) {
    		Gdx.app.log("Node not Found", "The node 'circles' was not found");
    	}

    	try {
    		// Load Engines
    		XmlReader.Element xmlEngines = xmlLevel.getChildByName("engines");

    		if(xmlEngines == null)
    			throw new GdxRuntimeException("The node was not found");

    		for(int i = 0; i < xmlEngines.getChildCount(); i++) {
    			XmlReader.Element xmlEngine = xmlEngines.getChild(i);

    			float xCenter = xmlEngine.getFloat("xCenter");
    			float yCenter = xmlEngine.getFloat("yCenter");
    			Float xTo, yTo, velocity;

    			try {
    				xTo = xmlEngine.getFloat("xTo");
    			} catch (GdxRuntimeException e) {
    				xTo = null;
    			}

    			try {
    				yTo = xmlEngine.getFloat("yTo");
    			} catch (GdxRuntimeException e) {
    				yTo = null;
    			}

    			try {
    				velocity = xmlEngine.getFloat("velocity");
    			} catch (GdxRuntimeException e) {
    				velocity = null;
    			}

    			Vector2 toPosition = null;
    			if(xTo != null && yTo != null) toPosition = new Vector2(convertX(xTo), convertY(yTo));
    			float size = xmlEngine.getFloat("size");

    			tmpLevel.addObject(
    					new GameEngine(
    							convertX(xCenter), 
    							convertY(yCenter),
    							toPosition,
    							velocity,
    							size,
    							tmpLevel.getWorld(),
    							i,
								crazyBelts.assetManager
    					));
    		}
    	} catch (GdxRuntimeException e) {
    		Gdx.app.log("Node not Found", "The node 'engines' was not found");
    	}

    	try {
    		// Load Moving Board
    		XmlReader.Element xmlMovingBoards = xmlLevel.getChildByName("movingBoards");

    		if(xmlMovingBoards == null)
    			throw new GdxRuntimeException("The node was not found");

    		for(int i = 0; i < xmlMovingBoards.getChildCount(); i++) {
    			XmlReader.Element xmlMovingBoard = xmlMovingBoards.getChild(i);

    			float xFrom = xmlMovingBoard.getFloat("xFrom");
    			float yFrom = xmlMovingBoard.getFloat("yFrom");
    			Float xTo, yTo, velocity;

    			try {
    				xTo = xmlMovingBoard.getFloat("xTo");
    			} catch (GdxRuntimeException e) {
    				xTo = null;
    			}

    			try {
    				yTo = xmlMovingBoard.getFloat("yTo");
    			} catch (GdxRuntimeException e) {
    				yTo = null;
    			}

    			try {
    				velocity = xmlMovingBoard.getFloat("velocity");
    			} catch (GdxRuntimeException e) {
    				velocity = null;
    			}

    			Vector2 toPosition = null;
    			if(xTo != null && yTo != null) toPosition = new Vector2(convertX(xTo), convertY(yTo));
    			float size = xmlMovingBoard.getFloat("size");

    			// Moving boards take the world and asset manager from the level's fields; unlike
    			// the other groups, no index is passed, and the arguments are ordered from, to,
    			// size, velocity.
    			tmpLevel.addObject(
    					new GameMovingBoard(
    							tmpLevel.world,
    							tmpLevel.assetManager,
    							new Vector2(convertX(xFrom), convertY(yFrom)),
    							toPosition,
    							size,
    							velocity
    					));
    		}
    	} catch (GdxRuntimeException e) {
    		Gdx.app.log("Node not Found", "The node 'movingBoards' was not found");
    	}

    	try {
    		// Generic objects
    		XmlReader.Element xmlGenericObjects = xmlLevel.getChildByName("genericObjects");

    		if(xmlGenericObjects == null)
    			throw new GdxRuntimeException("The node was not found");

    		for(int i = 0; i < xmlGenericObjects.getChildCount(); i++) {
    			XmlReader.Element xmlGenericObject = xmlGenericObjects.getChild(i);

    			// `sprite` and `box2Dshape` are required strings passed through unchanged to
    			// `GameObjectPhysicGeneric`.
    			String sprite = xmlGenericObject.get("sprite");
    			String box2Dshape = xmlGenericObject.get("box2Dshape");

    			float xFrom = xmlGenericObject.getFloat("xFrom");
    			float yFrom = xmlGenericObject.getFloat("yFrom");
    			Float xTo, yTo, velocity;

    			try {
    				xTo = xmlGenericObject.getFloat("xTo");
    			} catch (GdxRuntimeException e) {
    				xTo = null;
    			}

    			try {
    				yTo = xmlGenericObject.getFloat("yTo");
    			} catch (GdxRuntimeException e) {
    				yTo = null;
    			}

    			try {
    				velocity = xmlGenericObject.getFloat("velocity");
    			} catch (GdxRuntimeException e) {
    				velocity = null;
    			}

    			Vector2 toPosition = null;
    			if(xTo != null && yTo != null) toPosition = new Vector2(convertX(xTo), convertY(yTo));
    			float size = xmlGenericObject.getFloat("size");
    			Float angularVelocity = null;

    			try {
    				angularVelocity = xmlGenericObject.getFloat("angularVelocity");
    			} catch (GdxRuntimeException e) {
    				angularVelocity = null;
    			}
    			// `restitution` and `friction` are required per object; only `angularVelocity`
    			// among the extra physics values is optional.
    			float restitution = xmlGenericObject.getFloat("restitution");
    			float friction = xmlGenericObject.getFloat("friction");

    			// If we have angular velocity
    			if(angularVelocity != null) {
    				tmpLevel.addObject(
    						new GameObjectPhysicGeneric(
    								convertX(xFrom),
    								convertY(yFrom),
    								toPosition,
    								velocity,
    								size,
    								tmpLevel.world,
    								15,
    								restitution,
    								friction,
    								angularVelocity,
    								box2Dshape,
    								sprite,
									crazyBelts.assetManager
    						));
    			} else {
    				tmpLevel.addObject(
    						new GameObjectPhysicGeneric(
    								convertX(xFrom),
    								convertY(yFrom),
    								toPosition,
    								velocity,
    								size,
    								tmpLevel.world,
    								15,
    								restitution,
    								friction,
    								box2Dshape,
    								sprite,
									crazyBelts.assetManager
    						));
    			}

    		}
    	} catch (GdxRuntimeException e) {
    		Gdx.app.log("Node not Found", "The node 'genericObjects' was not found");
    	}
    	
    	// Load Electric Shock
		try {
			// Electric Shocks
			XmlReader.Element xmlElectricShocks = xmlLevel.getChildByName("electricShocks");

			if(xmlElectricShocks == null)
				throw new GdxRuntimeException("The node was not found");

			// Each shock has two endpoints, and each endpoint may move to its own optional target
			// at its own optional velocity. `frequency` and `timespan` are required.
			for(int i = 0; i < xmlElectricShocks.getChildCount(); i++) {
				XmlReader.Element xmlElectricShock = xmlElectricShocks.getChild(i);

				float xPos1 = xmlElectricShock.getFloat("xPos1");
				float yPos1 = xmlElectricShock.getFloat("yPos1");
				float xPos2 = xmlElectricShock.getFloat("xPos2");
				float yPos2 = xmlElectricShock.getFloat("yPos2");

				Float xTo1, yTo1, velocity1,  xTo2, yTo2, velocity2;
				Vector2 toPosition1 = null, toPosition2 = null;

				try {
					xTo1 = xmlElectricShock.getFloat("xTo1");
				} catch (GdxRuntimeException e) {
					xTo1 = null;
				}

				try {
					yTo1 = xmlElectricShock.getFloat("yTo1");
				} catch (GdxRuntimeException e) {
					yTo1 = null;
				}
				if(xTo1 != null && yTo1 != null) toPosition1 = new Vector2(convertX(xTo1), convertY(yTo1));
				
				try {
					xTo2 = xmlElectricShock.getFloat("xTo2");
				} catch (GdxRuntimeException e) {
					xTo2 = null;
				}

				try {
					yTo2 = xmlElectricShock.getFloat("yTo2");
				} catch (GdxRuntimeException e) {
					yTo2 = null;
				}
				if(xTo2 != null && yTo2 != null) toPosition2 = new Vector2(convertX(xTo2), convertY(yTo2));

				try {
					velocity1 = xmlElectricShock.getFloat("velocity1");
				} catch (GdxRuntimeException e) {
					velocity1 = null;
				}

				try {
					velocity2 = xmlElectricShock.getFloat("velocity2");
				} catch (GdxRuntimeException e) {
					velocity2 = null;
				}
				
				float frequency = xmlElectricShock.getFloat("frequency");
				float timespan = xmlElectricShock.getFloat("timespan");

				// The shock receives the level's luggage array and the screen, in addition to the
				// world used by the other objects.
				tmpLevel.addObject(new GameElectricShock(
						crazyBelts, 
						gameScreen,
						tmpLevel.world,
						tmpLevel.getLuggageArray(),
						convertX(xPos1), convertY(yPos1),
						convertX(xPos2), convertY(yPos2),
						toPosition1, toPosition2,
						velocity1, velocity2,
						frequency, 
						timespan));
			}
		} catch (GdxRuntimeException e) {
			Gdx.app.log("Node not Found", "The node 'electricShocks' was not found");
		}

    	// Only add Tutorial in normal modes
    	if (gameScreen instanceof GameScreenNormal && (CrazyBelts.FREEMIUM || crazyBelts.currentLevel != 7)) {
    		AirportState airportState = (AirportState) crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[crazyBelts.currentAirport]);
    		// Defaults to loading when the airport state has no entry for the current level; a
    		// matching entry loads only if its tutorials were not shown yet. When nothing loads,
    		// `setTutorial` is never called, so the screen keeps its previous tutorial.
    		boolean chargeTutorial = true;
    		for (int i = 0; i < airportState.levels.size; i++){
    			if (airportState.levels.get(i).nLevel != crazyBelts.currentLevel)
    				continue;
    			if (airportState.levels.get(i).shownTutorials)
    				chargeTutorial = false;
    			else
    				chargeTutorial = true;
    			break;
    		}

    		if (chargeTutorial) {
    			try {
    				// Get the tutorial node
    				XmlReader.Element xmlTutorial = xmlLevel.getChildByName("tutorial");

    				// The tutorial is cleared before throwing; the catch clears it again, so any
    				// failure while building also leaves the screen without a tutorial.
    				if (xmlTutorial == null) {
    					gameScreen.setTutorial(null);
    					throw new GdxRuntimeException("The node was not found");
    				}
    				Tutorial tutorial = new Tutorial(gameScreen);

    				// For each tutorial action
    				for (int i = 0; i < xmlTutorial.getChildCount(); i++) {
    					XmlReader.Element xmlAction = xmlTutorial.getChild(i);
    					// `delay`, `duration` and `gameStop` are required per action; texts,
    					// arrows, the central element and the finger are optional children.
    					Action action = new Action(xmlAction.getFloat("delay"), xmlAction.getFloat("duration"), xmlAction.getBoolean("gameStop"));

    					XmlReader.Element xmlTexts = xmlAction.getChildByName("texts");
    					if (xmlTexts != null) {
    						for (int j = 0; j < xmlTexts.getChildCount(); j++) {
    							// Texts take their string, position and scale from XML, while the
    							// value 5, white color and the action's duration are fixed here.
    							Text text = new Text(
    									crazyBelts,
    									crazyBelts.lavos48,
    									xmlTexts.getChild(j).get("string"),
    									xmlTexts.getChild(j).getFloat("x"),
    									xmlTexts.getChild(j).getFloat("y"),
    									5,
    									action.getDuration(),
    									new Color(Color.WHITE),
    									xmlTexts.getChild(j).getFloat("scale"));
    							action.addElement(text);
    						}
    					}

    					XmlReader.Element xmlArrows = xmlAction.getChildByName("arrows");
    					if (xmlArrows != null) {
    						for(int j = 0; j < xmlArrows.getChildCount(); j++) {
    							Arrow arrow = new Arrow(
    									crazyBelts,
    									xmlArrows.getChild(j).get("mode"),
    									xmlArrows.getChild(j).get("direction"),
    									xmlArrows.getChild(j).getFloat("x"),
    									xmlArrows.getChild(j).getFloat("y"),
    									action.getDuration());
    							action.addElement(arrow);
    						}
    					}

    					XmlReader.Element xmlCentralElement = xmlAction.getChildByName("centralElement");
    					if (xmlCentralElement != null) {
    						// The atlas must already be loaded: `AssetManager.get` throws
    						// `GdxRuntimeException` otherwise, which drops the whole tutorial
    						// through the catch below.
    						CentralElement centralElement = new CentralElement(
    								crazyBelts.assetManager.get(xmlCentralElement.get("atlas"), TextureAtlas.class),
    								xmlCentralElement.get("path"),
    								xmlCentralElement.getFloat("finalX"),
    								xmlCentralElement.getFloat("finalY"),
    								xmlCentralElement.getFloat("centerScale"),
    								xmlCentralElement.getFloat("finalScale"),
    								action.getDuration());
    						action.addElement(centralElement);
    					}

    					XmlReader.Element xmlFinger = xmlAction.getChildByName("finger");
    					if (xmlFinger != null) {
    						// The finger is created lazily on the first action that has one.
    						// `getActionsSize()` is read before `addAction`, so it is the count of
    						// actions added before this one.
    						if (tutorial.getFinger() == null)
    							tutorial.createFinger(crazyBelts);
    						tutorial.getFinger().addFingerAction(
    								xmlFinger.getFloat("x"),
    								xmlFinger.getFloat("y"),
    								action.getDelay(),
    								action.getDuration(),
    								tutorial.getActionsSize());
    					}

    					action.setGameScreen(gameScreen);
    					tutorial.addAction(action);

    					// After the last XML action, when any finger exists, one closing finger
    					// step is appended. A matching one-second action, carrying the last
    					// action's `gameStop`, is then inserted at the index
    					// `getLastAssociatedAction()` returns at that moment.
    					if (i == xmlTutorial.getChildCount() - 1 && tutorial.getFinger() != null) {
    						tutorial.getFinger().addLastFingerAction(
    								0, 1, tutorial.getFinger().getLastAssociatedAction() + 1);
    						tutorial.putAction(
    								new Action(0, 1, xmlAction.getBoolean("gameStop")).setGameScreen(gameScreen),
    								tutorial.getFinger().getLastAssociatedAction());
    					}
    				}

    				gameScreen.setTutorial(tutorial);
    			} catch (GdxRuntimeException e) {
    				gameScreen.setTutorial(null);
    				Gdx.app.log("Node not Found", "The node 'tutorial' was not found");
    			}
    		}
    	}

    	return tmpLevel;
	}

	/**
	 * Shifts an XML x by half the screen width in box units; x is added unscaled, so level files
	 * give it in box units relative to the center. With width 800 and `WORLD_TO_BOX` 0.01, x = -1
	 * maps to 400 * 0.01 - 1 = 3.
	 */
	public float convertX(float x) {
		return Scaler.getWidth() / 2.0F * CrazyBelts.WORLD_TO_BOX + x;
	}

	/**
	 * Vertical XML coordinates are used unchanged, so they must already be in box units.
	 */
	public float convertY(float y) {
		return y;
	}
}
