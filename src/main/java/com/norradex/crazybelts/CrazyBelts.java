/*
 * Drives the whole game as a libGDX Game: create builds the shared services, loads the "initial"
 * asset group at once and queues the "common" and "menus" groups, and render then runs a small
 * state machine each frame. Callers ask for work through flags (chargeNormal, chargeInfinite,
 * chargeLevelSelection, chargeLeaderboard) and setNextScreen. render acts on them only on a frame
 * where the AssetManager queue is empty and the splash is past its first run; until then the
 * splash screen is shown. The first such frame runs firstLoad, which builds fonts, menus, sounds
 * and music. Static flags hold distribution and tuning settings, and pause, resume and dispose
 * save state and release audio, fonts and the cursor.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.norradex.crazybelts.audio.AudioManager;
import com.norradex.crazybelts.debug.BenchmarkManager;
import com.norradex.crazybelts.game.GameLevelFactory;
import com.norradex.crazybelts.game.gameModes.GameScreenInfinite;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.WorkingArrow;
import com.norradex.crazybelts.game.graphics.background.MenuBackground;
import com.norradex.crazybelts.gamestate.DutyFreeCostume;
import com.norradex.crazybelts.gamestate.DutyFreeWallpaper;
import com.norradex.crazybelts.gamestate.GameStateEncryptor;
import com.norradex.crazybelts.leaderboard.LeaderboardScreen;
import com.norradex.support.AdsManager;
import com.norradex.support.AnalyticsManager;
import com.norradex.support.AssetLoader;
import com.norradex.support.LanguageManager;
import com.norradex.support.Logger;
import com.norradex.support.PlatformSpecificFunctions;
import com.norradex.support.PromotionsManager;
import com.norradex.support.Scaler;
import com.norradex.support.UsersManager;

import java.io.File;

/**
 * Every screen is built with a reference to this object and reads the shared managers, fonts and
 * settings from its public fields.
 */
public class CrazyBelts extends Game {

	public final GameStateEncryptor gameStateEncryptor;
	public AudioManager audioManager;
	public final PlatformSpecificFunctions platformSpecificFunctions;
	public UsersManager usersManager;
	public AdsManager adsManager;
	public AnalyticsManager analyticsManager;
	public LanguageManager languageManager;
	public AssetManager assetManager;
	public AssetLoader assetLoader;
	public GameLevelFactory levelFactory;
	/**
	 * These fields are filled by chargeFonts. In the non-western case the first five fields all
	 * point to one BitmapFont, so disposeFonts must free that object only once.
	 */
	public BitmapFont sanchez48, sanchez72, janda72, lavos48, lavos72, marioMoment, timerAndLuggages;
	/**
	 * RGBA values of 0.69, 0.55, 0.29 and 0.9, so the colour is slightly translucent.
	 */
	public Color lockedColor = new Color(0.69f, 0.55f, 0.29f, 0.9f);
	public Array<DutyFreeCostume> costumes;
	public Array<DutyFreeWallpaper> wallpapers;
	public Array<String> wallpapersCarrotObjects, costumesCarrotObjects;
	
	public WorkingArrow workingArrow;
	
	public IntroScreen introScreen;
	public SplashScreen splashScreen;
	public MainScreen mainScreen;
	public ConfigScreen configScreen;
	public LevelSelectionScreen levelSelectionScreen;
	public AirportSelectionScreen airportSelectionScreen;
	public LeaderboardScreen leaderboardScreen;
	public DutyFreeScreen dutyFreeScreen;
	public MenuBackground menuBackground;
	
	public GameScreenNormal gameScreenNormal;
	public GameScreenInfinite gameScreenInfinite;
	
	public String eulaText;
	
	private static Pixmap CURSOR_NORMAL;
	private SpriteBatch overlayBatch;
	private Camera overlayCamera;
	private SpritePlus overlay;
	
	private boolean initialAdInCache;
	
	/**
	 * WORLD_TO_BOX and BOX_TO_WORLD are reciprocals. For example, 18 world units times 1/9 gives 2
	 * box units, and 2 times 9 gives 18 again.
	 */
	public static final float WORLD_TO_BOX = 1/9f;
	public static final float BOX_TO_WORLD = 9f;
	
	/**
	 * Passed as the minimum size to every screen constructor.
	 */
	private float minWidth = 768, minHeight = 1280;
	/**
	 * backPressed, f5Pressed and fullscreenPressed record that a key is still held, so each press acts
	 * only once.
	 */
	private boolean f5Pressed, backPressed = false, firstLoad = true, isSplash = false, chargeScreen = true, chargeInfinite = false, chargeNormal = false;
	/**
	 * Static latch so setCursorNormal installs the cursor only once per process.
	 */
	private static boolean normalCursor;
	private boolean chargeLevelSelection = false, chargeLeaderboard = false;
	private boolean fullscreenPressed;
	/**
	 * Records which branch chargeFonts last took; disposeFonts relies on it to know which font
	 * fields are aliases and which are separate objects.
	 */
	private boolean nonWestern;
	public int currentLevel = 0, currentAirport = 1;
	/**
	 * There are six prefixes, with "infinite" at index 0.
	 */
	public final String[] airportPrefix = {"infinite", "lhr", "jfk", "mad", "syd", "pek"};
	
	public static int[] milesPerAirport;
	
	private boolean showResumeAd = true;
	
	/**
	 * Set by the first initialize call; render does nothing until it is true, and it makes
	 * initializedGameCallback fire only once.
	 */
	private boolean initialized = false;
	private boolean shouldInitializeUsersManager = true;
	
	/**
	 * Screen that render switches to on the next frame where chargeScreen is set and assets are
	 * loaded.
	 */
	private Screen nextScreen;
	
	//Last modification time of the languages file, watched in debug
	private long initialLastModifiedForLanguage;
	/**
	 * Absolute path of languages.xml, set on desktop so render can reload the file when its
	 * modification time moves forward.
	 */
	private String pathForLanguage;
	
	/**
	 * Only stores the four injected collaborators. Everything else is built in create, where the
	 * libGDX Gdx services are available.
	 */
	public CrazyBelts( GameStateEncryptor gameStateEncryptor, AdsManager adsManager, AnalyticsManager analyticsManager, PlatformSpecificFunctions platformSpecificFunctions) {
		this.gameStateEncryptor = gameStateEncryptor;
		this.adsManager = adsManager;
		this.analyticsManager = analyticsManager;
		this.platformSpecificFunctions = platformSpecificFunctions;
	}
	
	@Override
	public void create() {
		
		// DEMO overrides the other two modes, so a demo build never shows the freemium or FACEBOOK
		// features even if both flags were set before.
		if(DEMO) {
			FREEMIUM = false;
			FACEBOOK = false;
		}
		
		// Ads stay active only in DEMO builds and in FREEMIUM builds outside WebGL. A paid build
		// (neither flag) and WebGL freemium turn them off. For example, DEMO=false and
		// FREEMIUM=false gives (true) || ..., so setActive(false) runs.
		if( (!DEMO && !FREEMIUM) || (FREEMIUM && Gdx.app.getType() == ApplicationType.WebGL ) ) adsManager.setActive(false);
		
		// The cursor pixmap must be loaded before setCursorNormal, which passes it to newCursor;
		// dispose frees it under the same Desktop check.
		if(Gdx.app.getType() == ApplicationType.Desktop) {
			CURSOR_NORMAL = new Pixmap(Gdx.files.internal("data/cursorNormal.png"));
			setCursorNormal();
		}
		
		// Must run before any call to log or info, both of which use this static logger.
		logger = new Logger();
		languageManager = new LanguageManager("UTF-8");
		usersManager = new UsersManager(this);

		carrouselShowArrows = Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.WebGL ;

		// Load Eula
		eulaText = Gdx.files.internal("data/eula.txt").readString();
		
		// The Scaler holds a fixed 450x800 base next to the actual window size taken at startup.
		Scaler.setBase_res( new Vector2(450f, 800f) );
		Scaler.setCurrent_res( new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) );

		// Setup overlay elements.
		overlayCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Placing the camera at half its viewport puts world (0,0) at the bottom-left corner, so
		// overlay drawing uses window pixel coordinates; resize repeats this.
		overlayCamera.position.set(overlayCamera.viewportWidth * .5f, overlayCamera.viewportHeight * .5f, 0f);
		overlayCamera.update();
		overlayBatch = new SpriteBatch();
		
		assetManager = new AssetManager();
		assetLoader = new AssetLoader( "data/resources.xml" );
		assetLoader.loadAssets("initial", assetManager );
		// Blocks until the "initial" group is in memory, before AudioManager and SplashScreen are
		// built from the same manager. The "common" and "menus" groups below are only queued; they
		// finish across later frames through assetManager.update() in render.
		assetManager.finishLoading();
		
		audioManager = new AudioManager(assetManager);
		splashScreen = new  SplashScreen(this, minWidth, minHeight);

		assetLoader.loadAssets("common", assetManager );
		assetLoader.loadAssets("menus", assetManager );
				
		setEmail = Gdx.app.getPreferences("CrazyBeltsData").getBoolean("setEmail", false);
		
		// Runs before the desktop language watch is set up, so a language set from the saved state
		// is in place first.
		initialize();
		
		if (Gdx.app.getType() == ApplicationType.Desktop){
			// Resolved against the working directory; render compares later modification times
			// with this first reading.
			pathForLanguage = new File("languages.xml").getAbsolutePath();
			initialLastModifiedForLanguage = Gdx.files.absolute(pathForLanguage).lastModified();
		}
	}
	
	/**
	 * One-shot guard: usersManager.init runs on the first call only, and later calls do nothing.
	 */
	public void initializeUsersManager() {
		if (shouldInitializeUsersManager) {
			usersManager.init();
			shouldInitializeUsersManager = false;
		}
	}
	
	/**
	 * May be called more than once. It re-reads levels, duty-free lists, language, volumes and the
	 * ads flag from the current game state each time, but initializedGameCallback still fires only
	 * on the first call.
	 */
	public void initialize() {
		
		//Reads levels from the data file "data/levels.xml"
		levelFactory = new GameLevelFactory( "data/levels.xml", this );
		
		//Gets the costumes and wallpapers from the game state
		costumes = (Array<DutyFreeCostume>) usersManager.gameStateManager.getField("costumes");
		wallpapers = (Array<DutyFreeWallpaper>) usersManager.gameStateManager.getField("wallpapers");
		
		String language = (String) usersManager.gameStateManager.getField("language");
		// Checks for different language (custom language for each user).
		if (!language.equals(languageManager.getCurrentLanguageCode())) {
			if (!CrazyBelts.FORCE_LANGUAGE) languageManager.setLanguage((String) usersManager.gameStateManager.getField("language"));
			resetLanguage();
		}
		
		//Sets the volume of the game
		audioManager.setMusicVolume((Float)usersManager.gameStateManager.getField("music"));
		audioManager.setSoundsVolume((Float)usersManager.gameStateManager.getField("sound"));
		
		// Outside FREEMIUM, or on WebGL, the ads state set in create is kept instead of the saved
		// "ads" field.
		if( FREEMIUM && Gdx.app.getType() != ApplicationType.WebGL ) adsManager.setActive((Boolean)usersManager.gameStateManager.getField("ads"));
				
		PromotionsManager.getInstance().setCrazyBelts(this);	
		if (!initialized) {
			initialized = true;
			platformSpecificFunctions.initializedGameCallback();
		}
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	public void dontShowResumeAd() {
		showResumeAd = false;
	}
	
	public void showResumeAd() {
		showResumeAd = true;
	}
	
	//configurations 
	public static float deltaMultiplierForBullet;
	
	public static float globalRestitution = 0;
	
	public static float objectsVelocityMultiplier = 1.5f;
	
	public static boolean DEBUG = false, DEMO = false, FREEMIUM = false, FACEBOOK = false,
	FORCE_LANGUAGE = false ,UNLOCKED = false, PANORAMIC = false, UNIQUE_INSTANCE = false;
	
	public static final String
	version = "1.4.1",
	gameDirectory = "/Jemchicomac/CrazyBelts/",
	wallpapersDirectory = "Wallpapers";

	/**
	 * Always sets DEMO to true and turns off FACEBOOK and FREEMIUM; only PANORAMIC comes from the
	 * argument.
	 */
	public static final void setDemo(boolean p) {
		DEMO = true;
		FACEBOOK = false;
		FREEMIUM = false;
		PANORAMIC = p;
	}
	/**
	 * A paid build: both DEMO and FREEMIUM are false, which makes create turn ads off.
	 */
	public static final void setPreemium(boolean p, boolean f) {
		DEMO = false;
		FREEMIUM = false;
		PANORAMIC = p;
		FACEBOOK = f;
	}
	public static final void setFreemium(boolean p, boolean f) {
		DEMO = false;
		FREEMIUM = true;
		PANORAMIC = p;
		FACEBOOK = f;
	}
	public static final void unlock() {
		UNLOCKED = true;
	}
	public static final void debug() {
		DEBUG = true;
	}
	
	private static Logger logger;
	
	/**
	 * Writes only when DEBUG is set, while info always writes. Both need create to have made the
	 * logger.
	 */
	public static final void log(String msg) {
		if (DEBUG)
			logger.log(msg);
	}
	public static final void info(String msg) {
		logger.info(msg);
	}
	
	/**
	 * Applies the settings of the given distribution platform.
	 * @param platformVersion
	 */
	public static final void setPlatformVersion(String platformVersion)
	{
		// An unmatched string changes nothing, so PLATFORM_VERSION stays "DEFAULT". The first
		// branch only records the string; most others turn off EXTERNAL_LINKS and ONLINE, and some
		// also force the language or set a custom splash image and clear colour.
		if (platformVersion.equals("FB"))
		{
			PLATFORM_VERSION = "FB";
		}
		else if (platformVersion.equals("IWIN"))
		{
			PLATFORM_VERSION = "IWIN";
			FACEBOOK = false;
			EXTERNAL_LINKS = false;
			ONLINE = false;
		}
		else if (platformVersion.equals("KONGREGATE"))
		{
			PLATFORM_VERSION = "KONGREGATE";
			FACEBOOK = false;
			EXTERNAL_LINKS = false;
			ONLINE = false;
		}
		else if (platformVersion.equals("WUA"))
		{
			PLATFORM_VERSION = "WUA";
			FACEBOOK = false;
			EXTERNAL_LINKS = true;
			ONLINE = true;
		}
		else if (platformVersion.equals("BIGFISH"))
		{
			PLATFORM_VERSION = "BIGFISH";
			// This branch changes the most behaviour: pausing on focus loss, no EULA or
			// wallpapers, a single instance, fullscreen at start and no custom cursor.
			INGAME_PAUSE_WHEN_NOT_IN_FOCUS = true;
			EULA_ACTIVE = false;
			WALLPAPERS_ACTIVE  = false;
			UNIQUE_INSTANCE = true;
			EXTERNAL_LINKS = false;
			ONLINE = false;
			ENTER_IN_FULLSCREEN = true;
			CUSTOM_CURSOR = false;
			
			
			CUSTOM_SPLASH_SCREEN = true;
			CUSTOM_SPLASH_SCREEN_PATH = "data/splash_screens/bigFishSplashScreen.png";
			CUSTOM_SPLASH_SCREEN_CLEAR_COLOR = new Color(0f,0.208f,0.396f,1f);
		}
		else if (platformVersion.equals("GAMEHOUSE"))
		{
			PLATFORM_VERSION = "GAMEHOUSE";
			EXTERNAL_LINKS = false;
			ONLINE = false;
			
			CUSTOM_SPLASH_SCREEN = true;
			CUSTOM_SPLASH_SCREEN_PATH = "data/splash_screens/gameHouseSplashScreen.png";
			CUSTOM_SPLASH_SCREEN_CLEAR_COLOR = new Color(Color.BLACK);
			
			FORCE_LANGUAGE = true;
		}
		else if (platformVersion.equals("ALAWAR"))
		{
			PLATFORM_VERSION = "ALAWAR";
			EXTERNAL_LINKS = false;
			ONLINE = false;
			FORCE_LANGUAGE = true;
		}
		else if (platformVersion.equals("NEXTWAY"))
		{
			PLATFORM_VERSION = "NEXTWAY";
			EXTERNAL_LINKS = false;
			ONLINE = false;
		}
	}
	
	public static final void setPlatformVersion(String platformVersion, String defaultLanguageCode)
	{
		setPlatformVersion(platformVersion);
		// Runs after the single-argument version, so the default language is set whichever branch
		// matched.
		LanguageManager.DEFAULT_LANGUAGE = defaultLanguageCode;
	}
	
	public void InitialAdInCache()
	{
		// Read only in firstLoad; if this arrives after firstLoad has run, no startup ad is shown
		// for this session.
		initialAdInCache = true;
	}
	
	
	public void updateStatesFacebookButtons () {
		// The menu screens exist only from firstLoad on, so each reference is checked before use;
		// the same checks repeat in the next two methods.
		if (mainScreen != null && mainScreen.facebookMainButton != null)
			mainScreen.facebookMainButton.updateState();
		if (leaderboardScreen != null && leaderboardScreen.facebookMainButton != null)
			leaderboardScreen.facebookMainButton.updateState();
	}
	
	public void disableFacebookButtons() {
		if (mainScreen != null && mainScreen.facebookMainButton != null)
			mainScreen.facebookMainButton.disable();
		if (leaderboardScreen != null && leaderboardScreen.facebookMainButton != null)
			leaderboardScreen.facebookMainButton.disable();
	}
	
	public void enableFacebookButtons() {
		if (mainScreen != null && mainScreen.facebookMainButton != null)
			mainScreen.facebookMainButton.enable();
		if (leaderboardScreen != null && leaderboardScreen.facebookMainButton != null)
			leaderboardScreen.facebookMainButton.enable();
	}
	
	public void updateCostumesList() {
		// Re-reads the array from the game state so this field tracks the state's current list,
		// for example after the state has changed.
		costumes = (Array<DutyFreeCostume>) usersManager.gameStateManager.getField("costumes");
	}
	
	public void updateWallpapersList() {
		wallpapers = (Array<DutyFreeWallpaper>) usersManager.gameStateManager.getField("wallpapers");
	}
	
	public static void setCursorNormal() {
		// Requires CURSOR_NORMAL to be loaded, which create does on desktop. Once normalCursor is
		// true, later calls do nothing.
		if(Gdx.app.getType() == ApplicationType.Desktop && !normalCursor && CUSTOM_CURSOR) {
			normalCursor = true;
			Gdx.graphics.setCursor(Gdx.graphics.newCursor(CURSOR_NORMAL, 0, 0));
		}
	}
	
	/**
	 * render multiplies the raw frame time by this value to get gameDelta. For example, 0.016 s
	 * times 1 gives 0.016; a multiplier of 0.5 would give 0.008.
	 */
	public static float gameDeltaMultiplier = 1f;
	public static float gameDelta;

	public static final float luggageSizeMultiplier = 1.2f; 
	
	private Stage benchmarkStage;
	private BenchmarkManager benchmarkManager;
	
	public static String customExternalRootDirectory = null;

	public static boolean carrouselShowArrows = true;
	public static boolean setEmail = false;
	public static boolean inFacebook = false;
	public static String PLATFORM_VERSION = "DEFAULT";
	public static boolean ONLINE = true, EXTERNAL_LINKS = true, CUSTOM_CURSOR = true, WALLPAPERS_ACTIVE=true, EULA_ACTIVE=true, INGAME_PAUSE_WHEN_NOT_IN_FOCUS = false, ENTER_IN_FULLSCREEN = false;
	public static boolean CUSTOM_SPLASH_SCREEN = false;
	public static String CUSTOM_SPLASH_SCREEN_PATH = null;
	public static Color CUSTOM_SPLASH_SCREEN_CLEAR_COLOR = null;
	
	/**
	 * Builds a fresh set of menu screens each call. render calls it again for the level selection
	 * and leaderboard returns after unloadMenus has disposed the old ones.
	 */
	public void loadMenus() {
		menuBackground = new MenuBackground(assetManager);
		mainScreen = new MainScreen(this, minWidth, minHeight);
		configScreen = new  ConfigScreen(this, minWidth, minHeight);
		levelSelectionScreen = new LevelSelectionScreen(this, minWidth, minHeight);
		airportSelectionScreen = new AirportSelectionScreen(this, minWidth, minHeight);
		leaderboardScreen = new LeaderboardScreen(this, minWidth, minHeight);
		dutyFreeScreen = new DutyFreeScreen(this, minWidth, minHeight);
	}
	
	/**
	 * Consumed by render only on a frame where chargeScreen is true and assets are loaded, so a
	 * setNextScreen call is needed for it to take effect; chargeLeaderboard, chargeNormal and
	 * chargeInfinite behave the same way.
	 */
	public void chargeLevelSelection(){
		chargeLevelSelection = true;
	}
	
	public void chargeLeaderboard(){
		chargeLeaderboard = true;
	}	
	
	public void disposeMenus() {
		mainScreen.dispose();
		configScreen.dispose();
		levelSelectionScreen.dispose();
		airportSelectionScreen.dispose();
		leaderboardScreen.dispose();
		dutyFreeScreen.dispose();	
	}
	
	/**
	 * Disposes the menu screens before unloading their asset group, so no screen is left using
	 * assets that are unloaded.
	 */
	public void unloadMenus() {
		disposeMenus();
		assetLoader.unloadAssets("menus", assetManager );
		System.gc();
	}
	
	public void loadGameNormal() {
		gameScreenNormal = new GameScreenNormal(this, minWidth, minHeight);
	}
	
	public void loadGameInfinite() {
		gameScreenInfinite = new GameScreenInfinite(this, minWidth, minHeight);
	}
	
	public void unloadGameNormal() {
		gameScreenNormal.dispose();
		assetLoader.unloadAssets("normal", assetManager );
		if(PANORAMIC) assetLoader.unloadAssets("panoramicPC", assetManager );
		// Matches render, which creates introScreen only while "sawIntro" is false, so the intro
		// and its asset group are released under the same condition.
		if( !(Boolean)usersManager.gameStateManager.getField("sawIntro") ){
			introScreen.dispose();
			assetLoader.unloadAssets("intro", assetManager );
		}
		System.gc();
	}
	
	public void unloadGameInfinite() {
		gameScreenInfinite.dispose();
		assetLoader.unloadAssets("infinite", assetManager );
		if(PANORAMIC) assetLoader.unloadAssets("panoramicPC", assetManager );
		System.gc();
	}
	
	public void chargeNormal(){
		chargeNormal = true;
	}

	public void chargeInfinite(){
		chargeInfinite = true;
	}
	
	/**
	 * Runs once, on the first frame where queued assets are loaded. Fonts are loaded before
	 * MilesBox and the menus are constructed.
	 */
	private void firstLoad() {
		chargeFonts();
		milesBox = new MilesBox(this);
		loadMenus();
		
		if ( mainScreen != null ){
			if( usersManager.gameStateManager.getGameStateAlert() ) mainScreen.gameStateAlert();
			PromotionsManager promotionsManager = PromotionsManager.getInstance();
			// Consuming the miles and the disable-ads values hands them to the alert.
			if(promotionsManager.shouldDisableAds() || promotionsManager.shouldAddMiles() ){
				log("PROMOTION DETECTED");
				mainScreen.promotionAlert(promotionsManager.consumeMilesToAdd(), 
						promotionsManager.consumeDisableAds(), 
						promotionsManager.getShowTextBatch(), 
						promotionsManager.getProvider(), 
						promotionsManager.getPushText() );
			}
		}
		
		workingArrow = new WorkingArrow(this);
		
		// A zero origin makes setScale in drawOverlay grow the sprite from its bottom-left corner,
		// so it covers the window from (0,0).
		overlay = new SpritePlus(assetManager.get("data/common_565.atlas",TextureAtlas.class), "level_overlay", null, null);
		overlay.sprite.setOrigin(0,0);
		
		audioManager.addSound("data/sounds/band_ouch.mp3");
		audioManager.addSound("data/sounds/biohazard_ouch.mp3");
		audioManager.addSound("data/sounds/dog_ouch.mp3");
		audioManager.addSound("data/sounds/fall_mixed.mp3");
		audioManager.addSound("data/sounds/fall_voice.mp3");
		audioManager.addSound("data/sounds/fling.mp3");
		audioManager.addSound("data/sounds/in_game_click.mp3");
		audioManager.addSound("data/sounds/luxury_ouch.mp3");
		audioManager.addSound("data/sounds/miles_counting.mp3");
		audioManager.addSound("data/sounds/standard_ouch.mp3");
		audioManager.addSound("data/sounds/stars_counting.mp3");
		audioManager.addSound("data/sounds/successfull_delivery.mp3");
		audioManager.addSound("data/sounds/unsuccessfull_delivery.mp3");
		audioManager.addSound("data/sounds/airport_selection_click.mp3");
		audioManager.addSound("data/sounds/button_click.mp3");
		audioManager.addSound("data/sounds/level_selection_click.mp3");
		audioManager.addSound("data/sounds/preElectric.mp3");
		audioManager.addSound("data/sounds/electric.mp3");
		
		audioManager.addMusic("data/music/menu.mp3");
		audioManager.addMusic("data/music/failure.mp3");
		audioManager.addMusic("data/music/success.mp3");
		audioManager.addMusic("data/music/intro.mp3");
		audioManager.addMusic("data/music/in_game.mp3");

		// Menu music starts looping before the first menu is shown.
		audioManager.setLoopingMusic("menu", true);
		audioManager.playMusic("menu");

		// render calls setScreen(mainScreen) in the same frame, right after firstLoad returns.
		setNextScreen(mainScreen);
		adsManager.initialize();
		// If "showStartupAds" is missing or false, as on a first run, no startup ad is shown and
		// the field is set to true, so later launches show one when an ad was cached in time.
		if (usersManager.gameStateManager.getField("showStartupAds") != null && (Boolean)usersManager.gameStateManager.getField("showStartupAds")) 
		{
			if (initialAdInCache)
				adsManager.showOnStart();
		}
		else
		{
			usersManager.gameStateManager.setField("showStartupAds", true);
		}
		
		if( DEBUG ) setUpBenchmarkManager();
	}
	
	private void chargeFonts() {
		// The code must have at least two characters or substring throws. For example, "ko_KR"
		// becomes "ko" and selects korean48; anything outside the four listed codes takes the
		// western branch.
		String language = languageManager.getCurrentLanguageCode();
		language = language.substring(0, 2);
		if (language.equals("ko"))
			chargeNonWesternFont("korean48");
		else if (language.equals("zh"))
			chargeNonWesternFont("chinese48");
		else if (language.equals("jp"))
			chargeNonWesternFont("japanese48");
		else if (language.equals("ru"))
			chargeNonWesternFont("cirilic48");
		else {
			nonWestern = false;
			
			// Each western font is a .fnt file with its page loaded as an RGBA4444 texture with
			// linear filtering. setOwnsTexture(true) makes dispose also free the texture.
			sanchez48 = new BitmapFont(Gdx.files.internal("data/Sanchez48.fnt"),
					new TextureRegion(new Texture(Gdx.files.internal(
									"data/Sanchez48_0.png"), Pixmap.Format.RGBA4444, false)), false);
			sanchez48.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			sanchez48.setOwnsTexture(true);
			sanchez72 = new BitmapFont(Gdx.files.internal("data/Sanchez72.fnt"),
					new TextureRegion(new Texture(Gdx.files.internal(
									"data/Sanchez72_0.png"), Pixmap.Format.RGBA4444, false)), false);
			sanchez72.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			sanchez72.setOwnsTexture(true);
			janda72 = new BitmapFont(Gdx.files.internal("data/JandaManateeSolid72.fnt"),
					new TextureRegion(new Texture(Gdx.files.internal(
					"data/JandaManateeSolid72_0.png"), Pixmap.Format.RGBA4444, false)), false);
			janda72.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			janda72.setOwnsTexture(true);
			lavos48 = new BitmapFont(Gdx.files.internal("data/Lavos48.fnt"),
					new TextureRegion(new Texture(Gdx.files.internal(
									"data/Lavos48.png"), Pixmap.Format.RGBA4444, false)), false);
			lavos48.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			lavos48.setOwnsTexture(true);
			lavos72 = new BitmapFont(Gdx.files.internal("data/Lavos72.fnt"),
					new TextureRegion(new Texture(Gdx.files.internal(
									"data/Lavos72.png"), Pixmap.Format.RGBA4444, false)), false);
			lavos72.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			lavos72.setOwnsTexture(true);
			
			// In the western case these two are aliases, not separate fonts, which is why
			// disposeFonts skips them when nonWestern is false.
			marioMoment = sanchez48;
			timerAndLuggages = janda72;
			
		}
	}
	
	/**
	 * Loads "data/<name>.fnt" with "data/<name>.png"; for example, "korean48" reads
	 * data/korean48.fnt and data/korean48.png.
	 */
	private void chargeNonWesternFont(String fontName) {
		nonWestern = true;
		BitmapFont commonFont = new BitmapFont(
				Gdx.files.internal("data/" + fontName + ".fnt"),
				new TextureRegion(new Texture(Gdx.files.internal("data/" + fontName
										+ ".png"), Pixmap.Format.RGBA4444, false)), false);
		commonFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		commonFont.setOwnsTexture(true);
		// One object serves all five general font fields, so disposing any one of them frees it
		// for all.
		lavos72 = commonFont;
		lavos48 = commonFont;
		janda72 = commonFont;
		sanchez72 = commonFont;
		sanchez48 = commonFont;
		
		// These two get their own objects, loaded from the same files the western branch uses for
		// sanchez48 and janda72.
		marioMoment = new BitmapFont(Gdx.files.internal("data/Sanchez48.fnt"),
				new TextureRegion(new Texture(Gdx.files.internal(
				"data/Sanchez48_0.png"), Pixmap.Format.RGBA4444, false)), false);
		marioMoment.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		marioMoment.setOwnsTexture(true);
		timerAndLuggages = new BitmapFont(Gdx.files.internal("data/JandaManateeSolid72.fnt"),
				new TextureRegion(new Texture(Gdx.files.internal(
				"data/JandaManateeSolid72_0.png"), Pixmap.Format.RGBA4444, false)), false);
		timerAndLuggages.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		timerAndLuggages.setOwnsTexture(true);
	}
	
	/**
	 * Frees each distinct font once. sanchez48 is always disposed; the other western fields are
	 * disposed only when they are separate objects, and marioMoment and timerAndLuggages only when
	 * they are not aliases of them.
	 */
	private void disposeFonts()
	{
		if (sanchez48 != null)
			sanchez48.dispose();
		if (!nonWestern)
		{
			if (sanchez72 != null)
				sanchez72.dispose();
			if (janda72 != null)
				janda72.dispose();
			if (lavos48 != null)
				lavos48.dispose();
			if (lavos72 != null)
				lavos72.dispose();
		}
		else
		{
			if (marioMoment != null)
				marioMoment.dispose();
			if (timerAndLuggages != null)
				timerAndLuggages.dispose();
		}
	}
	
	/**
	 * Disposal must come before chargeFonts, since nonWestern still describes the old fonts at
	 * that point. MilesBox is then rebuilt after the new fonts are in place, as in firstLoad.
	 */
	public void resetFonts()
	{
		disposeFonts();
		chargeFonts();
		milesBox = new MilesBox(this);
	}
	
	/**
	 * Reports the fonts now loaded, while isCurrentWestern reports the language now selected; the
	 * two can differ after a language change until resetFonts runs.
	 */
	public boolean isWestern()
	{
		return !nonWestern;
	}
	
	public boolean isCurrentWestern()
	{
		String language = languageManager.getCurrentLanguageCode();
		language = language.substring(0, 2);
		// The same two-letter test as chargeFonts, so both agree on which languages are
		// non-western; non-short-circuit | still evaluates all four comparisons.
		return !(
				language.equals("ko")
				| language.equals("zh")
				| language.equals("jp")
				| language.equals("ru")
				);
	}
	
	@Override
	public void render() 
	{
		// Nothing is drawn or updated while paused with skipRender set, or before initialize has
		// run.
		if (!skipRender && initialized)
		{
			gameDelta = Gdx.graphics.getDeltaTime()*gameDeltaMultiplier;
			// The current screen renders before any screen switch below, so a switch takes effect
			// on the next frame.
			super.render();
			// update() loads queued assets a step at a time and returns true only when the queue
			// is empty. Until then, or while the splash is on its first run, the splash screen is
			// shown instead.
			if (assetManager.update() && !splashScreen.isFirstSplash())
			{
				if (chargeScreen)
				{
					if (firstLoad) {
						firstLoad();
						firstLoad = false;
					}
					// nextScreen is set here and applied by the setScreen call at the end of this
					// block; a first-time player gets the intro before the normal game.
					if (chargeNormal) {
						loadGameNormal();
						
						//Shows the intro the first time
						if( !(Boolean)usersManager.gameStateManager.getField("sawIntro") ) {
							
							introScreen = new IntroScreen(this);

							setNextScreen(introScreen);
						}
						else{
							setNextScreen(gameScreenNormal);
						}
						gameScreenNormal.endLevel();
						gameScreenNormal.initInBlack();
						chargeNormal = false;
					}
					if (chargeInfinite) {
						loadGameInfinite();
						setNextScreen(gameScreenInfinite);
						gameScreenInfinite.endLevel();
						gameScreenInfinite.initInBlack();
						chargeInfinite = false;
					}
					// These two requests switch screens directly and return, skipping input
					// polling and the working arrow for this frame. nextScreen is left unchanged.
					if(chargeLevelSelection) {
						loadMenus();
						setScreen(levelSelectionScreen);
						chargeLevelSelection = false;	
						chargeScreen = false;
						adsManager.showOnReturntoMainMenu();
						return;
					}
					if(chargeLeaderboard) {
						loadMenus();
						// Platforms without the online leaderboard go back to the airport selection.
						setScreen(ONLINE ? leaderboardScreen : airportSelectionScreen);
						chargeLeaderboard = false;	
						chargeScreen = false;
						adsManager.showOnReturntoMainMenu();
						return;
					}					
					setScreen(nextScreen);
					chargeScreen = false;
				}
				// Releases the back latch only once both keys are up, so isBackPressed reports one
				// press per hold.
				if (!Gdx.input.isKeyPressed(Keys.BACK) && !Gdx.input.isKeyPressed(Keys.ESCAPE))
					backPressed = false;
				if(Gdx.app.getType() == ApplicationType.Desktop) {
					// Alt+Enter toggles fullscreen once per press. fullscreenPressed stays set
					// until Alt and Enter are all released.
					if((Gdx.input.isKeyPressed(Keys.ALT_LEFT) || Gdx.input.isKeyPressed(Keys.ALT_RIGHT)) && Gdx.input.isKeyPressed(Keys.ENTER) && !fullscreenPressed) {
						fullscreenPressed = true;
						if (!Gdx.graphics.isFullscreen()) Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode()); else Gdx.graphics.setWindowedMode(Gdx.graphics.getDisplayMode().width, Gdx.graphics.getDisplayMode().height);
					}
					if(!Gdx.input.isKeyPressed(Keys.ALT_LEFT) && !Gdx.input.isKeyPressed(Keys.ALT_RIGHT) && !Gdx.input.isKeyPressed(Keys.ENTER)) fullscreenPressed = false;
				}
				if(Gdx.app.getType() == ApplicationType.Desktop && DEBUG)
				{
					if (Gdx.input.isKeyPressed(Keys.F5) && !f5Pressed)
					{
						f5Pressed = true;
						// F5 reloads languages from the default path; f5Pressed makes holding the
						// key trigger only one reload.
						languageManager.loadLanguages("UTF-8"); // Uses default language files path.
						resetLanguage();
					}
					if (!Gdx.input.isKeyPressed(Keys.F5)) f5Pressed = false;
				
					if (pathForLanguage != null)
					{
						// A newer modification time than the last one seen reloads the file from
						// that path and refreshes every screen's text.
						if(Gdx.files.absolute(pathForLanguage).lastModified() - initialLastModifiedForLanguage > 0)
						{
							initialLastModifiedForLanguage = Gdx.files.absolute(pathForLanguage).lastModified();
							languageManager.loadLanguages("UTF-8", pathForLanguage);
							resetLanguage();
						}
					}
					else
					{
						pathForLanguage = new File("languages.xml").getAbsolutePath();
						initialLastModifiedForLanguage = Gdx.files.absolute(pathForLanguage).lastModified();
					}
				}
				if(workingArrow != null && workingArrow.isVisible()) {
					workingArrow.update(gameDelta);
					// Restores the full-window viewport and the overlay projection so the arrow is
					// drawn in window pixels, whatever viewport the current screen set.
					Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					overlayBatch.setProjectionMatrix(overlayCamera.combined);
					overlayBatch.begin();
					workingArrow.draw(overlayBatch);
					overlayBatch.flush();
					overlayBatch.end();
				}
			}
			else if(!isSplash) {
				// isSplash stops setScreen from being called again on each loading frame once the
				// splash is showing.
				setScreen(splashScreen);
			}
			
			//In debug, launch benchmark cycle
			if( DEBUG && benchmarkManager != null ) {
				// The benchmark stage draws after everything else so it stays on top; it exists
				// only if firstLoad ran with DEBUG set.
				benchmarkManager.update();
				benchmarkStage.act();
				benchmarkStage.draw();
			}
			
		}
	}
	
	/**
	 * Needs overlay, which firstLoad creates, so it must not be called before then.
	 */
	public void drawOverlay(float r, float g, float b, float a) {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		//Must be done in order to keep the overlay camera static.
		overlayBatch.setProjectionMatrix(overlayCamera.combined);
		overlayBatch.begin();
		overlay.setColor(r, g, b, a);	
		//Scale up the overlay so it fits the entire screen
		overlay.setScale(overlayCamera.viewportWidth / overlay.getWidth(), overlayCamera.viewportHeight / overlay.getHeight());
		overlay.draw(overlayBatch);
		overlayBatch.end();
	}
	
	public void drawOverlay(Color color) {
		drawOverlay(color.r, color.g, color.b, color.a);
	}
	
	/**
	 * Each screen may still be null, for example before firstLoad or before a game mode is loaded,
	 * so only existing ones refresh their text.
	 */
	public void resetLanguage()
	{
		if (mainScreen != null)
				mainScreen.changeLanguage();
		if (configScreen != null)
			configScreen.changeLanguage();
		if (levelSelectionScreen != null)
			levelSelectionScreen.changeLanguage();
		if (airportSelectionScreen != null)
			airportSelectionScreen.changeLanguage();
		if (leaderboardScreen != null)
			leaderboardScreen.changeLanguage();
		if (dutyFreeScreen != null)
			dutyFreeScreen.changeLanguage();
		if (gameScreenNormal != null)
			gameScreenNormal.changeLanguage();
		if (gameScreenInfinite != null)
			gameScreenInfinite.changeLanguage();
	}

	public boolean isBackPressed()
	{
		// Edge-triggered: it returns true once per press of Back or Escape, and render clears the
		// latch when both are released.
		if ((Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) && backPressed == false) {
			backPressed = true;
			return true;
		}
		return false;
	}
	
	public void resize(int width, int height) {
		super.resize(width, height);
		overlayCamera.viewportWidth = width;
		overlayCamera.viewportHeight = height;
		// Recentres so world (0,0) stays at the bottom-left. For example, 720x1280 puts the camera
		// at (360, 640).
		overlayCamera.position.set(overlayCamera.viewportWidth * .5f, overlayCamera.viewportHeight * .5f, 0f);
		overlayCamera.update();
		if (workingArrow != null)
			workingArrow.resize(width, height);
	}
	
	public static boolean paused = false;
	
	@Override
	public void pause() {
		
		// The static paused latch makes repeated pause calls do nothing until resume clears it.
		if ( !paused ) {	
			
			super.pause();
			paused = true;
			
			// Game state is saved first on every pause.
			usersManager.saveGamestate();
			
			if( Gdx.app.getType() != ApplicationType.iOS ) audioManager.pauseMusic();
			
			audioManager.stopSounds();
			
			// On desktop the game keeps running when focus is lost, unless
			// INGAME_PAUSE_WHEN_NOT_IN_FOCUS is set.
			if( Gdx.app.getType() != ApplicationType.Desktop || INGAME_PAUSE_WHEN_NOT_IN_FOCUS ){
				if (gameScreenNormal != null && !gameScreenNormal.isPaused())
				{
					// Show menu game normal pause.
					gameScreenNormal.menusStage.setMenu(gameScreenNormal.menuPause);	
					gameScreenNormal.setPause(true);
				}
				else
					skipRender = true;

				if (gameScreenInfinite != null && !gameScreenInfinite.isPaused())
				{
					gameScreenInfinite.menusStage.setMenu(gameScreenInfinite.menuPause);	
					gameScreenInfinite.setPause(true);
				}
				else
					skipRender = true;
			}
			if( DEBUG )	Gdx.app.log("CRAZY BELTS", "PAUSED");
		}
	}

	@Override
	public void resume() {
		if (paused) {
			super.resume();
			paused = false;
			if( Gdx.app.getType() != ApplicationType.iOS )	audioManager.resumeMusic();
			// Skipped after dontShowResumeAd until showResumeAd turns it back on.
			if (showResumeAd) adsManager.showOnResume();
			// Clears the flag pause may have set, so render draws again.
			if (skipRender)
				skipRender = false;
			if( DEBUG )	Gdx.app.log("CRAZY BELTS", "RESUMED");
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		if( DEBUG )	Gdx.app.log("CRAZY BELTS", "DISPOSED");
		audioManager.stopMusic();
		audioManager.stopSounds();
		audioManager.dispose();
		adsManager.dispose();
		overlayBatch.dispose();
		// Fonts are freed through disposeFonts, so each shared font object is disposed only once.
		disposeFonts();
		// Cursor must be disposed too...
		if(Gdx.app.getType() == ApplicationType.Desktop) {
			// Matches create, which loads the pixmap only on Desktop.
			CURSOR_NORMAL.dispose();
		}
	}
	
	/** Sets up a custom manager that is going to be used to draw the benchmarking values  */
	private void setUpBenchmarkManager( ) {
		
		// A separate stage with its own ScreenViewport and a default BitmapFont, so the benchmark
		// does not depend on the game's screens or fonts.
		benchmarkStage = new Stage( new ScreenViewport() );
		BitmapFont font = new BitmapFont(  );
		font.setColor( Color.WHITE );
		benchmarkManager = new BenchmarkManager( 
				benchmarkStage, 
				font, 
				BenchmarkManager.BenchmarkPosition.BOTTOM_LEFT, 
				platformSpecificFunctions.getInfoVersion());
		benchmarkManager.setBenchmarkManagerActive( true );
		
		
		
	}
	
	
	public MilesBox getMilesBox() {
		return milesBox;
	}
	
	private MilesBox milesBox;
	
	/**
	 * Needs firstLoad or resetFonts to have created milesBox.
	 */
	public void updateMilesBox() {
		milesBox.updateMiles();
	}
	
	/**
	 * Any screen change requested this way waits in render for an empty asset queue before
	 * setScreen runs, which also lets charge flags set earlier be consumed.
	 */
	public void setNextScreen(Screen nextScreen) {
		this.nextScreen = nextScreen;
		chargeScreen = true;
	}
	
	/** Also tracks whether the splash screen is the current one.
	 * @param screen
	 */
	@Override
	public void setScreen( Screen screen ) {
		// The screen must not be null, or equals throws. isSplash is recorded before the switch so
		// render knows the splash is already current.
		isSplash = screen.equals(splashScreen);
		super.setScreen( screen );
	}
	
	
	/** Skips rendering while the game is paused */
	private boolean skipRender;
	
	/**
	 * 60 levels over 12 per airport gives 5 airports, the five entries of airportPrefix after
	 * "infinite".
	 */
	public static final int LEVELS_PER_AIRPORT = 12, N_LEVELS = 60, STARS_PER_LEVEL = 3;
	public static int milesPerBullet;
	public static int milesPerColor;
	public static int milesPerLike;
	public static int milesPerFacebookInvitation;
	public static int milesPerFacebookLogin;
	
	public static int milesPerJohnny;
	public static int milesPerSecond;
	public static int milesPerStar;
	/**
	 * Apart from colorIterationsColor, which starts at 0, these miles and time settings have no
	 * initial values and this class never assigns them.
	 */
	public static int colorIterationsColor = 0;
	
	public static float timeForBullet, timeForColor, timeForJohnny;
	
	public static Object CurrentUser = null;	
	
}
