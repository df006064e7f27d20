package com.norradex.crazybelts.gamestate;

/**
 * A wallpaper of the duty free. key is the base of its regions key+"_locked" / key+"_unlocked" in
 * data/wallpapers.atlas; the other fields are set from data/levels.xml at every start.
 */
public class DutyFreeWallpaper {
    
    public String      key;
    public int         milesValue;
    public int         unlockLevel;
    public boolean     unlocked;
    public String      urlMobile, urlDesktop, urlTablet;

    public DutyFreeWallpaper(){
    }
    
    public DutyFreeWallpaper(String key){
        this.key = key;
    }
}
