/*
 * Base for every stage on GameScreen's stack. It fixes a stretched 800x480 world and carries bit
 * flags that the screen reads when drawing. It gets showMe when it reaches the top of the stack
 * and beHidden when it leaves it.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import unnamed.GameScreen;

/**
 * A stage on the game screen's stack, laid out in an 800x480 space. Only the top stage acts and
 * gets input.
 */
public class StackStage extends Stage {
    /** The stage below stays drawn under this one. */
    public static final int SEE_THROUGH = 1;

    private int attributes;
    private GameScreen screen;

    public StackStage() {
        super(new StretchViewport(800, 480));
    }

    public void setAttribute(int attribute) {
        // Flags only accumulate: OR keeps the earlier bits, and nothing here clears one.
        attributes |= attribute;
    }

    public boolean hasAttribute(int attribute) {
        return (attributes & attribute) != 0;
    }

    public void setScreen(GameScreen screen) {
        this.screen = screen;
    }

    public GameScreen getScreen() {
        return screen;
    }

    /** Called when the stage comes to the top of the stack. */
    public void showMe() {
        // Refits the viewport to the current window size and centers the camera on the 800x480
        // world.
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /** Called when the stage leaves the top of the stack. */
    public void beHidden() {
        unfocusAll();
    }

    /** Takes the top stage off the screen's stack. */
    public void back() {
        // Needs setScreen first, which GameScreen.showStage and showDialog both do.
        screen.back();
    }
}
