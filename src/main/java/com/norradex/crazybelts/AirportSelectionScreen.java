/*
 * Shows the airport-selection screen: a horizontal carousel of airport stamps, with entry 0
 * standing for infinite mode and each later entry for one airport prefix. The constructor builds
 * the dialog menus, back button, sign, tip label and carousel once, and each show() re-reads the
 * unlock states and rebuilds the carousel. Pressing an unlocked entry moves to the leaderboard,
 * infinite mode or level selection; pressing a locked one opens a tip or the buy-airport menu.
 * airportsStates, airportPrefixUpperCase and the carousel's element order all follow
 * crazyBelts.airportPrefix index for index, and render() relies on that to print the selected
 * name.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.carrousel.HorizontalCarrousel;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.menus.MenuBuyAirport;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.support.ButtonCommonCallback;

/**
 * assetManager, tableRoot, padding, menusStage, stage, spriteBatch and menusActive are inherited
 * from MenuDialogsScreen and are only usable after initialize runs.
 */
public class AirportSelectionScreen extends MenuDialogsScreen {
	
	// 2D
	private BitmapFont fontJanda72;
	
	/**
	 * Back-button textures, copied from common.atlas regions and used for the button's up and down
	 * drawables.
	 */
	private TextureRegion menu_back_button,
	menu_back_button_pressed;
	
	/* Menu Common Objects */
	public final MenuBuyAirport menuBuyAirport;
	public final MenuNeedMoreMiles menuNeedMoreMiles;
	public final MenuBuyMiles menuBuyMiles;
	public final MenuJustTip menuUnlockInfiniteTip, menuUnlockAirportTip;
	public final MenuTransaction menuTransaction;
	
	private Scene2DStageSign titleFix;
	private Image title;
	
	/**
	 * Unlock state per airportPrefix entry, read in the constructor and again in
	 * createAirportsCarrousel so that unlocks made elsewhere show up on the next show().
	 */
	private AirportState[] airportsStates;
	
	public HorizontalCarrousel horizontalCarrousel;
	
	/**
	 * Text drawn under the sign for the selected carousel entry: index 0 holds the localized
	 * infinite-mode name and the others hold the upper-cased prefix.
	 */
	private String[] airportPrefixUpperCase;
	
	private Label tip;
	
	public AirportSelectionScreen(CrazyBelts game, 
			float virtualWidth, float virtualHeight) {
		// Must run first, since every inherited field used below is only set up by initialize.
		super.initialize(game, virtualWidth, virtualHeight);
		
		// AssetManager.get throws if an atlas is not loaded yet, so both atlases must already be
		// loaded before this screen is built.
		final TextureAtlas main_menu_dithering = assetManager.get("data/main_menu_dithering.atlas", TextureAtlas.class);
		final TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		
		/* Configure Layout */
		tableRoot.pad(0.0f, padding, padding, padding);
		
		fontJanda72 = crazyBelts.janda72;
		// The font is the shared crazyBelts.janda72 instance, so this orange colour also applies
		// anywhere else it is drawn.
		fontJanda72.setColor(Color.ORANGE);
		
		/* loading buttons */
		menu_back_button = new TextureRegion(common.findRegion("menu_back_button"));
		menu_back_button_pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));

		/* Init Menus */
		menuBuyAirport = new MenuBuyAirport(crazyBelts, this);
		menuNeedMoreMiles = new MenuNeedMoreMiles(crazyBelts, this);
		menuBuyMiles = new MenuBuyMiles(crazyBelts, this);
		
		// Both tip dialogs call changeMenusActive on close, the same call used when a tip is
		// opened.
		menuUnlockInfiniteTip = new MenuJustTip(crazyBelts, "UnlockInfinite", new Color(Color.ORANGE), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				changeMenusActive();
			}
		});
		
		menuUnlockAirportTip = new MenuJustTip(crazyBelts, "UnlockPreviousAirport", new Color(Color.ORANGE), new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				changeMenusActive();
			}
		});
		
		menuTransaction = new MenuTransaction(crazyBelts, this);
		
		
		/* Layout Buttons */
		Button backButton = new Button(
				new SpriteDrawable(new Sprite(menu_back_button)),
				new SpriteDrawable(new Sprite(menu_back_button_pressed))
				);

		// The back button goes to the main screen and plays the click sound.
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.setScreen(crazyBelts.mainScreen);
				crazyBelts.audioManager.playSound("button_click");
			} 
		});
		
		backButton.addListener(new ButtonHoverListener(backButton));
		
		// The sign's position and width are read in render() to centre the selected airport's name
		// below it.
		titleFix = new Scene2DStageSign(crazyBelts, virtualWidth, virtualHeight, padding, "Airport Selection", new Vector2(0.6f, 0.35f), 0.9f);

		title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		// Though hidden, the image is still added to the table, so its fixed 461x225 cell keeps
		// shaping the top row.
		title.setVisible(false);
		
		airportsStates = new AirportState[crazyBelts.airportPrefix.length];
		
		for (int i = 0; i < airportsStates.length; i++) {
			// The cast throws ClassCastException if the stored field for a prefix is not an
			// AirportState.
			airportsStates[i] = (AirportState) crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[i]);
		}
		
		// Carousel sizes come from the real window pixels instead of the virtual size, and
		// resize() passes it the new window size.
		horizontalCarrousel = new HorizontalCarrousel(common,
															new Vector2(0.0f, 0.02f),
															new Vector2(1.0f, 0.68f),
															Gdx.graphics.getWidth(),
															Gdx.graphics.getHeight(),
															CrazyBelts.carrouselShowArrows,
															Gdx.app.getType() == ApplicationType.Desktop ? 20.0f : 5.0f,
															new PressedCarrouselCallback() {
							
															@Override
															public void pressed(int pressedIndex) {
																// pressedIndex matches airportsStates because
																// createAirportsCarrousel adds the infinite entry
																// first and then each prefix in order.
																if (airportsStates[pressedIndex].unlocked) {
																	crazyBelts.audioManager.playSound("airport_selection_click");
																	
																	// Unlocked infinite mode opens the leaderboard when
																	// ONLINE is set, and starts the game at once
																	// otherwise.
																	if (pressedIndex == 0) {
																		if (CrazyBelts.ONLINE)
																			crazyBelts.setScreen(crazyBelts.leaderboardScreen);
																		else
																			playInfinite();
																	} else {
																		// currentAirport is set before the switch so level
																		// selection knows which airport was chosen.
																		crazyBelts.currentAirport = pressedIndex;
																		crazyBelts.setScreen(crazyBelts.levelSelectionScreen);
																	} 
																} else
																{
																	if (pressedIndex == 0) { // tip for infinite mode
																		menusStage.setMenu(menuUnlockInfiniteTip);
																		changeMenusActive();
																	} else {
																		if (CrazyBelts.FREEMIUM) {
																			// milesPerAirport has no entry for infinite mode, so
																			// prices are shifted by one: pressing entry 3 uses
																			// milesPerAirport[2].
																			menuBuyAirport.setAirportMiles(CrazyBelts.milesPerAirport[pressedIndex-1]);
																			menuBuyAirport.setAirportIndex(pressedIndex);
																		
																			// This local title, not the title Image field, is
																			// the dialog text: the needed miles, then the unlock
																			// line, then the airport name in upper case.
																			String title =
																											crazyBelts.languageManager.getString("YouNeed") + 
																											CrazyBelts.milesPerAirport[pressedIndex-1]  + 
																											"\n" +
																											crazyBelts.languageManager.getString("MilesToUnlock") +
																											'\n'+
																											crazyBelts.languageManager.getString("Airport") + " " +
																											crazyBelts.airportPrefix[pressedIndex].toUpperCase();
																																				
																			// On desktop the dialog's first image is the locked
																			// stamp, and on other platforms it is the unlocked
																			// stamp.
																			menuBuyAirport.setImages(crazyBelts.assetManager.get("data/airportsStamps.atlas", TextureAtlas.class), 
																					crazyBelts.airportPrefix[pressedIndex] + (Gdx.app.getType() == ApplicationType.Desktop ? "_locked" : "_unlocked"), 
																					crazyBelts.airportPrefix[pressedIndex] + "_unlocked", 
																					title, -1.0f, -1.0f);
																			
																			menusStage.setMenu(menuBuyAirport);
																			changeMenusActive();
																		} else {
																			menusStage.setMenu(menuUnlockAirportTip);
																			changeMenusActive();
																		} 
																	} 
																} 
															} // pressed 
														}, new ButtonCommonCallback() {
															@Override
															public void action() {
																crazyBelts.audioManager.playSound("button_click");
															}
														}
											);
		
		// On non-desktop platforms the selected and resting entry percentages change and the
		// carousel sits slightly higher.
		horizontalCarrousel.setInterpolation(true);
		if (Gdx.app.getType() != ApplicationType.Desktop) {
			horizontalCarrousel.setSelectedPercentage(0.8f);
			horizontalCarrousel.setRestPercentage(0.5f);
			horizontalCarrousel.setPos(new Vector2(0.0f, 0.06f));
		}
		
		airportPrefixUpperCase = new String[crazyBelts.airportPrefix.length];
		// Only this slot is localized, and changeLanguage refreshes only it.
		airportPrefixUpperCase[0] = crazyBelts.languageManager.getString("InfiniteMode");
		for (int i = 1; i < crazyBelts.airportPrefix.length; i++) {
			airportPrefixUpperCase[i] = crazyBelts.airportPrefix[i].toUpperCase();
		}
		
		LabelStyle tipStyle = new LabelStyle(fontJanda72, new Color(Color.ORANGE));
		tip = new Label(Gdx.app.getType() == ApplicationType.Desktop ? crazyBelts.languageManager.getString("AirportArrowTip") : crazyBelts.languageManager.getString("AirportArrowTipMobile"), tipStyle);
		tip.setAlignment(Align.center);
	
		// The first row holds the back button at the left and the hidden title. The second row
		// holds the tip across both columns at the bottom.
		tableRoot.add(backButton).top().pad(10.0f, 0.0f, 0.0f, 0.0f).left();
		tableRoot.add(title).top().expand().pad(0.0f, 0.0f, 50.0f, 0.0f).width(461).height(225);
		tableRoot.row();
		tableRoot.bottom().center().add(tip).colspan(2);
	}
	
	/**
	 * Connection problems are ignored on this screen.
	 */
	@Override
	public void notifyConnectionProblem() {
	}
	
	/**
	 * Starts infinite mode: here when offline, and from the leaderboard screen when online.
	 */
	public void playInfinite() {
		// Clearing the input processor stops input during the switch to the splash screen, which
		// shows while the game-screen assets load.
		Gdx.input.setInputProcessor(null);
		crazyBelts.setNextScreen(crazyBelts.gameScreenInfinite);
		crazyBelts.setScreen(crazyBelts.splashScreen);
		
		// Infinite assets, and the panoramic ones when PANORAMIC is set, are queued on the same
		// manager that the splash screen waits on.
		crazyBelts.assetLoader.loadAssets("infinite", assetManager);
		if (CrazyBelts.PANORAMIC)
			crazyBelts.assetLoader.loadAssets("panoramicPC", assetManager);
		
		crazyBelts.currentLevel = 31;
		crazyBelts.chargeInfinite();
		crazyBelts.audioManager.stopMusic("menu");
		crazyBelts.audioManager.playSound("level_selection_click");
		
		crazyBelts.analyticsManager.logEvent("InfiniteSession", true);
	}
	
	/**
	 * Rebuilds every carousel element from fresh unlock states: unlocked entries get their
	 * unlocked stamp, and locked ones get a locked_stamp overlay as well.
	 */
	public void createAirportsCarrousel() {
		for (int i = 0; i < airportsStates.length; i++)
			airportsStates[i] = (AirportState) crazyBelts.usersManager.gameStateManager.getField(crazyBelts.airportPrefix[i]);
		
		final TextureAtlas airportsStamps = assetManager.get("data/airportsStamps.atlas", TextureAtlas.class);
		
		// Clearing first stops duplicate elements, since show() calls this every time the screen
		// appears.
		horizontalCarrousel.clearCarrousel();
		
		// Infinite Mode
		if (airportsStates[0].unlocked) {
			horizontalCarrousel.addElement(new SpritePlus(
					airportsStamps,
					"infinite_unlocked",
					null, null), null);
		} else { 
			SpritePlus[] locked = { new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null) };
			SpritePlus element;
			
			// Desktop uses separate locked art, while other platforms tint the unlocked art with
			// lockedColor.
			if (Gdx.app.getType() == ApplicationType.Desktop)
				element = new SpritePlus(airportsStamps, "infinite_locked",null, null);
			else
				element = new SpritePlus(airportsStamps, "infinite_unlocked", null, crazyBelts.lockedColor);
			
			horizontalCarrousel.addElement(element, locked);
		}
		
		// Others
		for (int i = 1; i < crazyBelts.airportPrefix.length; i++) {
			
			if (airportsStates[i].unlocked) {
				horizontalCarrousel.addElement(new SpritePlus(	airportsStamps,
																crazyBelts.airportPrefix[i] + "_unlocked",
																null, null), null);
			} else { 
				SpritePlus[] locked = { new SpritePlus(airportsStamps, "locked_stamp", new Vector2(0.0f, 0.0f), null) };
				SpritePlus element;
				
				if (Gdx.app.getType() == ApplicationType.Desktop)
					element = new SpritePlus(airportsStamps, crazyBelts.airportPrefix[i] + "_locked",null, null);
				else
					element = new SpritePlus(airportsStamps, crazyBelts.airportPrefix[i] + "_unlocked",null, crazyBelts.lockedColor);
				
				horizontalCarrousel.addElement(element, locked);
			}
		}
		
		// Elements are placed once, after all have been added.
		horizontalCarrousel.forceLocateElements();
		
	}
	
	@Override
	public void changeLanguage() {
		tip.setText(Gdx.app.getType() == ApplicationType.Desktop ? crazyBelts.languageManager.getString("AirportArrowTip") : crazyBelts.languageManager.getString("AirportArrowTipMobile"));
		menuBuyMiles.changeLanguage();
		menuNeedMoreMiles.changeLanguage();
		menuBuyAirport.changeLanguage();
		titleFix.changeLanguage();
		// The other name slots are airport prefixes and do not depend on language.
		airportPrefixUpperCase[0] = crazyBelts.languageManager.getString("InfiniteMode");
		menuUnlockInfiniteTip.changeLanguage();
		menuUnlockAirportTip.changeLanguage();
	}

	@Override
	protected void backFunction() {
		// Back is ignored while a transaction dialog is active and closes an active buy-airport
		// dialog. In any other state it returns to the main screen.
		if (menusStage.getMenu() instanceof MenuTransaction && menusActive) {
			; 
		} else {
			if ( menusStage.getMenu() instanceof MenuBuyAirport && menusActive ) {
				changeMenusActive();
			} else {
				crazyBelts.setScreen(crazyBelts.mainScreen);
			}
		}
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		act(delta);
		// The carousel takes pointer input only while no dialog is active. The y is flipped
		// because input counts from the top of the window and drawing from the bottom.
		if (!menusActive) {
			horizontalCarrousel.update(delta, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
		}
		
		// The viewport is reset to the full window before the background and carousel are drawn in
		// screen pixels.
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    
	    // The background and carousel go first in their own batch, so the stage, sign, name and
	    // menus draw over them.
	    spriteBatch.begin();
	    crazyBelts.menuBackground.draw(spriteBatch);
	    
	    horizontalCarrousel.draw(spriteBatch);
	    
	    spriteBatch.end();
	    
	    stage.draw();
	    titleFix.draw();
	    
	    stage.getBatch().begin();
	    
	    // draw airport name
	    GlyphLayout nameLayout = new GlyphLayout(fontJanda72, airportPrefixUpperCase[horizontalCarrousel.getSelectedElementIndex()]);
	    Vector2 bounds = new Vector2(nameLayout.width, nameLayout.height);
	    fontJanda72.draw (stage.getBatch(), airportPrefixUpperCase[horizontalCarrousel.getSelectedElementIndex()], titleFix.getX() + 0.5f * titleFix.getWidth() - bounds.x * 0.5f, titleFix.getY() - 30.0f);
	    stage.getBatch().end();
	    
	    // Dialogs are drawn last so they cover everything else.
	    drawMenus();
	}
	
	@Override
	public void show() {
		super.show();
		
		// The carousel is rebuilt on every show so that airports unlocked since the last visit
		// appear unlocked.
		resume();
		
		createAirportsCarrousel();
	}
	
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The carousel and sign both keep their own size data, so each gets the new window size.
		horizontalCarrousel.resize(width, height);
		titleFix.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		// titleFix owns drawing resources of its own, so it is disposed alongside the inherited
		// ones.
		titleFix.dispose();
	}

}
