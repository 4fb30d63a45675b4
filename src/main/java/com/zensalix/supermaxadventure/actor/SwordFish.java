/*
 * Direction is shown by rotation only: 90 degrees for up, and -90 for both diving and turning
 * down. Defeat tints the actor grey and leaves the rotation as it was.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.graphics.Color;

/** A sword fish: points up while leaping, down while falling, and greys out once defeated. */
public class SwordFish extends GameActor {
    public void turnUp() {
        setRotation(90);
    }

    public void diveDown() {
        setRotation(-90);
    }

    public void turnDown() {
        setRotation(-90);
    }

    public void defeated() {
        setColor(Color.GRAY);
    }
}
