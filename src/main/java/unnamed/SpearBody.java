/*
 * Drives a kinematic, sensor-only spear through two phases, attack and hidden. In attack it
 * travels along direction to targetPos, and in hidden it pulls back to startPos. At each end it
 * rests for a random 1.0 to 1.5 of accumulated clock delta, then reverses. setDirection picks the
 * axis, the rotation and the travel distance. update runs the cycle from the body's own velocity
 * and position, with timer and attackDelay as the shared rest clock. When the spear goes far, its
 * body is parked as static and the linked Spear is deactivated.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.Spear;

public class SpearBody extends BodyActor {
    enum SpearState {
        attack,
        hidden
    }

    /**
     * These have no initializer, and createBody is the only place that allocates them, so the
     * constructor's set calls rely on it having run first.
     */
    private Vector2 targetPos, startPos,  direction;
    private Spear spear;
    /**
     * timer accumulates clock delta while the spear is parked. attackDelay is the time it must
     * exceed, re-rolled in the range 1.0 to 1.5 at each stop.
     */
    private float timer = 0, attackDelay = 1.5f;
    SpearState phase = SpearState.attack;

    public SpearBody(GameLevel pLevel, float pX, float pY, float pWidth, float pHeight) {
        super(pLevel, pX, pY, pWidth, pHeight);

        // Defaults to the Up setup, which travels 1.6 half-heights along +y. setDirection
        // overrides it.
        direction.set(0, 1);
        targetPos.set(body.getPosition().x, body.getPosition().y + halfHeight() * 1.6f);
        startPos.set(body.getPosition());
    }

    @Override
    public void createBody(float pX, float pY, float pWidth, float pHeight) {
        this.userData = ActorData.create(this);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        // Swaps the values so that pHeight is the larger side.
        if(!(pHeight > pWidth)) {
            float tmp = pHeight;
            pHeight = pWidth;
            pWidth = tmp;

        }
        bodyDef.position.set(pX, pY);
        // The pentagon spans pHeight on x and runs on y from -pWidth/2 to a tip at 0.75·pWidth, so
        // its point faces +y. For example, 1 by 2 gives x within ±1 and y from -0.5 to 0.75.
        Vector2 points[] = {
                new Vector2(0, pWidth * 0.75f),
                new Vector2(-pHeight * 0.5f, pWidth * 0.25f),
                new Vector2(-pHeight * 0.5f, -pWidth * 0.5f),
                new Vector2(pHeight * 0.5f, -pWidth * 0.5f),
                new Vector2(pHeight * 0.5f, pWidth * 0.25f)
        };
        PolygonShape shape = new PolygonShape();
        shape.set(points);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.friction = 0.3f;
        fixtureDef.isSensor = true;

        this.body = this.level.getWorld().createBody(bodyDef);
        this.body.createFixture(fixtureDef);
        this.body.setUserData(this.userData);
        this.body.setFixedRotation(true);
        shape.dispose();
        this.direction = new Vector2(0, 0);
        this.targetPos = new Vector2(0, 0);
        this.startPos = new Vector2(0, 0);
    }

    @Override
    public void update() {
        float delta = Camera.clock.getDelta();
        if(this.phase == SpearState.attack) {
            // The spear has reached its target when its velocity on an axis has the same sign as
            // direction and its position is at or past targetPos on that axis. Zeroing the
            // velocity here lets the next branch start timing the rest.
            if((body.getLinearVelocity().x * direction.x > 0 && ((direction.x < 0 && body.getPosition().x <= targetPos.x) || (direction.x > 0 && body.getPosition().x >= targetPos.x))) || (body.getLinearVelocity().y * direction.y > 0 && ((direction.y < 0 && body.getPosition().y <= targetPos.y) || (direction.y > 0 && body.getPosition().y >= targetPos.y)))) {
                this.timer = 0;
                this.attackDelay = MathUtil.randomFloat(1.0f, 1.5f);
                this.body.setLinearVelocity(0, 0);
            } else if((direction.x != 0 && body.getLinearVelocity().x == 0) || (direction.y != 0 && body.getLinearVelocity().y == 0)) {
                timer += delta;
                if(timer > attackDelay) {

                    this.direction.scl(-1);
                    this.body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
                    this.phase = SpearState.hidden;
                }
            } else {
                if(body.getLinearVelocity().y == 0 && this.direction.y > 0 && GameWorld.getInstance().getPlayerX() >= this.body.getPosition().x - this.size.x * 2f && GameWorld.getInstance().getPlayerX() <= this.body.getPosition().x + this.size.x * 2f && GameWorld.getInstance().getPlayerY() <= this.body.getPosition().y + this.size.y * 3f + 1.76f) {
                    this.body.setLinearVelocity(0, 0);
                } else {
                    // Still moving, so the velocity is held at 1.2 along direction.
                    this.body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
                }
            }
        } else if(this.phase == SpearState.hidden) {
            // Here direction points back toward startPos, and the same pass-and-stop test runs
            // against startPos.
            if((body.getLinearVelocity().x * direction.x > 0 && ((direction.x > 0 && body.getPosition().x >= startPos.x) || (direction.x < 0 && body.getPosition().x <= startPos.x))) || (body.getLinearVelocity().y * direction.y > 0 && ((direction.y > 0 && body.getPosition().y >= startPos.y) || (direction.y < 0 && body.getPosition().y <= startPos.y)))) {
                this.timer = 0;
                this.attackDelay = MathUtil.randomFloat(1.0f, 1.5f);
                this.body.setLinearVelocity(0, 0);
            } else if((direction.x != 0 && body.getLinearVelocity().x == 0) || (direction.y != 0 && body.getLinearVelocity().y == 0)) {
                timer += delta;
                // The spear is also held while direction.y < 0 (an upward spear that has
                // retracted) and the player is within ±2·size.x of its x and no higher than y +
                // 3·size.y + 1.76. For example, size (1,2) at (5,0) holds it for player x 3 to 7
                // with y up to 7.76.
                if(timer > attackDelay && (!(direction.y < 0 && GameWorld.getInstance().getPlayerX() >= this.body.getPosition().x - this.size.x * 2f && GameWorld.getInstance().getPlayerX() <= this.body.getPosition().x + this.size.x * 2f && GameWorld.getInstance().getPlayerY() <= this.body.getPosition().y + this.size.y * 3f + 1.76f))) {

                    this.direction.scl(-1);
                    this.body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
                    this.phase = SpearState.attack;
                }
            }
        }

        // Far switches the body to static and near restores kinematic, and resetMassData follows
        // each type change. Neither branch resets phase or timer.
        if(this.isFar()) {
            this.active = false;
            this.body.setType(BodyDef.BodyType.StaticBody);
            this.body.resetMassData();
            this.spear.requestActive(false);
        } else if(this.isNear()){
            this.active = true;
            this.body.setType(BodyDef.BodyType.KinematicBody);
            this.body.resetMassData();
            this.spear.requestActive(true);
        }
    }


    /**
     * setTransform turns the body so its +y tip faces the travel direction: +π/2 for Left, -π/2
     * for Right and π for Down, while Up keeps the current angle. Travel is 2 half-widths for
     * Left, 1.6 half-widths for Right, 1.6 half-heights for Up and 1.76 half-heights for Down,
     * measured from the current position, which also becomes startPos. Any other string leaves
     * direction unchanged but still applies the velocity below.
     */
    public void setDirection(String face) {
        if("Left".equals(face)) {
            this.body.setTransform(body.getPosition(), MathUtils.HALF_PI);

            this.direction.set(-1, 0);

            this.targetPos.set(body.getPosition().x - halfWidth() * 2f, body.getPosition().y);
            this.startPos.set(body.getPosition());
        } else if("Right".equals((face))) {
            this.body.setTransform(body.getPosition(), -MathUtils.HALF_PI);
            this.direction.set(1, 0);

            this.targetPos.set(body.getPosition().x + halfWidth() * 1.6f, body.getPosition().y);
            this.startPos.set(body.getPosition());
        } else if("Up".equals(face)) {
            this.direction.set(0, 1);
            this.targetPos.set(body.getPosition().x, body.getPosition().y + halfHeight() * 1.6f);
            this.startPos.set(body.getPosition());
        } else if("Down".equals(face)) {
            this.body.setTransform(body.getPosition(), MathUtils.PI);
            this.direction.set(0, -1);
            this.targetPos.set(body.getPosition().x, body.getPosition().y - halfHeight() * 1.76f);
            this.startPos.set(body.getPosition());
        }
        this.body.setLinearVelocity(direction.x * 1.2f, direction.y * 1.2f);
    }

    /**
     * Must be set before update, which calls requestActive on it.
     */
    public void setSpear(Spear pSpear) {
        this.spear = pSpear;
    }
}
