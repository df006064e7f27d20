/*
 * Runs the normal timed game mode on top of the shared GameScreen: it builds the HUD, draws a
 * countdown timer and handles three boosters that players spend from saved counts. A level is
 * failed when no stars are left and won when the luggage-success counter reaches zero. A time
 * failure can open a revive-by-time menu. Booster taps write new counts and usage rates to the
 * game state, refresh the menus and log analytics. render() keeps the global game delta multiplier
 * in step with bullet time each frame. drawSpecialElements() then draws the timer, the floating
 * bonus text and the bullet-time flash over the scene.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.boosters.BoosterBullet;
import com.norradex.crazybelts.game.boosters.BoosterColor;
import com.norradex.crazybelts.game.boosters.BoosterJohnny;
import com.norradex.crazybelts.game.tutorial.Action;
import com.norradex.crazybelts.game.tutorial.Text;
import com.norradex.crazybelts.game.tutorial.Tutorial;
import com.norradex.crazybelts.gamestate.BoostersUsageRate;
import com.norradex.crazybelts.menus.MenuBuyMiles;
import com.norradex.crazybelts.menus.MenuNeedMoreMiles;
import com.norradex.crazybelts.menus.MenuReviveByTime;
import com.norradex.crazybelts.menus.MenuTransaction;
import com.norradex.crazybelts.menus.MenuUnlock;
import com.norradex.support.MiscUtils;
import com.norradex.support.Scaler;

import java.util.HashMap;
import java.util.Map;

public class GameScreenNormal extends GameScreen {
    
    /**
     * Top-left anchor of the timer text, recomputed from timerTable on every draw; the floating
     * Johnny bonus text also starts here.
     */
    private Vector2 initialTimerTextPos = new Vector2();
    private Vector2 johnnyTextEndPos = new Vector2();
    
    private Color timerColor = new Color(Color.ORANGE);
    /**
     * RGB the timer fades toward from orange while pulsing; at full pulse the text is (1, 0.2,
     * 0.2).
     */
    private Vector3 timerLimitColor = new Vector3(1f, 0.2f, 0.2f);
    /**
     * Base font scale of the timer; the pulse adds up to 0.2, so the scale ranges from 0.6 to 0.8.
     */
    private final float initialTimerScale = 0.6f;
    private float timerScale = initialTimerScale;
    
    /**
     * Phase of the sine pulse; it only advances while the timer is in its urgent state, so the
     * pulse resumes where it stopped.
     */
    private float timerTime = 0f;
    private float timerAlpha;
    /**
     * Seconds since the last tick sound; a click plays each time it passes one second.
     */
    private float timerSoundTime = 0f;
    
    private BoosterJohnny boosterJohnny;
    private BoosterColor boosterColor;
    private BoosterBullet boosterBullet;
    
    private boolean animateJohnny;
    private Vector2 johnnyTextPos = new Vector2();
    /**
     * Seconds the bonus text takes to rise 60 units and fade out.
     */
    private final float johnnyTextLimit = 0.7f;
    private float johnnyTextTotalTime;
    private float johnnyTextAlpha;
    
    /**
     * Seconds for the bullet-time flash to ramp up to its 0.4 peak, then the same span again to
     * fade.
     */
    private float limitFlashTime = 0.01f;
    
    /**
     * True while the bullet booster's slow motion is running; it also blocks the color booster.
     */
    private boolean bulletTime;
    private float totalBulletTime;
    /**
     * Length of the current bullet-time window, copied from CrazyBelts.timeForBullet when the
     * booster is used.
     */
    private float limitBulletTime;
    
    private Group hudGroup;
    
    private Vector3 auxTimerColor = new Vector3();
    
    private float currentLevelTime;
    private Vector2 size = new Vector2();
    
    /**
     * Reference to this screen, handed to tutorial Action and Tutorial objects built from booster
     * taps.
     */
    private GameScreenNormal gameScreenNormal;
    public final MenuReviveByTime menuReviveByTime;
    public MenuTransaction menuTransaction;
    /**
     * Star count saved at failure so a revive can restore it.
     */
    private int reviveLeftStars;
    
    private Table timerTable;
    
    public MenuNeedMoreMiles menuNeedMoreMiles;
    public MenuBuyMiles menuBuyMiles;
    public MenuUnlock menuUnlock;

    public GameScreenNormal(CrazyBelts g, float width, float height) {
        super(g, width, height);
        gameScreenNormal = this;
        
        menuReviveByTime = new MenuReviveByTime(crazyBelts, this);
        menuTransaction = new MenuTransaction(crazyBelts, this);
        timerTable = new Table();
        
        menuNeedMoreMiles = new MenuNeedMoreMiles(crazyBelts, this);
        menuBuyMiles = new MenuBuyMiles(crazyBelts, this);
        menuUnlock = new MenuUnlock(crazyBelts, this);
    }
    
    /**
     * The HUD is rebuilt at this point so booster buttons appear before the base class ends the
     * level, if boosters are enabled.
     */
    @Override
    public void endLevel() {
        //It was the last level of tutorial
        if(crazyBelts.currentLevel == 6 && (Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive")) {
            setTable();
        }
        super.endLevel();
    }
    
    @Override
    public void changeLanguage() {
        super.changeLanguage();
        menuNeedMoreMiles.changeLanguage();
        menuBuyMiles.changeLanguage();
    }
    
    @Override
    protected void backFunction() {
        // Back is ignored while a purchase transaction menu is open, so it cannot be closed
        // midway.
        if (!(menusStage.getMenu() instanceof MenuTransaction)) {
            super.backFunction();
        }
    }

    @Override
    public void loadLevel() {
        super.loadLevel();
        
        // Bullet time is switched off for the new level; the elapsed time is put past the limit so
        // the old window counts as used up.
        bulletTime = false;
        totalBulletTime = limitBulletTime + 1;
        
        // The revive offer is reset only when boosters are enabled, since only then can it appear.
        if((Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive")) {
            menuReviveByTime.reset();
        }
        
        timerSoundTime = 0;
        timerTime = 0f;
        timerScale = initialTimerScale;
        // A fresh Color is assigned because drawSpecialElements changes timerColor in place.
        timerColor = new Color(Color.ORANGE);
        
        // Each booster loses its looping pulse and returns to normal scale; the pulses are added
        // again when their triggers recur in the new level.
        if(boosterBullet != null) {
            boosterBullet.group.clearActions();
            boosterBullet.group.setScale(1f);
        }
        
        if(boosterJohnny != null) {
            boosterJohnny.group.clearActions();
            boosterJohnny.group.setScale(1f);
        }
        
        if (boosterColor != null) {
            boosterColor.group.clearActions();
            boosterColor.group.setScale(1f);
        }
    }
    
    @Override
    public void failLevel(String reason) {
        // Copied before the base call so reviveLevelForTime can put the star count back.
        reviveLeftStars = leftStars;   
        super.failLevel(reason);
        //If the player is using boosters and he has reached the boosters tutorial or is not a tutorial level, then give them the option to revive by spending time
        if(reason.equals("TimeReason") && (Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive") && ((Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActiveIntro") || crazyBelts.currentLevel > 6) ) {
            menusStage.setMenu(menuReviveByTime);
            setPause(true);
        }
    }
    
    /**
     * Called from the revive menu: swaps failure music back to in-game music and restores the
     * saved stars. It sets the level timer to the Johnny booster amount and unpauses.
     */
    public void reviveLevelForTime() {
        crazyBelts.audioManager.stopMusic("failure");
        crazyBelts.audioManager.playMusic("in_game");
        updateBoosters();
        leftStars = reviveLeftStars;
        updateTableStars(leftStars);
        ((GameLevelNormal)level).setTimer(CrazyBelts.timeForJohnny);
        setPause(false);
    }
    
    @Override
    public boolean isFailed() {
        // Failure is reached only at exactly zero stars; removeStar is assumed never to go below
        // it.
        return leftStars == 0;
    }
    
    @Override
    public boolean isWon() {
        // luggageSuccess counts down from the target, so zero means every required delivery was
        // made.
        return luggageSuccess == 0;
    }
    
    @Override
    public void setTable() {
        fixedTable.clear();
        fixedStage.clear();
        fixedTable.add(pauseButton).left().top();
        fixedTable.row();
        
        // A fixed 70x53 cell that only anchors the timer; the timer text itself is drawn by hand
        // in drawSpecialElements.
        fixedTable.add(timerTable).height(53f).width(70f).left().top().expandX();
        
        fixedTable.row();
        
        // Booster buttons exist only with boosters enabled; otherwise the booster fields keep
        // whatever they held, and any code that checks them for null skips booster work.
        if((Boolean)crazyBelts.usersManager.gameStateManager.getField("boostersActive")) {
            final Vector2 boosterButtonsSize = new Vector2(53, 53);
            
            final Label.LabelStyle boosterLabelStyle = new Label.LabelStyle(fontJanda, new Color(Color.ORANGE));
            
            //Johnny Booster
            boosterJohnny = new BoosterJohnny(crazyBelts, boosterButtonsSize, new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The Johnny booster adds CrazyBelts.timeForJohnny seconds to the level timer
                    // and has no exclusivity check, so it can stack with the other boosters.
                    int boosterValue = (Integer)crazyBelts.usersManager.gameStateManager.getField("boosterJohnny");
                    
                    if(boosterValue > 0) {
                        crazyBelts.audioManager.playSound("button_click");
                        if(level != null) {
                            ((GameLevelNormal)level).addTimer(CrazyBelts.timeForJohnny);
                        }
                        // The count is written back before the label so the stored value and the
                        // shown "xN" agree; at zero the button is dimmed to half alpha but stays
                        // clickable, and the count guard above rejects further taps.
                        crazyBelts.usersManager.gameStateManager.setField("boosterJohnny", new Integer(boosterValue-1));
                        boosterJohnny.label.setText("x"+(boosterValue-1));
                        if((Integer)crazyBelts.usersManager.gameStateManager.getField("boosterJohnny") <= 0) {
                            boosterJohnny.group.getColor().a = 0.5f;
                        }
                        
                        menuIntro.updateBoosters();
                        menuPause.updateBoosters();
                        menuFail.updateBoosters();
                        menuSuccess.updateBoosters();
                        
                        //animate the booster text
                        johnnyTextPos.set(initialTimerTextPos);
                        johnnyTextTotalTime = 0f;
                        johnnyTextAlpha = 1f;
                        animateJohnny = true;
                        
                        //If it was a tutorial booster
                        setBoosterTutorials("Johnny");
                        // Usage is tallied per level by indexing the stored array with
                        // currentLevel, then the array is written back to the game state.
                        Array<BoostersUsageRate> boosterUsageRate = (Array<BoostersUsageRate>)crazyBelts.usersManager.gameStateManager.getField("boostersUsageRate");
                        boosterUsageRate.get(crazyBelts.currentLevel).johnnyUsageRate++;
                        crazyBelts.usersManager.gameStateManager.setField("boostersUsageRate", boosterUsageRate);
                        boosterAnalyticEvent("Go Johnny Go!");
                    }
                }
            }, boosterLabelStyle, "boosterJohnny");
            boosterJohnny.group.clearActions();
            boosterJohnny.group.setTransform(true);
            //Color Booster
            boosterColor = new BoosterColor(crazyBelts, boosterButtonsSize, new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    int boosterValue = (Integer) crazyBelts.usersManager.gameStateManager.getField("boosterColor");
                    
                    // Color is refused while a color effect or bullet time is already running, so
                    // the two timed boosters never overlap.
                    if (!level.isColorBooster() && !bulletTime && boosterValue > 0) {
                        crazyBelts.audioManager.playSound("button_click");
                        if(level != null) {
                            level.activateColorBooster(CrazyBelts.timeForColor, CrazyBelts.colorIterationsColor);
                        }
                        crazyBelts.usersManager.gameStateManager.setField("boosterColor", new Integer(boosterValue-1));
                        boosterColor.label.setText("x"+(boosterValue-1));
                        if((Integer)crazyBelts.usersManager.gameStateManager.getField("boosterColor") <= 0) {
                            boosterColor.group.getColor().a = 0.5f;
                        }
                        
                        menuIntro.updateBoosters();
                        menuPause.updateBoosters();
                        menuFail.updateBoosters();
                        menuSuccess.updateBoosters();
                        
                        //If it was a tutorial booster
                        setBoosterTutorials("Color");
                        
                        Array<BoostersUsageRate> boosterUsageRate = (Array<BoostersUsageRate>)crazyBelts.usersManager.gameStateManager.getField("boostersUsageRate");
                        boosterUsageRate.get(crazyBelts.currentLevel).colorUsageRate++;
                        crazyBelts.usersManager.gameStateManager.setField("boostersUsageRate", boosterUsageRate);
                        boosterAnalyticEvent("Color");
                    }
                }
            }, boosterLabelStyle, "boosterColor");
            boosterColor.group.clearActions();
            boosterColor.group.setTransform(true);
            //Bullet Booster
            boosterBullet = new BoosterBullet(crazyBelts, boosterButtonsSize, new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    int boosterValue = (Integer)crazyBelts.usersManager.gameStateManager.getField("boosterBullet");
                    
                    // Bullet time is refused while it or the color effect is active; on success
                    // the global delta multiplier is slowed and the window timer starts from zero.
                    if(!bulletTime && !level.isColorBooster() && boosterValue > 0) {
                        crazyBelts.audioManager.playSound("button_click");
                        CrazyBelts.gameDeltaMultiplier = CrazyBelts.deltaMultiplierForBullet;
                        totalBulletTime = 0;
                        limitBulletTime = CrazyBelts.timeForBullet;
                        bulletTime = true;
                        
                        if(level != null) {
                            ((GameLevelNormal)level).turnBulletTime();
                        }
                        crazyBelts.usersManager.gameStateManager.setField("boosterBullet", new Integer(boosterValue-1));
                        boosterBullet.label.setText("x"+(boosterValue-1));
                        if((Integer)crazyBelts.usersManager.gameStateManager.getField("boosterBullet") <= 0) {
                            boosterBullet.group.getColor().a = 0.5f;
                        }
                        
                        menuIntro.updateBoosters();
                        menuPause.updateBoosters();
                        menuFail.updateBoosters();
                        menuSuccess.updateBoosters();
                        
                        //If it was a tutorial booster
                        setBoosterTutorials("Bullet");
                        Array<BoostersUsageRate> boosterUsageRate = (Array<BoostersUsageRate>)crazyBelts.usersManager.gameStateManager.getField("boostersUsageRate");
                        boosterUsageRate.get(crazyBelts.currentLevel).bulletUsageRate++;
                        crazyBelts.usersManager.gameStateManager.setField("boostersUsageRate", boosterUsageRate);
                        boosterAnalyticEvent("Bullet Time");
                    }
                }
            }, boosterLabelStyle, "boosterBullet");
            boosterBullet.group.clearActions();
            boosterBullet.group.setTransform(true);
            
            hudGroup = new Group();
            float boosterSpacing = 10f;
            // Row width is the three group widths plus two gaps; if each group were 53 wide this
            // gives 3*53 + 2*10 = 179.
            hudGroup.setSize(boosterJohnny.group.getWidth() + boosterColor.group.getWidth() + boosterBullet.group.getWidth() + 2*boosterSpacing, boosterJohnny.group.getHeight());
            
            boosterJohnny.group.setX(0);
            hudGroup.addActor(boosterJohnny.group);
            // Groups are placed left to right by hand, each starting one gap after the previous
            // group's right edge.
            boosterColor.group.setX(boosterJohnny.group.getWidth() + boosterSpacing);
            hudGroup.addActor(boosterColor.group);
            boosterBullet.group.setX(boosterColor.group.getX() + boosterColor.group.getWidth() + boosterSpacing);
            hudGroup.addActor(boosterBullet.group);
            
            // The booster row is drawn slightly translucent at alpha 0.9.
            hudGroup.setColor(hudGroup.getColor().r, hudGroup.getColor().g, hudGroup.getColor().b, 0.9f);
            
            // The boosters share the star table, pushed to the right, and the table fills the
            // bottom width.
            tableStars.add(hudGroup).right().expandX();
            fixedTable.add(tableStars).left().bottom().expand().fillX();
        }
        else {
            fixedTable.add(tableStars).left().bottom().expand();
        }
        fixedStage.addActor(fixedTable);
    }
    
    private void boosterAnalyticEvent(String booster) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Booster", booster);
        crazyBelts.analyticsManager.logEvent("BoosterUsed", param);
    }
    
    private void setBoosterTutorials(String booster) {
        // Runs once per booster type: the "tutorial" + booster flag is set first, so later taps of
        // the same booster skip this block.
        if (!((Boolean)crazyBelts.usersManager.gameStateManager.getField("tutorial"+booster))) {
            //First, set the flag to know this tutorial already made
            crazyBelts.usersManager.gameStateManager.setField("tutorial"+booster, new Boolean(true));
            Action action = new Action(0.1f, 4f, true);
            // The tip text is keyed by "Tutorial" + booster and shown for the action's duration.
            Text text = new Text(crazyBelts, crazyBelts.lavos48, "Tutorial"+booster, 20, 450, 5, action.getDuration(), new Color(Color.WHITE), 0.6f);
            action.addElement(text);
            action.setGameScreen(gameScreenNormal);
            // The tip joins a running tutorial when there is one; otherwise a new Tutorial holding
            // just this action is installed.
            if(gameScreenNormal.getTutorial() != null) {
                gameScreenNormal.getTutorial().addAction(action);
            }
            else {
                Tutorial auxTutorial = new Tutorial(gameScreenNormal);
                auxTutorial.addAction(action);
                gameScreenNormal.setTutorial(auxTutorial);
            }
        }
    }
    
    /**
     * Resyncs the three booster labels and their dimmed or full alpha with the stored counts, for
     * example after a purchase or a revive. It does this only when all three buttons exist, while
     * always refreshing the intro and pause menus.
     */
    public void updateBoosters() {
        if(boosterJohnny != null && boosterColor != null && boosterBullet != null) {
            boosterJohnny.label.setText("x"+(Integer)crazyBelts.usersManager.gameStateManager.getField("boosterJohnny"));
            boosterColor.label.setText("x"+(Integer)crazyBelts.usersManager.gameStateManager.getField("boosterColor"));
            boosterBullet.label.setText("x"+(Integer)crazyBelts.usersManager.gameStateManager.getField("boosterBullet"));
            if((Integer)crazyBelts.usersManager.gameStateManager.getField("boosterJohnny") <= 0) {
                boosterJohnny.group.getColor().a = 0.5f;
            }
            else {
                boosterJohnny.group.getColor().a = 1f;
            }
            if((Integer)crazyBelts.usersManager.gameStateManager.getField("boosterColor") <= 0) {
                boosterColor.group.getColor().a = 0.5f;
            }
            else {
                boosterColor.group.getColor().a = 1f;
            }
            if((Integer)crazyBelts.usersManager.gameStateManager.getField("boosterBullet") <= 0) {
                boosterBullet.group.getColor().a = 0.5f;
            }
            else {
                boosterBullet.group.getColor().a = 1f;
            }
        }
        menuIntro.updateBoosters();
        menuPause.updateBoosters();
    }
    
    @Override
    public void beginLevel() {
        super.beginLevel();
        // Ends any bullet time carried over when the level begins; turnBulletTime is called only
        // if the level reports it is still in bullet time, so the call switches it off.
        if(bulletTime) {
            bulletTime = false;
            if(level != null && ((GameLevelNormal)level).inBulletTime()) {
                ((GameLevelNormal)level).turnBulletTime();
            }
        }
    }
    
    @Override
    public void render(float delta) {
        super.render(delta);
        // Bullet time advances only while unpaused. The slow multiplier is set again each frame,
        // and any paused or normal frame forces it back to 1.
        if(!isPaused() && bulletTime) {
            CrazyBelts.gameDeltaMultiplier = CrazyBelts.deltaMultiplierForBullet;
            totalBulletTime += delta;
            // For example, with a limit of 5 seconds, the frame where elapsed time passes 5 ends
            // bullet time and restores normal speed.
            if(totalBulletTime > limitBulletTime) {
                CrazyBelts.gameDeltaMultiplier = 1f;
                bulletTime = false;
                ((GameLevelNormal)level).turnBulletTime();
            }
        }
        else {
            CrazyBelts.gameDeltaMultiplier = 1f;
        }
        
        // Once more than five luggages are in the level, the color booster gets a looping 0.5s
        // grow/0.5s shrink pulse; the empty-actions check stops it being added again each frame.
        if(boosterColor != null && level.getLuggagesInLevel() > 5) {
            if(boosterColor.group.getActions().size == 0) {
                boosterColor.group.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
            }
        }
    }
    
    @Override
    protected void drawSpecialElements(float delta, SpriteBatch spriteBatch) {
        //Draw Timer for JOHNNY!
        currentLevelTime = ((GameLevelNormal)level).getTimer();
        // The timer stays steady orange when the pause overlay is shown, or when more than 10
        // seconds remain and no booster effect runs; otherwise it pulses.
        if((pause && drawOverlay) || (!(currentLevelTime <= 10) && !level.isColorBooster() && !bulletTime)) {
            timerScale = initialTimerScale;
            timerColor.set(Color.ORANGE.r, Color.ORANGE.g, Color.ORANGE.b, 0.8f);
        }
        else {
            //Add the actions if necessary
            if(boosterJohnny != null && boosterJohnny.group.getActions().size == 0 && !level.isColorBooster() && !bulletTime) {
                boosterJohnny.group.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
            }
            
            //Change Timer size
            timerTime += 4f*delta;
            // Maps the sine into 0..1 with a period of about 1.57 seconds; for example, an alpha
            // of 0.5 gives scale 0.7 and a color halfway between orange and the limit color.
            timerAlpha = (MathUtils.sin(timerTime) + 1f)*0.5f;
            
            timerScale = initialTimerScale + 0.2f * timerAlpha;
            
            //Change timer color
            auxTimerColor.set(Color.ORANGE.r, Color.ORANGE.g, Color.ORANGE.b);
            auxTimerColor.lerp(timerLimitColor, timerAlpha);
            timerColor.set(auxTimerColor.x, auxTimerColor.y, auxTimerColor.z, 0.8f);
            
            //Add timer sound
            timerSoundTime += delta;
            if(timerSoundTime > 1f) {
                timerSoundTime = 0;
                crazyBelts.audioManager.playSound("in_game_click");
            }
            
            //Add exception if it is color booster
            if(level.isColorBooster()) {
                // During a booster effect the timer shows that effect's remaining time instead of
                // the level time; bullet time is checked last, so it wins if both were active.
                currentLevelTime = level.getColorRestTime();
            }
            if(bulletTime) {
                currentLevelTime = limitBulletTime - totalBulletTime;
            }
        }
        spriteBatch.begin();
        // The shared font's color and scale are saved and restored around each draw, so other text
        // using fontJanda is not affected.
        lastFontColor.set(fontJanda.getColor());
        lastFontScale = fontJanda.getScaleX();
        fontJanda.setColor(timerColor);
        fontJanda.getData().setScale(timerScale);
        initialTimerTextPos.set(timerTable.getX(), timerTable.getY() + timerTable.getHeight() - 10);
        GlyphLayout timerLayout = new GlyphLayout(fontJanda, convertTimer(currentLevelTime));
        size.set(timerLayout.width, timerLayout.height);
        // The draw point is shifted left and down by half of the size gained over the base scale,
        // so the pulsing text grows about its anchor instead of only up and to the right.
        fontJanda.draw(spriteBatch, convertTimer(currentLevelTime), initialTimerTextPos.x - (size.x*fontJanda.getScaleX() - size.x*initialTimerScale)/2f,  initialTimerTextPos.y - (size.y*fontJanda.getScaleY() - size.y*initialTimerScale)/2f);
        fontJanda.setColor(lastFontColor);
        fontJanda.getData().setScale(lastFontScale);
        spriteBatch.end();
        //End Timer
        
        //Animate johnny text
        if(animateJohnny) {
            johnnyTextTotalTime += delta;
            johnnyTextPos.set(initialTimerTextPos);
            // The progress fraction drives both movement and fade; at 0.35 seconds it is 0.5, so
            // the text is 30 units up at alpha 0.5.
            float textAlpha = (johnnyTextTotalTime)/johnnyTextLimit;
            johnnyTextEndPos.set(initialTimerTextPos.x, initialTimerTextPos.y + (60f));
            johnnyTextPos.lerp(johnnyTextEndPos, textAlpha);
            johnnyTextAlpha = MiscUtils.lerp(1f, 0f, textAlpha);
            spriteBatch.begin();
            fontJanda.setColor(Color.ORANGE.r, Color.ORANGE.g, Color.ORANGE.b, johnnyTextAlpha);
            fontJanda.getData().setScale(0.6f);
            fontJanda.draw(spriteBatch, "+"+CrazyBelts.timeForJohnny, johnnyTextPos.x, johnnyTextPos.y);
            fontJanda.setColor(lastFontColor);
            fontJanda.getData().setScale(lastFontScale);
            spriteBatch.end();
            if(johnnyTextTotalTime > johnnyTextLimit) {
                animateJohnny = false;
            }
        }
        
        //Flash effect on Bullet Time
        
        if(bulletTime) {
            // A white overlay whose alpha rises from 0 to 0.4 over the first limitFlashTime
            // seconds of bullet time and then falls back over the next span.
            crazyBelts.drawOverlay(1f, 1f, 1f, totalBulletTime < limitFlashTime ? MiscUtils.lerp(0f, 0.4f, totalBulletTime/limitFlashTime) : MiscUtils.lerp(0.4f, 0f, (totalBulletTime-limitFlashTime)/limitFlashTime));
            // Resets the GL viewport to the fixed viewport once the overlay has been drawn.
            Gdx.gl.glViewport((int)Scaler.getFixedViewport().x, (int)Scaler.getFixedViewport().y, (int)Scaler.getFixedViewport().width, (int)Scaler.getFixedViewport().height);
        }
    }

    @Override
    protected int setSuccessTarget() {
        // The base class gets the number of deliveries needed to win from the level.
        return ((GameLevelNormal)level).getSuccessTarget();
    }
    
    @Override
    public void setLevelIntro() {
        menuIntro.setLevelIntro(((GameLevelNormal)level).getSuccessTarget(), level.getLuggageUpTo());
    }
    
    /**
     * Counts one delivery toward the target. The counter never drops below zero, and only the
     * delivery that reaches zero logs completion, switches to success music, fills and shows the
     * success menu and pauses.
     */
    public void removeLuggage() {
        if (luggageSuccess > 0) {
            crazyBelts.audioManager.playSound("successfull_delivery");
            luggageSuccess--;
            if (luggageSuccess == 0) {
                //Set LevelCompleted Parameters of analytics
                Map<String, String> eventParameters = new HashMap<String, String>();
                eventParameters.put("LevelNumber", "" + crazyBelts.currentLevel);
                eventParameters.put("LeftStars", "" + leftStars);
                eventParameters.put("LeftTime", "" + ((GameLevelNormal)level).getTimer());
                crazyBelts.analyticsManager.logEvent("LevelCompleted", eventParameters);

                //Load the success menu to show it
                crazyBelts.audioManager.stopMusic("in_game");
                crazyBelts.audioManager.playMusic("success");
                menuSuccess.setLeftParameters(leftStars, ((GameLevelNormal)level).getTimer());
                menuSuccess.setRandomPeople(level.getLuggageUpTo());
                menusStage.setMenu(menuSuccess);
                setPause(true);
            }
        }
    }
    
    @Override
    public void removeStar() {
        super.removeStar();
        // When one star is left, the bullet booster starts pulsing as a hint; the empty-actions
        // check prevents stacking the loop.
        if(boosterBullet != null && leftStars == 1) {
            if(boosterBullet.group.getActions().size == 0) {
                boosterBullet.group.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
            }
        }
    }
    
    @Override
    public void show() {
        super.show();
        // The HUD is rebuilt each time the screen is shown, so the booster row reflects the
        // current boostersActive setting.
        setTable();
    }
    
    @Override
    public void resize(int width,int height) {
        super.resize(width, height);
        menuBuyMiles.resize(width, height);
    }
}
