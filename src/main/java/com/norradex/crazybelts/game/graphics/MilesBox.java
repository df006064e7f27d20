/*
 * Builds a clickable scene2d group that shows the player's miles next to a scaled miles logo over
 * a brown box. A floating label on top animates gains and losses. The count is read from the game
 * state's "miles" field, and updateMiles re-reads it and rebuilds the layout so the box fits the
 * new text. Clicks only act after setScreen has supplied a DutyFreeScreen, where they swap the
 * open panel for the miles carousel. Callers add getGroup to their own stage.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.DutyFreeScreen;
import com.norradex.support.ElasticScreen;

public class MilesBox {

	private ElasticScreen screen;
	/**
	 * Horizontal padding goes left of the label, between label and logo, and right of the logo;
	 * vertical padding goes above and below.
	 */
	private final Vector2 padding = new Vector2(20f, 5f);
	private final float animationDuration = 0.6f;

	private CrazyBelts crazyBelts;

	private Button background;
	private Image miles_logo;
	private BitmapFont fontJanda;

	public Label label;

	private Group group;

	private Label animationLabel;
	/**
	 * Resting Y of the floating label, taken from the count label at construction; every animation
	 * restarts from here.
	 */
	private final float initialYLabel;

	public MilesBox(CrazyBelts crazyBelts) {

		this.crazyBelts = crazyBelts;

		TextureAtlas atlas = crazyBelts.assetManager.get("data/common.atlas",
				TextureAtlas.class);

		background = new Button(new SpriteDrawable(
				atlas.createSprite("menu_box_brown")));

		miles_logo = new Image(atlas.findRegion("miles_logo"));
		miles_logo.setSize(miles_logo.getWidth()*0.7f, miles_logo.getHeight()*0.7f);
		miles_logo.setTouchable(Touchable.disabled);

		fontJanda = crazyBelts.timerAndLuggages;
		LabelStyle labelStyle = new LabelStyle(fontJanda, new Color(Color.ORANGE));
		label = new Label("" + ((Integer) crazyBelts.usersManager.gameStateManager
				.getField("miles")).intValue(), labelStyle);
		label.setTouchable(Touchable.disabled);

		group = new Group();
		// Width is three horizontal paddings plus the label and logo widths. Height is the taller
		// of the two plus two vertical paddings. A 60-wide label and a 70-wide logo give
		// 20+60+20+70+20 = 190.
		group.setSize(
				padding.x + label.getWidth() + padding.x
						+ miles_logo.getWidth() + padding.x,
				padding.y
						+ (miles_logo.getHeight() >= label.getHeight() ? miles_logo
								.getHeight() : label.getHeight()) + padding.y);

		background.setSize(group.getWidth(), group.getHeight());
		// The background is added first so the label and logo draw over it.
		group.addActor(background);

		label.setPosition(padding.x, group.getHeight() * 0.5f - label.getHeight()* 0.5f);
		group.addActor(label);

		miles_logo.setPosition(label.getX() + label.getWidth() + padding.x,
				group.getHeight() * 0.5f - miles_logo.getHeight() * 0.5f);
		group.addActor(miles_logo);

		background.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// A null screen or any other screen type fails the instanceof check, so the click
				// is ignored.
				if (screen instanceof DutyFreeScreen) {
					crazyBelts.audioManager.playSound("button_click");

					DutyFreeScreen myScreen = (DutyFreeScreen) screen;

					//Esconder cualquier carrousel
					if (! myScreen.milesCarrousel.isVisible()) {
						if (myScreen.mainCarrousel.isVisible()) {
							myScreen.mainCarrousel.turnVisible();
						} else if (myScreen.boostersCarrousel.isVisible()) {
							myScreen.boostersCarrousel.turnVisible();
						} else if (myScreen.costumesTable.isVisible()) {
							myScreen.costumesTable.setVisible(false);
							myScreen.dressButton.setVisible(false);
						} else if (myScreen.wallpapersCarrousel.isVisible()) {
							myScreen.wallpapersCarrousel.turnVisible();
						}else if (myScreen.shareAndEarnMilesTable.isVisible()) {
							myScreen.shareAndEarnMilesTable.turnVisible();
						}
						
						myScreen.milesCarrousel.turnVisible();
						myScreen.resetScene();
						myScreen.milesCarrousel.updateMilesPacks();
					}
				}

			}

		});

		// Placeholder text; the label starts fully transparent so it stays invisible until an
		// addMiles call.
		animationLabel = new Label("+ 9999", labelStyle);
		animationLabel.setTouchable(Touchable.disabled);
		initialYLabel = label.getY();
		animationLabel.setPosition(label.getX(), initialYLabel);
		animationLabel.setColor(new Color(1f, 1f, 1f, 0f));
		group.addActor(animationLabel);
	}

	public void addMiles(int addMiles) {

		// Negative amounts are shown with a separate sign, so -30 becomes "- 30".
		animationLabel.setText(addMiles >= 0 ? "+ " + addMiles : "- "
				+ addMiles * -1);

		animationLabel.setY(initialYLabel);
		animationLabel.setColor(new Color(Color.WHITE));
		// Fades to transparent while rising 50 units, both over animationDuration. Resetting Y and
		// colour first restarts the effect if one is still running.
		animationLabel.addAction(Actions.parallel(Actions.color(new Color(1f,
				1f, 1f, 0f), animationDuration), Actions.moveBy(0f, 50f,
				animationDuration)));

	}

	public void addMiles(int addMiles, float delayInSeconds) {

		// Uses the shared libGDX Timer singleton, so run executes after the delay rather than
		// during this call.
		Timer timer = Timer.instance();
		// The task shows the amount it was scheduled with.
		timer.scheduleTask(new Task() {

			@Override
			public void run() {
				animationLabel.setText(addMiles >= 0 ? "+ " + addMiles
						: "- " + addMiles * -1);

				animationLabel.setY(initialYLabel);
				animationLabel.setColor(new Color(Color.WHITE));
				animationLabel.addAction(Actions.parallel(Actions.color(
						new Color(1f, 1f, 1f, 0f), animationDuration),
						Actions.moveBy(0f, 50f, animationDuration)));

			}
		}, delayInSeconds);
	}

	public void setScreen(ElasticScreen screen) {
		this.screen = screen;
	}

	public int getCurrentMiles() {
		return (Integer) crazyBelts.usersManager.gameStateManager.getField("miles");
	}

	public void updateMiles() {
		label.setText("" + getCurrentMiles());
		updateMilesScene2D();
	}

	public void updateMilesScene2D() {
		// Clearing and re-adding in the constructor's order keeps the background below the label,
		// logo and floating label.
		group.clear();
		
		// Width is measured from the font's glyph layout of the new text, so the box size and logo
		// position follow the new digit count.
		label.setWidth(new GlyphLayout(fontJanda, label.getText().toString()).width);
		
		group.setSize(
				padding.x + label.getWidth() + padding.x
						+ miles_logo.getWidth() + padding.x,
				padding.y
						+ (miles_logo.getHeight() >= label.getHeight() ? miles_logo
								.getHeight() : label.getHeight()) + padding.y);

		background.setSize(group.getWidth(), group.getHeight());
		group.addActor(background);

		label.setPosition(padding.x, group.getHeight() * 0.5f - label.getHeight()* 0.5f);
		group.addActor(label);

		miles_logo.setPosition(label.getX() + label.getWidth() + padding.x,
				group.getHeight() * 0.5f - miles_logo.getHeight() * 0.5f);
		group.addActor(miles_logo);
		group.addActor(animationLabel);
	}

	public Group getGroup() {
		return group;
	}

}
