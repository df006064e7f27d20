/*
 * Dialog telling the player they lack miles for a purchase, with a back button, a buy-miles button
 * and the shared miles box. Callers set targetMiles and lastMenu before showing it; addMenu then
 * calls setTexts, which works out the shortfall from the current stored miles. Both buttons branch
 * on the concrete screen type (GameScreenNormal, AirportSelectionScreen or DutyFreeScreen) and do
 * nothing on any other screen.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.crazybelts.game.graphics.CustomTextButton;
import com.norradex.crazybelts.game.graphics.MilesBox;
import com.norradex.support.ElasticScreen;

public class MenuNeedMoreMiles extends MenuBasicBox {
	
	//ATTRIBUTES
	private int targetMiles;
	public Menu lastMenu;
	//buttons
	private Button backButton;	
	private CustomTextButton buyMilesButton;
	//scale for different languages
	private float titleScaleES;
	private float titleScaleRest;
	//milesBox
	private MilesBox milesBox;
	
	//CONSTRUCTOR

	public MenuNeedMoreMiles(CrazyBelts crazyBelts, ElasticScreen screen) {
		super(crazyBelts, screen);
		//title
		titlePercentage.y += 0.035f;
		// Spanish uses a title scale of 0.7 and every other language 0.8; setTitleScale chooses
		// between them.
		titleScaleES = 0.7f;
		titleScaleRest = 0.8f;
		setTitleScale();
		
		//back button
		TextureRegion region = new TextureRegion(common.findRegion("menu_back_button"));
		TextureRegion regionPressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));
		backButton = new Button(new SpriteDrawable(new Sprite(region)), new SpriteDrawable(new Sprite(regionPressed)));
		backButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backFunction();
			}
		});
		//buy miles button
		buyMilesButton = new CustomTextButton(crazyBelts, common, "menu_box_brown", "menu_box_green", crazyBelts.janda72, new Color(Color.ORANGE), "BuyMiles", new Vector2(20f, 0.5f), new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				// Each screen switches to its own buy-miles menu.
				if (screen instanceof GameScreenNormal){
					((GameScreenNormal)screen).menusStage.setMenu(((GameScreenNormal)screen).menuBuyMiles);
				}
				else if (screen instanceof AirportSelectionScreen){
					((AirportSelectionScreen)screen).menusStage.setMenu(((AirportSelectionScreen)screen).menuBuyMiles);
				}
				else if (screen instanceof DutyFreeScreen){
					((DutyFreeScreen)screen).menusStage.setMenu(((DutyFreeScreen)screen).menuBuyMiles);
				 }			
			}
		}, true);
		//miles box
		milesBox = crazyBelts.getMilesBox();
	}
	
	//METHODS
	private void setTitleScale(){
		// Only the exact code "es_ES" gets the Spanish scale.
		if (crazyBelts.languageManager.getCurrentLanguageCode().equals("es_ES")) titleScale = titleScaleES;
		else titleScale = titleScaleRest;
	}
	
	public void backFunction(){
		crazyBelts.audioManager.playSound("button_click");
		// The game and airport screens restore lastMenu, and the game screen also turns on its
		// black background when that menu is a MenuIntro. The duty-free screen ignores lastMenu
		// and only toggles its active menus.
		if (screen instanceof GameScreenNormal){
			((GameScreenNormal)screen).menusStage.setMenu(lastMenu);
			if (lastMenu instanceof MenuIntro)
				((GameScreenNormal)screen).turnDrawBlackBackground();
		}
		else if (screen instanceof AirportSelectionScreen){
			((AirportSelectionScreen)screen).menusStage.setMenu(lastMenu);
		}
		else if (screen instanceof DutyFreeScreen){
			((DutyFreeScreen)screen).changeMenusActive();
		} 
		 
	}
	
	public void setLastMenu(Menu menu){
		this.lastMenu = menu;
	}
	
	
	public void setTargetMiles(int miles){
		this.targetMiles = miles;
	}

	@Override
	public void changeLanguage() {
		setTexts();
		buyMilesButton.changeLanguage();
	}
	
	@Override
	public void addMenu(MenusStage menusStage) {
		// Texts are rebuilt on every show, so the shortfall reflects the miles stored at that
		// moment.
		setTexts();
		Table table = menusStage.getTable();
		table.top().add(backButton).top().left().expandX();
		table.row();
		table.add(box).padTop(150);
		table.row();
		table.add(buyMilesButton.getGroup()).padTop(30f);
		table.row();
		// The miles box is refreshed before it is added, and expandY pushes it to the bottom of
		// the table.
		milesBox.updateMiles();
		table.add(milesBox.getGroup()).center().bottom().expandY();
	}
	
	@Override
	protected void customDraw(SpriteBatch spriteBatch) {
		
	}
	
	@Override
	protected void setTexts() {
		title = crazyBelts.languageManager.getString("NotEnoughMiles");
		// The shortfall is placed between the two strings: a target of 130 with 100 stored inserts
		// 30.
		text = crazyBelts.languageManager.getString("YouNeedMiles1") +
				(targetMiles - ((Integer)crazyBelts.usersManager.gameStateManager.getField("miles")).intValue())
				+ "\n" + crazyBelts.languageManager.getString("YouNeedMiles2");
		
		// The scale is chosen again here, so a language change also updates it.
		setTitleScale();
	}
}
