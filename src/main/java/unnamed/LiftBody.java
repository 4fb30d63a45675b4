/*
 * Creates a kinematic sensor box for a lift and, on each update, switches its own active flag and
 * the attached LiftHandler by distance. setLift must be called before the first update, because
 * update uses lift without a null check.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class LiftBody extends BodyActor {

    private LiftHandler lift;
    /**
     * Read during instance initialization, after the superclass constructor returns, so body must
     * already exist by then or this line throws.
     */
    private float baseY = this.body.getPosition().y;

    public LiftBody(GameLevel pLevel, float pX, float pY, float pWidth, float pHeight) {
        super(pLevel, pX, pY, pWidth, pHeight);
    }

    @Override
    protected void createBody(float pX, float pY, float pWidth, float pHeight) {
        this.userData = ActorData.create(this);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(pX, pY);

        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(pWidth * 0.5f, pHeight * 0.5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;

        this.body = this.level.getWorld().createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        polygonShape.dispose();
    }

    @Override
    public void update() {
        // isFar is tested first, and when neither test holds the current state is kept.
        if(this.isFar()) {
            active = false;
            this.lift.requestActive(false);
        } else if(this.isNear()) {
            active = true;
            this.lift.requestActive(true);
        }
    }

    public void setBottomY(float pPos) {
        // pPos is divided by 32, and half the height is added so the bottom edge sits at pPos/32.
        // For example, pPos 64 with size.y 2 centers the box at y 3. The x position is kept and
        // the angle is reset to 0.
        this.body.setTransform(this.body.getPosition().x, pPos/(32f) + this.size.y * 0.5f, 0f);
    }

    public void setLift(LiftHandler pLift) {
        this.lift = pLift;
    }
}
