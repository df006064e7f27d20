/*
 * Builds a yes/no dialog on top of the basic box menu. The constructor makes a cancel button and
 * an ok button from the inherited common atlas, wires each to one abstract callback, and lays them
 * side by side in buttonsTable. When shown, addMenu lets the parent fill the stage table first,
 * then appends buttonsTable on a new row beneath. Subclasses supply what each answer does; the
 * buttons only call the callbacks.
 */
package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.support.ElasticScreen;

/**
 * Menu to ask a 'Yes or No' question.
 * 
 * Extend this class and override noFunction() and yesFunction() to complete
 * the menu.
 */


public abstract class MenuYesNo extends MenuBasicBox {

	private Button noButton;
	private Button yesButton;
	protected Table buttonsTable;
	
	public MenuYesNo(CrazyBelts game, ElasticScreen screen) {
		super(game, screen);

		// Set no button
		TextureRegion no_button = new TextureRegion(common.findRegion("menu_cancel_button"));
		TextureRegion no_button_pressed = new TextureRegion(common.findRegion("menu_cancel_button_pressed"));
        // First drawable is the normal look, second the one shown while pressed.
        noButton = new Button(new SpriteDrawable(new Sprite(no_button)), new SpriteDrawable(new Sprite(no_button_pressed)));
        noButton.addListener(new ChangeListener(){
        									 @Override
        									 public void changed(ChangeEvent event, Actor actor) {
        										noFunction();
        									 }
        		                    });
        noButton.addListener(new ButtonHoverListener(noButton));         
		
        // Set yes button
		TextureRegion yes_button = new TextureRegion(common.findRegion("menu_ok_button"));
		TextureRegion yes_button_pressed = new TextureRegion(common.findRegion("menu_ok_button_pressed"));
        yesButton = new Button(new SpriteDrawable(new Sprite(yes_button)), new SpriteDrawable(new Sprite(yes_button_pressed)));
        yesButton.addListener(new ChangeListener(){
        									 @Override
        									 public void changed(ChangeEvent event, Actor actor) {
        										yesFunction();
        									 }
        		                    });
        yesButton.addListener(new ButtonHoverListener(yesButton));
        
        buttonsTable=new Table();
        // Padding is top, left, bottom, right: 10 above the no button and a 10 gap to its right,
        // before the yes button.
        buttonsTable.add(noButton).pad(10,0,0,10);
        buttonsTable.add(yesButton);
	}
	
	@Override
	public void addMenu(MenusStage menusStage) {
		// Parent content must be added first so the buttons row lands below it, not above.
		super.addMenu(menusStage);
		Table table = menusStage.getTable();
		
		table.row();
		table.add(buttonsTable).pad(40, 0, 0, 0);
	}
	
	/**
	 * Runs on each change event of the matching button; the subclass decides which menu follows.
	 */
	protected abstract void noFunction();
	protected abstract void yesFunction();
}
