/*
 * Runs a level as a playable screen and draws it. It builds a fixed HUD stage holding the pause
 * button and a row of stars, a game camera wrapped by a ShakeCamera, a frame buffer for drop
 * shadows, and a set of menus shown through a MenusStage. Each frame, render first does desktop
 * debug reloading of the level XML, then updates the level unless a tutorial has stopped the game.
 * It then draws the shadowed world, the HUD and the next-luggage preview, and finally the tutorial
 * and, while paused, the overlay and the active menu. The pause flag decides which stage receives
 * input. Subclasses supply the win and fail tests, the luggage target, the level intro and extra
 * drawing.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.ShakeCamera;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.tutorial.Tutorial;
import com.norradex.crazybelts.menus.Menu;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuFail;
import com.norradex.crazybelts.menus.MenuIntro;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuPause;
import com.norradex.crazybelts.menus.MenuQuit;
import com.norradex.crazybelts.menus.MenuSuccess;
import com.norradex.crazybelts.menus.MenusStage;
import com.norradex.support.ElasticScreen;
import com.norradex.support.Scaler;

import java.io.File;

/**
 * render calls methods on level without a null check, so a level must be loaded (loadLevel or
 * endLevel) before the first frame.
 */
public abstract class GameScreen extends ElasticScreen {
	
	/**
	 * Toggled by turnDrawBlackBackground and drawn only during the paused part of render.
	 */
	private boolean drawBlackBackground;

	/**
	 * When true, level updates, menu and HUD acting and camera shake all stop. Both tutorial flags
	 * are cleared when the tutorial is set to null.
	 */
	private boolean gameStopTutorial;
	private boolean tutorialActive;

	/**
	 * Used as the preferred width and height of every star image; the pause button uses the same
	 * 53 px.
	 */
	protected final float starSize = 53.0f;
	
	public GameLevel level;
	/**
	 * Counts down from 3 in removeStar; reaching 0 fails the level.
	 */
	protected int leftStars = 3;
	/**
	 * Starts true, so resume (called from show) hands input to the menus and level time does not
	 * run until beginLevel unpauses.
	 */
	protected boolean pause = true;
	
	/**
	 * True while a level is being played (set in beginLevel, cleared in endLevel). It gates the
	 * back key and the paused tint, and while it is false the level keeps updating even when
	 * paused.
	 */
	protected boolean drawOverlay = false;
	
	/**
	 * Set by endLevel; while true, the whole game drawing pass in render is skipped.
	 */
	protected boolean stopDrawing = false;
	
	/**
	 * Filled from setSuccessTarget on every loadLevel and printed under the next-luggage preview.
	 */
	protected int luggageSuccess;

	/**
	 * World-space offset of the shadow pass: 10 right and 10 down, so an object at (100, 200)
	 * casts its shadow at (110, 190).
	 */
	private final Vector2 shadowDisplacement = new Vector2(10.0f, -10.0f);
	
	private Tutorial tutorial = null;
	
	/**
	 * Scratch colors and scale used to restore the batch and font after the temporary tints and
	 * scaling in render.
	 */
	private Color lastSpriteBatchColor = new Color();
	protected Color lastFontColor = new Color();
	protected float lastFontScale;

	/**
	 * Preview region from level.getNextLuggage; when it is null the preview and its counter are
	 * not drawn.
	 */
	private TextureRegion nextLuggage;

	/**
	 * Scale of the preview icon; its counter text is drawn at this minus 0.15, i.e. 0.65.
	 */
	private float nextLuggageScale = 0.8f;

	private Vector2 nextLuggagePos = new Vector2();

	/********************************XML's DEBUG**********************************/
	private boolean debug = false;
	/**
	 * Key latches: each stays true while its key is held, so one press triggers its action once
	 * rather than every frame.
	 */
	private boolean F1Pressed = false;
	private boolean F2Pressed = false;
	private boolean F3Pressed = false;

	/**
	 * Absolute paths of the level XML in the source tree and in the working directory, watched on
	 * desktop for changes.
	 */
	private String path = null;
	private String pathForJar = null;

	/**
	 * Last seen modification times; a later time on disk triggers a reload in render.
	 */
	private long initialLastModified;
	private long initialLastModifiedForJar;

	/**************************************************************************/
	
	protected Stage fixedStage;
	/**
	 * Sized to the fixed stage with 10 px padding on every side and filled by setTable.
	 */
	protected Table fixedTable;
	
	/************RENDERS PARTE*********************/
	public final GamePanoramicBackground panoramicBackground;
	
	/**
	 * Positioned at half its viewport so world coordinate (0, 0) is the bottom-left of the view.
	 */
	public final Camera gameCamera;
	public final ShakeCamera shakeCamera;
	/**
	 * RGBA buffer the size of the camera viewport (truncated to int) that receives the offset
	 * shadow pass.
	 */
	private final FrameBuffer shadowBuffer;
	
	public final MenusStage menusStage;
	public final MenuPause menuPause;
	public final MenuFail menuFail;
	public final MenuSuccess menuSuccess;
	protected final MenuIntro menuIntro;
	public final MenuQuit menuQuit;
	private final MenuJustTip menuConnectionProblem;
	private final MenuJustTip menuCompletedShare;
	
	/**
	 * Menu shown before a connection or share tip; the tip's listener switches back to it.
	 */
	private Menu lastMenu;
	
	private SpritePlus blackBackground;
	
	/******************UI****************************/
	
	protected BitmapFont fontJanda;
	protected TextureAtlas atlasUI;
	
	// Stars
	protected final Table tableStars = new Table();
	
	// Pause button
	private TextureRegion menu_pause_button;
	private TextureRegion menu_pause_button_pressed;
	
	protected Button pauseButton;
	
	/************************************************/
	
	public GameScreen(CrazyBelts g, float minWidth, float minHeight) {
		// Must run first: the later lines use the inherited crazyBelts, assetManager and padding.
		super.initialize(g, minWidth, minHeight);
		// Only on desktop, record the current modification times of both candidate level files so
		// render can detect edits.
		if(Gdx.app.getType() == ApplicationType.Desktop) {
			File file = new File("src/main/resources/data/levels.xml");
			path = new String(file.getAbsolutePath());
			initialLastModified = Gdx.files.absolute(path).lastModified();
			File file2 = new File("levels.xml");
			pathForJar = new String(file2.getAbsolutePath());
			initialLastModifiedForJar = Gdx.files.absolute(pathForJar).lastModified();
		}
		// The HUD uses a FitViewport at the Scaler resolution, so it scales with the window while
		// keeping its aspect ratio.
		fixedStage = new Stage(new FitViewport(Scaler.getWidth(), Scaler.getHeight()));
		fixedTable = new Table();
		fixedTable.setWidth(fixedStage.getWidth());
		fixedTable.setHeight(fixedStage.getHeight());
		fixedTable.pad(10, 10, 10, 10);
		
		panoramicBackground = new GamePanoramicBackground(crazyBelts);
		
		gameCamera = new OrthographicCamera(Scaler.getWidth(), Scaler.getHeight());
		gameCamera.position.set(gameCamera.viewportWidth * 0.5f, gameCamera.viewportHeight * 0.5f, 0f);
		gameCamera.update();
		
		shakeCamera = new ShakeCamera(gameCamera, new Rectangle(-125.0f, 125.0f, -125.0f, 125.0f), 1.1f, true);
		
		shadowBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) gameCamera.viewportWidth, (int) gameCamera.viewportHeight, false);
		
		menusStage = new MenusStage(minWidth, minHeight, padding);
		
		menuPause = new MenuPause(g, this);
		menuFail = new MenuFail(g, this);
		menuSuccess = new MenuSuccess(g, this);
		menuIntro = new MenuIntro(g, this);
		menuQuit = new MenuQuit(g, this);
		
		// Both tips close by restoring lastMenu, which notifyConnectionProblem and
		// notifyCompletedShare save before showing them.
		menuConnectionProblem = new MenuJustTip(crazyBelts, "ConnectionProblem", new Color(Color.ORANGE), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				menusStage.setMenu(lastMenu);
			}
			
		});
		
		menuCompletedShare = new MenuJustTip(crazyBelts, "Level Infinite", new Color(Color.ORANGE), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				menusStage.setMenu(lastMenu);
			}

			
		});

		TextureAtlas splash = assetManager.get("data/splash.atlas",
				TextureAtlas.class);
		this.blackBackground = new SpritePlus(splash, "blackBox", null, null);
		this.blackBackground.setScale(Scaler.getWidth() / blackBackground.getScaleX(), Scaler.getHeight() / blackBackground.getScaleY());

		fontJanda = crazyBelts.timerAndLuggages;
		fontJanda.setColor(Color.ORANGE);
		atlasUI = assetManager.get("data/common.atlas", TextureAtlas.class);
		// Initial input target; show later calls resume, which reassigns input according to the
		// pause flag.
		Gdx.input.setInputProcessor(fixedStage);
		
		menu_pause_button = new TextureRegion(atlasUI.findRegion("menu_pause_button"));
		menu_pause_button_pressed = new TextureRegion(atlasUI.findRegion("menu_pause_button_pressed"));
		
		pauseButton = new Button(new SpriteDrawable(new Sprite(menu_pause_button)), new SpriteDrawable(new Sprite(menu_pause_button_pressed)));
		pauseButton.setSize(53f, 53f);

		// Pausing plays the click, pauses the music, selects the pause menu and calls
		// setPause(true), which moves input to the menus.
		pauseButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				crazyBelts.audioManager.pauseMusic("in_game");
				menusStage.setMenu(menuPause);
				setPause(true);
				System.gc();
				crazyBelts.adsManager.showPauseBanner();
			}
		});

		pauseButton.addListener(new ButtonHoverListener(pauseButton));
	}
	
	public void notifyConnectionProblem() {
		// Saves the current menu first, so the tip's listener can return to it.
		lastMenu = menusStage.getMenu();
		menusStage.setMenu(menuConnectionProblem);
	}
	
	public void notifyCompletedShare() {
		lastMenu = menusStage.getMenu();
		menusStage.setMenu(menuCompletedShare);
	}
	
	public void turnDrawBlackBackground() {
		drawBlackBackground = !drawBlackBackground;
	}
	
	/**
	 * Clears the table and stage first so repeated calls do not stack actors. The pause button
	 * goes in an expanding top row and the stars in an expanding bottom-left cell.
	 */
	public void setTable() {
		
		fixedTable.clear();
		fixedStage.clear();
		
		fixedTable.add(pauseButton).left().expandX();
		fixedTable.row();
		fixedTable.add(tableStars).left().bottom().expand();

		
		fixedStage.addActor(fixedTable);
		
	}
	
	public void setGameStopTutorial(boolean gameStop, boolean active) {
		gameStopTutorial = gameStop;
		tutorialActive = active;
	}
	
	public void setTutorial(Tutorial tutorial) {
		// A null tutorial also clears both tutorial flags, so updates resume.
		this.tutorial = tutorial;
		if(tutorial == null)
			setGameStopTutorial(false, false);
	}
	
	public Tutorial getTutorial() {
		return tutorial;
	}
	
	public void changeLanguage() {
		
		menuPause.changeLanguage();
		menuFail.changeLanguage();
		menuSuccess.changeLanguage();
		menuIntro.changeLanguage();
		menuQuit.changeLanguage();
		
	}
	
	public void initInBlack() {
		menuIntro.initInBlack();
	}
	
	/**
	 * Stops end-of-level music, activates the level's rays and selects the pause menu (shown the
	 * next time the game pauses). Unpausing moves input to the HUD, and the overlay flag marks the
	 * level as running.
	 */
	public void beginLevel() {
		
		crazyBelts.audioManager.stopMusic("failure");
		crazyBelts.audioManager.stopMusic("success");
		
		level.activateRays();
		
		menusStage.setMenu(menuPause);
		setPause(false);
		drawOverlay = true;
	}
	
	public void endLevel() {
		endLevel(true);
	}
	
	/**
	 * Pausing and setting stopDrawing first leaves input with the menus and skips game drawing
	 * while the old level is replaced. The level counter advances only when increaseLevel is true.
	 * The new level is then built, the intro prepared and its menu rebooted.
	 */
	public void endLevel(boolean increaseLevel) {
		
		setPause(true);
		setDrawOverlay(false);
		setStopDrawing(true);
		menusStage.setMenu(menuIntro);
		
		if(increaseLevel)
			crazyBelts.currentLevel++;
		
		if(level != null)
			level.disposeLevel();
		loadLevel();
		setLevelIntro();
		
		menuIntro.reboot();
		
		// Primes the preview region with the current frame delta before the level starts.
		nextLuggage = level.getNextLuggage(Gdx.graphics.getDeltaTime());
		
	}
	
	public abstract void setLevelIntro();
	
	public void setStopDrawing(boolean value) {
		stopDrawing = value;
	}
	
	/**
	 * Formats seconds as MM:SS, rounded up to whole seconds. Example: 125.3 gives 126 s, so
	 * "02:06", and 59.4 gives "01:00".
	 */
	protected String convertTimer(float t) {
		t = MathUtils.ceil(t);
		String aux = "";
		int n = MathUtils.floor(t / 60.0f);
		aux += (n < 10) ? "0" + n : n;
		// t is already whole after the ceil above, so the remainder is 0 to 59 and the second ceil
		// does not change it; minutes of 100 or more print with three digits.
		float nFloat = t % 60;
		n = MathUtils.ceil(nFloat);
		aux += (n < 10) ? ":0" + n : ":" + n;
		return aux;
	}
	
	// ABSTRACT
	public abstract boolean isFailed();
	public abstract boolean isWon();
	
	/****************STARS'S UI METHODS**********************/
	public void removeStar() {
		// Ignored once no stars are left. Each accepted call plays the failed-delivery sound and
		// redraws the row.
		if(leftStars > 0) {
			crazyBelts.audioManager.playSound("unsuccessfull_delivery");
			
			leftStars--;
			updateTableStars(leftStars);
			
			if(leftStars == 0) {
				crazyBelts.audioManager.stopMusic("in_game");
				crazyBelts.audioManager.playMusic("failure");
				// Only GameScreenNormal sets a fail reason here; other subclasses keep whatever
				// reason menuFail already holds.
				if(this instanceof GameScreenNormal)
					menuFail.setFailReason("LuggagesReason");
				menusStage.setMenu(menuFail);
				setPause(true);
			}
		}
	}
	
	protected void updateTableStars(int nStars) {
		// A row with four or more children has an extra actor after the three stars. It is kept
		// and re-added right-aligned after the row is rebuilt; with fewer children nothing extra
		// is carried over.
		SnapshotArray<Actor> children = tableStars.getChildren();
		Actor lastChild;
		if(children.size < 4)
			lastChild = null;
		else
			lastChild = children.get(children.size - 1);
		tableStars.clear();
		int i;
		// Complete stars first, then empties up to three. For example, nStars = 1 gives one
		// complete and two empty; nStars above 3 gives that many complete and no empty.
		for(i = 0; i < nStars; i++) {
			tableStars.add(new Image(new TextureRegion(atlasUI.findRegion("star_complete")))).left().pad(0, 0, 0, 5).prefHeight(starSize).prefWidth(starSize);
		}
		for(i = nStars; i < 3; i++) {
			tableStars.add(new Image(new TextureRegion(atlasUI.findRegion("star_empty")))).left().pad(0, 0, 0, 5).prefHeight(starSize).prefWidth(starSize);
		}
		if(lastChild != null)
			tableStars.add(lastChild).right().expandX();
	}
	
	/**
	 * Ends the level at once: failure music, three empty stars (keeping any extra actor, as
	 * updateTableStars does), the given reason key, the fail menu, and a pause.
	 */
	public void failLevel(String reasonKey) {
		crazyBelts.audioManager.stopMusic("in_game");
		crazyBelts.audioManager.playMusic("failure");
		leftStars = 0;
		SnapshotArray<Actor> children = tableStars.getChildren();
		Actor lastChild;
		if(children.size < 4)
			lastChild = null;
		else
			lastChild = children.get(children.size - 1);
		tableStars.clear();
		for(int i = 0; i < 3; i++) {
			tableStars.add(new Image(new TextureRegion(atlasUI.findRegion("star_empty")))).left().pad(0, 0, 0, 5).prefHeight(starSize).prefWidth(starSize);
		}
		if(lastChild != null)
			tableStars.add(lastChild).right().expandX();
		menuFail.setFailReason(reasonKey);
		menusStage.setMenu(menuFail);
		setPause(true);
	}
	
	public void loadLevel() {
		
		crazyBelts.audioManager.stopMusic("failure");
		crazyBelts.audioManager.stopMusic("success");
		
		// Builds the level numbered by crazyBelts.currentLevel; the target count and a full star
		// row are reset for it.
		level = crazyBelts.levelFactory.buildLevel(this, crazyBelts.currentLevel);

		luggageSuccess = setSuccessTarget();
		
		fillStarsTable();
		
		menusStage.setMenu(menuIntro);
		
	}
	
	protected abstract int setSuccessTarget();
	
	protected void fillStarsTable() {
		
		// Resets the counter to three, then rebuilds the row with three complete stars, keeping
		// any extra fourth actor.
		leftStars = 3;
		SnapshotArray<Actor> children = tableStars.getChildren();
		Actor lastChild;
		if(children.size < 4)
			lastChild = null;
		else
			lastChild = children.get(children.size - 1);
		tableStars.clear();
		for(int i = 0; i < 3; i++) {
			tableStars.add(new Image(new TextureRegion(atlasUI.findRegion("star_complete")))).left().pad(0, 0, 0, 5).prefHeight(starSize).prefWidth(starSize);
		}
		if(lastChild != null)
			tableStars.add(lastChild).right().expandX();
		
	}
	
	public boolean isPaused() {
		return pause;
	}
	
	public void setPause(boolean paused) {
		pause = paused;
		// Paused, the menus receive input; running, the HUD does and the cursor is reset to
		// normal.
		if(pause)
			menusStage.setAsInputProcessor();
		else {
			Gdx.input.setInputProcessor(fixedStage);
			CrazyBelts.setCursorNormal();
		}
		
		//Stops the electric sounds in both cases (pause, unpause)
		crazyBelts.audioManager.stopSound("preElectric");
		crazyBelts.audioManager.stopSound("electric");
	}
	
	public void setDrawOverlay(boolean drawOverlay) {
		this.drawOverlay = drawOverlay;
	}
	
	/************BACK FUNCTION***********************/
	@Override
	protected void backFunction() {
		// Back is ignored unless a level is running. The miles menus handle it themselves; during
		// play it pauses. When paused on the quit menu, it returns to the fail or success menu or
		// resumes play. On any other paused menu it opens the quit menu.
		if(drawOverlay) {
			if(menusStage.getMenu() instanceof MenuNeedMoreMiles)
				((MenuNeedMoreMiles)menusStage.getMenu()).backFunction();
			else if(menusStage.getMenu() instanceof MenuBuyMiles)
				((MenuBuyMiles)menusStage.getMenu()).backFunction();
			else if(!pause) {
					menusStage.setMenu(menuPause);
					crazyBelts.audioManager.pauseMusic("in_game");
					setPause(true);
					crazyBelts.adsManager.showPauseBanner();
			} else {
				if(menusStage.getMenu() instanceof MenuQuit) {
					if(isFailed())
						menusStage.setMenu(menuFail);
					else if(isWon())
						menusStage.setMenu(menuSuccess);
					else {
						setPause(false);
						crazyBelts.audioManager.playMusic("in_game");
					}
				} else
					menusStage.setMenu(menuQuit);
			}
		}
	}
	
	/************GETTERS*****************************/
	public int getLuggageSuccess() {
		return luggageSuccess;
	}

	/************RENDERES****************************/
	@Override
	public void render(final float delta) {
		// The parent render runs before any update or drawing here.
		super.render(delta);
		
		if(CrazyBelts.DEBUG && Gdx.app.getType() == ApplicationType.Desktop) {
			// An edited source-tree XML replaces the level. It disposes the old one, reparses the
			// file and global parameters, and rebuilds the current level.
			if(path != null && (Gdx.files.absolute(path).lastModified() - initialLastModified > 0)) {
				initialLastModified = Gdx.files.absolute(path).lastModified();
				if(level != null)
					level.disposeLevel();
				level = null;
				crazyBelts.levelFactory.chargeXML(path);
				crazyBelts.levelFactory.chargeGlobalParameters();
				loadLevel();
			}
			if(pathForJar != null) {
				if(Gdx.files.absolute(pathForJar).lastModified() - initialLastModifiedForJar > 0) {
					initialLastModifiedForJar = Gdx.files.absolute(pathForJar).lastModified();
					if(level != null)
						level.disposeLevel();
					crazyBelts.levelFactory.chargeXML(pathForJar);
					crazyBelts.levelFactory.chargeGlobalParameters();
					loadLevel();
				}
			} else {
				File file2 = new File("levels.xml");
				pathForJar = new String(file2.getAbsolutePath());
				initialLastModifiedForJar = Gdx.files.absolute(pathForJar).lastModified();
			}
			// F1 toggles debug drawing of the world, F2 forces a reload from the source-tree XML,
			// and F3 ends the level and advances to the next one.
			if(Gdx.input.isKeyPressed(Input.Keys.F1)){
				if(!F1Pressed){
					F1Pressed = true;
					debug = !debug;
				}
			}else{
				F1Pressed = false;
			}
			if(Gdx.input.isKeyPressed(Input.Keys.F2)){
				if(!F2Pressed) {
					F2Pressed = true;
					if(level != null)
						level.disposeLevel();
					level = null;
					crazyBelts.levelFactory.chargeXML(path);
					crazyBelts.levelFactory.chargeGlobalParameters();
					loadLevel();
				}
			} else
				F2Pressed = false;
			if(Gdx.input.isKeyPressed(Input.Keys.F3)){
				if(!F3Pressed) {
					F3Pressed = true;
					crazyBelts.audioManager.stopMusic("in_game");
					crazyBelts.audioManager.playSound("level_selection_click");
					endLevel();
				}
			} else
				F3Pressed = false;
		}
		
		if(!gameStopTutorial) {
			// Level time runs only while unpaused. level.update also runs while paused if no
			// overlay is active, e.g. during the intro after endLevel.
			if(!pause)
				level.updateTime();
			if(!pause || !drawOverlay)
				level.update();
			menusStage.update(delta);
			fixedStage.act(delta);
			
			shakeCamera.update(CrazyBelts.gameDelta);
		}
		
		if(tutorial != null && !pause) {
			tutorial.update(delta);
		}
		
		if(!stopDrawing) {
			
			// Shadow pass: the world and foreground are drawn into a transparent-cleared buffer,
			// translated by shadowDisplacement. The translation is undone afterwards so later
			// draws are not shifted.
			shadowBuffer.begin();
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			spriteBatch.setProjectionMatrix(gameCamera.combined);
			spriteBatch.getTransformMatrix().translate(shadowDisplacement.x, shadowDisplacement.y, 0);
			spriteBatch.begin();
			level.drawWorld(spriteBatch);
			level.drawForeground(spriteBatch);
			spriteBatch.end();
			spriteBatch.getTransformMatrix().translate(-shadowDisplacement.x, -shadowDisplacement.y, 0);
			shadowBuffer.end();
			
			// Main pass, drawn inside the fixed viewport area of the window on a cleared black
			// background.
			Gdx.gl.glViewport((int) Scaler.getFixedViewport().x, (int) Scaler.getFixedViewport().y, (int) Scaler.getFixedViewport().width, (int) Scaler.getFixedViewport().height);
			Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			spriteBatch.setProjectionMatrix(gameCamera.combined);
			spriteBatch.begin();
			level.drawBackground(spriteBatch);
			lastSpriteBatchColor.set(spriteBatch.getColor());
			// The shadow texture is drawn black at half alpha between the background and the
			// world. flipY is true because a frame buffer's texture is stored bottom-up.
			spriteBatch.setColor(0.0f, 0.0f, 0.0f, 0.5f);
			spriteBatch.draw(shadowBuffer.getColorBufferTexture(), 0, 0, shadowBuffer.getWidth(), shadowBuffer.getHeight(), 0, 0, shadowBuffer.getWidth(), shadowBuffer.getHeight(), false, true);
			spriteBatch.setColor(lastSpriteBatchColor);
			level.drawWorld(spriteBatch);
			level.drawForeground(spriteBatch);
			spriteBatch.end();
		
			// The panoramic background is drawn with a full-window viewport, then the fixed
			// viewport is restored for the debug view, the HUD and the preview.
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			spriteBatch.begin();
			panoramicBackground.draw(spriteBatch);
			spriteBatch.end();
			Gdx.gl.glViewport((int) Scaler.getFixedViewport().x, (int) Scaler.getFixedViewport().y, (int) Scaler.getFixedViewport().width, (int) Scaler.getFixedViewport().height);
			
			if(debug)
				level.debugWorld(spriteBatch);
			
			fixedStage.draw();
			drawSpecialElements(delta, spriteBatch);
			
			if(!pause) {
				
				// The preview is refreshed only while running, using the game delta rather than
				// the frame delta.
				nextLuggage = level.getNextLuggage(CrazyBelts.gameDelta);
				
				if(nextLuggage != null) {
					lastSpriteBatchColor.set(spriteBatch.getColor());
					spriteBatch.setColor(1.0f, 1.0f, 1.0f, 0.7f);
					spriteBatch.begin();
					// Top-right corner minus padding. For example, Scaler width 1280, a 100 px
					// wide region and padding 10 give x = 1280 − 80 − 10 = 1190.
					nextLuggagePos.set(Scaler.getWidth() - nextLuggage.getRegionWidth() * nextLuggageScale - padding, Scaler.getHeight() - nextLuggage.getRegionHeight() * nextLuggageScale - padding);
					spriteBatch.draw(nextLuggage,
							nextLuggagePos.x,
							nextLuggagePos.y, 
							0.0f,
							0.0f,
							nextLuggage.getRegionWidth(),
							nextLuggage.getRegionHeight(),
							nextLuggageScale,
							nextLuggageScale,
							0.0f);
					// The counter is drawn at 0.8 alpha and 0.65 scale, centred under the icon 14
					// units below it. The font color and scale are then restored.
					lastFontColor.set(fontJanda.getColor());
					fontJanda.setColor(lastFontColor.r, lastFontColor.g, lastFontColor.b, 0.8f);
					lastFontScale = fontJanda.getScaleX();
					fontJanda.getData().setScale(nextLuggageScale - 0.15f);
					fontJanda.draw(spriteBatch, "" + luggageSuccess,
								   nextLuggagePos.x + nextLuggage.getRegionWidth() * nextLuggageScale * 0.5f - new GlyphLayout(fontJanda, "" + luggageSuccess).width * 0.5f,
								   nextLuggagePos.y - 14.0f);
					fontJanda.setColor(lastFontColor);
					fontJanda.getData().setScale(lastFontScale);
					spriteBatch.end();
					spriteBatch.setColor(lastSpriteBatchColor);
				}
				
			}
			
		} else {
			// While drawing is stopped, only non-desktop platforms clear the screen.
			if(Gdx.app.getType() != ApplicationType.Desktop) {
				Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			}
		}
		
		// The tutorial draws over the game while running; when it stops the game, a tinted overlay
		// is laid under it.
		if(tutorial != null && tutorialActive && !pause) {
			
			if(gameStopTutorial)
				crazyBelts.drawOverlay(0.76f, 0.86f, 0.81f, 0.5f);
			Gdx.gl.glViewport((int) Scaler.getFixedViewport().x, (int) Scaler.getFixedViewport().y, (int) Scaler.getFixedViewport().width, (int) Scaler.getFixedViewport().height);
			spriteBatch.begin();
			tutorial.draw(spriteBatch);
			spriteBatch.end();
			
		}
		
		// Paused frames use the full window, add the tint only while a level is running, and then
		// draw the active menu on top.
		if(pause) {
			
			Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			if(drawOverlay)
				crazyBelts.drawOverlay(0.56f, 0.86f, 0.91f, 0.76f);
			
			if(drawBlackBackground) {
				// The game camera spans the whole window here; the batch may still hold another
				// projection while nothing of the game has been drawn yet.
				spriteBatch.setProjectionMatrix(gameCamera.combined);
				spriteBatch.begin();
				blackBackground.draw(spriteBatch);
				spriteBatch.end();
			}
			
			menusStage.draw(spriteBatch);
			
		}
		
		// Uses the same condition as level.update earlier in the frame, so the world steps
		// whenever the level logic does.
		if((!pause || !drawOverlay) && !gameStopTutorial)
			level.updateWorld();
		
	}
	
	protected abstract void drawSpecialElements(float delta, SpriteBatch batch);
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Scaler records the new window size, and the HUD viewport recentres its camera.
		Scaler.setCurrent_res(new Vector2(width, height));
		fixedStage.getViewport().update(width, height, true);
		menusStage.resize(width, height);
		panoramicBackground.resize(width, height);
	}
	
	@Override
	public void show() {
		super.show();
		// Reassigns input by the pause flag, then registers this screen with the miles box.
		resume();
		crazyBelts.getMilesBox().setScreen(this);
	}
	
	@Override
	public void resume() {
		super.resume();
		if(pause) {
			menusStage.setAsInputProcessor();
		} else {
			Gdx.input.setInputProcessor(fixedStage);
		}
	}
	
	@Override
	public void dispose() {
		// Frees the menus, the shadow buffer and the HUD stage; the level itself is not disposed
		// here.
		super.dispose();
		menusStage.dispose();
		shadowBuffer.dispose();
		fixedStage.dispose();
	}
	
}
