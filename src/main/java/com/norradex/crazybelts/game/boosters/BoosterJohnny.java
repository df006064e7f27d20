/*
 * Johnny booster widget: passes the name "johnny" and icon offset (9,7) to Booster. It uses either
 * a placed label with regular art, or the caller's placeLabel and hd choices.
 */
package com.norradex.crazybelts.game.boosters;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.CrazyBelts;

public class BoosterJohnny extends Booster{

	public BoosterJohnny(CrazyBelts c,
			Vector2 boosterSize,
			ChangeListener changeListener, 
			Label.LabelStyle boosterLabelStyle,
			String boosterKey){

		// The short form always places the label and uses the non-hd art.
		super(c, boosterSize, changeListener, boosterLabelStyle, boosterKey, "johnny", new Vector2(9.0f,7.0f), true, false);
	}

    public BoosterJohnny(CrazyBelts c,
                        Vector2 boosterSize,
                        ChangeListener changeListener,
                        Label.LabelStyle boosterLabelStyle,
                        String boosterKey,
                        boolean placeLabel,
                        boolean hd) {

        super(c, boosterSize, changeListener, boosterLabelStyle, boosterKey, "johnny", new Vector2(9.0f,7.0f), placeLabel, hd);
    }

	@Override
	public void updateBooster() {
		// Reads the "boosterJohnny" field, not the boosterKey given to the constructor.
		label.setText("x" + (int) (Integer) crazyBelts.usersManager.gameStateManager.getField("boosterJohnny"));

	}
}
