/*
 * Declares nothing beyond GameActor, so only its visibility changes, through requestActive.
 */
package com.zensalix.supermaxadventure.actor;

public class Spear extends GameActor {
}
