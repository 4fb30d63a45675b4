/*
 * Bounce sets the vertical scale to 1.5 and rest sets it back to 1, scaling about the actor's
 * origin.
 */
package com.zensalix.supermaxadventure.actor;

/** A spring: shown stretched while it bounces something, at rest otherwise. */
public class Spring extends GameActor {
    public void requestBounce() {
        setScaleY(1.5f);
    }

    public void requestStatic() {
        setScaleY(1);
    }
}
