/*
 * Runs the endless mode, which is never won and fails only when leftStars reaches zero. On a first
 * play, while the saved InfiniteTutorial flag is false, it queues three timed tutorial captions.
 * The success target is fixed at zero, and each delivery is counted and sounded through
 * addLuggage.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.tutorial.Action;
import com.norradex.crazybelts.game.tutorial.Text;
import com.norradex.crazybelts.game.tutorial.Tutorial;

public class GameScreenInfinite extends GameScreen {
	public GameScreenInfinite(CrazyBelts parent, float minWidth, float minHeight) {
		super(parent, minWidth, minHeight);
		
		if (!(Boolean)parent.usersManager.gameStateManager.getField("InfiniteTutorial")) {
			// An existing tutorial from the parent constructor is reused, so the captions are
			// appended to it rather than replacing it.
			if (getTutorial() == null) {
				Tutorial tutorial = new Tutorial(this);
				setTutorial(tutorial);
			}
			
			Action[] action = new Action[3];
			for (int i = 0; i < action.length; i++) {
				action[i] = new Action(0.1F, 5F, false);
				// Captions 1 and 2 sit at height 160, and the third sits lower at 80; each lasts
				// as long as its action.
				Text text = new Text(parent, parent.lavos48, "TutorialInfinite" + (i + 1), (i != 2) ? 160F : 80F, 720F, 5F,  action[i].getDuration(), new Color(Color.WHITE), 0.6F);
				action[i].addElement(text);
				action[i].setGameScreen(this);
				getTutorial().addAction(action[i]);
			}
		}
	}

	@Override
	public boolean isFailed() {
		return leftStars == 0;
	}
	
	@Override
	public boolean isWon() {
		return false;
	}
	@Override
	protected int setSuccessTarget() {
		return 0;
	}
	@Override
	protected void drawSpecialElements(float delta, SpriteBatch batch) {}
	
	@Override
	public void setLevelIntro() {
		menuIntro.setLevelIntro(crazyBelts.languageManager.getString("InfiniteMode"), level.getLuggageUpTo());
	}
	
	public void addLuggage () {
		// Counts the delivery and plays its sound; no target check follows, since isWon always
		// returns false.
		luggageSuccess++;
		crazyBelts.audioManager.playSound("successfull_delivery");
	}
	
	@Override
	public void show() {
		super.show();
		// The table is rebuilt after the base show, so it uses state that show has just set up.
		setTable();
	}
}
