/*
 * Runs the settings screen: music and sound sliders, a language switch, a credits view and a reset
 * dialog, all laid out in the inherited root table. The constructor builds every widget once and
 * fills the table through addConfigTable, and turnCredits swaps that table for the credits table
 * and back. On each render frame, while neither the credits nor a dialog is active, the sliders
 * read the pointer, push their values to the audio manager and copy them into the game-state
 * fields "music" and "sound", which show reads back on entry. Changing language saves the game
 * state and rebuilds all menus behind the splash screen.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.crazybelts.game.graphics.Credits;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.Scene2DStageSign;
import com.norradex.crazybelts.game.graphics.SliderUI;
import com.norradex.crazybelts.menus.MenuReset;
import com.norradex.support.Scaler;

/**
 * Config menu screen.
 *
 */
public class ConfigScreen extends MenuDialogsScreen {
	/**
	 * While true, the table holds only the credits, and render neither updates the sliders nor
	 * draws the title and sliders; it advances the credits instead.
	 */
	private boolean creditsMode; // credits
	/**
	 * Cleared by the first language change.
	 */
	private boolean showLanguageTip = true;

	/**
	 * Projection for the sliders, which are drawn by render rather than by the stage.
	 */
	private Camera fixedCamera;
	private MenuReset menuReset;

	private BitmapFont fontJanda72;
	private Scene2DStageSign titleFix;
	private Image title;
	private Credits credits;
	private Button backButton;
	/**
	 * Advanced and wrapped here, alongside the language manager's own iterateLanguages call, to
	 * pick the code stored in the game state and the name shown on the button.
	 */
	private int currentLanguageIndex; // current config language
	private CustomTextButton languageButton;
	private CustomTextButton creditsButton;
	private CustomTextButton resetButton;
	private Label musicLabel;
	private Label soundsLabel;
	private SliderUI sliderMusic;
	private SliderUI sliderSounds;


	/**
	 * Create a new config menu.
	 *
	 * @param crazyBelts the main class.
	 * @param height the height of the screen.
	 * @param width the width of the screen.
	 */
	public ConfigScreen(CrazyBelts crazyBelts, float width, float height) {
		// Must run before the inherited assetManager, tableRoot, padding and menusStage are used
		// below.
		super.initialize(crazyBelts, width, height);
		fixedCamera = new OrthographicCamera(Scaler.getWidth(),Scaler.getHeight());
		// Centering the camera on half its viewport puts world (0,0) at the lower-left corner, so
		// the slider heights 520 and 400 given below count up from the bottom.
		fixedCamera.position.set(fixedCamera.viewportWidth * .5f, fixedCamera.viewportHeight * .5f, 0);
		fixedCamera.update();
		menuReset= new MenuReset(crazyBelts,this);
		// The reset menu is registered up front, and the reset button sets it again before
		// toggling the dialog.
		menusStage.setMenu(menuReset);
		TextureAtlas main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureAtlas scalableElements= assetManager.get("data/scalableElements.atlas", TextureAtlas.class);
		TextureAtlas main_menu_dithering=assetManager.get("data/main_menu_dithering.atlas",TextureAtlas.class);

		
		tableRoot.pad(0, padding, padding, padding);

		fontJanda72=crazyBelts.janda72;
		titleFix=new Scene2DStageSign(crazyBelts, width, height, padding, "Configuration",new Vector2(0.6f,0.33f),1f);
		title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		// The image only reserves its table cell; the visible title is drawn by titleFix in
		// render.
		title.setVisible(false);
		credits=new Credits(crazyBelts,crazyBelts.timerAndLuggages,new Color(Color.ORANGE));
		TextureRegion menu_back_button = new TextureRegion(common.findRegion("menu_back_button"));
		TextureRegion menu_back_button_pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));
		backButton = new Button(new SpriteDrawable(new Sprite(menu_back_button)), new SpriteDrawable(new Sprite(menu_back_button_pressed)));
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Leaves for the main screen, then plays the click sound.
				ConfigScreen.this.crazyBelts.setScreen(ConfigScreen.this.crazyBelts.mainScreen);
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
			}
		});
		backButton.addListener(new ButtonHoverListener(backButton));
		// Starts from the manager's current index, so the first press moves on to the following
		// language.
		currentLanguageIndex = crazyBelts.languageManager.getCurrentLanguageIndex();		
		languageButton = new CustomTextButton(crazyBelts,common,"menu_box_brown","menu_box_green", fontJanda72,new Color(Color.ORANGE), crazyBelts.languageManager.getCurrentLanguageName(), new Vector2(), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				iterateLanguage();
			}
		},false);
		creditsButton= new CustomTextButton(crazyBelts,common,"menu_box_brown","menu_box_green",fontJanda72,new Color(Color.ORANGE),"Credits", new Vector2(), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				turnCredits();
			}
		},false);
		resetButton= new CustomTextButton(crazyBelts,common,"menu_box_brown","menu_box_green",fontJanda72,new Color(Color.ORANGE),"Reset", new Vector2(), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ConfigScreen.this.crazyBelts.audioManager.playSound("button_click");
				menusStage.setMenu(menuReset);
				changeResetDialog();
			}
		},false);
		musicLabel= new Label(crazyBelts.languageManager.getString("MusicVolume"),new Label.LabelStyle(fontJanda72,Color.ORANGE));
		soundsLabel= new Label(crazyBelts.languageManager.getString("SoundsVolume"),new Label.LabelStyle(fontJanda72,Color.ORANGE));
		// The slider positions are fixed here rather than by the table, at heights 520 and 400,
		// and centerX centers each slider horizontally.
		sliderMusic = new SliderUI(scalableElements,"slider_left", "slider_center", "slider_right",
				new Vector2(0f,520f), 300f, main_menu, "slider_button",1f);
		sliderMusic.centerX();
		sliderSounds = new SliderUI(scalableElements,"slider_left", "slider_center", "slider_right",
				new Vector2(0f,400f), 300f, main_menu, "slider_button",1f);
		sliderSounds.centerX();

		addConfigTable();
	}

	@Override
	public void notifyConnectionProblem() {
		
	}

	/**
	 * Call the method to switch to the next language.
	 */
	public void iterateLanguage() {
		if (showLanguageTip)
			showLanguageTip = false;
		// Wraps to 0 at the end: with three languages, index 2 becomes 3, which equals the size,
		// so it resets to 0.
		currentLanguageIndex++;
        if(currentLanguageIndex >= crazyBelts.languageManager.getLanguagesSize())
            currentLanguageIndex=0;
		// The new language code is put in the game state before saveGamestate is called below.
		crazyBelts.usersManager.gameStateManager.setField("language", crazyBelts.languageManager.getLanguageCode(currentLanguageIndex));
		languageButton.setButtonTextKey(crazyBelts.languageManager.getLanguageName(currentLanguageIndex));
		crazyBelts.languageManager.iterateLanguages();
		// The language, the saved state and the fonts are all reset before rebuildMenus, so the
		// new menus are built after these changes.
		crazyBelts.resetLanguage();
		crazyBelts.usersManager.saveGamestate();
		crazyBelts.resetFonts();
		rebuildMenus();

		// Only a hint to the JVM to collect what the dropped menus left behind; it may be ignored.
		System.gc();
	}

	/**
	 * Builds the menu screens anew, this one included, and comes back to the new config screen.
	 */
	public void rebuildMenus() {
		// The splash shows while the menus are rebuilt, so this screen is not drawn once disposed.
		crazyBelts.setScreen(crazyBelts.splashScreen);
		// On WebGL the existing menus are not disposed before loadMenus builds new ones.
		if(Gdx.app.getType()!= Application.ApplicationType.WebGL)
			crazyBelts.disposeMenus();
		crazyBelts.loadMenus();
		// Read after loadMenus, so it names the config screen that call left in crazyBelts.
		crazyBelts.setNextScreen(crazyBelts.configScreen);
		crazyBelts.updateStatesFacebookButtons();
	}

	/**
	 * Changes the visibility of the credits.
	 */
	public void turnCredits() {
		creditsMode = !creditsMode;
		if(creditsMode) {
			// Each time the credits open, their scroll restarts before the credits table replaces
			// the config layout.
			credits.resetScrollCredits();
			tableRoot.clear();
			tableRoot.add(credits.getTable()).fillX().expandX();
		}
		else{
			addConfigTable();
		}
	}

	/**
	 * Add config table to stage.
	 */
	private void addConfigTable(){
		// Clearing first lets this run both from the constructor and when leaving the credits,
		// without doubling any cells.
		tableRoot.clear();
		// The first row has two cells, the back button and the hidden title spacer; every later
		// row uses colspan(2) to span both.
		tableRoot.top().add(backButton).padTop(10).left().top();
		tableRoot.add(title).top().padLeft(-90).expandX().width(461).height(225);
		tableRoot.row();
		tableRoot.add(musicLabel).height(96).expandX().pad(50,0,0,0).colspan(2);
		tableRoot.row();
		tableRoot.add(soundsLabel).height(96).expandX().pad(100,0,0,0).colspan(2);
		// When the language is forced, an empty cell with a larger top pad takes the language
		// button's row, so the credits and reset rows are still pushed down.
		if(!CrazyBelts.FORCE_LANGUAGE) {
			tableRoot.row();
			tableRoot.add(languageButton.getGroup()).expandX().pad(125, 0, 0, 0).colspan(2);
		}
		else{
			tableRoot.row();
			tableRoot.add().expandX().pad(175, 0, 0, 0).colspan(2);
		}

		tableRoot.row();
		tableRoot.add(creditsButton.getGroup()).expandX().pad(25,0,0,0).colspan(2);
		tableRoot.row();
		tableRoot.add(resetButton.getGroup()).expandX().pad(25,0,0,0).colspan(2);

	}


	/**
	 * Toggles the reset dialog and switches the input processor accordingly.
	 */
	public void changeResetDialog() {
		// Toggling is delegated to the inherited changeMenusActive; render skips slider updates
		// while menusActive is true.
		changeMenusActive();
	}

	@Override
	protected void backFunction() {
		// Unlike the back button, this reaches the main screen without the click sound.
		crazyBelts.setScreen(crazyBelts.mainScreen);		
	}

	@Override
	public void changeLanguage() {
		// Re-reads each localized string into the existing widgets instead of building them anew.
		musicLabel.setText(crazyBelts.languageManager.getString("MusicVolume"));
		soundsLabel.setText(crazyBelts.languageManager.getString("SoundsVolume"));
		languageButton.setButtonTextKey(crazyBelts.languageManager.getCurrentLanguageName());
		creditsButton.changeLanguage();
		resetButton.changeLanguage();
		titleFix.changeLanguage();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stage.act(delta);
		// update slides values, unless a dialog owns the input
		if(!creditsMode && !menusActive) {
			// Both sliders get the same pointer position, passed through Scaler.scale; the value
			// each update returns becomes the volume.
			crazyBelts.audioManager.setMusicVolume(sliderMusic.update(delta, Scaler.scale(Gdx.input.getX(), Gdx.input.getY())));
			crazyBelts.audioManager.setSoundsVolume(sliderSounds.update(delta, Scaler.scale(Gdx.input.getX(), Gdx.input.getY())));
			// The volumes are read back from the audio manager and copied into the game state on
			// every active frame, so show can restore them later.
			crazyBelts.usersManager.gameStateManager.setField("music",crazyBelts.audioManager.getMusicVolume());
			crazyBelts.usersManager.gameStateManager.setField("sound",crazyBelts.audioManager.getSoundVolume());
		}
		// clear
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0.f, 0.f, 0.f, 1.f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

	    // background
		spriteBatch.begin();
    	crazyBelts.menuBackground.draw(spriteBatch);
		spriteBatch.end();

		// draw
		stage.draw();
		
		// title
		if(!creditsMode) {
			// Drawn after stage.draw, so the title sits above the table.
			titleFix.draw();
			// slides
			Gdx.gl.glViewport((int)Scaler.getFixedViewport().x, (int)Scaler.getFixedViewport().y, (int)Scaler.getFixedViewport().width, (int)Scaler.getFixedViewport().height);
			spriteBatch.setProjectionMatrix(fixedCamera.combined);
			spriteBatch.begin();
			sliderMusic.draw(spriteBatch);
			sliderSounds.draw(spriteBatch);
			spriteBatch.end();
		}
		else
			credits.update(delta);
		
		// overlay
		drawMenus();


	}

	@Override
	public void show() {
		super.show();
		// Input routing is set on every entry as well as on resume.
		resume();
		// setValue returns the stored value, which then sets the volume; the "music" and "sound"
		// fields must hold Float values, or the cast throws ClassCastException.
		crazyBelts.audioManager.setMusicVolume(sliderMusic.setValue((Float) crazyBelts.usersManager.gameStateManager.getField("music")));
		crazyBelts.audioManager.setSoundsVolume(sliderSounds.setValue((Float) crazyBelts.usersManager.gameStateManager.getField("sound")));
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width,height);
    	// Scaler's current resolution is updated before titleFix resizes, and render uses it
    	// through Scaler.scale.
    	Scaler.setCurrent_res(new Vector2(width, height));
		titleFix.resize(width,height);
	}

	@Override
	public void dispose() {
		// The credits and the title sign are disposed here beyond what the superclass releases.
		super.dispose();
		credits.dispose();
		titleFix.dispose();
	}
	
}
