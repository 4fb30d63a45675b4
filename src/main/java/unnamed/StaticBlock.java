/*
 * Creates a plain solid box in the physics world at (pX, pY) with the given full width and height,
 * and records those dimensions in size.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Solid static box. Unlike the other bodies here, its user data is null rather than an
 * ActorData entry.
 */
public class StaticBlock extends BodyActor {

    public StaticBlock(GameLevel pLevel, float pX, float pY, float pWidth, float pHeight) {
        super(pLevel, pX, pY, pWidth, pHeight);
    }

    @Override
    protected void createBody(float pX, float pY, float pWidth, float pHeight) {
        this.userData = null;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(pX, pY);
        PolygonShape polygonShape = new PolygonShape();
        float hx = pWidth * 0.5f;
        float hy = pHeight * 0.5f;
        // These are half extents: a 4 by 2 block gives hx 2 and hy 1, while size stays (4, 2).
        polygonShape.setAsBox(hx, hy);
        FixtureDef fixtureDef = new FixtureDef();
        // The fixture is not a sensor, so other bodies collide with the block physically.
        fixtureDef.isSensor = false;
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;
        this.body = this.level.getWorld().createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        polygonShape.dispose();
        this.size.set(pWidth, pHeight);
    }
}
