/*
 * Base for physics-backed level objects. The constructor builds the subclass's bodies, remembers
 * the start point and registers with the level. After that, GameLevel calls update on every step
 * and forwards contacts to the hooks. Subclasses fill in createBody and override only the hooks
 * they need. The near and far tests leave a gap, so one small move of Max does not flip an actor
 * both ways.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * A level object backed by a Box2D body. The constructor registers it with its level, which
 * updates it after every world step and passes it the contacts of its bodies.
 */
public abstract class BodyActor {

    //distances to Max in x, past the half width, that turn an actor on and off
    private static final float NEAR = 14f, FAR = 18f;

    protected GameLevel level;
    protected GameWorld game;
    protected Body body;
    protected ActorData userData;
    protected Vector2 size = new Vector2();
    protected boolean active;
    protected boolean facingRight;
    private Vector2 startPosition;

    public BodyActor(GameLevel level, float x, float y, float width, float height) {
        this.level = level;
        this.game = GameWorld.getInstance();
        // The size is set before createBody, so a subclass's body code can already use halfWidth
        // and halfHeight.
        size.set(width, height);
        createBody(x, y, width, height);
        startPosition = new Vector2(x, y);
        // Every constructed actor is registered here, at the end of this constructor, which runs
        // before any subclass constructor body.
        level.addActor(this);
    }

    /** Creates this actor's bodies in the level's world. */
    protected abstract void createBody(float x, float y, float width, float height);

    /** Called by the level after each world step. */
    public void update() { }

    public void refresh() { }

    /** Moves the body back to where it was made and stops it. */
    public void reset() {
        // Keeps the current angle and only restores the position, then zeroes both velocities.
        body.setTransform(startPosition, body.getAngle());
        body.setLinearVelocity(0, 0);
        body.setAngularVelocity(0);
    }

    /** Wakes the body so the world picks up a manual move. */
    public void updateBody() {
        body.setAwake(true);
    }

    public void beginContact(Contact contact) { }

    public void endContact(Contact contact) { }

    public void preSolve(Contact contact, Manifold oldManifold) { }

    public void postSolve(Contact contact, ContactImpulse impulse) { }

    /** Whether Max is close enough in x for this actor to be seen. */
    public boolean isNear() {
        // Example: body at x 20, Max at 4, half width 1: 16 minus 1 gives 15, which is not within
        // 14 and not past 18, so isNear and isFar are both false.
        return Math.abs(body.getPosition().x - game.getPlayerX()) - halfWidth() <= NEAR;
    }

    /** Whether Max is far enough in x for this actor to be switched off. */
    public boolean isFar() {
        return Math.abs(body.getPosition().x - game.getPlayerX()) - halfWidth() > FAR;
    }

    public float halfWidth() {
        return size.x * .5f;
    }

    public float halfHeight() {
        return size.y * .5f;
    }

    public float getHeight() {
        return size.y;
    }

    public Body getBody() {
        return body;
    }
}
