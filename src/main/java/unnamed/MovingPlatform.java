package unnamed;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.GameActor;

/**
 * A kinematic platform moving at a constant velocity. Vertical one-way platforms wrap around, and
 * the others bounce between bounds.
 */
public class MovingPlatform extends BodyActor {

    //actor activated together with this platform
    protected GameActor rider;
    
    //data parameters
    private Vector2 startPosition;
    private Direction direction;
    private float maxY, minY;
    private float minX, maxX;
    /**
     * The velocity is computed in configure, so setSpeed must be called before configure to take
     * effect.
     */
    private float speed = 2f;
    private Vector2 velocity = new Vector2();

    /**
     * Constructs a new moving platform.
     *
     * @param level   the level this platform is in
     * @param x       the x position
     * @param y       the y position
     * @param width   the width of the platform
     * @param height  the height of the platform
     */
    public MovingPlatform(GameLevel level, float x, float y, float width, float height) {
        super(level, x, y, width, height);
    }

    /**
     * Initalizes a kinematic body for the platform.
     *
     * @param x       the x position
     * @param y       the y position
     * @param width   the width of the platform
     * @param height  the height of the platform
     */
    @Override
    protected void createBody(float x, float y, float width, float height) {
        userData = ActorData.create(this);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(x, y);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width * .5f, height * .5f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.friction = .3f;

        body = level.getWorld().createBody(bodyDef);
        body.createFixture(fixtureDef);
        body.setUserData(userData);
        body.setFixedRotation(true);

        shape.dispose();
    }

    /**
     * Wraps or reverses the platform at its bounds and updates the rider's
     * active state.
     */
    @Override
    public void update() {
        if(direction == Direction.down) {
            // Moving down, once the top edge reaches y 0 the platform jumps so its bottom edge is
            // at 15; height 1 gives center 15.5. Moving up, once the bottom edge passes 15 it
            // jumps so its top edge is at 0. The velocity is kept.
            if(body.getPosition().y + getHeight() * .5f <= 0) {
            	body.setTransform(body.getPosition().x, getHeight() * .5f + 15, 0);
            }
        } else if(direction == Direction.up) {
            if(body.getPosition().y - getHeight() * .5f > 15) {
                body.setTransform(body.getPosition().x, getHeight() * -.5f, 0);
            }
        } else if(direction == Direction.up_down || direction == Direction.down_up) {
            if(body.getPosition().y > maxY || body.getPosition().y < minY) {
                reverse();
            }
        } else if(direction == Direction.left_right || direction == Direction.right_left) {
            if(body.getPosition().x < minX || body.getPosition().x > maxX) {
                reverse();
            }
        }

        if(isFar()) {
            // The rider must be set before the first update.
            rider.requestActive(false);
        } else if(isNear()) {
            rider.requestActive(true);
        }
    }

    /**
     * Reverses the current direction of the platform.
     */
    private void reverse() {
    	// Negating both components covers either axis, since the unused one is zero.
    	velocity.x = -velocity.x;
		velocity.y = -velocity.y;
				
		body.setLinearVelocity(velocity);
    }

    /**
     * Configures the platform to move based on the map property values.
     *
     * @param properties the key-value pairs for this platform
     */
    public void configure(MapProperties properties) {
        // The bounds are centered on the current body position: range 3 at y 5 gives 2 to 8. The
        // velocity is set last.
        direction = parseDirection(properties);
        float range = parseRange(properties);
        setBounds(direction, range);
        setVelocityForDirection(direction);
        
    }

    /**
     * Sets the moving platform direction.
     *
     * @param properties the platform directions
     */
    private Direction parseDirection(MapProperties properties) {
        // An unrecognized "Dir" keeps the previous direction. On the first call that is null, and
        // the switch in setBounds throws NullPointerException.
        Object value = properties.get("Dir");

        if(value.equals("UP")) {
            direction = Direction.up;
        } else if(value.equals("DOWN")) {
            direction = Direction.down;
        } else if(value.equals("U_D")) {
            direction = Direction.up_down;
        } else if(value.equals("D_U")) {
            direction = Direction.down_up;
        } else if(value.equals("L_R")) {
            direction = Direction.left_right;
        } else if(value.equals("R_L")) {
            direction = Direction.right_left;
        }

        return direction;
    }

    /**
     * Parses the range bounds.
     *
     * @param properties the platform range bounds
     */
    private float parseRange(MapProperties properties) {
        Object value = properties.get("Range");

        // Without "Range", the bounds collapse onto the start point.
        if(value == null) return 0;
        else {
            // The value must be a numeric String; otherwise parseFloat throws
            // NumberFormatException.
            return Float.parseFloat((String) value);
        }
    }

    /**
     * Sets the motion range for the platform based on its current direction.
     *
     * @param direction the direction of motion
     * @param range     the range of motion
     */
    private void setBounds(Direction direction, float range) {
        // up and down get no bounds because they wrap in update instead.
        switch(direction) {
            case up_down:
            	maxY = body.getPosition().y + range;
                minY = body.getPosition().y - range;
                break;
            case down_up:
            	maxY = body.getPosition().y + range;
                minY = body.getPosition().y - range;
                break;
            case left_right:
                minX = body.getPosition().x - range;
                maxX = body.getPosition().x + range;
                break;
            case right_left:
                minX = body.getPosition().x - range;
                maxX = body.getPosition().x + range;
                break;
        }
    }

    /**
     * Sets the velocity of this platform based on direction.
     *
     * @param direction the platform movement direction
     */
    private void setVelocityForDirection(Direction direction) {
        // Only one component is written. The other keeps any earlier value.
        switch(direction) {
            case up:
            	velocity.y = speed;
                break;
            case up_down:
                velocity.y = speed;
                break;
            case down_up:
                velocity.y = -speed;
                break;
            case down:
                velocity.y = -speed;
                break;
            case left_right:
                velocity.x = speed;
                break;
            case right_left:
                velocity.x = -speed;
                break;
        }
        
        body.setLinearVelocity(velocity);        
    }

    /**
     * Resets this platform to its original position and velocity.
     */
    @Override
    public void reset() {
        super.reset();
        // Restores the velocity of the configured direction, undoing any reversals.
        setVelocityForDirection(direction);
    }

    /**
     * Sets the game actor on top of this platform.
     *
     * @param rider the actor on top of this platform
     */
    public void setRider(GameActor rider) {
        this.rider = rider;
        // The start position is captured when the rider is set, not at construction.
        startPosition = new Vector2(body.getPosition());
    }

    /**
     * Sets the speed of the platform for all directions.
     *
     * @param speed the speed of the platform
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Possible directions of movement. */
    enum Direction {
        up, down, left_right, right_left, up_down, down_up
    }
}
