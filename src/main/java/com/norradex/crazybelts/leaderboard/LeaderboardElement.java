/*
 * Builds one leaderboard row from a name, a score, an avatar image and a font and color for the
 * name text. getActor lays out the avatar and a "rank name score" label in a fixed 650 by 128
 * group. It also records half that height, which getEmptySpace then uses to build blank spacer
 * groups. currentPlayer marks the row and returns it for chaining.
 */
package com.norradex.crazybelts.leaderboard;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norradex.crazybelts.CrazyBelts;

import java.io.UnsupportedEncodingException;

public class LeaderboardElement {
    private String name;
    private int score;
    private Image avatar;
    private BitmapFont nameFont;
    private Color nameFontColor;
    
    private Vector2 emptySpaceSize;
    private boolean currentPlayer;
    private final int nameLimit = 13;
    
    public LeaderboardElement(CrazyBelts crazyBelts, String name, int score, Image avatar, BitmapFont nameFont, Color nameFontColor){
        
        // Names of 13 or more characters keep their first 11 and gain "...", so a 13-character
        // name becomes 14 characters long.
        if(name.length() >= nameLimit) {
            this.name = name.substring(0, nameLimit-2) + "...";
        } else {
            this.name = name;
        }
    
        this.score = score;
        
        this.avatar = avatar;
        
        this.nameFont = nameFont;
        this.nameFontColor = nameFontColor;
    }
    
    public LeaderboardElement(CrazyBelts crazyBelts, String name, int score, Image avatar){
        // The font is null during the chained call and is then set to the game's sanchez72 font.
        // The white color is a new copy, not Color.WHITE itself.
        this(crazyBelts, name, score, avatar, null, new Color(Color.WHITE));
        nameFont = crazyBelts.sanchez72;
    }
    
    public LeaderboardElement(CrazyBelts crazyBelts, String name, int score, Image avatar, Color nameFontColor){
        this(crazyBelts, name, score, avatar, null, nameFontColor);
        nameFont = crazyBelts.sanchez72;
    }
    
    public Actor getActor(int rank) {
        Group row = new Group();
        row.setSize(650f, 128f);
        
        avatar.setSize(120, 100);
        // Centers the avatar vertically: 128 / 2 - 100 / 2 puts it at y = 14.
        avatar.setPosition(0f, row.getHeight() * 0.5f - avatar.getHeight() * 0.5f);
        row.addActor(avatar);

        Label.LabelStyle nameStyle = new Label.LabelStyle(nameFont, nameFontColor);
        
        String nameString = name;

        // On Desktop, the name's characters are encoded as Cp1252 bytes and those bytes are read
        // back as UTF-8. If a charset is unsupported, the name is shown unchanged.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop){
            try {
                byte[] bytes = name.getBytes("Cp1252");
                nameString = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                if(CrazyBelts.DEBUG){ ex.printStackTrace(); }
            }
        }
        
        // A rank of -1 leaves out the rank, giving "Ann 50" instead of "3 Ann 50".
        Label nameField = new Label(rank == -1 ? nameString + " " + score : rank + " " + nameString + " " + score, nameStyle);
        // Starts 10 units to the right of the 120-wide avatar.
        nameField.setBounds(130f, row.getHeight() * 0.5f - nameField.getHeight() * 0.5f, row.getWidth(), nameField.getHeight());
        nameField.setFontScale(0.9f);
        row.addActor(nameField);
        
        // Set only here, so getEmptySpace must not be called before getActor.
        emptySpaceSize = new Vector2(row.getWidth(), row.getHeight()*0.5f);
        return row;
    }
    
    public Actor getEmptySpace(){
        Group spacer = new Group();
        spacer.setSize(emptySpaceSize.x, emptySpaceSize.y);
        return spacer;
    }
    
    public void setName(String name){
        this.name = name;
    }
    
    public String getName(){
        return name;
    }
    
    public void setScore(int score){
        this.score = score;
    }
    
    public int getScore(){
        return score;
    }
    
    public void setAvatar(Image img){
        this.avatar = img;
    }
    
    public Image getAvatar(){
        return avatar;
    }

    public LeaderboardElement currentPlayer() {
        currentPlayer = true;
        return this;
    }

    public boolean isCurrentPlayer() {
        return currentPlayer;
    }
}
