package com.norradex.crazybelts.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.FloatArray;
import com.norradex.crazybelts.CrazyBelts;

/**
 * A fixed rail: a static chain through the nodes, in the order they are added.
 */
public class GameBoard extends GameObject {

	// drawn below the chain, in world units
	private float thickness = 1.5f;

	private Body boardBody;
	private Fixture chain;
	private FixtureDef fd = new FixtureDef();
	private FloatArray nodes = new FloatArray();
	private TextureRegion segment;

	public GameBoard(World world, int boardIndex, AssetManager manager) {
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.StaticBody;
		boardBody = world.createBody(bd);

		fd.friction = 0.25f;
		fd.restitution = CrazyBelts.globalRestitution;
		fd.filter.categoryBits = 4;
		fd.filter.maskBits = 2;

		// The segment cell of the moving board art, as GameMovingBoard cuts it.
		TextureRegion board2 = manager.get("data/newAssets.atlas", TextureAtlas.class).findRegion("board2");
		int width2 = board2.getRegionWidth() / 4;
		segment = new TextureRegion(board2, width2, 0, width2, width2);

		setGameElementID(boardIndex);
	}

	/**
	 * x and y in world units. A chain cannot grow, so it is rebuilt through all nodes.
	 */
	public void addNode(float x, float y) {
		nodes.add(x, y);
		if (nodes.size < 4)
			return;
		if (chain != null)
			boardBody.destroyFixture(chain);
		ChainShape shape = new ChainShape();
		shape.createChain(nodes.toArray());
		fd.shape = shape;
		chain = boardBody.createFixture(fd);
		shape.dispose();
	}

	@Override
	public void render(SpriteBatch batch) {
		for (int i = 0; i + 3 < nodes.size; i += 2) {
			float x = nodes.get(i), y = nodes.get(i + 1);
			float dx = nodes.get(i + 2) - x, dy = nodes.get(i + 3) - y;
			// The top edge of the strip lies on the chain, turning about the first node.
			batch.draw(segment, x * 9, (y - thickness) * 9, 0, thickness * 9, (float) Math.sqrt(dx * dx + dy * dy) * 9, thickness * 9,
					1, 1, MathUtils.atan2(dy, dx) * MathUtils.radiansToDegrees);
		}
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void dispose(World world) {
		world.destroyBody(boardBody);
	}
}
