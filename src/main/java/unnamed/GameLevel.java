package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Owns the Box2D world of a level and its body actors. Each step steps the world, then updates
 * every body actor. Contacts go to the actors of both bodies' user data; while an actor handles
 * one, getContactTarget is the other body's user data.
 */
public class GameLevel implements ContactListener {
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
        world.step(delta, 6, 2);
        for(BodyActor actor : actors) {
            actor.update();
        }
    }

    /** Sets the contact target to the other side and returns this side's actor, if any. */
    private BodyActor target(Object self, Object other) {
        contactTarget = other;
        return self instanceof ActorData ? ((ActorData) self).getActor() : null;
    }

    @Override
    public void beginContact(Contact contact) {
        Object a = contact.getFixtureA().getBody().getUserData(), b = contact.getFixtureB().getBody().getUserData();
        BodyActor actor;
        if((actor = target(a, b)) != null) actor.beginContact(contact);
        if((actor = target(b, a)) != null) actor.beginContact(contact);
        contactTarget = null;
    }

    @Override
    public void endContact(Contact contact) {
        Object a = contact.getFixtureA().getBody().getUserData(), b = contact.getFixtureB().getBody().getUserData();
        BodyActor actor;
        if((actor = target(a, b)) != null) actor.endContact(contact);
        if((actor = target(b, a)) != null) actor.endContact(contact);
        contactTarget = null;
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Object a = contact.getFixtureA().getBody().getUserData(), b = contact.getFixtureB().getBody().getUserData();
        BodyActor actor;
        if((actor = target(a, b)) != null) actor.preSolve(contact, oldManifold);
        if((actor = target(b, a)) != null) actor.preSolve(contact, oldManifold);
        contactTarget = null;
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        Object a = contact.getFixtureA().getBody().getUserData(), b = contact.getFixtureB().getBody().getUserData();
        BodyActor actor;
        if((actor = target(a, b)) != null) actor.postSolve(contact, impulse);
        if((actor = target(b, a)) != null) actor.postSolve(contact, impulse);
        contactTarget = null;
    }
}
