package com.norradex.crazybelts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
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
}
