/*
 * Pairs a label with an optional body actor, so GameLevel can route Box2D contacts to the actor
 * and the contact rules can match on the label.
 */
package unnamed;

/**
 * User data of a body: a name the contact rules read ("max", "weapon", ...) and the body actor
 * that gets the body's contacts, if any.
 */
public class ActorData {
    private final String name;
    private final BodyActor actor;

    public ActorData(String name, BodyActor actor) {
        this.name = name;
        this.actor = actor;
    }

    public static ActorData create(BodyActor actor) {
        // The label becomes the actor's class simple name.
        return new ActorData(actor.getClass().getSimpleName(), actor);
    }

    public String getName() {
        return name;
    }

    public BodyActor getActor() {
        return actor;
    }
}
