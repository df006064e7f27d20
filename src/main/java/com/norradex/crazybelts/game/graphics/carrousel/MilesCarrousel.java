/*
 * Shows four miles packs in a horizontal carrousel and turns a press on a card into a miles
 * purchase through the users manager, followed by an analytics event. The constructor adds the
 * four cards in a fixed order and leaves them hidden. fillMilesCarrousel later stores the pack
 * list and overlays each card with its price and miles count. If the list is not exactly four
 * packs, it shows a connection-problem text instead. The press handler reads the stored
 * milesPacks, so nothing is bought until a list has been stored. update, draw and resize pass
 * straight through to the inner carrousel.
 */
package com.norradex.crazybelts.game.graphics.carrousel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.support.ButtonCommonCallback;
import com.norradex.support.ElasticScreen;
import com.norradex.support.MilesPack;

import java.util.HashMap;
import java.util.Map;

public class MilesCarrousel {
	
	private final CrazyBelts crazyBelts;
	private final ElasticScreen screen;
	public final BitmapFont font;
	
	/**
	 * The carrousel that does the layout, input and drawing; its element order matches the indexes
	 * used by the press handler and by fillMilesCarrousel.
	 */
	public HorizontalCarrousel milesCarrousel;
	
	// Carrousel elements
	private Label buyRemoveAdsLabel;
	
	// Miles info
	private Array<MilesPack> milesPacks;

	
	/**
	 * posPercentage and sizePercentage go to the carrousel together with the current screen size;
	 * the screen argument is checked by type on each press to choose the menu that shows the
	 * transaction.
	 */
	public MilesCarrousel(CrazyBelts crazyBelts, final ElasticScreen screen, final BitmapFont font, Vector2 posPercentage, Vector2 sizePercentage) {
		
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		this.font = font;
		TextureAtlas commonAtlas = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureAtlas buyMilesAtlas = crazyBelts.assetManager.get("data/buyMiles.atlas", TextureAtlas.class);
		
		milesCarrousel = new HorizontalCarrousel(commonAtlas, posPercentage, sizePercentage,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), CrazyBelts.carrouselShowArrows, 20f, new PressedCarrouselCallback() {
				@Override
				public void pressed(int index) {
					crazyBelts.audioManager.playSound("button_click");
					// With no internet connection no purchase starts, and only a
					// "MilesPurchasedNoConnection" event with the store name is logged.
					if(crazyBelts.platformSpecificFunctions.isInternetConnection()) {
						String place = "";
						// Presses do nothing beyond the click sound until packs are stored, or
						// when the pressed index is past the list; for example, pressing card 3
						// while two packs are stored does nothing.
						if(milesPacks != null && index < milesPacks.size) {
							MenuTransaction milesMenu = null;
							// Each known screen type switches its menus stage to its transaction
							// menu; for any other screen milesMenu stays null, and nothing is
							// bought or logged.
							if(screen instanceof GameScreenNormal) {
								((GameScreenNormal)screen).menusStage.setMenu(((GameScreenNormal)screen).menuTransaction);
								((GameScreenNormal)screen).menuTransaction.setLastMenu(((GameScreenNormal)screen).menuNeedMoreMiles.lastMenu);
								milesMenu = ((GameScreenNormal)screen).menuTransaction;
								place = "InGame";
							} else if(screen instanceof AirportSelectionScreen) {
								((AirportSelectionScreen)screen).menusStage.setMenu(((AirportSelectionScreen)screen).menuTransaction);
								((AirportSelectionScreen)screen).menuTransaction.setLastMenu(((AirportSelectionScreen)screen).menuBuyAirport);
								milesMenu = ((AirportSelectionScreen)screen).menuTransaction;
								place = "AirportSelection";
							} else if(screen instanceof DutyFreeScreen){
								((DutyFreeScreen)screen).menusStage.setMenu(((DutyFreeScreen)screen).menuTransaction);
								((DutyFreeScreen)screen).changeMenusActive();
								milesMenu = ((DutyFreeScreen)screen).menuTransaction;
								place = "DutyFree";
							}
							if(milesMenu != null) {
								// The + "" concatenations here and below turn each value into a
								// String, so a null field is logged as the text "null".
								String price = milesPacks.get(index).priceString + "";
								crazyBelts.dontShowResumeAd();
								crazyBelts.usersManager.buyMiles(milesPacks.get(index).getMilesObject(), milesPacks.get(index).name, milesPacks.get(index).miles, milesPacks.get(index).priceString, place, milesMenu);
								Map<String, String> information = new HashMap<String, String>();
								information.put("Name", milesPacks.get(index).name + "");
								information.put("Miles", milesPacks.get(index).miles + "");
								information.put("Price", price);
								information.put("Place", place);
								information.put("Store", crazyBelts.platformSpecificFunctions.getInAppProductsStoreName());
								// The event is logged as soon as buyMiles returns, with the same
								// name, miles, price and place values passed to it.
								crazyBelts.analyticsManager.logEvent("MilesPurchased", information);
							}
						}
					} else {
						Map<String, String> information = new HashMap<String, String>();
						information.put("Store", crazyBelts.platformSpecificFunctions.getInAppProductsStoreName());
						crazyBelts.analyticsManager.logEvent("MilesPurchasedNoConnection", information);
					}
				}
		}, new ButtonCommonCallback() {

			@Override
			public void action() {
				crazyBelts.audioManager.playSound("button_click");
			}
			
		});
		// The carrousel stays hidden until turnVisible is called.
		milesCarrousel.setVisible(false);
		milesCarrousel.setInterpolation(true);
		
		// One-element sprite arrays passed as extra sprites for the 5000 and 50000 miles cards;
		// the other two cards get null.
		SpritePlus[] bestValue = new SpritePlus[1],
					premiumPack = new SpritePlus[1];
		bestValue[0] = new SpritePlus(buyMilesAtlas, "bestValue", new Vector2(0.6f, 0.55f), null);
		premiumPack[0] = new SpritePlus(buyMilesAtlas, "premiumPack", new Vector2(0.6f, 0.55f), null);
		
		// Card i takes its overlay texts and its purchase from milesPacks index i, so the art
		// added here matches only if the pack list follows this same order.
		milesCarrousel.addElement(new SpritePlus(buyMilesAtlas, "1000Miles", null, null), null);
		milesCarrousel.addElement(new SpritePlus(buyMilesAtlas, "5000Miles", null, null), bestValue);
		milesCarrousel.addElement(new SpritePlus(buyMilesAtlas, "10000Miles", null, null), null);
		milesCarrousel.addElement(new SpritePlus(buyMilesAtlas, "50000Miles", null, null), premiumPack);
		
		// The label is not added to the carrousel; callers get it through getBuyRemoveAds and
		// place it themselves.
		Label.LabelStyle labelStyle = new Label.LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE));
		buyRemoveAdsLabel = new Label(crazyBelts.languageManager.getString("BuyRemoveAds"), labelStyle);
		buyRemoveAdsLabel.setAlignment(Align.center);
	}
	
	/**
	 * Only the label is refreshed; the card overlays keep their old text until fillMilesCarrousel
	 * or notifyError runs again.
	 */
	public void changeLanguage() {
		buyRemoveAdsLabel.setText(crazyBelts.languageManager.getString("BuyRemoveAds"));
	}
	
	public Actor getBuyRemoveAds() {
		return buyRemoveAdsLabel;
	}
	
	/**
	 * Removes the overlays from every card, so a refill does not draw new texts on top of old
	 * ones.
	 */
	public void clearExtraTexts() {
		for(int i = 0; i < milesCarrousel.getNumberOfElements(); i++) milesCarrousel.getElement(i).clearExtraTexts();
	}

	public void setMilesPacks(Array<MilesPack> milesPacks) {
		this.milesPacks = milesPacks;
	}
	public Array<MilesPack> getMilesPacks() {
		return milesPacks;
	}
	
	/**
	 * The refresh is handled entirely by the users manager, which receives this object.
	 */
	public void updateMilesPacks() {
		crazyBelts.usersManager.updateMilesPacks(this);
	}
	
	/**
	 * Existing overlays are cleared first in both branches. A null list or any size other than
	 * four leaves the previously stored packs in place, so those packs can still be bought while
	 * the error text shows.
	 */
	public void fillMilesCarrousel(Array<MilesPack> milesPacks) {
		clearExtraTexts();
		if(milesPacks != null && milesPacks.size == 4) {
			setMilesPacks(milesPacks);
			// Prices are placed first, with per-card offsets and scales between 0.7 and 0.8; the
			// miles counts follow at scale 1.
			milesCarrousel.getElement(0).addExtraText(font, milesPacks.get(0).priceString, new Vector2(0.29f, 0.21f), new Color(Color.ORANGE), 0.7f);
			milesCarrousel.getElement(1).addExtraText(font, milesPacks.get(1).priceString, new Vector2(0.28f, 0.25f), new Color(Color.ORANGE), 0.8f);
			milesCarrousel.getElement(2).addExtraText(font, milesPacks.get(2).priceString, new Vector2(0.3f, 0.25f), new Color(Color.ORANGE), 0.8f);
			milesCarrousel.getElement(3).addExtraText(font, milesPacks.get(3).priceString, new Vector2(0.27f, 0.23f), new Color(Color.ORANGE), 0.75f);
			
			milesCarrousel.getElement(0).addExtraText(font, milesPacks.get(0).miles + "", new Vector2(0.27f, 0.68f), new Color(Color.GREEN), 1f);
			milesCarrousel.getElement(1).addExtraText(font, milesPacks.get(1).miles + "", new Vector2(0.3f, 0.65f), new Color(Color.RED), 1f);
			milesCarrousel.getElement(2).addExtraText(font, milesPacks.get(2).miles + "", new Vector2(0.21f, 0.65f), new Color(0.2f, 0.44f, 0.74f, 1f), 1f);
			milesCarrousel.getElement(3).addExtraText(font, milesPacks.get(3).miles + "", new Vector2(0.17f, 0.65f), new Color(Color.ORANGE), 1f);
		} else {
			notifyError();
		}
	}
	
	/**
	 * Loops over the four cards added in the constructor; it does not clear first, so a direct
	 * call adds this text on top of any overlays already there.
	 */
	public void notifyError() {
		for(int i = 0; i < 4; i++)
			milesCarrousel.getElement(i).addExtraText(font, crazyBelts.languageManager.getString("ConnectionProblem"), 
					new Vector2(0.29f, 0.21f), new Color(Color.ORANGE), 0.7f);
	}
	
	public void turnVisible() {
		milesCarrousel.turnVisible();
	}
	public boolean isVisible() {
		return milesCarrousel.isVisible();
	}
	public void update(float deltaTime) {
		// libGDX input y counts down from the top edge, so it is flipped: with a height of 800, a
		// touch at y=100 becomes 700.
		milesCarrousel.update(deltaTime, new Vector2(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY()));
	}
	public void draw(SpriteBatch batch) {
		milesCarrousel.draw(batch);
	}
	public void resize(int width, int height) {
		milesCarrousel.resize(width, height);
	}
}
