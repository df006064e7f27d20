/*
 * Bullet booster widget: passes the name "bullet" and icon offset (8,2) to Booster. It uses either
 * a placed label with regular art, or the caller's placeLabel and hd choices.
 */
package com.norradex.crazybelts.game.boosters;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.CrazyBelts;

public class BoosterBullet extends Booster{

    public BoosterBullet(CrazyBelts c,
                          Vector2 boosterSize,
                          ChangeListener changeListener,
                          Label.LabelStyle boosterLabelStyle,
                          String boosterKey){


        // The short form always places the label and uses the non-hd art.
        super(c, boosterSize, changeListener, boosterLabelStyle, boosterKey, "bullet", new Vector2(8.0f,2.0f), true, false);

    }

    public BoosterBullet(CrazyBelts c,
                         Vector2 boosterSize,
                         ChangeListener changeListener,
                         Label.LabelStyle boosterLabelStyle,
                         String boosterKey,
                         boolean placeLabel,
                         boolean hd) {

        super(c, boosterSize, changeListener, boosterLabelStyle, boosterKey, "bullet", new Vector2(8.0f,2.0f), placeLabel, hd);
    }

	@Override
	public void updateBooster() {
		// Reads the "boosterBullet" field, not the boosterKey given to the constructor.
		label.setText("x" + (int) (Integer) crazyBelts.usersManager.gameStateManager.getField("boosterBullet"));

	}
}
