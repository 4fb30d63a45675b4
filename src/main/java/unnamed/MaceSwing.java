package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.zensalix.supermaxadventure.actor.Mace;

/**
 * A mace modeled as a dynamic body hinged to a static pivot body. The hinge
 * motor swings the mace and can be reversed.
 *
 */
public class MaceSwing extends BodyActor {

    //non-moving hinge body
    private Body pivotBody;
    
    //swinging mace body
    private Body swingBody;
    
    //hinge between pivot and mace
    private RevoluteJoint hinge;
    private Mace mace;    

    /**
     * Constructs a new swinging mace.
     *
     * @param level   the level this mace is in
     * @param x       the x position
     * @param y       the y position
     * @param width   the width of the mace
     * @param height  the height of the mace
     */
    public MaceSwing(GameLevel level, float x, float y, float width, float height) {
        super(level, x, y, width, height);
    }

    /**
     * Initializes the static pivot, the dynamic mace body and the hinge
     * joining them.
     *
     * @param x       the x position
     * @param y       the y position
     * @param width   the width of the mace
     * @param height  the height of the mace
     */
    @Override
    public void createBody(float x, float y, float width, float height) {   
        userData = ActorData.create(this);

        //init anchor
        BodyDef aBodyDef = new BodyDef();
        // The static sensor pivot gets no user data, so contacts with it do not map to this actor.
        aBodyDef.type = BodyDef.BodyType.StaticBody;
        aBodyDef.position.set(x, y);
        aBodyDef.angle = 0.0f;

        CircleShape aShape = new CircleShape();
        aShape.setRadius(.25f);

        FixtureDef aFixtureDef = new FixtureDef();
        aFixtureDef.isSensor = true;
        aFixtureDef.shape = aShape;
        aFixtureDef.density = 1.0f;
        aFixtureDef.friction = .3f;

        pivotBody = level.getWorld().createBody(aBodyDef);
        pivotBody.createFixture(aFixtureDef);


        //init body
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.DynamicBody;
        bDef.position.set(x, y);
        bDef.angle = 0.0f;

        //logical body
        Vector2 vertices[] = new Vector2[8];
        // Eight points, the Box2D default vertex limit. They form a thin shaft from -0.5 to 0.2
        // width and a head from 0.2 to 0.5 width spanning ±0.35 height.
        vertices[0] = new Vector2(-.5f * width, .1f * height);
        vertices[1] = new Vector2(-.5f * width, -.1f * height);
        vertices[2] = new Vector2(.2f * width, -.15f * height);
        vertices[3] = new Vector2(.2f * width, -.35f * height);
        vertices[4] = new Vector2(.5f * width, -.35f * height);
        vertices[5] = new Vector2(.5f * width, .35f * height);
        vertices[6] = new Vector2(.2f * width, .35f * height);
        vertices[7] = new Vector2(.2f * width, .15f * height);

        // Box2D keeps only convex outlines, so the shaft (points 0-2 and 7) and the head (points
        // 3-6) are two fixtures of the mace body.
        PolygonShape bShape = new PolygonShape();
        bShape.set(new Vector2[] { vertices[0], vertices[1], vertices[2], vertices[7] });

        FixtureDef bFixtureDef = new FixtureDef();
        // As a sensor, the mace detects overlaps but pushes nothing.
        bFixtureDef.isSensor = true;
        bFixtureDef.shape = bShape;
        bFixtureDef.density = 1.0f;
        bFixtureDef.friction = .3f;

        swingBody = level.getWorld().createBody(bDef);
        swingBody.createFixture(bFixtureDef);
        bShape.set(new Vector2[] { vertices[3], vertices[4], vertices[5], vertices[6] });
        swingBody.createFixture(bFixtureDef);
        swingBody.setUserData(userData);

        // body refers to the swinging part, so the inherited logic follows the mace rather than
        // the pivot.
        this.body = swingBody;

        aShape.dispose();
        bShape.dispose();

        //init the joint
        RevoluteJointDef jointDef = new RevoluteJointDef();
        jointDef.bodyA = pivotBody;
        jointDef.bodyB = swingBody;
        jointDef.collideConnected = false;
        jointDef.localAnchorA.set(0.0f, 0.0f);
        // The hinge sits near the shaft end. For example, width 2 puts it at x -0.84 on the mace.
        jointDef.localAnchorB.set(-.42f * width, 0f);

        // The motor turns at a constant speed in radians per second, using at most maxMotorTorque
        // to hold it.
        jointDef.enableMotor = true;
        jointDef.maxMotorTorque = 360.0f;
        jointDef.motorSpeed = 1.7453293f;

        hinge = (RevoluteJoint) level.getWorld().createJoint(jointDef);
    }

    /**
     * Sets the mace active while it is on screen.
     */
    @Override
    public void update() {
        // The mace must be set before the first update. It is toggled on every frame.
        if(isNear()) {
            mace.requestActive(true);
        } else {
            mace.requestActive(false);
        }
    }

    /**
     * Returns the angle of the mace body.
     */
    public float getAngle() {
        return swingBody.getAngle();
    }

    /**
     * Reverses the mace joints motor speed, causing the mace to swing in the
     * opposite direction.
     *
     * @param reverse whether to reverse the motor speed
     */
    public void reverseMotor(boolean reverse) {
        // false leaves the speed unchanged; true negates it.
        hinge.setMotorSpeed((reverse) ? hinge.getMotorSpeed() * -1 : hinge.getMotorSpeed());
    }

    /**
     * Sets the associated mace.
     *
     * @param mace the mace using this mace swing
     */
    public void setMace(Mace mace) {
        this.mace = mace;
    }
}
