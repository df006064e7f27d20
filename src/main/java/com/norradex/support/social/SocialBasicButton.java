/*
 * Base for the social buttons: a single-image button from the common atlas plus an orange tip
 * label built from a language key and a fixed suffix. Subclasses attach the click handler through
 * setButtonListener and place the two actors themselves.
 */
package com.norradex.support.social;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class SocialBasicButton {
	protected final Button button;
	protected final Label tip;
	protected final CrazyBelts crazyBelts;
	private final String tipKey;
	protected final ElasticScreen screen;
	private final String extraTip;
	/**
	 * When false, the language key is skipped and the tip shows only extraTip.
	 */
	private final boolean activeTip;

	public SocialBasicButton(final CrazyBelts crazyBelts,
			final ElasticScreen screen, final String buttonPath,
			final String socialTip, final String extraTip, boolean activeTip) {
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		this.tipKey = socialTip;
		this.extraTip = extraTip;
		this.activeTip = activeTip;

		TextureAtlas commonAtlas = this.crazyBelts.assetManager.get(
				"data/common.atlas", TextureAtlas.class);
		// Only an up drawable is given, so the button looks the same when pressed.
		button = new Button(new SpriteDrawable(
				commonAtlas.createSprite(buttonPath)));
		LabelStyle tipLabelStyle = new LabelStyle(crazyBelts.janda72,
				new Color(Color.ORANGE));
		// For example, key "Share" with suffix " Facebook" gives the translated word followed by "
		// Facebook".
		tip = new Label(
				(activeTip ? crazyBelts.languageManager.getString(socialTip)
						: "") + extraTip, tipLabelStyle);
	}

	public void setButtonListener(EventListener listener) {
		button.addListener(listener);
	}

	/**
	 * Rebuilds the tip by the constructor's rule, so it picks up the current language.
	 */
	public void changeLanguage() {
		this.tip.setText((activeTip ? crazyBelts.languageManager.getString(tipKey) : "") + extraTip);
	}

	public Actor getButton() {
		return button;
	}

	public Actor getTip() {
		return tip;
	}

	public void setVisible(final boolean visible) {
		tip.setVisible(visible);
		button.setVisible(visible);
	}

	/**
	 * Reports the button's state only; setVisible keeps the tip in step.
	 */
	public boolean isVisible() {
		return button.isVisible();
	}
}
