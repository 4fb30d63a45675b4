/*
 * Runs one level's physics. Each step first ticks the shared game clock, then advances the Box2D
 * world, then updates the registered actors in the order they were added. Box2D calls the contact
 * methods during the world step, so contact handlers run before that step's updates.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.function.Consumer;

/**
 * Owns the Box2D world of a level and its body actors. Each step steps the world, then updates
 * every body actor. Contacts go to the actors of both bodies' user data; while an actor handles
 * one, getContactTarget is the other body's user data.
 */
public class GameLevel implements ContactListener {
    /**
     * Gravity points down at 9.8 units per second squared, and resting bodies may sleep.
     */
    private final World world = new World(new Vector2(0, -9.8f), true);
    private final Array<BodyActor> actors = new Array<BodyActor>();
    private Object contactTarget;

    public GameLevel() {
        world.setContactListener(this);
    }

    public World getWorld() {
        return world;
    }

    public Object getContactTarget() {
        return contactTarget;
    }

    public void addActor(BodyActor actor) {
        actors.add(actor);
    }

    public void step(float delta) {
        Camera.clock.tick(delta);
        // Uses six velocity and two position iterations per step; the contact callbacks below are
        // called from inside this call.
        world.step(delta, 6, 2);
        for(BodyActor actor : actors) {
            actor.update();
        }
    }

    /**
     * Hands a contact to the actors of both sides, each while the other side is the contact
     * target.
     */
    private void dispatch(Contact contact, Consumer<BodyActor> call) {
        Object a = contact.getFixtureA().getBody().getUserData(), b = contact.getFixtureB().getBody().getUserData();
        hand(a, b, call);
        hand(b, a, call);
        // Cleared after both sides are handled, so the target reads null outside a contact
        // callback.
        contactTarget = null;
    }

    private void hand(Object self, Object other, Consumer<BodyActor> call) {
        // A body without ActorData, or with a null actor, gets no call, though it still shows up
        // as the other side's target.
        if(self instanceof ActorData && ((ActorData) self).getActor() != null) {
            contactTarget = other;
            call.accept(((ActorData) self).getActor());
        }
    }

    @Override
    public void beginContact(Contact contact) {
        dispatch(contact, actor -> actor.beginContact(contact));
    }

    @Override
    public void endContact(Contact contact) {
        dispatch(contact, actor -> actor.endContact(contact));
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        dispatch(contact, actor -> actor.preSolve(contact, oldManifold));
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        dispatch(contact, actor -> actor.postSolve(contact, impulse));
    }
}
