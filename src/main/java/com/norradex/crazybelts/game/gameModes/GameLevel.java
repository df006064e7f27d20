/*
 * Runs one level of the conveyor game: it owns a Box2D world, the launchers, the tubes, the other
 * game objects and the luggage in flight. Each frame it decides when the queued luggage drops,
 * updates everything, and scores luggage that falls below the floor line by comparing its color
 * with the tube under it. Setup has a required order: launchers, damping entries and luggageUpTo
 * must be in place before setGameTubes, because that call picks a launcher and builds the first
 * luggage. update only reads the drop timer, which updateTime advances, and physics stepping is
 * separate in updateWorld. Subclasses supply the tutorial keys, the reward for a correct tube and
 * the foreground drawing.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.BodyEditorLoader;
import com.norradex.crazybelts.game.GameElectricShock;
import com.norradex.crazybelts.game.GameLauncher;
import com.norradex.crazybelts.game.GameMovingBoard;
import com.norradex.crazybelts.game.GameObject;
import com.norradex.crazybelts.game.GameObjectPhysicGeneric;
import com.norradex.crazybelts.game.GameTube;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.particles.BasicEmitter;
import com.norradex.crazybelts.game.luggages.BandLuggage;
import com.norradex.crazybelts.game.luggages.BiohazardLuggage;
import com.norradex.crazybelts.game.luggages.DogLuggage;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.crazybelts.game.luggages.LuggageDamping;
import com.norradex.crazybelts.game.luggages.LuxuryLuggage;
import com.norradex.crazybelts.game.luggages.StandardLuggage;
import com.norradex.crazybelts.game.luggages.SurfLuggage;
import com.norradex.crazybelts.game.tutorial.Action;
import com.norradex.crazybelts.game.tutorial.Arrow;
import com.norradex.crazybelts.game.tutorial.Text;
import com.norradex.crazybelts.game.tutorial.Tutorial;
import com.norradex.support.Scaler;

abstract public class GameLevel {
    protected CrazyBelts crazyBelts;
    protected GameScreen gameScreen;
    public AssetManager assetManager;
    protected int currentLevel;

    /*
     * FLOOR
     */
    private int floorTileCount;
    /**
     * A single sprite that drawWorld moves along x and draws repeatedly to tile the floor.
     */
    private final SpritePlus floor;

	/*
     * GAME OBJECTS
	 */
    // physic debug render
    protected Box2DDebugRenderer renderer;

    // game object array
    private Array<GameObject> objectsArray;

    // luggage array
    protected Array<Luggage> luggageArray;

    // launchers array
    private Array<GameLauncher> launchers;
    /**
     * Set true after each generateLuggage so the next drop cycle picks a new launcher; cleared
     * once one is chosen.
     */
    private boolean selectLauncher = true;
    private int selectedLauncher;

    // tubes array
    private GameTube[] gameTubes;

    // physic world
    public World world;

	/*
	 * LEVEL FEATURES
	 */
    protected int luggageUpTo;  // highest luggage type that can be generated
    /**
     * failTarget and speed are only stored and returned here; nothing in this class reads them.
     */
    private int failTarget;
    private float speed;      // speed of luggages
    protected float dropTime; // time between drop
    /**
     * Counts up from the last drop; update animates the launcher at dropTime - 0.1 and releases
     * luggage once it passes dropTime.
     */
    protected float dropTotalTime;  // variable used to check if a luggage it's ready to fall
    protected float totalTime = 0f;

    /*
     * LUGGAGE
     */
    private Luggage nextLuggage; // next luggage to be dropped
    /**
     * Multiplies the level-based VIP factor, but only in the currentLevel == 31 branch of
     * generateLuggage.
     */
    protected float VIPExtraFactor = 1f;
    private int VIPFactor;
    private int color;
    private int type;
    private boolean VIP;
    private int limitVIP;
    protected boolean forceNoVIP;
    /**
     * Cooldown counter decremented on every generateLuggage in the non-31 branch; while it stays
     * above zero VIP is forced off. Starting at 1 lets the first call roll normally.
     */
    protected int VIPrepetitions = 1;

    /**
     * Reused buffer so generateLuggage does not keep a reference to the vector returned by
     * getDampingValues.
     */
    private Vector2 dampingValues = new Vector2();

    /**
     * Indexed directly by luggage type in generateLuggage, so it needs entries 0 through
     * luggageUpTo.
     */
    private Array<LuggageDamping> luggageDampingValues;

    private final float tubeDetectionHeight;

    private BodyEditorLoader loader;

    private BasicEmitter normalEmitter;

    public GameLevel(CrazyBelts crazyBelts, GameScreen gameScreen, Vector2 gravity) {
        this.crazyBelts = crazyBelts;
        this.gameScreen = gameScreen;
        this.assetManager = crazyBelts.assetManager;

        this.renderer = new Box2DDebugRenderer();
        this.objectsArray = new Array<GameObject>();
        this.luggageArray = new Array<Luggage>();
        this.launchers = new Array<GameLauncher>();
        // The second argument lets bodies sleep, which the fade-off logic in update depends on
        // through isSleeping.
        this.world = new World(gravity, true);



        TextureAtlas gameAtlas = assetManager.get("data/game_level.atlas", TextureAtlas.class);
        floor = new SpritePlus(gameAtlas, "floor", null, null);
        floor.sprite.setOrigin(0, 0);
        floor.setScale(2f);

        // Top of the floor minus 5, multiplied by 1/9 so it matches the world units that
        // debugWorld scales by 9; luggage whose y drops below this is scored against a tube.
        tubeDetectionHeight = ((floor.getY() + floor.getHeight() * floor.getScaleY()) - 5f) * 0.11111111f;

        loader = new BodyEditorLoader(Gdx.files.internal("data/cb_physics_final.json"));

        normalEmitter = new BasicEmitter(assetManager.get("data/common.atlas", TextureAtlas.class), "star");
        luggageDampingValues = new Array<LuggageDamping>();
    }

    public void activateRays() {
        for(GameObject object : objectsArray){
            if(object instanceof GameElectricShock) ((GameElectricShock)object).activateRay();
        }
    }

    /**
     * Method used to set the current level
     * (overrided for infinite mode)
     */
    protected void setCurrentLevel() {
        currentLevel = crazyBelts.currentLevel;
    }

    /**
     * Method used to generate the next luggage
     */
    public void generateLuggage() {
        // Refreshes currentLevel first, because the VIP odds below depend on it and subclasses
        // override how it is set.
        setCurrentLevel();

        // Both bounds are inclusive: color is 1..tube count and type is 1..luggageUpTo. Any type
        // above 6 reaches the default case and leaves no queued luggage.
        color = MathUtils.random(1, gameTubes.length);
        type = MathUtils.random(1, luggageUpTo);
        VIP = false;

        // In this branch the chance comes from the currentLevel field times 1.5 times
        // VIPExtraFactor, capped at 99. For example, 11 * 1.5 = 16.5 → 16, and with an extra
        // factor of 1.3 that gives 20.8 → 20, so a VIP needs random(1, 80) == 1. The cap keeps the
        // upper bound at 1 or more.
        if(crazyBelts.currentLevel == 31) {

            //Aumenta a probabilita :)
            VIPFactor = (int)(currentLevel * 1.5f);
            VIPFactor = (int)(VIPFactor * VIPExtraFactor);

            VIP = crazyBelts.currentLevel > 8 ?
                    MathUtils.random(1, 100 - (VIPFactor > 99 ? 99 : VIPFactor)) == 1 : false;
        } else {
            // One-in-limitVIP chance: 15 by default, 10 for levels 37–48, 7 for levels 49–60, and
            // 15 again above 60.
            limitVIP = 15;

            if(crazyBelts.currentLevel > 36 && crazyBelts.currentLevel <= 48) {
                limitVIP = 10;
            }
            else if (crazyBelts.currentLevel > 48 && crazyBelts.currentLevel <= 60) {
                limitVIP = 7;
            }

            VIP = crazyBelts.currentLevel > 8 ? MathUtils.random(1, limitVIP) == 1 : false;

            // After a VIP the counter resets to 5, 4 or 3 to match limitVIP. With 5, the next four
            // calls decrement to 4, 3, 2 and 1 and are forced non-VIP, and the fifth reaches 0 and
            // may roll again. Without a VIP the counter keeps going negative, so every call rolls.
            VIPrepetitions--;
            if(VIPrepetitions > 0) {
                VIP = false;
            }
            else if(VIP) {
                switch(limitVIP) {
                    case 15:
                        VIPrepetitions = 5;
                        break;
                    case 10:
                        VIPrepetitions = 4;
                        break;
                    case 7:
                        VIPrepetitions = 3;
                        break;
                }
            }
        }

        if(forceNoVIP) VIP = false;

        // Uses type as the index, so entry 0 is never picked by this path.
        dampingValues.set(getDampingValues(type));

        // Each luggage is built against launchers.get(selectedLauncher) at creation, so the
        // launcher must already be chosen before this call.
        switch (type) {
            case 1:
                // standard
                nextLuggage = new StandardLuggage(crazyBelts, assetManager, world, launchers.get(selectedLauncher),
                        loader, color, VIP, dampingValues.x, dampingValues.y);
                break;
            case 2:
                // dog
                nextLuggage = new DogLuggage(crazyBelts, assetManager, world, launchers.get(selectedLauncher),
                        loader, color, VIP, dampingValues.x, dampingValues.y);
                break;
            case 3:
                // band
                nextLuggage = new BandLuggage(crazyBelts, assetManager, world, launchers.get(selectedLauncher),
                        loader, color, VIP, dampingValues.x, dampingValues.y);
                break;
            case 4:
                // surf
                nextLuggage = new SurfLuggage(crazyBelts, assetManager, world, launchers.get(selectedLauncher),
                        loader, color, VIP, dampingValues.x, dampingValues.y);
                break;
            case 5:
                // luxury
                nextLuggage = new LuxuryLuggage(crazyBelts, assetManager, world, launchers.get(selectedLauncher),
                        loader, color, VIP, dampingValues.x, dampingValues.y);
                break;
            case 6:
                // biohazard
                nextLuggage = new BiohazardLuggage(crazyBelts, assetManager, world, launchers.get(selectedLauncher),
                        loader, color, VIP, gameTubes.length, dampingValues.x, dampingValues.y);

                //Show tutorial popup
                if(!(Boolean)crazyBelts.usersManager.gameStateManager.getField(getBiohazardTutorialKey())) {
                    crazyBelts.usersManager.gameStateManager.setField(getBiohazardTutorialKey(), new Boolean(true));

                    Action action = new Action(0.1f, 4f, true);

                    Text text = new Text(crazyBelts, crazyBelts.lavos48,
                            "TutorialBiohazard", 150f, 680f, 5f, action.getDuration(),
                            new Color(Color.WHITE), 0.6f);

                    action.addElement(text);
                    action.addElement(new Arrow(crazyBelts,"normal", "right", 280f, 720f, 4f));
                    action.setGameScreen(gameScreen);

                    if(gameScreen.getTutorial() != null)
                        gameScreen.getTutorial().addAction(action);
                    else {
                        Tutorial tutorial = new Tutorial(gameScreen);
                        tutorial.addAction(action);
                        gameScreen.setTutorial(tutorial);
                    }
                }
                break;
            default:
                // With no luggage queued, update skips adding anything when the drop comes.
                nextLuggage = null;
        }

        // Marks that the next drop cycle must choose a launcher again.
        selectLauncher = true;
    }

    protected abstract String getVIPTutorialKey();

    protected abstract String getBiohazardTutorialKey();

    /**
     * Linear search by name that returns a fresh vector of linear and angular damping. If no name
     * matches it falls back to entry 0; an empty list makes get(0) throw.
     */
    public Vector2 getDampingValues(String luggageName) {
        for (int i = 0; i < luggageDampingValues.size; i++) {
            if (luggageDampingValues.get(i).name.equals(luggageName)) {
                return new Vector2(luggageDampingValues.get(i).linear, luggageDampingValues.get(i).angular);
            }
        }

        return new Vector2(luggageDampingValues.get(0).linear, luggageDampingValues.get(0).angular);
    }

    public Vector2 getDampingValues(int index) {
        return new Vector2(luggageDampingValues.get(index).linear, luggageDampingValues.get(index).angular);
    }


    /**
     * Method used to get the image to be used in the GUI of the next
     * luggage that will be launched
     *
     * @return next luggage image to be used in GUI
     */
    public Image getNextLuggageImage(float offset) {
        // Requires a queued luggage; it is null when type had no matching case.
        return new Image(nextLuggage.getNextLuggageFrame(offset));
    }


    /**
     * Method used to get the image to be used in the GUI of the next
     * luggage that will be launched
     *
     * @return next luggage image to be used
     */
    public TextureRegion getNextLuggage(float offset) {
        return nextLuggage.getNextLuggageFrame(offset);
    }

    /**
     * Every tube gets the same booster settings, which is why the two getters below read only tube
     * 0.
     */
    public void activateColorBooster(float time, int replayValue) {
        for (int i = 0; i < gameTubes.length; i++) {
            gameTubes[i].activateColorBooster(time, replayValue);
        }
    }

    public float getColorRestTime() {
        return gameTubes[0].getBoosterRestTime();
    }

    public boolean isColorBooster() {
        return gameTubes[0].colorBooster;
    }

    /**
     * Both timers advance by the same shared frame delta; update itself never advances them.
     */
    public void updateTime() {
        dropTotalTime += CrazyBelts.gameDelta;
        totalTime += CrazyBelts.gameDelta;
    }

    /**
     * Update the whole world
     */
    public void update() {
        normalEmitter.update(CrazyBelts.gameDelta);

        // first we set to animate the launchers
        for (int i = 0; i < launchers.size; i++) {
            // An idle launcher that reports a collision forces an early drop, unless the color
            // booster is active. All launchers animate, a new launcher is picked, the drop timer
            // restarts, the queued luggage is released, and the next one is generated.
            if (launchers.get(i).isAnimate() == false && launchers.get(i).getCollision() == true
                    && isColorBooster() == false) {
                for (int j = 0; j < launchers.size; j++) launchers.get(j).doAnimate();
                // MathUtils.random(int) is inclusive, so this picks 0..size-1.
                selectedLauncher = launchers.size == 1 ? 0 : MathUtils.random(launchers.size - 1);
                selectLauncher = false;
                dropTotalTime = 0;

                crazyBelts.audioManager.playSound("fall_mixed");

                if (nextLuggage != null) {
                    nextLuggage.initiateLuggage();

                    luggageArray.add(nextLuggage);
                }

                generateLuggage();
            }
        }


        // Two-stage timing. For example, with dropTime 2 the chosen launcher starts animating once
        // the timer passes 1.9, and the luggage is released once it passes 2, after which the
        // timer restarts at 0.
        if (dropTotalTime > dropTime - 0.1f) {
            launchers.get(selectedLauncher).doAnimate();

            if (selectLauncher == true) {
                selectedLauncher = launchers.size == 1 ? 0 : MathUtils.random(launchers.size - 1);
                selectLauncher = false;
            }

            if (dropTotalTime > dropTime) {
                dropTotalTime = 0;

                crazyBelts.audioManager.playSound("fall_mixed");

                if (nextLuggage != null) {
                    nextLuggage.initiateLuggage();
                    luggageArray.add(nextLuggage);
                }

                // Shows the VIP popup only once, the first time a released luggage is a VIP.
                if(!(Boolean)crazyBelts.usersManager.gameStateManager.getField(getVIPTutorialKey())) {
                    if(nextLuggage.isVIP()) {
                        crazyBelts.usersManager.gameStateManager.setField(getVIPTutorialKey(), new Boolean(true));

                        Action action = new Action(0.55f, 3f, true);

                        Text text = new Text(crazyBelts, crazyBelts.lavos48,
                                "TutorialVIP", 80f, 450f, 5f, action.getDuration(),
                                new Color(Color.WHITE), 0.6f);

                        action.addElement(text);
                        action.setGameScreen(gameScreen);

                        if(gameScreen.getTutorial() != null)
                            gameScreen.getTutorial().addAction(action);
                        else {
                            Tutorial tutorial = new Tutorial(gameScreen);
                            tutorial.addAction(action);
                            gameScreen.setTutorial(tutorial);
                        }
                    }
                }

                generateLuggage();
            }
        }

        for (int i = 0; i < objectsArray.size; i++) {
            objectsArray.get(i).update(CrazyBelts.gameDelta);

            // Only after 0.5 s of level time does a stopped GameObjectPhysicGeneric get
            // invertDirection, so objects still at rest when the level starts are not flipped
            // straight away.
            if (totalTime > 0.5f) {
                if (objectsArray.get(i) instanceof GameObjectPhysicGeneric) {
                    if (((GameObjectPhysicGeneric) objectsArray.get(i)).isMoving() == false) {
                        ((GameObjectPhysicGeneric) objectsArray.get(i)).invertDirection();
                    }
                }
            }
        }

        for (int i = 0; i < gameTubes.length; i++) {
            gameTubes[i].update(CrazyBelts.gameDelta);
        }

        // Removal happens inside the loop; i-- keeps the element that shifts into slot i from
        // being skipped.
        for (int i = 0; i < luggageArray.size; i++) {
            luggageArray.get(i).update(CrazyBelts.gameDelta);

            // Scoring uses the first tube whose x range contains the luggage. A matching color or
            // an active booster counts as correct; otherwise the camera shakes and a VIP fails the
            // level while other luggage costs a star. Luggage over no tube is removed without
            // scoring.
            if (luggageArray.get(i).getY() < tubeDetectionHeight) {
                for (int j = 0; j < gameTubes.length; j++) {
                    if (gameTubes[j].isXInside(luggageArray.get(i).getX())) {
                        if (luggageArray.get(i).luggageColor == gameTubes[j].tubeColor || gameTubes[j].colorBooster == true) {
                            // Three bursts, at the left edge, the center and the right edge of the
                            // tube, each 70 above the tube's y.
                            normalEmitter.addParticle(15, new Vector2(gameTubes[j].getMinX(), gameTubes[j].getY() + 70f), new Rectangle(-75, -25, 75, 125), new Vector2(40, 80), null, 1f, true, 0.8f);
                            normalEmitter.addParticle(15, new Vector2((gameTubes[j].getMinX() + gameTubes[j].getMaxX()) * 0.5f, gameTubes[j].getY() + 70f), new Rectangle(-50, 50, 75, 125), new Vector2(40, 80), null, 1f, true, 0.8f);
                            normalEmitter.addParticle(15, new Vector2(gameTubes[j].getMaxX(), gameTubes[j].getY() + 70f), new Rectangle(25, 75, 75, 125), new Vector2(40, 80), null, 1f, true, 0.8f);

                            correctTubeAction();
                        } else {
                            gameScreen.shakeCamera.shake();

                            if (luggageArray.get(i).isVIP() == true)
                                gameScreen.failLevel("VIPReason");
                            else
                                gameScreen.removeStar();
                        }
                        break;
                    }
                }

                luggageArray.get(i).dispose(world);
                luggageArray.removeIndex(i);
                i--;
            } else if (luggageArray.get(i).isSleeping()) {
                if (luggageArray.get(i).isFadeOff() == false) {
                    luggageArray.get(i).doFadeOff();
                }

                if (luggageArray.get(i).isFadeOffFinished() == true) {
                    gameScreen.shakeCamera.shake();

                    if (luggageArray.get(i).isVIP() == true) {
                        gameScreen.failLevel("VIPReason");
                    } else {
                        gameScreen.removeStar();

                        luggageArray.get(i).dispose(world);
                        luggageArray.removeIndex(i);
                        i--;
                    }
                }
            } else {
                // Luggage that starts moving again before its fade ends has the fade cancelled.
                if (luggageArray.get(i).isFadeOff() == true) {
                    luggageArray.get(i).cancelFadeOff();
                }
            }
        }
    }

    protected abstract void correctTubeAction();

    public void updateWorld() {
        // One physics step per frame using the game delta, with 13 velocity and 13 position
        // iterations.
        world.step(CrazyBelts.gameDelta, 13, 13);
    }

    public Array<Luggage> getLuggageArray() {
        return luggageArray;
    }

    public int getLuggagesInLevel() {
        return luggageArray.size;
    }

    public void debugWorld(SpriteBatch batch) {
        // Scales a copy of the batch projection by 9 so world units line up with screen pixels,
        // without changing the batch's own matrix.
        renderer.render(world, batch.getProjectionMatrix().cpy().scl(9f));
    }

    public void drawWorld(SpriteBatch batch) {

        // Draw order puts luggage first, then tubes, then objects, and the floor last, on top.
        for (int i = 0; i < luggageArray.size; i++) {
            luggageArray.get(i).render(batch);
        }

        for (int i = 0; i < gameTubes.length; i++) {
            gameTubes[i].render(batch);
        }

        for (int i = 0; i < objectsArray.size; i++) {
            objectsArray.get(i).render(batch);
        }

        // For example, a screen 1280 wide with a floor sprite 128 wide at scale 2 gives (1280 /
        // 128) * 2 = 20 tiles.
        floorTileCount = (int) ((Scaler.getWidth() / floor.getWidth()) * floor.getScaleX());

        //DRAW floor tiles
        for (int i = 0; i < floorTileCount; i++) {
            // Each tile is placed 1.1 less than its scaled width from the previous one, so
            // neighbouring tiles overlap slightly.
            floor.setX((floor.getWidth() * floor.getScaleX() - 1.1f) * i);
            floor.draw(batch);
        }
    }

    public abstract void drawForeground(SpriteBatch batch);

    /**
     * Moving-board guides are drawn first, then the particles from correct-tube bursts.
     */
    public void drawBackground(SpriteBatch batch) {
        for (GameObject object : objectsArray) {
            if(object instanceof GameMovingBoard) {
                ((GameMovingBoard)object).renderGuides(batch);
            }
        }

        normalEmitter.draw(batch);
    }

    /**
     * Tube and object bodies are released while the world still exists; the world is disposed
     * after them.
     */
    public void disposeLevel() {
        for (int i = 0; i < gameTubes.length; i++) {
            gameTubes[i].dispose(world);
        }

        for (int i = 0; i < objectsArray.size; i++) {
            objectsArray.get(i).dispose(world);
        }

        world.dispose();

        normalEmitter.dispose();

        renderer.dispose();

        luggageDampingValues.clear();
    }

    public float getFloorHeight() {
        return floor.getHeight() * floor.getScaleY();
    }

    public Array<GameObject> getObjectsArray() {
        return objectsArray;
    }

    public int getFailTarget() {
        return failTarget;
    }

    public float getSpeed() {
        return speed;
    }

    public int getLuggageUpTo() {
        return luggageUpTo;
    }

    public float getDropTime() {
        return dropTime;
    }

    public void setObjectsArray(Array<GameObject> objectsArray) {
        this.objectsArray = objectsArray;
    }

    public void setFailTarget(int failTarget) {
        this.failTarget = failTarget;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLuggageUpTo(int luggageUpTo) {
        this.luggageUpTo = luggageUpTo;
    }

    public void setDropTime(float dropTime) {
        this.dropTime = dropTime;
        // Primes the timer just under the threshold, so the first launcher animation starts on the
        // next update and the first drop follows about 0.1 s later.
        dropTotalTime = this.dropTime - 0.1f;
    }


    public void setWorld(World world) {
        this.world = world;
    }

    public void setRenderer(Box2DDebugRenderer renderer) {
        this.renderer = renderer;
    }

    public void addObject(GameObject go) {
        objectsArray.add(go);
    }

    public World getWorld() {
        return world;
    }

    public GameObject[] getGameTubes() {
        return gameTubes;
    }

    /**
     * Must run after launchers and damping entries are added, since it picks the starting launcher
     * and generates the first luggage, which reads both.
     */
    public void setGameTubes(GameTube[] gameTubes) {
        this.gameTubes = gameTubes;

        selectedLauncher = launchers.size == 1 ? 0 : MathUtils.random(launchers.size - 1);

        //Set the first luggage
        generateLuggage();
    }

    public Array<GameLauncher> getLaunchers() {
        return this.launchers;
    }

    /**
     * Launchers are also added to the object list, so update and drawWorld handle them with the
     * other objects.
     */
    public void addLauncher(GameLauncher launcher) {
        launchers.add(launcher);
        addObject(launcher);
    }

    public void addDamping(LuggageDamping damping) {
        luggageDampingValues.add(damping);
    }

    public void clearDamping() {
        luggageDampingValues.clear();
    }
}
