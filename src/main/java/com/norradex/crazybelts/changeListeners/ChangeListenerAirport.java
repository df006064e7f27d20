/*
 * A level-select button listener: when its actor fires a change event, it plays a click sound,
 * stores the airport index it was built with on the shared game object, and opens the
 * level-selection screen.
 */
package com.norradex.crazybelts.changeListeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.norradex.crazybelts.CrazyBelts;

public class ChangeListenerAirport extends ChangeListener {
    private final CrazyBelts crazyBelts;
    private final int currentAirport;

    public ChangeListenerAirport(CrazyBelts crazyBelts, int currentAirport) {
        this.crazyBelts = crazyBelts;
        this.currentAirport = currentAirport;
    }
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        crazyBelts.audioManager.playSound("airport_selection_click");
        // The index is stored before setScreen, so code run during the screen switch already sees
        // the chosen airport.
        crazyBelts.currentAirport = currentAirport;
        crazyBelts.setScreen(crazyBelts.levelSelectionScreen);
    }
}
