package com.norradex.crazybelts.gamestate;

/**
 * How often each booster was bought or used in one level; the buy price grows with it.
 */
public class BoostersUsageRate {
    
    public int johnnyUsageRate;
    public int colorUsageRate;
    public int bulletUsageRate;
    
    public void clear(){
        johnnyUsageRate = 0;
        colorUsageRate = 0;
        bulletUsageRate = 0;
    }
}
