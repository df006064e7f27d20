/*
 * Endless mode built on GameLevel. It fixes the level used for the VIP odds at 11, and on each
 * generated luggage it shortens the drop interval and raises the VIP multiplier. Biohazard luggage
 * and VIPs are held back until a persisted tutorial flag is set after 20 s of play. The space
 * background scrolls on its own, with three columns of planet sprites moving at different speeds,
 * and each correct tube increases the infinite screen's luggage count.
 */
package com.norradex.crazybelts.game.gameModes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.graphics.InfiniteTileXY;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.support.Scaler;

public class GameLevelInfinite extends GameLevel {
    /**
     * Accumulates play time only while the "InfiniteTutorial" flag is still unset; once it passes
     * biohazardDelayLimit, the flag is set.
     */
    private float biohazardDelayTime;
    private float biohazardDelayLimit;

    /**
     * Base for the per-luggage speed-up, which subtracts 1% of this value rather than 1% of the
     * current drop time.
     */
    private float originalDropTime;
    private final float VIPExtraFactorLimit = 1.8f;
    private final float VIPExtraFactorIncrease = 0.03f;

    /**
     * Column n scrolls at (2.5 - 0.7 * n) times the background speed: 2.5, 1.8 and 1.1 for the
     * three columns.
     */
    private float foregroundFactor = 2.5f;
    private float foregroundOffset = 0.7f;

    /**
     * Ensures the very first luggage is always limited to types 1–5 with no VIP, even if the
     * tutorial flag is already set.
     */
    private boolean firstLuggage = true;

    private final InfiniteTileXY background;
    private final Array<Array<SpritePlus>> foreground;
    private Vector2 v_background;

    public GameLevelInfinite(CrazyBelts crazyBelts, GameScreen gameScreen, Vector2 gravity) {
        super(crazyBelts, gameScreen, gravity);

        this.biohazardDelayLimit = 20f;

        TextureAtlas infinite = assetManager.get("data/infinite.atlas", TextureAtlas.class);

        SpritePlus backgroundSprite = new SpritePlus(infinite, "infinite_background",
                null, null);
        background = new InfiniteTileXY(backgroundSprite, gameScreen.gameCamera, false);

        foreground = new Array<Array<SpritePlus>>();

        //create columns
        foreground.add(new Array<SpritePlus>());
        foreground.add(new Array<SpritePlus>());
        foreground.add(new Array<SpritePlus>());

        foreground.get(0).add(new SpritePlus(infinite, "earth",
                null, null));
        // Right-aligns the sprite against the screen width.
        foreground.get(0).get(0).setX(Scaler.getWidth() - foreground.get(0).get(0).getWidth());
        
        foreground.get(1).add(new SpritePlus(infinite, "moon",
                new Vector2(70f, 600f), null));

        foreground.get(1).add(new SpritePlus(infinite, "saturn",
                new Vector2(0f, 1000f), null));

        foreground.get(2).add(new SpritePlus(infinite, "jupiter",
                new Vector2(0, 1500f), null));
        foreground.get(2).get(0).setX(Scaler.getWidth() - foreground.get(2).get(0).getWidth());

        foreground.get(0).add(new SpritePlus(infinite, "moon2",
                new Vector2(0f, 2000f), null));

        foreground.get(1).add(new SpritePlus(infinite, "planets2",
                new Vector2(0f, 2300f), null));
        foreground.get(1).get(foreground.get(1).size - 1).setX(Scaler.getWidth() -
                foreground.get(1).get(foreground.get(1).size - 1).getWidth());
        
        // Only the y part is used for the foreground; each update moves column sprites down by
        // 0.09 times their column factor.
        v_background = new Vector2(0, -0.09f);
    }

    @Override
    protected String getVIPTutorialKey () {
        return "VIPTutorialInfinite";
    }

    @Override
    protected String getBiohazardTutorialKey() {
        return "BiohazardTutorialInfinite";
    }

    @Override
    public void setDropTime(float dropTime) {
        super.setDropTime(dropTime);
        originalDropTime = dropTime;
    }

    @Override
    protected void correctTubeAction() {
        ((GameScreenInfinite) gameScreen).addLuggage();
    }

    @Override
    protected void setCurrentLevel() {
        // Fixed level value, so in the currentLevel == 31 branch the VIP factor starts from 11 *
        // 1.5 = 16.
        currentLevel = 11;
    }

    @Override
    public void generateLuggage() {
        // Biohazard (type 6) and VIPs are allowed only once the tutorial flag is set and the first
        // luggage has already been made.
        if((boolean)crazyBelts.usersManager.gameStateManager.getField("InfiniteTutorial")
                && !firstLuggage) {
            luggageUpTo = 6;
            forceNoVIP = false;
        } else {
            luggageUpTo = 5;
            forceNoVIP = true;
            firstLuggage = false;
        }

        super.generateLuggage();

        //Increase game velocity
        if(dropTime > 1f) dropTime = dropTime - (originalDropTime * 0.01f);

        //Increase VIP Factor
        if(VIPExtraFactor < VIPExtraFactorLimit) {
            VIPExtraFactor += VIPExtraFactorIncrease;
        }
    }

    @Override
    public void update() {
        super.update();

        if(!(boolean)crazyBelts.usersManager.gameStateManager.getField("InfiniteTutorial")) {
            biohazardDelayTime += CrazyBelts.gameDelta;

            if (biohazardDelayTime > biohazardDelayLimit)
                crazyBelts.usersManager.gameStateManager.setField("InfiniteTutorial", new Boolean(true));
        }

        background.update(CrazyBelts.gameDelta, v_background);

        for(int n = 0; n < foreground.size; n++) {
            for(int i = 0; i < foreground.get(n).size; i++) {
                // A sprite is removed once it is fully below y = 0; i-- keeps the next sprite from
                // being skipped.
                foreground.get(n).get(i).addY(v_background.y * (foregroundFactor - foregroundOffset * n));
                if(foreground.get(n).get(i).getY() < -foreground.get(n).get(i).getHeight()) {
                    foreground.get(n).removeIndex(i);
                    i--;
                }
            }
        }
    }

    @Override
    public void drawForeground(SpriteBatch batch) {}

    @Override
    public void drawBackground(SpriteBatch batch) {
        background.draw(batch);

        // Columns are drawn from last to first, so column 0, the fastest, ends up on top. Sprites
        // still above the screen height are skipped.
        for(int n = foreground.size - 1; n > -1; n--) {
            for (int i = 0; i < foreground.get(n).size; i++) {
                if(foreground.get(n).get(i).getY() < Scaler.getHeight())
                    foreground.get(n).get(i).draw(batch);
            }
        }

        // Board guides and particles from the base class are drawn over the space scenery.
        super.drawBackground(batch);
    }
}
