/*
 * Shows itself through the screen's showStage. When built with a start point it animates its root
 * from that point; with a null point it shows at once at full size.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A dialog drawn over the stage below it. install() puts it on top of the screen.
 */
public class DialogStage extends StackStage {
    private final Vector2 initialPosition;

    public DialogStage(Vector2 initialPosition) {
        this.initialPosition = initialPosition;
        setAttribute(SEE_THROUGH);
    }

    /** Shows the dialog; given an initial position, it grows out of that point. */
    public void install() {
        getScreen().showStage(this);
        if (initialPosition != null) {
            // From scale 0 at the point, scaling to 1 and moving to 0,0 run together over 0.2
            // seconds.
            getRoot().setScale(0);
            getRoot().setPosition(initialPosition.x, initialPosition.y);
            getRoot().addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.moveTo(0, 0, 0.2f)));
        }
    }
}
