package com.norradex.crazybelts.menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

/**
 * Dialog box with a title and a text drawn over it.
 *
 * Subclasses fill title and text in setTexts(), which the constructor already calls, and may move
 * them with titlePercentage and textPercentage: the centre x and the top y of each, as fractions
 * of boxReference's size.
 */
public abstract class MenuBasicBox implements Menu {

	protected CrazyBelts crazyBelts;
	protected ElasticScreen screen;
	protected TextureAtlas common;
	protected BitmapFont fontSanchez72;

	protected Image box;
	protected Actor boxReference;

	protected String title = "", text = "";
	protected Vector2 titlePercentage = new Vector2(0.5f, 0.88f);
	protected Vector2 textPercentage = new Vector2(0.5f, 0.62f);
	protected float titleScale = 0.8f;
	private final float textScale = 0.6f;
	// Texts wrap inside this fraction of the box width.
	private final float textWidthPercentage = 0.85f;

	private final Color titleColor = new Color(Color.ORANGE), textColor = new Color(Color.WHITE);
	private final Color lastFontColor = new Color();
	private final Vector2 boxPosition = new Vector2();

	public MenuBasicBox(CrazyBelts crazyBelts, ElasticScreen screen) {
		this.crazyBelts = crazyBelts;
		this.screen = screen;
		common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		fontSanchez72 = crazyBelts.sanchez72;

		box = new Image(common.findRegion("menu_dialog_box"));
		boxReference = box;

		setTexts();
	}

	/**
	 * Fills title and text in the current language.
	 */
	protected abstract void setTexts();

	/**
	 * Draws whatever else the menu needs, with the batch begun, after the title and text.
	 */
	protected abstract void customDraw(SpriteBatch batch);

	@Override
	public void addMenu(MenusStage menusStage) {
		menusStage.getTable().center().add(boxReference);
	}

	@Override
	public void draw(SpriteBatch batch, MenusStage menusStage) {
		// The batch comes from the stage, so its projection is already the stage camera.
		boxReference.localToStageCoordinates(boxPosition.set(0, 0));
		float width = boxReference.getWidth() * textWidthPercentage;

		batch.begin();
		// The font is shared, so its colour and scale are put back after drawing.
		lastFontColor.set(fontSanchez72.getColor());
		float lastScaleX = fontSanchez72.getScaleX(), lastScaleY = fontSanchez72.getScaleY();

		fontSanchez72.getData().setScale(titleScale);
		fontSanchez72.setColor(titleColor);
		fontSanchez72.draw(batch, title, boxPosition.x + boxReference.getWidth() * titlePercentage.x - width * 0.5f,
				boxPosition.y + boxReference.getHeight() * titlePercentage.y, width, Align.center, true);

		fontSanchez72.getData().setScale(textScale);
		fontSanchez72.setColor(textColor);
		fontSanchez72.draw(batch, text, boxPosition.x + boxReference.getWidth() * textPercentage.x - width * 0.5f,
				boxPosition.y + boxReference.getHeight() * textPercentage.y, width, Align.center, true);

		fontSanchez72.setColor(lastFontColor);
		fontSanchez72.getData().setScale(lastScaleX, lastScaleY);

		customDraw(batch);
		batch.end();
	}

	@Override
	public void changeLanguage() {
		setTexts();
	}
}
