package com.norradex.crazybelts.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Reads Physics Body Editor files: "rigidBodies" with a name, an origin and polygons and circles,
 * all in units of the image width. Only the shape of the caller's FixtureDef is changed, so its
 * filter, density, friction and restitution stay as the caller set them.
 */
public class BodyEditorLoader {

	private final ObjectMap<String, JsonValue> rigidBodies = new ObjectMap<String, JsonValue>();
	private final Vector2 origin = new Vector2();

	public BodyEditorLoader(FileHandle file) {
		for (JsonValue rigidBody : new JsonReader().parse(file).get("rigidBodies"))
			rigidBodies.put(rigidBody.getString("name"), rigidBody);
	}

	/**
	 * Adds one fixture per polygon and circle of the named body, scaled by scale and shifted so
	 * the body origin sits on the body position.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		JsonValue rigidBody = getRigidBody(name);
		Vector2 o = getOrigin(name, scale);
		PolygonShape polygonShape = new PolygonShape();
		CircleShape circleShape = new CircleShape();

		for (JsonValue polygon = rigidBody.getChild("polygons"); polygon != null; polygon = polygon.next) {
			Vector2[] vertices = new Vector2[polygon.size];
			for (int i = 0; i < vertices.length; i++)
				vertices[i] = new Vector2(polygon.get(i).getFloat("x") * scale - o.x, polygon.get(i).getFloat("y") * scale - o.y);
			polygonShape.set(vertices);
			fd.shape = polygonShape;
			body.createFixture(fd);
		}

		for (JsonValue circle = rigidBody.getChild("circles"); circle != null; circle = circle.next) {
			circleShape.setPosition(new Vector2(circle.getFloat("cx") * scale - o.x, circle.getFloat("cy") * scale - o.y));
			circleShape.setRadius(circle.getFloat("r") * scale);
			fd.shape = circleShape;
			body.createFixture(fd);
		}

		// The fixtures keep their own copies of the shapes.
		polygonShape.dispose();
		circleShape.dispose();
	}

	/**
	 * The returned vector is reused by the next call, so callers copy it.
	 */
	public Vector2 getOrigin(String name, float scale) {
		JsonValue o = getRigidBody(name).get("origin");
		return origin.set(o.getFloat("x"), o.getFloat("y")).scl(scale);
	}

	private JsonValue getRigidBody(String name) {
		JsonValue rigidBody = rigidBodies.get(name);
		if (rigidBody == null)
			throw new RuntimeException("Name '" + name + "' was not found.");
		return rigidBody;
	}
}
