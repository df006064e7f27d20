package com.norradex.crazybelts.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.CrazyBelts;
import com.norradex.crazybelts.game.gameModes.GameScreen;
import com.norradex.crazybelts.game.luggages.Luggage;

/**
 * A ray between two electrodes, each of which may slide to its own target. Once activated it runs
 * a cycle of frequency seconds: it idles, warns for up to warningTime seconds ("preElectric") and
 * then fires for the last timespan seconds ("electric"). Luggage the ray touches while firing is
 * lost as if delivered to a wrong tube.
 */
public class GameElectricShock extends GameObject {

	private static final float warningTime = 1f;
	// electrode radius and ray thickness, in world units
	private static final float electrodeRadius = 1f;
	private static final float rayThickness = 1f;

	private CrazyBelts crazyBelts;
	private GameScreen gameScreen;
	private World world;
	private Array<Luggage> luggageArray;

	private Body[] electrodes = new Body[2];
	private Vector2[] fromPositions = new Vector2[2];
	private Vector2[] toPositions;

	private float frequency;
	private float timespan;
	private float time;
	private boolean active = false;
	private boolean warning = false;
	private boolean firing = false;

	private TextureRegion electrode;
	private TextureRegion ray;
	private Array<Body> hitBodies = new Array<Body>();
	private Vector2 rayVector = new Vector2();

	private RayCastCallback rayCallback = new RayCastCallback() {
		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			hitBodies.add(fixture.getBody());
			// Keep going, so every body along the ray is reported.
			return 1;
		}
	};

	/**
	 * Positions in world units; each target is used only with its velocity.
	 */
	public GameElectricShock(CrazyBelts crazyBelts, GameScreen gameScreen, World world, Array<Luggage> luggageArray, float x1, float y1, float x2, float y2,
			Vector2 toPosition1, Vector2 toPosition2, Float velocity1, Float velocity2, float frequency, float timespan) {
		this.crazyBelts = crazyBelts;
		this.gameScreen = gameScreen;
		this.world = world;
		this.luggageArray = luggageArray;
		this.frequency = frequency;
		this.timespan = timespan;
		fromPositions[0] = new Vector2(x1, y1);
		fromPositions[1] = new Vector2(x2, y2);
		toPositions = new Vector2[] { toPosition1, toPosition2 };
		Float[] velocities = { velocity1, velocity2 };

		CircleShape shape = new CircleShape();
		shape.setRadius(electrodeRadius);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.friction = 0.25f;
		fd.restitution = CrazyBelts.globalRestitution;
		fd.filter.categoryBits = 4;
		fd.filter.maskBits = 2;

		for (int i = 0; i < 2; i++) {
			BodyDef bd = new BodyDef();
			bd.type = BodyDef.BodyType.KinematicBody;
			bd.position.set(fromPositions[i]);
			electrodes[i] = world.createBody(bd);
			electrodes[i].createFixture(fd);
			if (toPositions[i] != null && velocities[i] != null)
				electrodes[i].setLinearVelocity(toPositions[i].cpy().sub(fromPositions[i]).nor().scl(velocities[i]));
		}
		shape.dispose();

		TextureAtlas atlas = crazyBelts.assetManager.get("data/game_level.atlas", TextureAtlas.class);
		electrode = atlas.findRegion("electric_end");
		ray = atlas.findRegion("electric_ray");
	}

	/**
	 * Starts (or restarts) the cycle.
	 */
	public void activateRay() {
		active = true;
		time = 0;
	}

	@Override
	public void update(float deltaTime) {
		for (int i = 0; i < 2; i++) {
			if (toPositions[i] != null)
				moveObject(electrodes[i], fromPositions[i], toPositions[i]);
		}
		if (!active)
			return;

		time = (time + deltaTime) % frequency;
		boolean fire = time > frequency - timespan;
		boolean warn = !fire && time > frequency - timespan - warningTime;

		if (warn && !warning)
			crazyBelts.audioManager.playSound("preElectric");
		if (fire && !firing) {
			crazyBelts.audioManager.stopSound("preElectric");
			crazyBelts.audioManager.playSound("electric");
		}
		if (!fire && firing)
			crazyBelts.audioManager.stopSound("electric");
		warning = warn;
		firing = fire;

		if (firing && !electrodes[0].getPosition().epsilonEquals(electrodes[1].getPosition(), 0.01f)) {
			hitBodies.clear();
			world.rayCast(rayCallback, electrodes[0].getPosition(), electrodes[1].getPosition());
			// Only dropped luggage is in the array; the next one, still asleep at the top, is not.
			for (int i = luggageArray.size - 1; i >= 0; i--) {
				Luggage luggage = luggageArray.get(i);
				if (!hitBodies.contains(luggage.actorBody, true))
					continue;
				// The same penalty as a wrong tube in GameLevel.
				gameScreen.shakeCamera.shake();
				if (luggage.isVIP())
					gameScreen.failLevel("VIPReason");
				else
					gameScreen.removeStar();
				luggage.dispose(world);
				luggageArray.removeIndex(i);
			}
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		if (warning || firing) {
			Color oldColor = new Color(batch.getColor());
			// A faint ray warns; the full one fires.
			batch.setColor(oldColor.r, oldColor.g, oldColor.b, firing ? 1f : 0.3f);
			rayVector.set(electrodes[1].getPosition()).sub(electrodes[0].getPosition());
			batch.draw(ray, electrodes[0].getPosition().x * 9, (electrodes[0].getPosition().y - rayThickness / 2) * 9, 0, rayThickness / 2 * 9,
					rayVector.len() * 9, rayThickness * 9, 1, 1, MathUtils.atan2(rayVector.y, rayVector.x) * MathUtils.radiansToDegrees);
			batch.setColor(oldColor);
		}
		for (int i = 0; i < 2; i++) {
			batch.draw(electrode, (electrodes[i].getPosition().x - electrodeRadius) * 9, (electrodes[i].getPosition().y - electrodeRadius) * 9,
					electrodeRadius * 18, electrodeRadius * 18);
		}
	}

	@Override
	public void dispose(World world) {
		crazyBelts.audioManager.stopSound("preElectric");
		crazyBelts.audioManager.stopSound("electric");
		world.destroyBody(electrodes[0]);
		world.destroyBody(electrodes[1]);
	}
}
