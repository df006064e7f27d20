package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.ButtonHoverListener;

/**
 * A translated tip with an OK button that runs the listener given to the constructor.
 */
public class MenuJustTip implements Menu {

	protected CrazyBelts crazyBelts;
	protected String tipKey;
	protected Label label;
	protected Button okButton;

	// Extra text appended to the translation, only while tipKey is still the key it came with.
	private String quantifier = "";
	private String quantifierKey;

	public MenuJustTip(CrazyBelts crazyBelts, String tipKey, Color color, ChangeListener okListener) {
		// crazyBelts must be set before setButton, which subclasses override and which may use it.
		this.crazyBelts = crazyBelts;
		this.tipKey = tipKey;

		// The style stays white and the colour goes on the label, so a later label.setColor gives
		// exactly that colour.
		label = new Label(crazyBelts.languageManager.getString(tipKey), new Label.LabelStyle(crazyBelts.janda72, new Color(Color.WHITE)));
		label.setColor(color);
		label.setAlignment(Align.center);
		label.setFontScale(0.7f);

		setButton(okListener);
	}

	/**
	 * Builds okButton, which plays the click and then runs okListener.
	 */
	protected void setButton(ChangeListener okListener) {
		TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		okButton = new Button(new SpriteDrawable(new Sprite(new TextureRegion(common.findRegion("menu_ok_button")))),
				new SpriteDrawable(new Sprite(new TextureRegion(common.findRegion("menu_ok_button_pressed")))));
		okButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
			}
		});
		okButton.addListener(okListener);
		okButton.addListener(new ButtonHoverListener(okButton));
	}

	/**
	 * Shows the translation of tipKey followed by quantifier.
	 */
	public void setTipKey(String tipKey, String quantifier) {
		this.tipKey = tipKey;
		this.quantifier = quantifier;
		quantifierKey = tipKey;
		changeLanguage();
	}

	@Override
	public void changeLanguage() {
		label.setText(crazyBelts.languageManager.getString(tipKey) + (tipKey.equals(quantifierKey) ? quantifier : ""));
	}

	@Override
	public void addMenu(MenusStage menusStage) {
		Table table = menusStage.getTable();
		table.center().add(label).center();
		table.row();
		table.add(okButton).padTop(30);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
	}
}
