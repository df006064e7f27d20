/*
 * Places a static Box2D tube on the level floor and draws its sprite. The sprite's top edge
 * wobbles sideways, and an optional timed color booster can run. The constructor sets up the
 * physics body, the sprite color, a random wobble phase and an aura shader. While colorBooster is
 * set, update advances the wobble and steps the color through random targets back to the tube's
 * own color. In that time render also draws a scaled aura pass before the normal sprite draw, and
 * dispose removes the body and frees the shader.
 */
package com.norradex.crazybelts.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameLevel;
import com.norradex.crazybelts.game.graphics.AuraShader;
import com.norradex.crazybelts.game.graphics.SpritePlus;

public class GameTube extends GameObject {

	/**
	 * Wobble phase in radians, advanced by tubeVelocity*delta on each frame the wobble runs.
	 */
	private float tubeTime = 0;
	/**
	 * The sprite's base color, kept so the last booster segment can fade back to it.
	 */
	private Color selectedColor = new Color();
	private Color initialColor = new Color();
	private Color currentColor = new Color();
	private Color finalColor = new Color();

	private float boosterTotalTime;
	private float boosterTotalLimit;
	private float boosterColorTime;
	private float boosterColorLimit;
	public boolean colorBooster;

	private int colorIterations;
	private int currentColorIteration;

	private float xOrigin;

	private Vector2 gameTubePosition;
	private BodyEditorLoader loader;

	protected Body gameTubeBody;
	public int tubeColor;
	private float[] tubeSpriteVertices;

	private float tubeVelocity;
	private float tubeAmplitude;

	private final AuraShader auraShader;

	private SpritePlus tubeSprite;

	public GameTube(GameLevel gameLevel, float xOrigin, int tubeColor,
			AssetManager manager) {
		loader = new BodyEditorLoader(Gdx.files.internal("data/tubes.json"));
		BodyDef bd = new BodyDef();
		this.xOrigin = xOrigin;
		// Center bottom of the tube in world units: x is 9*xOrigin and y is the floor height.
		gameTubePosition = new Vector2(9.0f * xOrigin, gameLevel.getFloorHeight());
		// The body sits 60 world units above the sprite's base and is converted to Box2D units
		// with WORLD_TO_BOX.
		bd.position.set(gameTubePosition.cpy().add(0, 60).scl(CrazyBelts.WORLD_TO_BOX));
		bd.type = BodyDef.BodyType.StaticBody;

		FixtureDef fd = new FixtureDef();
		fd.friction = 0;
		fd.density = 100;
		fd.restitution = CrazyBelts.globalRestitution;
		fd.isSensor = false;
		// With category 4 and mask 2, this fixture only collides with category-2 fixtures whose
		// own masks include 4.
		fd.filter.categoryBits = 4;
		fd.filter.maskBits = 2;

		gameTubeBody = gameLevel.world.createBody(bd);

		TextureAtlas atlas = manager.get("data/game_level.atlas",
				TextureAtlas.class);

		this.tubeColor = tubeColor;
		// Only colors 1 to 3 create a sprite, and the lines below use tubeSprite, so tubeColor
		// must be one of them.
		switch (tubeColor) {
		case 1:
			tubeSprite = new SpritePlus(atlas, "tube", null,new Color(0.830f, 0.890f, 0.220f, 1));
			break;
		case 2:

			tubeSprite = new SpritePlus(atlas, "tube", null,new Color(0.15f, 0.890f, 0.920f, 1));
			break;
		case 3:
			tubeSprite = new SpritePlus(atlas, "tube", null,new Color(0.95f, 0.250f, 0.050f, 1));
			break;
		}
		// Origin (0,0) is used for normal draws; render moves it to the center only for the aura
		// pass.
		tubeSprite.sprite.setOrigin(0, 0);
		tubeSprite.setPos(gameTubePosition.x - tubeSprite.getWidth() / 2,
				gameTubePosition.y);

		selectedColor.set(tubeSprite.getColor());


		// Keeps the sprite's vertex array so update can shift the top vertices in place.
		tubeSpriteVertices = tubeSprite.sprite.getVertices();

		// A random phase, speed and amplitude keep neighbouring tubes from wobbling in step.
		tubeTime = MathUtils.random(0, 2 * MathUtils.PI);

		tubeVelocity = MathUtils.random(4.0f, 8.0f);
		tubeAmplitude = MathUtils.random(0.2f, 0.4f);

		// The tubes.json shape is scaled to the sprite width in Box2D units, so the collision
		// outline matches the drawn tube.
		loader.attachFixture(gameTubeBody, "tube", fd, tubeSprite.getWidth()
				* CrazyBelts.WORLD_TO_BOX);

		setGameElementID(tubeColor);

		auraShader = new AuraShader(new Color(Color.WHITE), false);
		auraShader.auraVelocity *= 0.2f;
		auraShader.auraMinScale *= 0.8f;
	}

	/**
	 * x is in xOrigin units, since both are multiplied by 9, and the bounds are strict; with width
	 * 36 and xOrigin 2 the center is 18, so only 0 < x < 4 is inside.
	 */
	public boolean isXInside(float x) {
		return (x * 9.0f > gameTubePosition.x - tubeSprite.getWidth() * 0.5f && x * 9.0f < gameTubePosition.x
				+ tubeSprite.getWidth() * 0.5f);
	}

	public float getMinX() {
		return gameTubePosition.x - tubeSprite.getWidth() * 0.5f;
	}

	public float getMaxX() {
		return gameTubePosition.x + tubeSprite.getWidth() * 0.5f;
	}

	public float getY() {
		return gameTubePosition.y;
	}

	public float getXOrigin() {
		return xOrigin;
	}

	/**
	 * Goes slightly negative once the booster ends, because boosterTotalTime overshoots the limit
	 * by up to one frame and is only reset by the next activation.
	 */
	public float getBoosterRestTime() {
		return boosterTotalLimit - boosterTotalTime;
	}

	/**
	 * Ignored while a booster runs; time 3 with nIterations 3 gives 1 s segments: base to random
	 * A, A to random B, then B back to base.
	 */
	public void activateColorBooster(float time, int nIterations) {

		if (!colorBooster) {
			colorBooster = true;
			boosterTotalTime = 0;
			boosterTotalLimit = time;
			boosterColorTime = 0;
			boosterColorLimit = time / nIterations;
			colorIterations = nIterations;
			currentColorIteration = 0;
			initialColor.set(selectedColor);
			finalColor.set(MathUtils.random(), MathUtils.random(), MathUtils.random(), 1);

		}
	}

	@Override
	public void update(float delta) {

		// The wobble only advances when gameDeltaMultiplier is exactly 1.
		if (CrazyBelts.gameDeltaMultiplier == 1) {
			tubeTime += tubeVelocity * delta;
			// Wobble the two top vertices of the tube sprite sideways (their x at 5 and 10)
			float diffX = (MathUtils.sin(tubeTime) * tubeAmplitude);
			// The shift is added each frame rather than set, so the vertices move back and forth
			// as the sine changes sign.
			tubeSpriteVertices[5] += diffX;
			tubeSpriteVertices[10] += diffX;
		}

		if (colorBooster) {
			boosterColorTime += delta;
			currentColor.set(initialColor);
			// t runs from 0 to 1 across one segment, and Color.lerp clamps the result into range.
			currentColor.lerp(finalColor, boosterColorTime / boosterColorLimit);
			tubeSprite.setColor(currentColor);
			if(boosterColorTime > boosterColorLimit){
				boosterColorTime = 0;
				currentColorIteration++;
				initialColor.set(finalColor);
				// The last segment targets selectedColor so the tube ends on its own color.
				if(currentColorIteration == (colorIterations-1)){
					finalColor.set(selectedColor);
				}else{
					finalColor.set(MathUtils.random(), MathUtils.random(), MathUtils.random(), 1);
				}
			}
			auraShader.update(delta);

			boosterTotalTime += delta;
			// The booster stops on total time, separately from the segment count.
			if(boosterTotalTime > boosterTotalLimit){
				colorBooster = false;
			}
		}

	}

	@Override
	public void render(SpriteBatch batch) {
		if (colorBooster) {

			// Origin and scale are saved and restored so the normal draw below keeps its own
			// transform.
			Vector2 lastOrigin = new Vector2(tubeSprite.sprite.getOriginX(),
					tubeSprite.sprite.getOriginY());
			float lastScale = tubeSprite.getScaleX();
			tubeSprite.setScale(auraShader.getAuraScale());
			tubeSprite.setOrigin(tubeSprite.getWidth() * 0.5f,
					tubeSprite.getHeight() * 0.5f);
			// The caller's batch is ended for the shader pass and begun again, so it is still open
			// for the normal draw.
			batch.end();
			auraShader.begin(batch);
			tubeSprite.draw(batch);
			auraShader.end(batch);
			batch.begin();
			tubeSprite.setScale(lastScale);
			tubeSprite.setOrigin(lastOrigin.x, lastOrigin.y);

		}

		tubeSprite.draw(batch);
	}

	@Override
	public void dispose(World world) {
		world.destroyBody(gameTubeBody);
		auraShader.dispose();
	}
}
