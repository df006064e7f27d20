/*
 * Holds one level's progress as six public, mutable fields: level number, stars, miles, time,
 * whether it is unlocked and whether its tutorials have been shown. All three constructors and set
 * write every field.
 */
package com.norradex.crazybelts.gamestate;

public class LevelState {
    
    public int         nLevel;
    public int         stars;
    public int         miles;
    public float       time;
    
    public boolean     unlocked;
    public boolean     shownTutorials;

    public LevelState(){
        
        nLevel = 0;
        stars = 0;
        miles = 0;
        time = 0;
        unlocked = false;
        shownTutorials = false;
    }
    
    /**
     * Starts a level with no stars, miles or time and with tutorials not yet shown. Only the level
     * number and the unlocked flag come from the caller.
     */
    public LevelState(int nLevel, boolean unlocked){
        
        this.nLevel = nLevel;
        this.stars = 0;
        this.miles = 0;
        this.time = 0;
        this.unlocked = unlocked;
        this.shownTutorials = false;
    }
    
    public LevelState(int nLevel, int stars, int miles, float time, boolean unlocked, boolean shownTutorials){
        
        this.nLevel = nLevel;
        this.stars = stars;
        this.miles = miles;
        this.time = time;
        this.unlocked = unlocked;
        this.shownTutorials = shownTutorials;
    }
    
    public void set(int nLevel, int stars, int miles, float time, boolean unlocked, boolean shownTutorials){
        this.nLevel = nLevel;
        this.stars = stars;
        this.miles = miles;
        this.time = time;
        this.unlocked = unlocked;
        this.shownTutorials = shownTutorials;
    }
}
