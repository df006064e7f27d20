package com.norradex.crazybelts.gamestate;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.norradex.crazybelts.CrazyBelts;

/**
 * The saved progress, written with libGDX Json: the data map (key → boxed value, class tags keep
 * each box type) and the airports. It keeps no reference to CrazyBelts.
 */
public class GameState {
    
    public ObjectMap<String, Object> data = new ObjectMap<String, Object>();
    public Array<AirportState> airports = new Array<AirportState>();

    public GameState(){
    }
    
    /**
     * Builds the full default state and lays the saved values of previous, when given, over it,
     * so keys added by newer versions keep their defaults. Runs before audio, assets and Scaler
     * exist, so it only reads the language manager.
     */
    public void initialize(CrazyBelts crazyBelts, GameState previous){
        data.clear();
        airports.clear();
        
        data.put("language", crazyBelts.languageManager.getCurrentLanguageCode());
        data.put("music", 1f);
        data.put("sound", 1f);
        data.put("ads", true);
        data.put("showStartupAds", false);
        data.put("sawIntro", false);
        data.put("miles", 0);
        data.put("boosterJohnny", 3);
        data.put("boosterColor", 3);
        data.put("boosterBullet", 3);
        
        // Indexed by the level number, 1..N_LEVELS.
        Array<BoostersUsageRate> boostersUsageRate = new Array<BoostersUsageRate>();
        for (int i = 0; i <= CrazyBelts.N_LEVELS; i++) boostersUsageRate.add(new BoostersUsageRate());
        data.put("boostersUsageRate", boostersUsageRate);
        
        String[] falseKeys = {"boostersActive", "boostersActiveIntro", "tutorialJohnny", "tutorialColor",
                "tutorialBullet", "BiohazardTutorial", "BiohazardTutorialInfinite", "VIPTutorial",
                "VIPTutorialInfinite", "InfiniteTutorial", "wasInFacebook", "facebookInvitation",
                "facebookLikeCrazyBelts", "facebookLikeDeveloper", "twitterLikeCrazyBelts", "twitterLikeDeveloper"};
        for (String key : falseKeys) data.put(key, false);
        
        data.put("nick", "");
        data.put("email", "");
        data.put("infiniteBest", 0);
        
        // Levels are numbered globally: airport k holds levels 12(k-1)+1 .. 12k. Only the first
        // airport and level 1 start unlocked.
        airports.add(new AirportState(crazyBelts.airportPrefix[0], false));
        for (int k = 1; k < crazyBelts.airportPrefix.length; k++) {
            AirportState airport = new AirportState(crazyBelts.airportPrefix[k], k == 1);
            for (int j = 1; j <= CrazyBelts.LEVELS_PER_AIRPORT; j++) {
                int nLevel = (k - 1) * CrazyBelts.LEVELS_PER_AIRPORT + j;
                airport.levels.add(new LevelState(nLevel, nLevel == 1));
            }
            airports.add(airport);
        }
        
        initializeDutyFreeObjectsAsDefault();
        
        if (previous != null) {
            data.putAll(previous.data);
            for (AirportState saved : previous.airports) {
                for (int i = 0; i < airports.size; i++) {
                    if (airports.get(i).name.equals(saved.name)) airports.set(i, saved);
                }
            }
        }
    }
    
    /**
     * Restores a saved string over the defaults. Throws on a string Json cannot read.
     */
    public void updateGamestateWithJson(CrazyBelts crazyBelts, String json){
        initialize(crazyBelts, new Json().fromJson(GameState.class, json));
    }
    
    /**
     * The duty-free catalog with nothing bought and nothing worn. Its keys match the
     * dutyFreeUnlockables of data/levels.xml, which set price and unlock level at every start.
     */
    public void initializeDutyFreeObjectsAsDefault(){
        Array<DutyFreeCostume> costumes = new Array<DutyFreeCostume>();
        costumes.add(new DutyFreeCostume("hat", 2, 1.2f, 2f));
        costumes.add(new DutyFreeCostume("scarf", 1, 1.2f, 1.5f));
        costumes.add(new DutyFreeCostume("boots", 0, 1.2f, 1f));
        data.put("costumes", costumes);
        
        Array<DutyFreeWallpaper> wallpapers = new Array<DutyFreeWallpaper>();
        for (String key : new String[]{"lhr_wallpaper", "jfk_wallpaper", "mad_wallpaper", "syd_wallpaper", "pek_wallpaper", "infinite_wallpaper"}) {
            wallpapers.add(new DutyFreeWallpaper(key));
        }
        data.put("wallpapers", wallpapers);
        
        // Slots head, body, foot; each an index into costumes, -1 for nothing worn.
        Array<Integer> costumesEquipped = new Array<Integer>();
        costumesEquipped.addAll(-1, -1, -1);
        data.put("costumesEquipped", costumesEquipped);
    }
}
