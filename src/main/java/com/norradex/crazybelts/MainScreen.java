/*
 * Builds the hub screen: three buttons that switch to the airport, configuration and duty free
 * screens, an optional Facebook button, and three one-button tips whose shared OK listener closes
 * the menus again. Each show calls initializeUsersManager, refreshes the Facebook button and
 * rebuilds the table, so the shared miles box is placed back here. Outside events (reset game
 * state, a promotion, a connection problem) all go through showTip, which picks the menu before
 * switching menus on. Back closes an open tip or exits the app.
 */
package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.menus.MenuJustTip;
import com.norradex.support.social.FacebookMainButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Hub of the menus: first screen after loading and back target of the airport, config and duty
 * free screens.
 */
public class MainScreen extends MenuDialogsScreen {

	/**
	 * Stays null unless FACEBOOK is set; every use checks for null.
	 */
	public FacebookMainButton facebookMainButton;

	private final MenuJustTip menuGameStateAlert, menuPromotion, menuConnectionProblem;

	private final Image title;
	private final CustomTextButton playButton, configButton, dutyFreeButton;

	public MainScreen(CrazyBelts game, float virtualWidth, float virtualHeight) {
		super.initialize(game, virtualWidth, virtualHeight);

		final TextureAtlas main_menu = assetManager.get("data/main_menu.atlas", TextureAtlas.class);
		final TextureAtlas common = assetManager.get("data/common.atlas", TextureAtlas.class);

		tableRoot.pad(0.0f, padding, padding, padding);

		title = new Image(main_menu.findRegion("menu_title"));

		// Each button plays the click and switches to a screen held by crazyBelts.
		playButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), "Play", new Vector2(40f, 10f), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				crazyBelts.setScreen(crazyBelts.airportSelectionScreen);
			}
		}, true);
		configButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), "Configuration", new Vector2(40f, 10f), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				crazyBelts.setScreen(crazyBelts.configScreen);
			}
		}, true);
		dutyFreeButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), "DutyFree", new Vector2(40f, 10f), new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				crazyBelts.setScreen(crazyBelts.dutyFreeScreen);
			}
		}, true);

		if (CrazyBelts.FACEBOOK)
			facebookMainButton = new FacebookMainButton(crazyBelts, this, crazyBelts.janda72, new Color(Color.WHITE), crazyBelts.janda72, new Color(Color.ORANGE));

		/* Tips: each OK closes the menus again */
		ChangeListener closeTip = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				changeMenusActive();
			}
		};
		menuGameStateAlert = new MenuJustTip(crazyBelts, "GameStateAlert", new Color(Color.ORANGE), closeTip);
		menuPromotion = new MenuJustTip(crazyBelts, "PromotionReceived", new Color(Color.ORANGE), closeTip);
		menuConnectionProblem = new MenuJustTip(crazyBelts, "ConnectionProblem", new Color(Color.ORANGE), closeTip);
	}

	/**
	 * Rebuilt on every show, because the shared miles box may have been moved to another screen's
	 * stage since.
	 */
	private void addMainTable() {
		// Cleared first so a rebuild on show does not duplicate rows.
		tableRoot.clearChildren();
		tableRoot.top().add(title).padTop(40f);
		tableRoot.row();
		tableRoot.add(playButton.getGroup()).padTop(60f);
		tableRoot.row();
		tableRoot.add(configButton.getGroup()).padTop(30f);
		tableRoot.row();
		tableRoot.add(dutyFreeButton.getGroup()).padTop(30f);
		if (facebookMainButton != null) {
			// The tip row is added only in FREEMIUM builds; the button itself always follows.
			if (CrazyBelts.FREEMIUM) {
				tableRoot.row();
				tableRoot.add(facebookMainButton.getTip()).padTop(30f);
			}
			tableRoot.row();
			tableRoot.add(facebookMainButton.getButton()).padTop(10f);
		}
		tableRoot.row();
		// The miles box is refreshed, then its group is re-added and pushed to the bottom by
		// expandY.
		crazyBelts.updateMilesBox();
		tableRoot.add(crazyBelts.getMilesBox().getGroup()).expandY().bottom();
	}

	private void showTip(MenuJustTip tip) {
		// The tip is set first; if menus are already open it replaces the current one without
		// toggling them off.
		menusStage.setMenu(tip);
		if (!menusActive)
			changeMenusActive();
	}

	/**
	 * The saved game came from an old version and was reset.
	 */
	public void gameStateAlert() {
		showTip(menuGameStateAlert);
	}

	/**
	 * Applies a pending promotion (miles and/or no ads) and tells the player about it.
	 */
	public void promotionAlert(int milesToAdd, boolean disableAds, boolean showText, String provider, String pushText) {
		// Zero or negative amounts add no miles.
		if (milesToAdd > 0)
			crazyBelts.usersManager.addMiles(milesToAdd);
		if (disableAds) {
			// Ads are switched off both in the running manager and in the saved "ads" field.
			crazyBelts.adsManager.setActive(false);
			crazyBelts.usersManager.gameStateManager.setField("ads", false);
		}
		// Saves even when neither miles nor ads changed.
		crazyBelts.usersManager.saveGamestate();

		Map<String, String> information = new HashMap<String, String>();
		// Concatenation with "" turns a null provider into "null" instead of failing.
		information.put("Provider", provider + "");
		information.put("Miles", milesToAdd + "");
		crazyBelts.analyticsManager.logEvent("Promotion", information);

		// Extra text after the key: 200 miles with showText and a push text gives a "+200" line
		// with the localized "Miles", then the push text on its own line.
		menuPromotion.setTipKey("PromotionReceived", (milesToAdd > 0 ? "\n+" + milesToAdd + crazyBelts.languageManager.getString("Miles") : "")
				+ (showText && pushText != null ? "\n" + pushText : ""));
		showTip(menuPromotion);
	}

	@Override
	public void notifyConnectionProblem() {
		showTip(menuConnectionProblem);
	}

	@Override
	protected void backFunction() {
		// With no menu open, back leaves the app.
		if (menusActive)
			changeMenusActive();
		else
			Gdx.app.exit();
	}

	@Override
	public void changeLanguage() {
		playButton.changeLanguage();
		configButton.changeLanguage();
		dutyFreeButton.changeLanguage();
		menuGameStateAlert.changeLanguage();
		menuPromotion.changeLanguage();
		menuConnectionProblem.changeLanguage();
		if (facebookMainButton != null)
			facebookMainButton.changeLanguage();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Stage acts before the background, the stage and then the menus are drawn, the menus on
		// top.
		act(delta);
		drawMenuBackground();
		stage.draw();
		drawMenus();
	}

	@Override
	public void show() {
		super.show();
		resume();
		// Runs before the Facebook state and the miles box are read for the new table.
		crazyBelts.initializeUsersManager();
		if (facebookMainButton != null)
			facebookMainButton.updateState();
		addMainTable();
	}
}
