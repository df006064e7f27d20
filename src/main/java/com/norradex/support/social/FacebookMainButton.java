/*
 * Builds the main-menu Facebook button: a group holding an image button with a centred caption,
 * plus a separate reward tip label that callers place through getTip. The click handler and
 * updateState test the same state to pick one of three modes: the static inFacebook flag, then the
 * facebookInvitation game-state field or a WebGL build. The modes are connect, invite friends and
 * follow the page. setConnect, setInvite and setFollow restyle the caption and tip for a mode, and
 * each first calls resizeText to reset the caption's position and scale for the current language.
 */
package com.norradex.support.social;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class FacebookMainButton {
	private final CrazyBelts crazyBelts;
	private final ElasticScreen screen;
	private Label facebookLabel;
	private Group facebookGroup;
	private Label facebookButtonLabel;
	/**
	 * Fraction of the group's width and height at which the caption's centre sits; every caption
	 * position calculation below reuses it.
	 */
	private Vector2 buttonLabelPercentage;

	public FacebookMainButton(final CrazyBelts crazyBelts,
			final ElasticScreen screen, final BitmapFont buttonBitmapFont,
			final Color buttonFontColor, final BitmapFont socialFont,
			final Color socialFontColor) {
		this.crazyBelts = crazyBelts;
		this.screen = screen;

		buttonLabelPercentage = new Vector2(0.6f, 0.52f);
		final LabelStyle defaultLabelStyle = new LabelStyle(socialFont,
				socialFontColor);

		facebookLabel = new Label(
				// If the user was never in Facebook, show the login reward message
						!((Boolean) crazyBelts.usersManager.gameStateManager
								.getField("wasInFacebook")) ? crazyBelts.languageManager
								.getString("FacebookLoginMiles")
								+ CrazyBelts.milesPerFacebookLogin + " "
								+ crazyBelts.languageManager
										.getString("FacebookLoginMiles2")
								: "", defaultLabelStyle);

		facebookLabel.setAlignment(Align.center);
		final TextureAtlas commonAtlas = this.crazyBelts.assetManager.get(
				"data/common.atlas", TextureAtlas.class);

		facebookGroup = new Group();
		final Button button = new Button(new SpriteDrawable(new Sprite(
				commonAtlas.findRegion("menu_facebook_button"))),
				new SpriteDrawable(new Sprite(commonAtlas
						.findRegion("menu_facebook_button_pressed"))));

		// Branches the same way as updateState, so the action matches the caption shown; without a
		// connection only the screen warning happens.
		button.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				FacebookMainButton.this.crazyBelts.audioManager
						.playSound("button_click");

				if (FacebookMainButton.this.crazyBelts.platformSpecificFunctions
						.isInternetConnection()) {
					FacebookMainButton.this.crazyBelts.dontShowResumeAd();

					// Not logged in yet: start the login and show the working arrow while it runs.
					if (!CrazyBelts.inFacebook) {
						crazyBelts.usersManager.facebookLogin();
						crazyBelts.workingArrow.show();
						FacebookMainButton.this.crazyBelts.analyticsManager
								.logEvent("FacebookLog");
					} else {

						// Same test as in updateState; the cast unboxes the field, so it must hold
						// a non-null Boolean.
						if (((Boolean) FacebookMainButton.this.crazyBelts.usersManager.gameStateManager
								.getField("facebookInvitation"))
								|| Gdx.app.getType() == Application.ApplicationType.WebGL) {
							// Follow mode: the like flag and miles are saved before the page is
							// opened, and disableFacebookButtons is called at once instead of
							// waiting for a later updateState.
							FacebookMainButton.this.crazyBelts.usersManager.gameStateManager
									.setField("facebookLikeCrazyBelts",
											new Boolean(true));
							crazyBelts.disableFacebookButtons();
							crazyBelts.usersManager
									.addMiles(CrazyBelts.milesPerLike);
							crazyBelts.usersManager.saveGamestate();
							Gdx.net.openURI("http://facebook-page.example/game");

						} else {
							// Invite mode, reached only on non-WebGL builds where
							// facebookInvitation is false.
							crazyBelts.usersManager.inviteFacebookFriends();
							crazyBelts.usersManager.teakManager
									.postAchievement("invitefriends");
						}
					}

				} else {

					// The screen may be null, and then the warning is skipped.
					if (FacebookMainButton.this.screen != null)
						FacebookMainButton.this.screen.notifyConnectionProblem();
				}

			}
		});
		facebookGroup.setSize(button.getWidth(), button.getHeight());
		facebookGroup.addActor(button);
		LabelStyle buttonLabelStyle = new LabelStyle(buttonBitmapFont,
				buttonFontColor);

		facebookButtonLabel = new Label(
				crazyBelts.languageManager.getString("Connect"),
				buttonLabelStyle);
		// Centres the caption on the point at 60% width and 52% height; for a 200 by 80 group and
		// a 60 by 20 label, x = 120 - 30 = 90 and y = 41.6 - 10 = 31.6.
		facebookButtonLabel.setPosition(facebookGroup.getWidth()
				* buttonLabelPercentage.x - facebookButtonLabel.getWidth()
				* 0.5f, facebookGroup.getHeight() * buttonLabelPercentage.y
				- facebookButtonLabel.getHeight() * 0.5f);
		// Lets touches fall through the caption to the button underneath.
		facebookButtonLabel.setTouchable(Touchable.disabled);
		facebookGroup.addActor(facebookButtonLabel);

	}

	/**
	 * Shows or hides the group and the tip together, since the tip is a separate actor placed
	 * elsewhere.
	 */
	public void enable() {
		facebookGroup.setVisible(true);
		facebookLabel.setVisible(true);
	}

	public void disable() {
		facebookGroup.setVisible(false);
		facebookLabel.setVisible(false);
	}

	public boolean isVisible() {
		return facebookGroup.isVisible();
	}

	public void changeLanguage() {
		updateState();
	}

	/**
	 * When the page is already liked nothing is relabelled; the whole Facebook UI is disabled
	 * instead.
	 */
	public void updateState() {
		if (!CrazyBelts.inFacebook) {
			setConnect();
		} else {
			if (((Boolean) crazyBelts.usersManager.gameStateManager
					.getField("facebookInvitation"))
					|| Gdx.app.getType() == Application.ApplicationType.WebGL) {
				if (!((Boolean) crazyBelts.usersManager.gameStateManager
						.getField("facebookLikeCrazyBelts"))) {
					setFollow();
				} else {
					crazyBelts.disableFacebookButtons();
				}
			} else {
				setInvite();
			}
		}
	}

	/**
	 * Sets X from the base centring formula plus a per-language nudge and a smaller font scale;
	 * other languages fall back to the unscaled base. Because X is recomputed from the group width
	 * each time, the offsets added later by setInvite and setFollow do not pile up over repeated
	 * calls.
	 */
	private void resizeText() {
		if (crazyBelts.languageManager.getCurrentLanguageCode().equals("ru_RU")) {
			facebookButtonLabel.setFontScale(0.85f);
			facebookButtonLabel.setX(facebookGroup.getWidth()
					* buttonLabelPercentage.x - facebookButtonLabel.getWidth()
					* 0.5f + 10);
		} else if (crazyBelts.languageManager.getCurrentLanguageCode().equals(
				"de_DE")) {
			facebookButtonLabel.setFontScale(0.85f);
			facebookButtonLabel.setX(facebookGroup.getWidth()
					* buttonLabelPercentage.x - facebookButtonLabel.getWidth()
					* 0.5f + 5);
		} else if (crazyBelts.languageManager.getCurrentLanguageCode().equals(
				"fr_FR")) {
			facebookButtonLabel.setFontScale(0.65f);
			facebookButtonLabel.setX(facebookGroup.getWidth()
					* buttonLabelPercentage.x - facebookButtonLabel.getWidth()
					* 0.5f + 33);
		} else {
			initialSize();
		}

	}

	private void initialSize() {
		facebookButtonLabel.setX(facebookGroup.getWidth()
				* buttonLabelPercentage.x - facebookButtonLabel.getWidth()
				* 0.5f);
		facebookButtonLabel.setFontScale(1);
	}

	public void setConnect() {
		resizeText();
		facebookButtonLabel
				.setText(crazyBelts.languageManager.getString("Connect"));
		if (!((Boolean) crazyBelts.usersManager.gameStateManager
				.getField("wasInFacebook"))) {
			facebookLabel.setText(crazyBelts.languageManager
					.getString("FacebookLoginMiles")
					+ CrazyBelts.milesPerFacebookLogin
					+ " "
					+ crazyBelts.languageManager
							.getString("FacebookLoginMiles2"));
		} else {
			facebookLabel.setText("");
		}
	}

	/**
	 * The offset adds to resizeText's: in fr_FR the caption ends 33 + 60 = 93 units right of the
	 * base position.
	 */
	public void setInvite() {
		resizeText();
		if (crazyBelts.languageManager.getCurrentLanguageCode().equals("fr_FR")) {
			facebookButtonLabel.setX(facebookButtonLabel.getX() + 60);

		} else if (crazyBelts.languageManager.getCurrentLanguageCode().equals(
				"ru_RU")) {
			facebookButtonLabel.setX(facebookButtonLabel.getX() + 40);
		}
		facebookButtonLabel
				.setText(crazyBelts.languageManager.getString("Invite"));
		facebookLabel.setText(crazyBelts.languageManager
				.getString("FacebookFriendsMiles"));
	}

	/**
	 * In ru_RU the caption ends 10 + 80 = 90 units right of the base position.
	 */
	public void setFollow() {
		resizeText();
		if (crazyBelts.languageManager.getCurrentLanguageCode().equals("fr_FR")) {
			facebookButtonLabel.setX(facebookButtonLabel.getX() + 50);
		} else if (crazyBelts.languageManager.getCurrentLanguageCode().equals(
				"ru_RU")) {
			facebookButtonLabel.setX(facebookButtonLabel.getX() + 80);
		}
		// Only the first word of the translated "Follow us" text is kept, by splitting on spaces
		// and taking element 0.
		facebookButtonLabel.setText(crazyBelts.languageManager.getString(
				"Follow us").split(" ")[0]);
		// Reads "+", the miles per like, then the translated "Miles" text, with no space inserted
		// between number and word.
		facebookLabel.setText("+" + CrazyBelts.milesPerLike
				+ crazyBelts.languageManager.getString("Miles"));
	}

	public Actor getButton() {
		return facebookGroup;
	}

	public Actor getTip() {
		return facebookLabel;
	}
}
