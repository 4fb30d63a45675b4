/*
 * Adds no members; GameActor's requestActive is its only behaviour.
 */
package com.zensalix.supermaxadventure.actor;

public class Swing extends GameActor {
}
