/*
 * Builds a rate-us text button whose box is sized from its label; a click opens the store link
 * supplied by the platform layer, or warns about the connection when offline. Callers add the
 * returned group to their layout.
 */
package com.norradex.support.social;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class RateUsButton {
	private final CrazyBelts crazyBelts;
	private Label rateUsButtonLabel;
	private final ElasticScreen screen;
	private Group rateUsGroup;

	public RateUsButton(final CrazyBelts crazyBelts, final ElasticScreen screen) {
		this.crazyBelts = crazyBelts;
		this.screen = screen;

		final TextureAtlas commonAtlas = this.crazyBelts.assetManager.get(
				"data/common.atlas", TextureAtlas.class);
		rateUsGroup = new Group();
		// Brown box normally, green while pressed.
		Button rateUsButton = new Button(new SpriteDrawable(new Sprite(
				commonAtlas.findRegion("menu_box_brown"))),
				new SpriteDrawable(new Sprite(
						commonAtlas.findRegion("menu_box_green"))));
		rateUsButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				crazyBelts.audioManager.playSound("button_click");
				if (crazyBelts.platformSpecificFunctions.isInternetConnection()) {
					final String url = crazyBelts.platformSpecificFunctions
							.getStoreLink();
					// Nothing is opened when the platform returns no link.
					if (url != null) {
						Gdx.net.openURI(url);
					}

				} else {
					screen.notifyConnectionProblem();
				}

			}
		});
		LabelStyle rateUsButtonStyle = new LabelStyle(
				this.crazyBelts.janda72,
				new Color(Color.ORANGE));
		rateUsButtonLabel = new Label(
				crazyBelts.languageManager.getString("RateUs"),
				rateUsButtonStyle);
		// Touches pass through the label to the button beneath.
		rateUsButtonLabel.setTouchable(Touchable.disabled);
		// The box is 20 units wider than the label and exactly as tall; a 180 by 60 label gives a
		// 200 by 60 box, leaving 10 units of margin on each side once centred.
		rateUsButton.setSize(rateUsButtonLabel.getWidth() + 20,
				rateUsButtonLabel.getHeight());

		rateUsGroup.setSize(rateUsButton.getWidth(), rateUsButton.getHeight());

		// Centres the label in the group; with the sizes above, x = 100 - 90 = 10 and y = 30 - 30
		// = 0.
		rateUsButtonLabel
				.setPosition(rateUsGroup.getWidth() * 0.5f
						- rateUsButtonLabel.getWidth() * 0.5f, rateUsGroup
						.getHeight()
						* 0.5f
						- rateUsButtonLabel.getHeight() * 0.5f);
		// The button is added first so the label draws on top of it.
		rateUsGroup.addActor(rateUsButton);
		rateUsGroup.addActor(rateUsButtonLabel);

	}

	public Group getGroup() {
		return rateUsGroup;
	}
}
