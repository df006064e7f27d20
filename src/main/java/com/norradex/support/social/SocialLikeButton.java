/*
 * A reward button that opens a page once, credits miles, saves the game state and greys itself
 * out. A boolean game-state field named by gameStateKey records the claim: the constructor greys
 * the button if it is already set, and likeAction does nothing while it is set. Tints are the only
 * enabled or disabled marker, so the listener stays attached throughout.
 */
package com.norradex.support.social;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.support.ElasticScreen;

public class SocialLikeButton extends SocialBasicButton {
	private Label milesLabel;
	private final String gameStateKey;
	private final String likeUrl;
	private int miles;
	private final String analyticsKey;

	public SocialLikeButton(final CrazyBelts crazyBelts,
			final ElasticScreen screen, final String buttonPath,
			final String likeURL, final String tip, final String extraTip,
			final int miles, final String gameStateKey, final String analyticsKey) {
		// Passes activeTip false, so the tip text is only extraTip.
		super(crazyBelts, screen, buttonPath, tip, extraTip, false);
		this.gameStateKey = gameStateKey;
		this.likeUrl = likeURL;
		this.miles = miles;
		this.analyticsKey = analyticsKey;
		setButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				likeAction();
			}
		});
		// For 50 miles the label reads "+50".
		milesLabel = new Label((miles < 0 ? "-" : "+") + miles,
				new LabelStyle(crazyBelts.janda72, new Color(Color.ORANGE)));
		if (((Boolean) this.crazyBelts.usersManager.gameStateManager
				.getField(this.gameStateKey)))
			disable();
	}

	public SocialLikeButton(final CrazyBelts crazyBelts,
			final ElasticScreen screen, final String buttonPath,
			final String likeURL, final String extraTip, final int miles,
			final String gameStateKey, final String analyticsKey) {
		// Defaults the tip key to "Like".
		this(crazyBelts, screen, buttonPath, likeURL, "Like", extraTip, miles,
				gameStateKey, analyticsKey);
	}

	public void likeAction() {
		if (this.crazyBelts.platformSpecificFunctions.isInternetConnection()) {
			// This check, not the grey tint, stops a second claim, since the listener is never
			// removed.
			if (!((Boolean) this.crazyBelts.usersManager.gameStateManager
					.getField(this.gameStateKey))) {
				this.crazyBelts.audioManager.playSound("button_click");
				Gdx.net.openURI(likeUrl);
				// The stored total is the box's current miles plus this button's miles: 300
				// current and 50 here gives 350.
				int newMiles = crazyBelts.getMilesBox().getCurrentMiles()
						+ miles;
				crazyBelts.usersManager.gameStateManager.setField("miles",
						newMiles);
				crazyBelts.usersManager.gameStateManager.setField(
						this.gameStateKey, new Boolean(true));
				this.crazyBelts.usersManager.saveGamestate();
				this.disable();
				this.crazyBelts.getMilesBox().addMiles(CrazyBelts.milesPerLike,
						1.5f);
				// Refresh the miles box once the add animation has finished
				new Timer().scheduleTask(new Timer.Task() {
					@Override
					public void run() {
						crazyBelts.updateMilesBox();
					}
				}, 1.5f);

				// Analytics are skipped for a null or empty key.
				if (!(analyticsKey == null || analyticsKey.equals("")))
					this.crazyBelts.analyticsManager.logEvent(analyticsKey);
			}

		} else {

			this.screen.notifyConnectionProblem();
		}
	}

	/**
	 * Only changes the tints back to white; the game-state flag is left as it was.
	 */
	public void enable() {
		button.setColor(new Color(Color.WHITE));
		tip.setColor(new Color(Color.WHITE));
		milesLabel.setColor(new Color(Color.WHITE));
	}

	private void disable() {
		button.setColor(new Color(Color.GRAY));
		tip.setColor(new Color(Color.GRAY));
		milesLabel.setColor(new Color(Color.GRAY));
	}

	public Label getMilesLabel() {
		return milesLabel;
	}
}
