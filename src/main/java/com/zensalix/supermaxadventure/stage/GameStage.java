/*
 * Runs one level: act adds time and moves actors only while GameWorld is unpaused, and a touch on
 * the pause button pauses. Failing or completing pauses the world, reports the play time and opens
 * the one shared board in the matching mode. While the board is up the pause button stays hidden
 * until resumeStage.
 */
package com.zensalix.supermaxadventure.stage;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ga.GameAnalyticsWrapper;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.GameWorld;
import unnamed.LevelLocks;
import unnamed.LevelProgress;
import unnamed.MenuButton;

/**
 * The stage of the level being played. It opens the board when the player pauses and when the
 * level fails or completes, and tells analytics of the level's start, fail and complete.
 */
public class GameStage extends StackStage {
    private final int level;
    private final BoardStage board = new BoardStage();
    private final MenuButton pauseButton;
    /**
     * Seconds of unpaused play, summed from act's deltas.
     */
    private float playTime;

    public GameStage(int level) {
        this.level = level;
        pauseButton = new MenuButton(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pauseBtn), "pauseButton", 720, 400, 1.0f);
        addActor(pauseButton);
        GameAnalyticsWrapper.levelStart(level);
    }

    @Override
    public void act(float delta) {
        // While paused, neither time nor actors advance, so actor actions freeze too.
        if (!GameWorld.getInstance().isPaused()) {
            playTime += delta;
            super.act(delta);
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen coordinates are unprojected to world coordinates before hit-testing, which
        // considers only touchable actors.
        Vector3 worldCoordinates = new Vector3(screenX, screenY, 0);
        getViewport().getCamera().unproject(worldCoordinates);
        Actor actor = hit(worldCoordinates.x, worldCoordinates.y, true);
        if (actor == pauseButton) {
            pauseGame();
        }
        // Every touch is claimed and super.touchDown is never called, so the actors' own input
        // listeners never see these touches.
        return true;
    }

    public void pauseGame() {
        GameWorld.getInstance().pauseGameplay();
        showBoard(BoardStage.BOARD_TYPE.BOARD_PAUSE);
    }

    public void failLevel() {
        GameWorld.getInstance().pauseGameplay();
        GameAnalyticsWrapper.levelFail(level, playTime);
        showBoard(BoardStage.BOARD_TYPE.BOARD_TRYAGAIN);
    }

    public void completeLevel() {
        GameWorld.getInstance().pauseGameplay();
        // Unlocks levelAt(level + 1); e.g. completing level 3 unlocks levelAt(4).
        LevelLocks.getInstance().unlock(LevelProgress.getInstance().levelAt(level + 1));
        GameAnalyticsWrapper.levelComplete(level, playTime);
        showBoard(BoardStage.BOARD_TYPE.BOARD_COMPLETE);
    }

    /** Gives the controls back after the board closes. */
    public void resumeStage() {
        pauseButton.setVisible(true);
    }

    private void showBoard(BoardStage.BOARD_TYPE type) {
        pauseButton.setVisible(false);
        // The board is put on screen, then set to its mode, then opened.
        getScreen().showStage(board);
        board.configBoard(type);
        board.toggleBoard(true);
    }
}
