/*
 * Adds nothing to GameActor; it is shown and hidden only through requestActive.
 */
package com.zensalix.supermaxadventure.actor;

public class JointBrick extends GameActor {
}
