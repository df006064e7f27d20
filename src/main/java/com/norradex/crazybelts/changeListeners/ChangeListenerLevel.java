/*
 * A level button listener: when its actor fires a change event, it detaches input handling and
 * ends the level-selection screen. It then records the chosen level number on the shared game
 * object, calls chargeNormal, stops the menu music, plays a sound chosen by the saved sawIntro
 * flag and logs an analytics event.
 */
package com.norradex.crazybelts.changeListeners;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.CrazyBelts;

public class ChangeListenerLevel extends ChangeListener {
    private final CrazyBelts crazyBelts;
    private final int nLevel;

    public ChangeListenerLevel(CrazyBelts crazyBelts, int nLevel) {
        this.crazyBelts = crazyBelts;
        this.nLevel = nLevel;

    }
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // With a null input processor no input is handled, so further taps on the selection screen
        // are ignored while the level starts.
        Gdx.input.setInputProcessor(null);
        crazyBelts.levelSelectionScreen.endScreen();
        crazyBelts.currentLevel = nLevel;
        crazyBelts.chargeNormal();
        crazyBelts.audioManager.stopMusic("menu");
        // The stored value is cast to Boolean and unboxed: if it is true, the level-selection
        // click plays, otherwise the generic button click plays.
        if ((Boolean) crazyBelts.usersManager.gameStateManager.getField("sawIntro")) {
            crazyBelts.audioManager.playSound("level_selection_click");
        } else {
            crazyBelts.audioManager.playSound("button_click");
        }
        crazyBelts.analyticsManager.logEvent("StorySession", true);
    }
}
