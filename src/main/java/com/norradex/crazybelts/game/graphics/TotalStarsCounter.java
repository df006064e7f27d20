/*
 * Builds a scene2d Group with a star icon and a "collected/maximum" star count on a background
 * box, and refreshes the count from the saved per-airport level states. The box is sized once from
 * the label's widest text, and updateLabel zero-pads the count so the text keeps that width.
 * Callers add getGroup() to a stage and call updateLabel after stars change.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.gamestate.AirportState;
import com.norradex.crazybelts.gamestate.LevelState;

public class TotalStarsCounter {

	private final Group		group;
	private final Label		label;
	private final int		maxDigits;
	private final CrazyBelts	crazyBelts;

	public TotalStarsCounter(CrazyBelts crazyBelts) {
		this.crazyBelts = crazyBelts;
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(crazyBelts.timerAndLuggages, new Color(Color.ORANGE));
		
		// The most stars, 180, gives a width of 3 digits.
		final int maxStars = CrazyBelts.N_LEVELS * CrazyBelts.STARS_PER_LEVEL;
		maxDigits = ( "" + maxStars ).length();

		// Filled with the largest possible text so the label size, read below, fits the widest
		// count.
		label = new Label( maxStars + "/" + maxStars, labelStyle );
		
		TextureAtlas atlas = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
		Image background = new Image( atlas.findRegion("menu_box_brown") );
		Image star = new Image( atlas.findRegion("star") );
		
		group = new Group();
		
		final float paddingV = 10;
		final float paddingH = 20;
		
		star.setSize( label.getHeight() * 0.7f, label.getHeight() * 0.7f);
		// paddingV also serves as the horizontal gap between star and label.
		background.setSize( paddingH + star.getWidth() + paddingV + label.getWidth() + paddingH,
							paddingV + label.getHeight() + paddingV );
		
		group.setSize( background.getWidth(), background.getHeight() );
		group.addActor( background );
		
		star.setPosition(paddingH, group.getHeight() * 0.5f - star.getHeight() * 0.5f );
		group.addActor(star);

		final float labelX = star.getX() + star.getWidth() + paddingV;
		label.setPosition( labelX, group.getHeight() * 0.5f - label.getHeight() * 0.5f );
		group.addActor(label);
		
		updateLabel();
	}

	public void updateLabel() {
		int totalStars = 0;
		
		AirportState airportState;
		// Starts at index 1, so airportPrefix[0] is never summed; every other entry must name an
		// AirportState field.
		for( int i = 1; i < crazyBelts.airportPrefix.length; i++ ) {
			airportState = (AirportState) crazyBelts.usersManager.gameStateManager.getField( crazyBelts.airportPrefix[i] );
			for( LevelState levelState : airportState.levels ) {
				totalStars += levelState.stars;
			}
		}
		
		final int maxStars = CrazyBelts.N_LEVELS * CrazyBelts.STARS_PER_LEVEL;

		// Left-pad the star count with zeros up to maxDigits
		for( int i = 0; i < maxDigits; i++ ) {
			// Finds i, one less than the digit count of totalStars, and prepends maxDigits - i - 1
			// zeros: with maxDigits 3, 7 gives "007" and 42 gives "042". A total matching no i
			// leaves the old text.
			if( totalStars >= (  i == 0 ? 0 : Math.pow( 10, i ) ) && totalStars < (int) Math.pow( 10, i + 1 ) ) {
				String totalStarsString = new String();
				for( int j = 1; j < maxDigits - i; j++ ) {
					totalStarsString += '0';
				}
				totalStarsString += totalStars + "/" + maxStars;
				label.setText( totalStarsString );
				break;
			}
		}
		
	}

	public Group getGroup() {
		return group;
	}

}
