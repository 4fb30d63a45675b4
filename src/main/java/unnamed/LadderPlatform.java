package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.zensalix.supermaxadventure.actor.Ladder;

/**
 * Represents ladders as kinematic bodies so Max can stand on them. Depending
 * on how Max touches the ladder, the contact is enabled so he stands on it or
 * disabled so he passes through it.
 *
 */
public class LadderPlatform extends BodyActor {
	
	//state of ladder contact
	enum ContactState { max_stand, max_cross, regular }

    //logical ladder body and ladder wrapper used for sprites
    private Ladder ladder;
    private Vector2 startPosition;
    /**
     * This state persists across callbacks. beginContact sets it, preSolve and postSolve reapply
     * it every step, and endContact clears it.
     */
    private ContactState contactState = ContactState.regular;

    /**
     * Constructs a new ladder platform.
     *
     * @param level   the level this ladder is in
     * @param x       the x position
     * @param y       the y position
     * @param width   the width of the ladder
     * @param height  the height of the ladder
     */
    public LadderPlatform(GameLevel level, float x, float y, float width, float height) {
        super(level, x, y, width, height);
    }

    /**
     * Initalizes a kinematic ladder body.
     *
     * @param x       the x position
     * @param y       the y position
     * @param width   the width of the ladder body
     * @param height  the height of the ladder body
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
        // Fixed rotation keeps the box upright.
        body.setFixedRotation(true);

        shape.dispose();
        
        // The start position is captured once the body exists, so reset can move the body back to
        // it.
        startPosition = new Vector2(body.getPosition());
    }

    /**
     * Updates the active status of this ladder.
     */
    @Override
    public void update() {
        // The active flag only flips on a screen transition, so the ladder is told once per
        // change.
        if(active) {
            if(isFar()) {
                active = false;
                ladder.requestActive(false);
            }
        } else {
            if(isNear()) {
                active = true;
                ladder.requestActive(true);
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Decides whether Max stands on the ladder or passes through it.
     *
     * @param contact the contact between Max and the ladder
     */
    @Override
    public void beginContact(Contact contact) {
        super.beginContact(contact);

        // The other body of the contact decides: only Max stands on or crosses the ladder.
        ActorData other = (ActorData) level.getContactTarget();
        if(other == null) return;

        if("max".equals(other.getName())) {
        	//original contact normal
            WorldManifold manifold = contact.getWorldManifold();
            Vector2 fNormal = manifold.getNormal();
            // The normal is negated when facingRight is false.
            if(!facingRight) fNormal.scl(-1);

            Vector2 points[] = manifold.getPoints();
            // leftmost ends up holding the point with the smallest x, and rightmost the one with
            // the largest x.
            Vector2 leftmost = points[0];
            Vector2 rightmost = points[1];
            
            for(int i = 1; i < points.length; i++) {
            	if(points[i].x > rightmost.x) rightmost = points[i];
            	if(points[i].x < leftmost.x) leftmost = points[i];            	
            }
            
            // Midpoint of the two points. For example, (1,2) and (3,2) give (2,2).
            Vector2 contactPoint = new Vector2(leftmost).add(rightmost).scl(.5f);
            
            //determine contact state to modify collision behavior
            if(fNormal.y == 1 || contactPoint.y >= body.getPosition().y + size.y * .5f) {
                // Max stands when the normal's y is exactly 1 or the contact point is at or above
                // the top edge. A center y of 4 with size.y 2 puts that edge at 5. Moving up from
                // elsewhere crosses; any other contact leaves the state unchanged.
                contact.setEnabled(true);
                contactState = ContactState.max_stand;
            } else if(game.getPlayer().getLinearVelocity().y > 0) {            	
            	contactState = ContactState.max_cross;
            	contact.setEnabled(false);
            }
        }
    }

    /**
     * Updates contact based on contact state.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        super.preSolve(contact, oldManifold);

        ActorData other = (ActorData) level.getContactTarget();
        if(other == null) return;

        if("max".equals(other.getName())) {
            if(contactState == ContactState.max_stand) {
                // Box2D re-enables contacts every step, so the choice is reapplied here on each
                // solve.
                contact.setEnabled(true);
                
            } else if(contactState == ContactState.max_cross) {
            	contact.setEnabled(false);
            }
        }
    }
        
    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    	super.postSolve(contact, impulse);
    	
    	ActorData other = (ActorData) level.getContactTarget();
        if(other == null) return;

        if("max".equals(other.getName())) {
        	if(contactState == ContactState.max_stand) {
                contact.setEnabled(true);
                
            } else if(contactState == ContactState.max_cross) {                
            	contact.setEnabled(false);
            }
        }
    }

    /**
     * Updates the state of the platform after an ending contact with Max.
     *
     * @param contact the current contact
     */
    @Override
    public void endContact(Contact contact) {
        super.endContact(contact);

        ActorData other = (ActorData) level.getContactTarget();
        if(other == null) return;

        if("max".equals(other.getName())) {
            WorldManifold manifold = contact.getWorldManifold();
            Vector2 fNormal = manifold.getNormal();

            // Clears the state for the next touch. Disabling here only affects the contact that is
            // ending.
            contactState = ContactState.regular;
            contact.setEnabled(false);
        }
    }

    /**
     * Sets the ladder sprite associated with this ladder body.
     *
     * @param ladder the ladder sprite
     */
    public void setLadder(Ladder ladder) {
        this.ladder = ladder;
    }

    /**
     * Resets this ladder's position and velocity.
     */
    @Override
    public void reset() {
        super.reset();
        contactState = ContactState.regular;        
        body.setTransform(startPosition, 0);
        updateBody();
    }
}
