/*
 * Builds a hanging swing from two bodies. One is a small kinematic anchor circle at (pX, pY). The
 * other is a dynamic seat whose top edge lies on its origin, started 0.5 below the anchor and tied
 * to it by a distance joint. chainPoints holds seat-local points one unit apart, and getLinkPoint
 * turns them into world positions using the seat's current angle and position. update only toggles
 * the linked Swing by distance.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.Swing;

public class SwingBody extends BodyActor {
    private Body anchorBody;
    private Vector2 anchor;
    private DistanceJoint joint;
    private Array<Vector2> chainPoints;
    private Vector2 linkPoint;

    private Swing swing;


    enum SwingState {
        stop,
        swing
    }

    private SwingState state = SwingState.stop;
    public SwingBody(GameLevel pLevel, float pX, float pY, float pWidth, float pHeight) {
        super(pLevel, pX, pY, pWidth, pHeight);

    }

    @Override
    protected void createBody(float pX, float pY, float pWidth, float pHeight) {
        // Both the anchor and the seat are given this same userData.
        this.userData = ActorData.create(this);

        anchor = new Vector2(pX, pY);

        BodyDef anchorDef = new BodyDef();
        anchorDef.type = BodyDef.BodyType.KinematicBody;
        anchorDef.position.set(anchor);
        anchorDef.angle = 0f;

        CircleShape shape = new CircleShape();
        shape.setRadius(0.1f);

        FixtureDef anchorFixture = new FixtureDef();
        anchorFixture.isSensor = true;
        anchorFixture.shape = shape;
        anchorFixture.density = 1f;
        anchorFixture.friction = 0.3f;

        this.anchorBody = this.level.getWorld().createBody(anchorDef);
        this.anchorBody.createFixture(anchorFixture);
        this.anchorBody.setUserData(this.userData);
        shape.dispose();


        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(pX, pY - 0.5f);
        bodyDef.angle = 0f;

        PolygonShape polygonShape = new PolygonShape();
        // The seat polygon hangs from its origin, with x within ±pWidth/2 and y from 0 down to
        // -pHeight.
        polygonShape.set(new Vector2[] {
            new Vector2(-pWidth * 0.5f, 0),
            new Vector2(-pWidth * 0.5f, -pHeight),
            new Vector2(pWidth * 0.5f, -pHeight),
            new Vector2(pWidth * 0.5f, 0)
        });

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;

        this.body = this.level.getWorld().createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        // The seat gets gravity scale 10 and linear damping 10. resetMassData recomputes its mass
        // from density 1 over the pWidth·pHeight area.
        this.body.setGravityScale(10f);
        this.body.resetMassData();
        this.body.setLinearDamping(10f);
        polygonShape.dispose();

        this.size.set(pWidth, pHeight);

        DistanceJointDef jointDef = new DistanceJointDef();
        jointDef.bodyA = this.anchorBody;
        jointDef.bodyB = this.body;
        // collideConnected is true even though both fixtures are sensors. Both local anchors are
        // the body origins, which start 0.5 apart while the joint length is 0.1.
        jointDef.collideConnected = true;
        jointDef.length = 0.1f;
        jointDef.localAnchorA.set(0,0);
        jointDef.localAnchorB.set(0, 0);

        joint = (DistanceJoint) this.level.getWorld().createJoint(jointDef);

        // A single reusable vector that getLinkPoint returns.
        linkPoint = new Vector2();


        chainPoints = new Array<Vector2>();
        // Adds one point per whole step while y < pHeight + 1, at y = -0.5, -1.5 and so on.
        // pHeight 3 gives four points down to -3.5, and pHeight 2.5 also gives four.
        for(int y = 0; y < pHeight + 1; ++y) {
            Vector2 point = new Vector2(0, y * -1 - 0.5f);
            this.chainPoints.add(point);
        }
    }

    @Override
    public void update() {
        // isNear is tested first, and when neither is true the Swing is left as it is. setSwing
        // must be called before this runs.
        if(this.isNear()) {
            this.swing.requestActive(true);
        } else if(this.isFar()) {
            this.swing.requestActive(false);
        }
    }

    @Override
    public Body getBody() {
        return body;
    }

    public Vector2 getAnchor() {
        return anchor;
    }

    public float getAngle() {
        return body.getAngle();
    }
    /**
     * Returns the shared linkPoint vector, which the next call overwrites, so copy it before
     * calling again. pIndex must be below chainPoints.size. The point is rotated by the same value
     * getAngle returns.
     */
    public Vector2 getLinkPoint(int pIndex) {
        linkPoint.set(this.chainPoints.get(pIndex));
        linkPoint.rotateRad(this.body.getAngle());
        linkPoint.x += body.getPosition().x;
        linkPoint.y += body.getPosition().y;
        return linkPoint;
    }

    public void setSwing(Swing pSwing) {
        this.swing = pSwing;
    }
}
