package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.zensalix.supermaxadventure.actor.JointBrick;

/**
 * Represents rotating platforms. A sensor anchor body controls the rotation
 * and two arm bodies, one spanning left and right and one spanning up and
 * down, follow its angle.
 *
 */
public class RotatingPlatform extends BodyActor {
	
	//state of rotating platform
	enum RotationState { waiting, rotating };

    //arm bodies
    private Body horizontalArm;
    private Body verticalArm;
    
    //brick driven by this platform
    private JointBrick brick;
    
    //data parameters
    private Vector2 offsetPosition;
    private Array<Vector2> offsets;
    private float angleRange;
    private float angularSpeed;
    private float waitTime;
    private float maxAngle;
    private float minAngle;
    private float startAngle;
    private RotationState state;
    private float timer;

    /**
     * Constructs a new rotating platform.
     *
     * @param level   the level this platform is in
     * @param x       the x position
     * @param y       the y position
     * @param width   the width of this platform
     * @param height  the height of this platform
     * @param left    the number of units to add to the left of the platform
     * @param down    the number of units to add down of the platform
     * @param right   the number of units to add to the right
     * @param up      the number of units to add up
     */
    public RotatingPlatform(GameLevel level, float x, float y, float width,
                            float height, int left, int down, int right, int up) {
        // The base constructor runs first; the arm bodies are built right after by initBodies,
        // which needs the four unit counts.
        super(level, x, y, width, height);
        initBodies(x, y, width, height, left, down, right, up);

        // Start in the waiting state with a zero timer, so the first rotation begins only after
        // waitTime frames have passed.
        state = RotationState.waiting;
        timer = 0;
        startAngle = 0;
    }

    /**
     * Initializes the anchor body and the two arm bodies of the rotating
     * platform. An arm is shrunk to a small box when it has no units.
     *
     * @param x           the x position of the platform
     * @param y           the y position of the platform
     * @param width       the width of the platform
     * @param height      the height of the platform
     * @param leftUnits   the number of units to the left
     * @param downUnits   the number of units down
     * @param rightUnits  the number of units to the right
     * @param upUnits     the number of units up
     */
    public void initBodies(float x, float y, float width, float height,
                           int leftUnits, int downUnits, int rightUnits,
                           int upUnits) {
        // One user data object is shared by the anchor and both arms, so a contact with any of the
        // three resolves to this actor.
        userData = ActorData.create(this);

        //init anchor
        BodyDef aBodyDef = new BodyDef();
        aBodyDef.type = BodyDef.BodyType.KinematicBody;
        aBodyDef.position.set(x, y);
        aBodyDef.angle = 0.0f;

        CircleShape aShape = new CircleShape();
        aShape.setRadius(.25f);

        FixtureDef aFixtureDef = new FixtureDef();
        // The anchor is a sensor, so it gives no collision response. Only the two arms physically
        // collide.
        aFixtureDef.isSensor = true;
        aFixtureDef.shape = aShape;
        aFixtureDef.density = 1.0f;
        aFixtureDef.friction = .3f;

        body = level.getWorld().createBody(aBodyDef);
        body.createFixture(aFixtureDef);
        body.setUserData(userData);
		
        // allocate four vertices
        Vector2 vertices[] = new Vector2[4];
        // The same four vertex objects are reused for both arms. The horizontal shape must be set
        // before they are overwritten for the vertical arm.
        for(int i = 0; i < vertices.length; i++) {
            vertices[i] = new Vector2();
        }

        //init horizontal arm
        BodyDef bBodyDef = new BodyDef();
        bBodyDef.type = BodyDef.BodyType.KinematicBody;
        bBodyDef.position.set(x, y);
        bBodyDef.angle = 0.0f;

        // Each unit adds one width past the half-width center cell. For width 1, left 2 and right
        // 1, x runs from -2.5 to 1.5. With no units, the arm becomes a box with half the
        // platform's width and height.
        if(leftUnits + rightUnits > 0) {
            vertices[0].set(-(.5f + leftUnits) * width, -height * .5f);
            vertices[1].set(-(.5f + leftUnits) * width, height * .5f);
            vertices[2].set((rightUnits + .5f) * width, height * .5f);
            vertices[3].set((rightUnits + .5f) * width, -height * .5f);
        } else {
            vertices[0].set(-.25f * width, -.25f * height);
            vertices[1].set(-.25f * width, .25f * height);
            vertices[2].set(.25f * width, .25f * height);
            vertices[3].set(.25f * width, -.25f * height);
        }

        PolygonShape bShape = new PolygonShape();
        bShape.set(vertices);

        FixtureDef bFixtureDef = new FixtureDef();
        bFixtureDef.shape = bShape;
        bFixtureDef.density = 1.0f;
        bFixtureDef.friction = .3f;

        horizontalArm = level.getWorld().createBody(bBodyDef);
        horizontalArm.createFixture(bFixtureDef);
        horizontalArm.setUserData(userData);

        //init vertical arm
        if(upUnits + downUnits > 0) {
            vertices[0].set(-.5f * width, -(.5f + downUnits) * height);
            vertices[1].set(-.5f * width, (.5f + upUnits) * height);
            vertices[2].set(.5f * width, (.5f + upUnits) * height);
            vertices[3].set(.5f * width, -(.5f + downUnits) * height);

            // When one side has no units, that end stops 0.25 height past the center instead of
            // 0.5. For height 1, down 2 and up 0, y runs from -2.5 to 0.25.
            if(upUnits == 0) {
                vertices[1].set(-.5f * width, .25f * height);
                vertices[2].set(.5f * width, .25f * height);
            } else if(downUnits == 0) {
                vertices[0].set(-.5f * width, -.25f * height);
                vertices[3].set(.5f * width, -.25f * height);
            }
        } else {
            vertices[0].set(-.25f * width, -.25f * height);
            vertices[1].set(-.25f * width, .25f * height);
            vertices[2].set(.25f * width, .25f * height);
            vertices[3].set(.25f * width, -.25f * height);
        }

        PolygonShape cShape = new PolygonShape();
        cShape.set(vertices);

        bFixtureDef.shape = cShape;
        bFixtureDef.density = 1.0f;
        bFixtureDef.friction = .3f;

        // The arms reuse the same body and fixture definitions, so both share the position, type,
        // density and friction. Only the shape differs.
        verticalArm = level.getWorld().createBody(bBodyDef);
        verticalArm.createFixture(bFixtureDef);
        verticalArm.setUserData(userData);

        // The fixtures have already been created, so the shapes are no longer needed here.
        aShape.dispose();
        bShape.dispose();
        cShape.dispose();

        //data for parameters
        offsetPosition = new Vector2(0.0f, 0.0f);
        // Index 0 is the center. The left, down, right and up units follow in that order, in whole
        // units that are not scaled by width or height. getOffsetPosition indexes depend on this
        // order.
        offsets = new Array<Vector2>();
        offsets.add(new Vector2(0.0f, 0.0f));

        for(int i = 0; i < leftUnits; i++) {
            offsets.add(new Vector2(-1.0f * (i + 1), 0.0f));
        }
        for(int i = 0; i < downUnits; i++) {
            offsets.add(new Vector2(0.0f, -1.0f * (i + 1)));
        }
        for(int i = 0; i < rightUnits; i++) {
            offsets.add(new Vector2(1.0f * (i + 1), 0.0f));
        }
        for(int i = 0; i < upUnits; i++) {
            offsets.add(new Vector2(0.0f, 1.0f * (i + 1)));
        }

        // The size is a square of the longest arm's unit count. For example, left 3 and up 1 give
        // 3 by 3.
        float length = Math.max(Math.max(leftUnits, rightUnits),
                                Math.max(upUnits, downUnits));
        size.set(length, length);
    }

    /**
     * Updates this body and handles all behavior calls.
     */
    @Override
    public void update() {
    	/** Manually set position and angle of bodies. */
    	verticalArm.setTransform(verticalArm.getPosition(), body.getAngle());
        // The arms keep their own position and copy the anchor's angle, so the anchor's angular
        // velocity alone turns the assembly.
        horizontalArm.setTransform(horizontalArm.getPosition(), body.getAngle());

        /**
         * Manually controls rotation.
         */
        if(state == RotationState.rotating) {
        	
        	//return to waiting position after max angle reached
        	if((minAngle != 0.0f && (body.getAngle() < .001f && body.getAngle() > -.001f)
        		&& (startAngle != 0.0F))
        		|| body.getAngle() > maxAngle || body.getAngle() < minAngle) {
        		
        		// A rotation stops when the angle passes a bound. With a nonzero minAngle, it also
        		// stops when the angle comes within 0.001 of zero after starting away from zero,
        		// so a symmetric oscillation also pauses at the center. Any overshoot is clamped
        		// back onto the bound.
        		if(body.getAngle() > maxAngle) {
        			body.setTransform(body.getPosition(), maxAngle);
        		} else if(body.getAngle() < minAngle) {
        			body.setTransform(body.getPosition(), minAngle);
        		}
        		state = RotationState.waiting;            
                timer = 0;
                body.setAngularVelocity(0);
        	} 

        } else {
        	
        	// The timer counts update calls, so waitTime is measured in frames.
        	timer += 1;        	
        	if(timer > waitTime) {        		
        		// Exact equality only holds after the clamp above, or at a start angle of 0 with
        		// minAngle 0. In those cases the direction flips. After a pause at the center,
        		// rotation continues in the same direction.
        		if(body.getAngle() == maxAngle
                    || body.getAngle() == minAngle) {
                    angularSpeed *= -1;
                }
                
                body.setAngularVelocity(angularSpeed);
                state = RotationState.rotating;    
                // Records the start angle, so the near-zero stop only applies to rotations that
                // began away from zero.
                startAngle = body.getAngle();
            }
        }

        // The brick must be set before the first update. It is only toggled when the platform is
        // clearly off screen or clearly on screen.
        if(isFar()) {
            brick.requestActive(false);
        } else if(isNear()) {
            brick.requestActive(true);
        }
    }

    /**
     * Returns the current angle of the rotating platform.
     */
    public float getAngle() {
        return body.getAngle();
    }

    /**
     * Returns the world position of the offset at the given index, rotated
     * with the platform.
     *
     * @param index the offset index
     */
    public Vector2 getOffsetPosition(int index) {
        // One Vector2 instance is reused and returned on every call, so the next call overwrites it.
        // The offset is rotated by the body angle and then translated to the body position.
        offsetPosition.set(offsets.get(index));

        offsetPosition.rotateRad(body.getAngle());
        offsetPosition.x += body.getPosition().x;
        offsetPosition.y += body.getPosition().y;

        return offsetPosition;
    }

    /**
     * Sets the range of rotation.
     *
     * @param range the range of rotation in degrees
     */
    public void setAngleRange(float range) {
        // Only read by setMotionType, so the range must be set before that call.
        angleRange = range;
    }

    /**
     * Sets the speed of rotation.
     *
     * @param speed the speed in degrees per second
     */
    public void setAngularSpeed(float speed) {
        // degrees to radians
        angularSpeed = speed * MathUtils.degreesToRadians;
    }

    /**
     * Sets the wait time between rotations.
     *
     * @param time the wait time in frames
     */
    public void setWaitTime(float time) {
        waitTime = time;
    }

    /**
     * Sets the motion type of to either oscillate, loop or 'do nothing'.
     *
     * @param property the motion property
     */
    public void setMotionType(String property) {
        if("Oscillation".equals(property)) {
            // A range of 180 gives 0 to PI, and -180 gives -PI to 0. Any other range is treated as
            // symmetric about zero with its sign ignored: 45 gives about -0.785 to 0.785 rad. Any
            // other property leaves the bounds unchanged.
            if(angleRange == 180) {
                minAngle = 0;
                maxAngle = (float) Math.PI;
            } else if(angleRange == -180) {
                minAngle = -(float) Math.PI;
                maxAngle = 0;
            } else {
                minAngle = -1 * Math.abs(angleRange) * MathUtils.degreesToRadians;
                maxAngle = Math.abs(angleRange) * MathUtils.degreesToRadians;
            }
        } else if("Loop".equals(property)) {
            // The upper bound can never be reached, so only the lower bound of 0 stops a loop.
            maxAngle = Float.MAX_VALUE;
            minAngle = 0;
        }
    }

    /**
     * Sets the attached brick.
     *
     * @param brick the attached brick
     */
    public void setBrick(JointBrick brick) {
        this.brick = brick;
    }

    /**
     * Resets this platform and restarts its rotation.
     */
    @Override
    public void reset() {
        super.reset();
        // The angular velocity is restored and the platform rotates at once, bounds checked; the
        // timer keeps its value.
        state = RotationState.rotating;
        body.setAngularVelocity(angularSpeed);
    }

    /**
     * Left empty because initBodies builds this actor's bodies.
     */
    @Override
    public void createBody(float x, float y, float width, float height) { }
    
}
