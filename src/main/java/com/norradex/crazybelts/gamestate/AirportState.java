package com.norradex.crazybelts.gamestate;

import com.badlogic.gdx.utils.Array;

/**
 * Progress of one airport, stored by name ("infinite", "lhr", "jfk", "mad", "syd", "pek").
 */
public class AirportState {
    
    public String              name;
    public boolean             unlocked;
    public Array<LevelState>   levels;

    public AirportState(){
        levels = new Array<LevelState>();
    }
    
    public AirportState(String name, boolean unlocked){
        this();
        this.name = name;
        this.unlocked = unlocked;
    }
}
