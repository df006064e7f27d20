package com.norradex.crazybelts.gamestate;

import com.badlogic.gdx.math.Vector2;

/**
 * A costume of the duty free. key is its region in data/costumes.atlas; milesValue and unlockLevel
 * are set from data/levels.xml at every start.
 */
public class DutyFreeCostume {
    
    public String      key;
    public int         milesValue;
    public int         unlockLevel;
    public boolean     unlocked;
    /** 2 = head, 1 = body, anything else = foot. */
    public int         height;
    /** Anchor of the costume on each kind of luggage, as fractions of the luggage size. */
    public Vector2     posStandard, posDog, posBand, posSurf, posLuxury, posBiohazard;

    public DutyFreeCostume(){
        posStandard = new Vector2();
        posDog = new Vector2();
        posBand = new Vector2();
        posSurf = new Vector2();
        posLuxury = new Vector2();
        posBiohazard = new Vector2();
    }
    
    /**
     * Every luggage kind gets the same anchor.
     */
    public DutyFreeCostume(String key, int height, float posX, float posY){
        this();
        this.key = key;
        this.height = height;
        posStandard.set(posX, posY);
        posDog.set(posX, posY);
        posBand.set(posX, posY);
        posSurf.set(posX, posY);
        posLuxury.set(posX, posY);
        posBiohazard.set(posX, posY);
    }
}
