/*
 * Builds a static, solid box for a spring and forwards its contacts to the attached Spring. A
 * begin contact whose world normal has negative y requests a bounce, and any end contact requests
 * the static state. setSpring must run before update or any contact, because spring is used
 * without a null check.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spring;

public class SpringBody extends BodyActor {
    Spring spring;

    public SpringBody(GameLevel pLevel, float pX, float pY, float pWidth, float pHeight) {
        super(pLevel, pX, pY, pWidth, pHeight);
    }

    @Override
    public void createBody(float pX, float pY, float pWidth, float pHeight) {
        this.userData = ActorData.create(this);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(pX, pY);
        PolygonShape shape = new PolygonShape();
        float halfWidth = pWidth * 0.5f;
        float halfHeight = pHeight * 0.5f;
        shape.setAsBox(halfWidth, halfHeight);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;
        this.body = this.level.getWorld().createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        shape.dispose();
    }

    @Override
    public void update() {
        // isNear is tested before isFar here, and when neither is true the Spring is left as it
        // is.
        if(this.isNear()) {
            this.spring.requestActive(true);
        } else if(this.isFar()){
            this.spring.requestActive(false);
        }
    }


    @Override
    public void beginContact(Contact pContact) {
        // Only the sign of the normal's y is checked, so a contact with zero or positive y starts
        // no bounce.
        if(pContact.getWorldManifold().getNormal().y < 0) {
            this.spring.requestBounce();
        }
    }

    @Override
    public void endContact(Contact pContact) {
        // Runs for every contact that ends, whatever its normal.
        this.spring.requestStatic();
    }

    public void setSpring(Spring pSpring) {
        this.spring = pSpring;
    }
}
