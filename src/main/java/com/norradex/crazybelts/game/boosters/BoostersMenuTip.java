/*
 * Creates the localized tip label and two pulsing arrow images for the boosters menu. The actors
 * are public, and the caller positions them and adds them to a stage. changeLanguage re-reads the
 * text after a language switch.
 */
package com.norradex.crazybelts.game.boosters;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norradex.crazybelts.CrazyBelts;

public class BoostersMenuTip {
	
	private final CrazyBelts crazyBelts;
	
	public Label boostersTip;
	public Image leftArrow;
	public Image rightArrow;
	
	public BoostersMenuTip(CrazyBelts crazyBelts, float tipTextScale){
		this.crazyBelts = crazyBelts;
		
		Label.LabelStyle tipStyle = new Label.LabelStyle(this.crazyBelts.lavos48,
				new Color(Color.WHITE));
		
		boostersTip = new Label(this.crazyBelts.languageManager.getString("BoostersTip"), tipStyle);
		boostersTip.setFontScale(tipTextScale);
		
		// Each pulse grows to 1.2 in 0.4 s and shrinks back in 0.4 s, repeating forever.
		float scaleTime = 0.4f;
		float maxScale = 1.2f;
		
		TextureRegion arrow = this.crazyBelts.assetManager.get("data/tutorial.atlas",TextureAtlas.class).findRegion("arrow_normal");
		leftArrow = new Image(arrow);
        // A centered origin makes the pulse and the 180 degree turn happen about the arrow's
        // middle.
        leftArrow.setOrigin(leftArrow.getWidth()*0.5f, leftArrow.getHeight()*0.5f);
        leftArrow.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(maxScale, maxScale, scaleTime),Actions.scaleTo(1.0f, 1.0f, scaleTime))));
        rightArrow = new Image(arrow);
        rightArrow.setOrigin(rightArrow.getWidth()*0.5f, rightArrow.getHeight()*0.5f);
        // Both arrows share one region, so turning the right one by 180 degrees makes it point the
        // opposite way.
        rightArrow.rotateBy(180);
        rightArrow.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(maxScale, maxScale, scaleTime),Actions.scaleTo(1.0f, 1.0f, scaleTime))));
	}
	
	public void changeLanguage(){
		// Only the text changes; the font scale set in the constructor stays.
		boostersTip.setText(crazyBelts.languageManager.getString("BoostersTip"));
	}
}
