/*
 * Loads, checks and saves the player's game state in a libGDX Preferences store named
 * "CrazyBeltsData". initPreferences must run first. It keeps the saved JSON only if the saved
 * version reads as 1.2 or newer, the stored check value matches and parsing succeeds. In every
 * other case it writes a default state. Callers then read and change the one shared GameState
 * through getField and setField, and persist it with saveGameState.
 */
package com.norradex.crazybelts.gamestate;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.norradex.crazybelts.CrazyBelts;

public class UserGamestateManager {
    private final GameState gameState;
    private final CrazyBelts crazyBelts;
    
    /**
     * Set by checkOldGameState; when true, initPreferences discards any saved state.
     */
    private boolean oldVersion;
    /**
     * True only when a version string was saved but could not be read as 1.2 or newer; exposed
     * through getGameStateAlert.
     */
    private boolean gameStateAlert;
    
    public UserGamestateManager(CrazyBelts crazyBelts){
        this.crazyBelts = crazyBelts;
        gameState = new GameState();
    }
    
    public GameState getGameState(){
        return gameState;
    }
    
    public void initPreferences() {
        final Preferences prefs = Gdx.app.getPreferences("CrazyBeltsData");
        
        final String stringGameState = prefs.getString("GameState");
        
        checkOldGameState(prefs);
        
        // Runs after checkOldGameState so oldVersion is current; a missing, empty or old save
        // falls through to the defaults.
        if (stringGameState != null && !stringGameState.equals("") && !oldVersion){
            String md5 = prefs.getString("MD5", "");
            // The stored check value must match the JSON exactly as read, otherwise the save is
            // replaced with defaults.
            if(crazyBelts.gameStateEncryptor.checkEncryption(md5, stringGameState)) {
                try {
                  gameState.updateGamestateWithJson(crazyBelts, stringGameState);
                } catch (Exception e) { 
                    if(CrazyBelts.DEBUG){ e.printStackTrace(); }
                    saveDefaultPreferences(prefs);
                }
            } else {
                saveDefaultPreferences(prefs);
            }
        } else {
            saveDefaultPreferences(prefs);
        }
    }
    
    private void saveDefaultPreferences(final Preferences prefs) {
        if(CrazyBelts.DEBUG){ Gdx.app.log("DEFAULT GAMESTATE", "SET DEFAULT GAMESTATE"); }
        // Resets the in-memory state before serializing it, so the defaults also become the live
        // state.
        gameState.initialize(crazyBelts, null);
        Json json = new Json();
        String stringGameState = json.toJson(gameState);
        savePreferencesWithJSONGameState(prefs, stringGameState);
    }
    
    /**
     * Writes the current state with the same keys, hash and version as the defaults, so the next
     * start accepts it.
     */
    public void saveGameState() {
        savePreferencesWithJSONGameState(Gdx.app.getPreferences("CrazyBeltsData"), new Json().toJson(gameState));
    }
    
    private void savePreferencesWithJSONGameState(final Preferences prefs, final String stringGameState) {
        prefs.putString("GameState", stringGameState);
        // The revision is always 0 and the version always "1.4.1", which checkOldGameState reads
        // as 1.4 and accepts on the next start.
        prefs.putInteger("GameStateRev", 0);
        prefs.putString("Version", "1.4.1");
        
        String md5 = crazyBelts.gameStateEncryptor.encrypt(stringGameState);
        prefs.putString("MD5", md5);
        
        // The email flag is stored on Desktop and WebGL; window size and fullscreen are stored on
        // Desktop only.
        if( Gdx.app.getType() == Application.ApplicationType.Desktop || 
            Gdx.app.getType() == Application.ApplicationType.WebGL){
            
            prefs.putBoolean("setEmail", CrazyBelts.setEmail);
            
            if( Gdx.app.getType() == Application.ApplicationType.Desktop){
                prefs.putInteger("PCWidth", Gdx.graphics.getWidth());
                prefs.putInteger("PCHeight", Gdx.graphics.getHeight());
                prefs.putBoolean("PCFullscreen", Gdx.graphics.isFullscreen());
            }
        }
        
        prefs.flush();
    }

    /**
     * Set oldVersion to true if we must reset the save data in the init preferences method.
     */
    private void checkOldGameState(Preferences prefs) {
        String savedVersion = prefs.getString("Version", "");
        
        if(!savedVersion.equals("")){
            // Only the first two parts count, read as a decimal: "1.4.1" gives 1.4, and "1.1.9"
            // gives 1.1, which is treated as old.
            String[] version = savedVersion.split("\\.");
            
            if(version.length > 1){
                try {
                    float versionReduced = Float.parseFloat(version[0] + "." + version[1]);
                    
                    if (versionReduced >= 1.2f) {
                        gameStateAlert = false;
                        oldVersion = false;
                        return;
                    }
                } catch (NumberFormatException e) {
                    if(CrazyBelts.DEBUG){ 
                        e.printStackTrace();
                    }
                    gameStateAlert = true;
                    oldVersion = true;
                    return;
                }
            }
            
            // Reached for a single-part version such as "2" or for a value below 1.2; both cases
            // raise the alert.
            gameStateAlert = true;
            oldVersion = true;
        } else {
            // No saved version: reset without raising the alert.
            oldVersion = true;
            gameStateAlert = false;
        }
    }
    
    public void setField(final String fieldName, final Object obj) {
        // These six names go to the airports list, so obj must be an AirportState or the cast
        // throws ClassCastException.
        if ( fieldName.equals("infinite")
          || fieldName.equals("lhr")
          || fieldName.equals("jfk")
          || fieldName.equals("mad")
          || fieldName.equals("syd")
          || fieldName.equals("pek")){

            for(int i=0; i<gameState.airports.size; ++i){
                if(gameState.airports.get(i).name.equals(fieldName)){
                    // A match is replaced by removing it and appending obj, so the updated airport
                    // moves to the end of the list.
                    gameState.airports.removeIndex(i);
                    gameState.airports.add((AirportState)obj);
                    return;
                }
            }
            gameState.airports.add((AirportState)obj);
        } else {
            gameState.data.remove(fieldName);
            gameState.data.put(fieldName, obj);
        }
    }
    
    public Object getField(final String fieldName) { 
        // Data entries win over airports of the same name. A null here, meaning absent or stored
        // as null, falls through to the airport search.
        Object field = gameState.data.get(fieldName);
        
        if (field == null) {
            for (int i = 0; i < gameState.airports.size; i++) {
                if (gameState.airports.get(i).name.equals(fieldName)) {
                    return gameState.airports.get(i);
                }
            }
            return null;
        }
        
        return field;
    }

    public boolean getGameStateAlert() {
        return gameStateAlert;
    }

    public void resetDutyFree() {
        gameState.initializeDutyFreeObjectsAsDefault();
    }
}
