/*
 * A GameActor with no members of its own, toggled only by requestActive.
 */
package com.zensalix.supermaxadventure.actor;

public class Ladder extends GameActor {
}
