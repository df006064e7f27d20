package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.AirportSelectionScreen;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.crazybelts.game.gameModes.GameScreenNormal;
import com.norradex.support.ElasticScreen;

/**
 * This menu appears each time a transaction is performed.
 * 
 * It shows a 'performing' message until one of the result functions is called
 * to indicate the final result of the transaction.
 * 
 * A pointer to the current screen is used in order to handle the ok button correctly.
 */

public class MenuTransaction extends MenuJustTip{

	private Menu lastMenu;
	private Table table;
	private ElasticScreen screen;
	
	public MenuTransaction(CrazyBelts game, ElasticScreen screen) {
		// The menu opens in the "performing" state: orange text and no ok button, until a result
		// method runs.
		super(game, "transactionPerforming", new Color(Color.ORANGE), null);
		this.screen=screen;
	}

	
	@Override
	protected void setButton(ChangeListener okListener) {
        TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		TextureRegion ok_button = new TextureRegion(common.findRegion("next"));
		TextureRegion ok_button_pressed = new TextureRegion(common.findRegion("next_pressed"));

        okButton = new Button(new SpriteDrawable(new Sprite(ok_button)), new SpriteDrawable(new Sprite(ok_button_pressed)));
        okButton.addListener(new ChangeListener(){
        									 @Override
        									 public void changed(ChangeEvent event, Actor actor) {
        										 // Only these three screen types react. Any other
        										 // screen just shows the resume ad. A null lastMenu
        										 // leaves the menus table empty, because
        										 // MenusStage.setMenu accepts null.
        										 if(screen instanceof GameScreenNormal) {
        											 ((GameScreenNormal)screen).menusStage.setMenu(lastMenu);
        											 // Back on the intro, its black background comes back on, as in MenuNeedMoreMiles.
        											 if(lastMenu instanceof MenuIntro) ((GameScreenNormal)screen).turnDrawBlackBackground();
        										 } else if(screen instanceof AirportSelectionScreen)
        											 ((AirportSelectionScreen)screen).menusStage.setMenu(lastMenu);
        										 else if(screen instanceof DutyFreeScreen)
        											 ((DutyFreeScreen)screen).changeMenusActive();
        										 crazyBelts.showResumeAd();
        									 }
        		                    });
	}
	
	/**
	 * Tells the class which menu is the previous one in order to know
	 * which menu to go to when the ok button is pressed.
	 * @param lastMenu
	 */
	public void setLastMenu(Menu lastMenu){
		this.lastMenu=lastMenu;
	}
	
	public Menu getLastMenu(){
		return lastMenu;
	}
	
	/**
	 * Call this function to indicate that transaction is ok.
	 */
	public void transactionCompleted(){
		tipKey="transactionCorrect";
		changeLanguage();
		label.setColor(new Color(Color.GREEN));
		// table is only set in addMenu, so the result methods must be called after this menu has
		// been added to a MenusStage.
		table.row();
        // The ok button appears only once a result arrives, so the player cannot leave while the
        // transaction is still performing.
        table.add(okButton).center().padTop(30);
	}
	
	/**
	 * Call this function to show a custom message in this menu.
	 * 
	 * @param tipKey		String of the custom message translation key.
	 * @param quantifier 	Extra text passed along with the translation key.
	 */
	public void transactionCompletedCustom(String tipKey, String quantifier){
		setTipKey(tipKey, quantifier);
		changeLanguage();
		label.setColor(new Color(Color.WHITE));
		table.row();
        table.add(okButton).center().padTop(30);
	}
	
	/**
	 * Call this function to indicate that transaction was wrong.
	 */
	public void transactionFailed(){
		tipKey="transactionFail";
		changeLanguage();
		label.setColor(new Color(Color.RED));
		table.row();
        table.add(okButton).center().padTop(30);
	}
	
	@Override
	public void addMenu(MenusStage menusStage){
		// Every time the menu is added it goes back to the performing state, so one instance can
		// be reused for the next transaction.
		tipKey="transactionPerforming";
		changeLanguage();
		label.setColor(new Color(Color.ORANGE));
		table=menusStage.getTable();
		table.center().add(label).center();
	}
	
}
