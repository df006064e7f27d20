/*
 * Builds a booster's menu widget: a Group holding a sized Button, an optional icon Image and an
 * "x<count>" Label read from the game state field boosterKey. Subclasses supply the booster name
 * and icon offset, and implement updateBooster to refresh the label text. The group is dimmed to
 * half alpha at construction when the count is zero or less.
 */
package com.norradex.crazybelts.game.boosters;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;

public abstract class Booster {

	protected CrazyBelts crazyBelts;
	protected TextureAtlas game_level;

	public Label label;
	public Group group;


	public Booster(CrazyBelts c,
			Vector2 boosterSize,
			ChangeListener changeListener, 
			Label.LabelStyle boosterLabelStyle,
			String boosterKey,
            String boosterName,
            Vector2 imagePosition,
            boolean placeLabel,
            boolean hd) {

		crazyBelts = c;
		game_level = crazyBelts.assetManager.get("data/game_level.atlas",TextureAtlas.class);
		// With hd, the button uses the booster's own "_hd" sprite and the icon is left out;
		// otherwise a generic button gets the icon drawn on top.
		Button button = new Button(new SpriteDrawable(game_level.createSprite(hd ? "booster_" + boosterName + "_hd" : "booster_button")));
		// Measured before setSize, so the icon is scaled by the same factor as the button sprite.
		Vector2 buttonScale = new Vector2(boosterSize.x/button.getWidth(), boosterSize.y/button.getHeight());
		button.setSize(boosterSize.x, boosterSize.y);
        button.addListener(changeListener);
		Image image = new Image(game_level.findRegion("booster_" + boosterName));
		image.setSize(image.getWidth() * buttonScale.x,image.getHeight() * buttonScale.y);
		// Icon offsets are given for a 53-unit button; a size of 106 turns (8,2) into (16,4).
		image.setPosition(imagePosition.x * (boosterSize.x/53.0f),imagePosition.y * (boosterSize.y/53.0f));
		image.setTouchable(Touchable.disabled);
        label = new Label("x" + (int) (Integer) crazyBelts.usersManager.gameStateManager.getField(boosterKey), boosterLabelStyle);
        // The font scale grows with width: a 106-wide booster gives 0.8.
        label.setFontScale(boosterSize.x / 132.5f);
        label.setTouchable(Touchable.disabled);
        if (placeLabel) {
            // The button stays at (0,0), so the label goes below it: for height 53, y is about -53
            // + 17 = -36.
            label.setPosition(button.getX(), button.getY() - button.getHeight() + boosterSize.y / 3.12f);
        }
		group = new Group();
		group.setSize(button.getWidth(), button.getHeight());
		group.addActor(button);
        if (!hd) {
            group.addActor(image);
        }
		group.addActor(label);
		// The dim is only applied here, since updateBooster changes the text alone.
		if((Integer)crazyBelts.usersManager.gameStateManager.getField(boosterKey) <= 0){
			group.getColor().a = 0.5f;
		}
	}

	public abstract void updateBooster();
}
