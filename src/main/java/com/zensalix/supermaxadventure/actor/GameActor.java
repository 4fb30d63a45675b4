/*
 * requestActive only flips scene2d visibility, which stops the actor from being drawn or hit.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A visible level object; its body turns it on while Max is near and off when he is far.
 */
public class GameActor extends Actor {
    public void requestActive(boolean active) {
        setVisible(active);
    }
}
