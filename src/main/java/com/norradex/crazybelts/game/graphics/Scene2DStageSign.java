/*
 * Shows a title sign, an image with a translated label on it, at the top centre of its own stage.
 * The stage uses an ExtendViewport of the given world size. A full-size table keeps the sign
 * pinned to the top centre. The owner forwards update, draw, resize and dispose to the stage. The
 * label text is looked up in the language manager by key, and is looked up again on changeLanguage
 * or setKey.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.norradex.crazybelts.CrazyBelts;

public class Scene2DStageSign {

	private CrazyBelts crazyBelts;
	private Stage stage;

	private Group titleGroup;
	public Label titleLabel;
	private String titleKey;

	public Table table;

	public Scene2DStageSign(CrazyBelts crazyBelts, float universalWidth,
			float universalHeight, float universalTitleFontSize,
			String titleKey, Vector2 percentagePos, float fontScale) {

		this.crazyBelts = crazyBelts;
		stage = new Stage(new ExtendViewport(universalWidth, universalHeight));

		table = new Table();
		table.setFillParent(true);
		table.setWidth(stage.getWidth());
		table.setHeight(stage.getHeight());

		// No top padding so the sign touches the top edge; the other sides are padded by the title
		// font size.
		table.pad(0f, universalTitleFontSize, universalTitleFontSize,
				universalTitleFontSize);

		stage.addActor(table);

		TextureAtlas main_menu_dithering = crazyBelts.assetManager.get(
				"data/main_menu_dithering.atlas", TextureAtlas.class);

		titleGroup = new Group();

		Image title = new Image(main_menu_dithering.findRegion("screen_navigation"));
		title.setSize(461f, 225f);

		//Save text key
		this.titleKey = titleKey;
		
		LabelStyle titleLabelStyle = new LabelStyle(crazyBelts.sanchez72,
				new Color(Color.WHITE));
		titleLabel = new Label(crazyBelts.languageManager.getString(this.titleKey),
				titleLabelStyle);
		titleLabel.setAlignment(Align.center);

		titleGroup.addActor(title);
		titleGroup.addActor(titleLabel);
		titleGroup.setSize(title.getWidth(), title.getHeight());
		// percentagePos gives the label centre as fractions of the 461×225 group, so (0.5, 0.6)
		// puts the centre at (230.5, 135).
		titleLabel.setX(titleGroup.getWidth() * percentagePos.x
				- titleLabel.getWidth() * 0.5f);
		titleLabel.setY(titleGroup.getHeight() * percentagePos.y
				- titleLabel.getHeight() * 0.5f);

		titleLabel.setFontScale(fontScale);

		resetTable();

	}

	public void resetTable() {
		
		// Clearing first keeps the table to a single cell however often this runs.
		table.clear();
		table.center().top().add(titleGroup).center().top();
	}

	/**
	 * Position of the sign group as laid out by the table, relative to the table.
	 */
	public float getX() {
		return titleGroup.getX();
	}

	public float getY() {
		return titleGroup.getY();
	}

	public float getWidth() {
		return titleGroup.getWidth();
	}

	public float getHeight() {
		return titleGroup.getHeight();
	}

	public void setKey(String titleKey) {
		this.titleKey = titleKey;
		changeLanguage();
	}
	
	/**
	 * Sets literal text; a later changeLanguage or setKey replaces it with the keyed string.
	 */
	public void setText(String text) {
		titleLabel.setText(text);
	}
	
	public void changeLanguage() {
		titleLabel.setText(crazyBelts.languageManager.getString(this.titleKey));
	}

	public void update() {
		// act() without arguments uses the current frame delta from Gdx.graphics.
		stage.act();

	}

	public void draw() {
		stage.draw();
	}

	public void resize(int width, int height) {
		// Passing true recentres the camera on the resized viewport.
		stage.getViewport().update(width, height, true);
	}

	public void dispose() {
		stage.dispose();
	}
}
