/*
 * Turns level entries into Box2D bodies. addEntity acts on the type string and handles only
 * "ground"; any other type is ignored. Each ground is an invisible rectangle, optionally rotated,
 * backed by a static box body, and it is added to GameScene's shape and body lists.
 */
package com.dranoto.thecloudrunner.customs;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.dranoto.thecloudrunner.scenes.GameScene;

import java.util.HashMap;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class Entities {
	
	/**
	 * Declared as Object, but matched through pType.equals, so any string with the same text
	 * matches.
	 */
	final public static Object LEVEL_TYPE_GROUND = "ground";
	
	public static void addEntity(PhysicsWorld mPhysicsWorld, Scene pScene,
			int pX, int pY, int pWidth, int pHeight, String pType, HashMap<String, String> properties) {
		if(pType.equals(LEVEL_TYPE_GROUND)) {
			addGround(mPhysicsWorld, pScene, pX, pY, pWidth, pHeight, properties);
		}
	}
	
	private static void addGround(PhysicsWorld mPhysicsWorld, Scene pScene,
			int pX, int pY, int pWidth, int pHeight, HashMap<String, String> properties) {
		Shape ground = new Rectangle(pX, pY, pWidth, pHeight);
		ground.setVisible(false);
		GameScene.groundshapes.add(ground);
		// The rotation is set before the body is created, so the body takes it from the shape.
		// Text that does not parse makes Float.parseFloat throw.
		if(properties.containsKey("rotate")) {
			ground.setRotation(Float.parseFloat(properties.get("rotate")));
			
		}
		Body groundbody = PhysicsFactory.createBoxBody(mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, GameScene.GROUND_FIXTURE_DEF);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(ground, groundbody, true, true));
		// Attaches to the scene's last child, so the scene needs at least one child before grounds
		// are added.
		pScene.getLastChild().attachChild(ground);
		GameScene.grounds.add(groundbody);
	}

}
