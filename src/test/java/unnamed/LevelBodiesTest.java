/*
 * Checks the game's Box2D level bodies with no Android and no window. natives loads Box2D and
 * gives Gdx files and audio once. Each test then gets a fresh GameLevel whose first body, Max, is
 * handed to the GameWorld singleton. Helpers build boxes, place Max and step the level at 1/60 s.
 * The tests read body positions, velocities and angles, and the actors' visibility, scale or
 * color.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zensalix.supermaxadventure.actor.*;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelBodiesTest {
    GameLevel level;
    Body max;

    @BeforeClass
    public static void natives() {
        // Box2D's native code must be loaded before any World is made. Files and audio are set by
        // hand because no libGDX application runs here.
        Box2D.init();
        Gdx.audio = new MockAudio();
        Gdx.files = new HeadlessFiles();
    }

    /** A level whose first body is Max, a 0.5 x 1 box that floats until given gravity. */
    @Before
    public void level() {
        level = new GameLevel();
        max = box(0, 0, "max");
        GameWorld.getInstance().setLevel(level, max);
        // The GameWorld singleton outlives each test, so a flag set by an earlier test is cleared
        // here.
        GameWorld.getInstance().maxTriggered = false;
    }

    /**
     * setAsBox takes half sizes, so .25 and .5 make the 0.5 x 1 box. Density 1, fixed rotation and
     * a gravity scale of 0 keep it where it was placed until it is moved; the ActorData carries
     * the name it is tagged by.
     */
    Body box(float x, float y, String name) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(x, y);
        def.fixedRotation = true;
        def.gravityScale = 0;
        Body body = level.getWorld().createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(.25f, .5f);
        body.createFixture(shape, 1);
        // The fixture keeps its own copy of the shape, so the shape can be freed at once.
        shape.dispose();
        body.setUserData(new ActorData(name, null));
        return body;
    }

    /**
     * True when any of the body's fixtures holds the point.
     */
    static boolean inside(Body body, float x, float y) {
        for(Fixture f : body.getFixtureList()) if(f.testPoint(x, y)) return true;
        return false;
    }

    /**
     * Fixed steps of 1/60 s, so 60 of them make one second.
     */
    void run(int steps) {
        for(int i = 0; i < steps; i++) level.step(1 / 60f);
    }

    void put(float x, float y, float vy, float gravity) {
        max.setTransform(x, y, 0);
        max.setLinearVelocity(0, vy);
        max.setGravityScale(gravity);
        // Box2D leaves a sleeping body where it is, and setting a zero velocity alone would not
        // wake it.
        max.setAwake(true);
    }

    MovingPlatform platform(float x, float y, String dir, String range) {
        // Builds a 2 x .5 platform and configures it from map properties, as a level map would
        // give them. Range is left out when it is null.
        MovingPlatform platform = new MovingPlatform(level, x, y, 2, .5f);
        platform.setRider(new GameActor());
        MapProperties properties = new MapProperties();
        properties.put("Dir", dir);
        if(range != null) properties.put("Range", range);
        platform.configure(properties);
        return platform;
    }

    @Test
    public void levelStepsItsBodies() {
        new StaticBlock(level, 0, -1, 20, 1);
        MovingPlatform platform = platform(3, 3, "L_R", "2");
        MaceSwing mace = new MaceSwing(level, -3, 5, 2, 1);
        Mace maceActor = new Mace();
        maceActor.setVisible(false);
        mace.setMace(maceActor);
        // the sensor keeps the thin shaft: beside it lies outside, though inside the outline's hull
        assertTrue(inside(mace.getBody(), -3, 5.1f) && inside(mace.getBody(), -2.1f, 5.3f));
        assertFalse(inside(mace.getBody(), -3, 5.2f));
        SwingBody swing = new SwingBody(level, 6, 8, 1, 3);
        swing.setSwing(new Swing());
        LiftBody lift = new LiftBody(level, 8, 1, 1, 1);
        lift.setLift(new LiftHandler());
        // Dropped from y 2 with gravity, Max must settle near y 0 on the block within the second.
        // The L_R platform must reach x 5, its start of 3 plus its range of 2.
        put(0, 2, 0, 1);
        run(60);
        assertEquals(0, max.getPosition().y, .05f);
        assertEquals(5, platform.getBody().getPosition().x, .1f);
        assertTrue(maceActor.isVisible());
        // After one second the mace's angle is about 1.745 rad, roughly 100 degrees.
        assertEquals(1.745f, mace.getAngle(), .2f);
        assertTrue(swing.getLinkPoint(0).y < swing.getAnchor().y);
        lift.setBottomY(64);
        assertEquals(2.5f, lift.getBody().getPosition().y, 1e-5f);
    }

    @Test
    public void movingPlatformBouncesBetweenItsBoundsOrWraps() {
        // across starts at x 3 with range 2, so it must stay between 1 and 5. up has no Range and
        // must wrap below y 0 rather than climb past 15.3.
        MovingPlatform across = platform(3, 3, "L_R", "2"), up = platform(-3, 14, "UP", null);
        float minX = 3, maxX = 3, maxY = 14;
        boolean wrapped = false;
        for(int i = 0; i < 300; i++) {
            run(1);
            minX = Math.min(minX, across.getBody().getPosition().x);
            maxX = Math.max(maxX, across.getBody().getPosition().x);
            maxY = Math.max(maxY, up.getBody().getPosition().y);
            wrapped |= up.getBody().getPosition().y < 0;
        }
        assertEquals(1, minX, .05f);
        assertEquals(5, maxX, .05f);
        assertTrue(wrapped && maxY < 15.3f);
        // reset puts the platform back at its starting x.
        across.reset();
        assertEquals(3, across.getBody().getPosition().x, 1e-5f);
    }

    @Test
    public void rotatingPlatformOscillatesWithWaitsOrLoops() {
        RotatingPlatform swinging = new RotatingPlatform(level, 0, 5, 1, 1, 1, 0, 1, 0);
        RotatingPlatform looping = new RotatingPlatform(level, 0, -5, 1, 1, 1, 0, 1, 0);
        RotatingPlatform[] both = { swinging, looping };
        for(RotatingPlatform platform : both) {
            platform.setBrick(new JointBrick());
            // A range of 45 degrees is ±.7854 rad, the bounds asserted below. 300 steps at 90
            // degrees a second give at most 450 degrees (7.85 rad), and the loop must turn past 2π
            // within them.
            platform.setAngleRange(45);
            platform.setAngularSpeed(90);
            platform.setWaitTime(10);
        }
        swinging.setMotionType("Oscillation");
        looping.setMotionType("Loop");
        float min = 0, max = 0, last = 0;
        int still = 0;
        for(int i = 0; i < 300; i++) {
            run(1);
            float angle = swinging.getAngle();
            min = Math.min(min, angle);
            max = Math.max(max, angle);
            // Counts the steps where the angle did not change, which must add up to more than 30.
            if(angle == last) still++;
            last = angle;
        }
        assertEquals(-.7854f, min, 1e-4f);
        assertEquals(.7854f, max, 1e-4f);
        assertTrue(still > 30);
        assertTrue(looping.getAngle() > 2 * Math.PI);
        // a reset while it waits turns it on at once, within its range
        do { last = swinging.getAngle(); run(1); } while(last != swinging.getAngle() || Math.abs(last) < .7f);
        swinging.reset();
        // For one more second after the reset, the angle must stay within ±π/4.
        for(int i = 0; i < 60; i++) {
            run(1);
            max = Math.max(max, Math.abs(swinging.getAngle()));
        }
        assertEquals(.7854f, max, 1e-4f);
        last = swinging.getAngle();
        // the left unit turns with the platform
        Vector2 left = swinging.getOffsetPosition(1);
        // Offset 1 lies one unit left of the center (0, 5): at angle 0 it is (-1, 5), and it turns
        // about the center with the platform.
        assertEquals(-Math.cos(last), left.x, 1e-4f);
        assertEquals(5 - Math.sin(last), left.y, 1e-4f);
    }

    @Test
    public void actorsTurnOnWhenMaxIsNearAndOffWhenFar() {
        SpringBody spring = new SpringBody(level, 10, 0, 1, 1);
        Spring springActor = new Spring();
        spring.setSpring(springActor);
        LadderPlatform ladder = new LadderPlatform(level, 10, 3, 1, 1);
        Ladder ladderActor = new Ladder();
        ladder.setLadder(ladderActor);
        // Both bodies sit at x 10. At 10 or 15 away, Max makes them show; at 20 they hide, and
        // back at 15 they stay hidden. Turning on and turning off therefore happen at different
        // distances.
        float[] xs = { 0, -5, -10, -5, 0 };
        boolean[] shown = { true, true, false, false, true };
        for(int i = 0; i < xs.length; i++) {
            put(xs[i], 0, 0, 0);
            run(1);
            assertEquals(shown[i], springActor.isVisible());
            assertEquals(shown[i], ladderActor.isVisible());
        }
    }

    @Test
    public void ladderHoldsMaxFromAboveAndLetsHimThroughFromBelow() {
        new LadderPlatform(level, 0, 3, 2, .5f).setLadder(new Ladder());
        put(0, 5, 0, 1);
        run(90);
        // The ladder's top is at 3 + .25 and Max's half height is .5, so standing on it puts his
        // center at 3.75.
        assertEquals(3.75f, max.getPosition().y, .05f);
        // jumping from below he passes through, then lands on top
        put(0, 1, 8, 1);
        run(150);
        assertEquals(3.75f, max.getPosition().y, .05f);
        // any other body meets its side as a wall, even while Max rises
        put(5, 0, 1, 0);
        Body crate = box(-3, 3, "crate");
        crate.setLinearVelocity(8, 0);
        run(30);
        // The 2-wide ladder's left side is at x -1, and the crate's half width of .25 stops its
        // center at -1.25.
        assertEquals(-1.25f, crate.getPosition().x, .05f);
    }

    @Test
    public void springBouncesOnlyWhenHitFromAbove() {
        SpringBody spring = new SpringBody(level, 0, 3, 2, .5f);
        Spring springActor = new Spring();
        spring.setSpring(springActor);
        // Rising into the spring from below at a speed of 6 never squeezes it: its y scale stays
        // 1.
        put(0, 1, 6, 1);
        float most = 1;
        for(int i = 0; i < 30; i++) {
            run(1);
            most = Math.max(most, springActor.getScaleY());
        }
        assertEquals(1, most, 0);
        put(0, 5, 0, 1);
        run(60);
        // When Max is dropped onto it from y 5, it is left at 1.5 times its height. Once he is
        // moved away without gravity, it is back to 1 two steps later.
        assertEquals(1.5f, springActor.getScaleY(), 0);
        put(5, 5, 0, 0);
        run(2);
        assertEquals(1, springActor.getScaleY(), 0);
    }

    @Test
    public void spearAttacksPausesWithdrawsAndStaysInWhileMaxIsAbove() {
        SpearBody spear = new SpearBody(level, 0, 0, .5f, 1);
        spear.setSpear(new Spear());
        spear.setDirection("Up");
        put(5, 0, 0, 0);
        // Seeded with + so the record starts with the attack. A sign is appended only when it
        // changes, so "+0-0+" reads extend, pause, withdraw, pause, extend.
        StringBuilder moves = new StringBuilder("+");
        float top = 0, bottom = 0;
        for(int i = 0; i < 360; i++) {
            run(1);
            float v = spear.getBody().getLinearVelocity().y, y = spear.getBody().getPosition().y;
            String move = v > 0 ? "+" : v < 0 ? "-" : "0";
            if(moves.charAt(moves.length() - 1) != move.charAt(0)) moves.append(move);
            top = Math.max(top, y);
            bottom = Math.min(bottom, y);
        }
        assertTrue(moves.toString(), moves.toString().startsWith("+0-0+"));
        assertEquals(.8f, top, .03f);
        assertEquals(0, bottom, .03f);
        // Max stands above the spear at x 0. Ten seconds later the spear must be still, at its
        // base.
        put(0, 2, 0, 0);
        run(600);
        assertEquals(0, spear.getBody().getLinearVelocity().y, 0);
        assertEquals(0, spear.getBody().getPosition().y, .03f);
    }

    @Test
    public void swordFishLeapsFallsWaitsAndLeapsAgain() {
        SwordFishBody fishBody = new SwordFishBody(level, 0, 0, 1, 1);
        SwordFish fish = new SwordFish();
        fishBody.setFish(fish);
        put(5, 0, 0, 0);
        String turns = "";
        float top = 0;
        for(int i = 0; i < 300; i++) {
            run(1);
            top = Math.max(top, fishBody.getBody().getPosition().y);
            // Records each change in the sign of the rotation: negative as d, positive as u.
            String turn = fish.getRotation() > 0 ? "u" : fish.getRotation() < 0 ? "d" : "";
            if(!turns.endsWith(turn)) turns += turn;
        }
        // The fish must rise above 9 from its start at 0, and its first turns must be d, then u.
        assertTrue(top > 9);
        assertEquals("du", turns.substring(0, 2));
    }

    @Test
    public void swordFishHitsMaxUntilAWeaponDefeatsItForGood() {
        SwordFishBody fishBody = new SwordFishBody(level, 0, 0, 1, 1);
        SwordFish fish = new SwordFish();
        fishBody.setFish(fish);
        GameWorld game = GameWorld.getInstance();
        // Max was made at the origin, overlapping the fish, so a single step already hits him.
        run(1);
        assertTrue(game.maxTriggered);
        game.maxTriggered = false;
        put(5, 0, 0, 0);
        run(10);
        // A body named weapon at the fish's x and height turns the fish gray on the next step; two
        // seconds later the fish's body is static.
        box(0, fishBody.getBody().getPosition().y, "weapon");
        run(1);
        assertEquals(Color.GRAY, fish.getColor());
        run(120);
        Body body = fishBody.getBody();
        assertEquals(BodyDef.BodyType.StaticBody, body.getType());
        float y = body.getPosition().y;
        put(0, y, 0, 0);
        // Even when kicked with Max beside it, the static fish neither hits him nor moves.
        fishBody.kick();
        run(60);
        assertFalse(game.maxTriggered);
        assertEquals(BodyDef.BodyType.StaticBody, body.getType());
        assertEquals(y, body.getPosition().y, 0);
    }

    @Test
    public void vectorMathProjectsOntoAnAxis() {
        Vector2 v = new Vector2(3, 4);
        assertEquals(3, VectorMath.projectLength(v, new Vector2(1, 0)), 1e-5f);
        // The axis need not be a unit vector: (0, 2) still gives 4. A zero axis gives 0, and
        // projectVector returns v itself.
        assertEquals(4, VectorMath.projectLength(v, new Vector2(0, 2)), 1e-5f);
        assertEquals(-3, VectorMath.projectLengthFlipped(v, new Vector2(0, 1)), 1e-5f);
        assertEquals(0, VectorMath.projectLength(v, new Vector2()), 0);
        assertSame(v, VectorMath.projectVector(v, new Vector2()));
    }
}
