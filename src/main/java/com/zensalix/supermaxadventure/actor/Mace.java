/*
 * Inherits all of its behaviour, the visibility switch included, from GameActor.
 */
package com.zensalix.supermaxadventure.actor;

public class Mace extends GameActor {
}
