/*
 * Singleton state of the level in play, shared by the physics and the stages.
 * GameScreen.startLevel calls startLevel before it pushes the stage. setLevel must supply Max's
 * body before anything asks for the player position.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.zensalix.supermaxadventure.stage.GameStage;

/**
 * The running game. Its player members: the level being played and Max's body in it. Its game
 * members: the level's number, the coins picked up in it, whether its gameplay runs, and the stage
 * that shows it (GameScreen starts each level here).
 */
public class GameWorld {
    private static GameWorld instance;

    private GameLevel level;
    private Body player;
    //set when a hazard hits Max
    boolean maxTriggered;

    private int currentLevel;
    private int coins;
    private boolean paused;
    private GameStage gameStage;

    public static GameWorld getInstance() {
        // Made on first use and never replaced.
        if(instance == null) instance = new GameWorld();
        return instance;
    }

    public GameLevel getLevel() {
        return level;
    }

    /**
     * Sets the level being played and Max's body in its world. Max's body is made before the
     * level's bodies, so Box2D puts him first in their contacts and the normal points from him
     * (the ladder and the spring read it that way).
     */
    public void setLevel(GameLevel level, Body player) {
        this.level = level;
        this.player = player;
    }

    public Body getPlayer() {
        return player;
    }

    public float getPlayerX() {
        // Throws if setLevel has not supplied a body yet.
        return player.getPosition().x;
    }

    public float getPlayerY() {
        return player.getPosition().y;
    }

    /** A hazard hit Max. */
    public void triggerMax() {
        maxTriggered = true;
        // Max is down: the level being played fails (its board offers a try again).
        if (gameStage != null) {
            gameStage.failLevel();
        }
    }

    void startLevel(int level, GameStage stage) {
        currentLevel = level;
        // Every start, a restart included, begins with zero level coins and running gameplay;
        // these coins are separate from PlayerData's saved total.
        coins = 0;
        paused = false;
        gameStage = stage;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getCoins() {
        return coins;
    }

    /** Coins picked up in the level being played. */
    public void addCoins(int n) {
        coins += n;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pauseGameplay() {
        paused = true;
    }

    public void resumeGameplay() {
        paused = false;
    }

    public GameStage getGameStage() {
        return gameStage;
    }
}
