/*
 * Runs one numbered level of the normal mode, with a countdown timer, a success target and a
 * bullet-time mode in which the player can drag luggage by hand. The constructor uses the level
 * number and the current airport to pick a background tint and a day, sunset or night city
 * picture. Each frame, updateTime counts the timer down and update fails the level once it reaches
 * zero. Update also spins the decorative sprites and moves any grabbed luggage. drawBackground and
 * drawForeground layer the level art around whatever the base class draws.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.luggages.Luggage;
import com.norradex.support.Scaler;

public class GameLevelNormal extends GameLevel {
	/**
	 * Level number; it drives both the background tint cycle and the city's time of day.
	 */
	public 	int 	nLevel;
	private int    				successTarget;
	private boolean				bulletTime;
	private boolean				bulletTimeCursorCatch;
	private Luggage				bulletTimeSelectedLuggage;
	/**
	 * Remaining seconds; it is only decremented while positive, and update treats zero or less as
	 * a time failure.
	 */
	private float           	timer;
	
	private final SpritePlus	background;
	private final Texture city;
	private final Vector2		city_pos;
	private final float 		cityScale = 1F;

	private final SpritePlus alarm_background;
	private final SpritePlus alarm_light;
	private final SpritePlus alarm_bulb;
	private final SpritePlus alarm_bloom;
	
	private final SpritePlus[] backgroundGears;
	private final SpritePlus wires;
	public GameLevelNormal (CrazyBelts parent, GameScreen gameScreen, int nLevel, Vector2 gravity) {
		super(parent, gameScreen, gravity);
		this.nLevel = nLevel;
		
		TextureAtlas newAssets = assetManager.get("data/newAssets.atlas", TextureAtlas.class);
		
		// Background
        Color backgroundColor = new Color(Color.WHITE);
		// Fractional part of nLevel/3, times ten, truncated. For example, nLevel 1 gives 3.33 → 3
		// (green), nLevel 2 gives 6.66 → 6 (blue), and nLevel 3 gives 0, which keeps white.
		final int backgroundColorFactor = (int)((nLevel / 3F) % 1F * 10);
        if (backgroundColorFactor == 3) {
	        // Dark Green
	        backgroundColor = new Color(.47F, .58F, .35F, 1);
        } else if (backgroundColorFactor == 6) {
        	// Blue
	        backgroundColor = new Color(.4F, .71F, .94F, 1);
        }
		background = new SpritePlus(newAssets, "newGameBackground", null, backgroundColor);
        
        // Panoramic background colorize
        gameScreen.panoramicBackground.setColor(backgroundColor);
        
        // Pick city
        final float rawTime = (nLevel + 1 - (parent.currentAirport - 1) * 12F) / 4F;
        String lightTime = "";
        if (rawTime > 1 && rawTime <= 2) {
        	lightTime += "_sunset";
        } else if (rawTime > 2 && rawTime <= 3) {
        	lightTime += "_night";
        }
        
		// Loaded straight from a file rather than through the asset manager, so this level owns
		// the texture and disposeLevel must release it.
		city = new Texture (Gdx.files.internal("data/cities_backgrounds/" + parent.airportPrefix[parent.currentAirport] + "_background" + lightTime + ".png"), Pixmap.Format.RGB565, false);
		
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
        	city.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		} else {
			city.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		
		// Centres the city picture at 47% of the scaled width and 47.7% of the height, then lowers
		// it 10 units.
		city_pos = new Vector2(Scaler.getWidth() * .47F - city.getWidth() * .5F, Scaler.getHeight() * 0.477F - city.getHeight() * .5F - 10F);
	
		// LEVEL ATLAS
		final TextureAtlas game_level = assetManager.get("data/game_level.atlas", TextureAtlas.class);
		
		alarm_background	= new SpritePlus(game_level, "alarm_background",														new Vector2(339, 595), null);
		// The alarm layers are placed relative to alarm_background, so moving that one position
		// moves the whole alarm.
		alarm_light			= new SpritePlus(game_level, "alarm_light", 		new Vector2(alarm_background.getX() - 50, alarm_background.getY() - 50), null);
		alarm_bulb			= new SpritePlus(game_level, "alarm_bulb", 			new Vector2(alarm_background.getX() + 30, alarm_background.getY() + 30), null);
		alarm_bloom			= new SpritePlus(game_level, "alarm_bloom",   		new Vector2(alarm_background.getX() - 110, alarm_background.getY() - 80), null);
		
		backgroundGears		= new SpritePlus[2];
		backgroundGears[0]	= new SpritePlus(game_level, "gear1",																		new Vector2(335, 47), null);
		backgroundGears[1]	= new SpritePlus(game_level, "gear2",																		new Vector2(433, 116), null);
       
		// Moves the wires 10 units left and aligns their top edge 10 units above the top of the
		// scaled screen.
		wires				= new SpritePlus(game_level, "wires", null, null); wires.setX(wires.getX() - 10F); wires.setY(Scaler.getHeight() - wires.getHeight() + 10F);
	}
	
	public boolean inBulletTime () {
		return bulletTime;
	}
	@Override
	protected String getVIPTutorialKey () {
		return "VIPTutorial";
	}
	@Override
	protected String getBiohazardTutorialKey () {
		return "BiohazardTutorial";
	}

	@Override
	public void updateTime() {
		super.updateTime();
		
		// Timer
		if (timer > 0) {
			// Stops at the first frame the timer reaches zero or below; update then clamps it to
			// 0.
			timer -= CrazyBelts.gameDelta;
		}
	}
	
	public void turnBulletTime () {
		// Each luggage gets the toggle too, so every piece switches with the level's flag.
		bulletTime = !bulletTime;
		for (int i = 0; i < luggageArray.size; i++) {
			luggageArray.get(i).turnBulletTime();
		}
	}
	
	@Override
	public void update() {
		// Fail level for time
		if (timer <= 0) {
			timer = 0;
			gameScreen.failLevel("TimeReason");
		}
		
		alarm_light.sprite.rotate(-30F * CrazyBelts.gameDelta);
		alarm_bloom.sprite.rotate(-40F * CrazyBelts.gameDelta);
		
		backgroundGears[0].sprite.rotate(-15F * CrazyBelts.gameDelta);
		backgroundGears[1].sprite.rotate(10F *  CrazyBelts.gameDelta);
		
		super.update();
		
		// Bullet time
		final Vector2 click = Scaler.scale(Gdx.input.getX(), Gdx.input.getY());
		// The same scaled point is used both to hit-test luggage and to place the grabbed one, so
		// both must stay in one coordinate space.
		click.scl(1F / 9F);
		if (bulletTime) {
			for (int i = 0; i < luggageArray.size; i++) {
				// Only the first luggage hit is grabbed, and only if nothing is held yet; it stays
				// held until the touch is released.
				if (!bulletTimeCursorCatch && Gdx.input.isTouched() && luggageArray.get(i).isTouched(click)) {
					bulletTimeCursorCatch 			= true;
					bulletTimeSelectedLuggage 		= luggageArray.get(i);
					break;
				}
			}
			
			if (!Gdx.input.isTouched()) {
				bulletTimeCursorCatch = false;
			}
		} else {
			// Leaving bullet time drops any held luggage at once.
			bulletTimeCursorCatch = false;
		}
		
		if (bulletTimeCursorCatch) {
			if (bulletTimeSelectedLuggage != null) {
				bulletTimeSelectedLuggage.setPosition(click.x, click.y);
			} else {
				bulletTimeCursorCatch = false;
			}
		}
	}
	
	@Override
    public void drawBackground (SpriteBatch batch) {
		// The city is drawn first, so the background sprite and the other layers cover it.
		batch.draw (city, city_pos.x, city_pos.y, cityScale * city.getWidth(), cityScale * city.getHeight(), city.getWidth(), city.getHeight(), 1.0f, 1.0f, 0.0f, 0, 0, city.getWidth(), city.getHeight(), false, false);
        
        background.draw(batch);
        
        for (int i = 0; i < backgroundGears.length; i++) {
        	backgroundGears[i].draw(batch);
        }
       
        alarm_background.draw(batch);
		alarm_light.draw(batch);
		alarm_bulb.draw(batch);
		alarm_bloom.draw(batch);
	
        super.drawBackground(batch);
	}
	
	@Override
	protected void correctTubeAction () {
		((GameScreenNormal)gameScreen).removeLuggage();
	}
	
	public void setSuccessTarget(int successTarget) {
		this.successTarget = successTarget;
	}
	public int getSuccessTarget () {
		return successTarget;
	}
	public void setTimer (float timer) {
		this.timer = timer;
	}
	public float getTimer () {
		return timer;
	}
	public void addTimer (float seconds) {
		// Extends the countdown; a negative value shortens it.
		timer += seconds;
	}
	
	@Override
	public void disposeLevel () {
		super.disposeLevel();

		city.dispose();
	}

	@Override
	public void drawForeground (SpriteBatch batch) {
		wires.draw(batch);
	}
}
