package com.norradex.crazybelts.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Stage to manage menus in the screens that have them.
 * 
 * When a menu should be launched, use setMenu function with the new menu to launch.
 * To go to a previous menu just set the old menu using setMenu.
 */


public final class MenusStage {
	
	public Stage stageMenus;
	private Table table;
	private Menu menu;
	
	public MenusStage(float width, float height, float extendViewportPadding){
		stageMenus = new Stage(new ExtendViewport(width, height));
		
		table = new Table();
        table.setFillParent(true);
        table.setWidth(stageMenus.getWidth());
        table.setHeight(stageMenus.getHeight());
        table.pad(extendViewportPadding,extendViewportPadding,extendViewportPadding,extendViewportPadding);
        stageMenus.addActor(table);
	}
	
	public void setMenu(Menu m){
		menu=m;
		// The table is cleared before the new menu fills it. A null menu leaves it empty but
		// visible.
		table.clear();
		table.setVisible(true);
		if(menu!=null)
			menu.addMenu(this);
	}
	
	public Menu getMenu(){
		return menu;
	}
	
	public Table getTable(){
		return table;
	}
	
	public void setAsInputProcessor(){
		Gdx.input.setInputProcessor(stageMenus);
	}
	
	public void update(float delta){
		stageMenus.act(delta);
	}
	
	public void draw(SpriteBatch batch){
    	// Resets the GL viewport to the whole window before any menu drawing.
    	Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// Intro menu draws behind and in front of the stage
    	if(menu instanceof MenuIntro){
	    	if(menu!=null)
	    		menu.draw((SpriteBatch)stageMenus.getBatch(), this);
	    	stageMenus.draw();
			if(menu!=null)
				((MenuIntro)menu).drawForeground();
    	} else if (menu instanceof MenuBuyMiles){
		    // This menu draws with the caller's batch after the stage. The other menus draw with
		    // the stage's own batch.
		    stageMenus.draw();
	    	if(menu!=null)
	    		menu.draw(batch, this);
    	} else {
	    	stageMenus.draw();
	    	if(menu!=null)
	    		menu.draw((SpriteBatch)stageMenus.getBatch(), this);
    	}
    }
	
	public void resize(int width, int height){
		// true re-centres the camera whenever the window size changes.
		stageMenus.getViewport().update(width, height, true);
	}
	
	public void dispose(){
		stageMenus.dispose();
	}
}
