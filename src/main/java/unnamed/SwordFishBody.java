/*
 * Runs a leaping fish as a sensor box that stays static until it is near, then becomes dynamic and
 * is launched upward at a random 14 to 16. update walks the phases up, down and wait against
 * surfaceY, which is the creation height. Once the velocity turns downward the fish dives, and
 * once it is below surfaceY it freezes for 500 to 1000 of GameClock.now() before relaunching. A
 * weapon contact or kick() defeats it. The next update lets it fall with gravity scale 3, and once
 * it is below surfaceY it is frozen and never reactivated. setFish must run first.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.SwordFish;

public class SwordFishBody extends BodyActor {
    enum FishPhase {
        up,
        wait,
        down
    }

    private SwordFish fish;
    /**
     * The absolute GameClock.now() value at which the wait ends.
     */
    private long waitUntil;

    private boolean defeated = false;
    /**
     * Set by a defeat. The next active update makes the body dynamic with gravity scale 3 and
     * clears the flag.
     */
    private boolean kickPending = false;

    private FishPhase phase;
    private float surfaceY;

    public SwordFishBody(GameLevel pLevel, float pX, float pY, float pWidth, float pHeight) {
        super(pLevel, pX, pY, pWidth, pHeight);
        phase = FishPhase.up;
    }

    @Override
    protected void createBody(float pX, float pY, float pWidth, float pHeight) {
        this.userData = ActorData.create(this);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(pX, pY);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(pWidth * 0.5f, pHeight * 0.5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.isSensor = true;
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;
        this.body = this.level.getWorld().createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        shape.dispose();
        // The launch height, which every phase change tests the position against.
        this.surfaceY = pY;
    }

    @Override
    public void update() {
        if (this.active) {
            // Below the starting height?
            Vector2 pos = this.body.getPosition();
            // This check runs before the kickPending step below. A fish defeated while already
            // under surfaceY, for example while waiting, is frozen and deactivated in this same
            // update and never falls.
            if (pos.y < surfaceY) {
                if (defeated) {
                    this.body.setType(BodyDef.BodyType.StaticBody);
                    this.body.resetMassData();
                    this.active = false;
                    kickPending = false;
                } else if (phase == FishPhase.down) {
                    waitUntil = GameClock.now() + MathUtil.randomInt(500, 1000);
                    this.phase = FishPhase.wait;
                    this.body.setType(BodyDef.BodyType.StaticBody);
                } else if (phase == FishPhase.wait) {
                    if (GameClock.now() >= waitUntil) {
                        fish.turnUp();
                        float v = MathUtil.randomFloat(14f, 16f);
                        this.body.setType(BodyDef.BodyType.DynamicBody);
                        this.body.resetMassData();
                        this.body.setLinearVelocity(0, v);
                        this.phase = FishPhase.up;
                    }
                }
            } else if (this.body.getLinearVelocity().y < 0) {
                if (this.phase == FishPhase.up) {
                    this.fish.diveDown();
                    this.phase = FishPhase.down;
                }
            }
            if(kickPending) {
                this.body.setType(BodyDef.BodyType.DynamicBody);
                this.body.setGravityScale(3f);
                kickPending = false;
                defeated = true;
            }
            // Going far deactivates the fish without setting defeated, so it relaunches when it is
            // near again. phase is not reset, so a fish parked mid-dive relaunches still in down
            // and goes straight to wait on landing without a diveDown call.
            if (this.isFar()) {
                this.active = false;
                this.body.setType(BodyDef.BodyType.StaticBody);
                this.body.resetMassData();
                this.fish.requestActive(false);
            }
        } else {
            if (!defeated && this.isNear()) {
                this.active = true;
                this.body.setType(BodyDef.BodyType.DynamicBody);
                this.body.resetMassData();
                float v = MathUtil.randomFloat(14f, 16f);
                this.body.setLinearVelocity(0, v);
                this.fish.requestActive(true);
            }


        }
    }

    @Override
    public void beginContact(Contact pContact) {
        super.beginContact(pContact);
        // The other body comes from the level's contact target. Nothing happens when it is null,
        // and any non-null value must be an ActorData or the cast throws.
        Object object = this.game.getLevel().getContactTarget();
        if(object == null) return;
        ActorData other = (ActorData) object;
        String name = other.getName();
        // These are the same defeat steps as in kick(), and defeated guards both paths so only the
        // first hit counts. After a defeat, touching max no longer calls triggerMax.
        if (!defeated && "weapon".equals(name)) {
            this.body.setLinearVelocity(0, 0);
            this.fish.turnDown();
            this.fish.defeated();
            defeated = true; // kick so we're done
            this.kickPending = true;
            SoundManager.getInstance().play("audio/kick.wav");
        }
        else if(!this.defeated && "max".equals(name)){
            GameWorld.getInstance().triggerMax();
        }
    }

    @Override
    public void endContact(Contact pContact) {
        super.endContact(pContact);
    }

    @Override
    public void preSolve(Contact pContact, Manifold pOldManifold) {
        super.preSolve(pContact, pOldManifold);
    }

    @Override
    public void postSolve(Contact pContact, ContactImpulse pImpulse) {
        super.postSolve(pContact, pImpulse);
    }

    public void setFish(SwordFish pFish) {
        this.fish = pFish;
    }

    /**
     * Lets other code defeat the fish, and does nothing once it is already defeated.
     */
    public void kick() {
        if(!this.defeated) {
            this.body.setLinearVelocity(0, 0);
            this.fish.turnDown();
            this.fish.defeated();
            defeated = true; // kick so we're done
            this.kickPending = true;
            SoundManager.getInstance().play("audio/kick.wav");
        }
    }
}
