/*
 * A share button whose click posts a story through the teak manager, then tells the game screen
 * and logs a FacebookShare analytics event. setStory must be called first: with no action or
 * object set, a click only plays the click sound.
 */
package com.norradex.support.social;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.support.ElasticScreen;

import java.util.HashMap;
import java.util.Map;

public class FacebookShareButton extends SocialBasicButton {
	private String carrotObject;
	private String carrotAction;

	public FacebookShareButton(final CrazyBelts crazyBelts,
			final ElasticScreen screen) {
		// activeTip is true, so the tip reads the translated "Share" followed by " Facebook".
		super(crazyBelts, screen, "menu_facebook_button_simple", "Share",
				" Facebook", true);

		setButtonListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				FacebookShareButton.this.crazyBelts.audioManager
						.playSound("button_click");

				if (FacebookShareButton.this.crazyBelts.platformSpecificFunctions
						.isInternetConnection()) {

					if (carrotObject != null && carrotAction != null) {
						// A false result is reported like a missing connection. On success the
						// screen must be a GameScreen, or the cast throws.
						if (crazyBelts.usersManager.teakManager.postAction(
								carrotAction, null, carrotObject)) {
							((GameScreen) screen).notifyCompletedShare();
							
							 Map<String, String> eventParameters = new HashMap<String, String>();
							 eventParameters.put("WallID", carrotObject);
							 eventParameters.put("Type", "wallstory");

							FacebookShareButton.this.crazyBelts.analyticsManager
							.logEvent("FacebookShare", eventParameters);
						} else {
							screen.notifyConnectionProblem();
						}

					}
				} else {
					screen.notifyConnectionProblem();
				}

			}

		});
	}


	public void setStory(String carrotAction, String carrotObject) {
		this.carrotAction = carrotAction;
		this.carrotObject = carrotObject;
	}

}
