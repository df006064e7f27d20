package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;
import com.norradex.support.ElasticScreen;

/**
 * Base of the menu screens, which all sit on the shared crazyBelts.menuBackground.
 */
public abstract class MenuBackgroundScreen extends ElasticScreen {

	/**
	 * Clears the whole window and draws the menu background with the screen's batch. Subclasses
	 * call it in render before drawing their stage.
	 */
	protected void drawMenuBackground() {
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spriteBatch.begin();
		crazyBelts.menuBackground.draw(spriteBatch);
		spriteBatch.end();
	}

	/**
	 * The back button of data/common.atlas; a click does what the back key does.
	 */
	protected Button createBackButton(TextureAtlas common) {
		final Button backButton = new Button(new SpriteDrawable(new Sprite(common.findRegion("menu_back_button"))),
				new SpriteDrawable(new Sprite(common.findRegion("menu_back_button_pressed"))));
		backButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				backFunction();
			}
		});
		backButton.addListener(new ButtonHoverListener(backButton));
		return backButton;
	}
}
