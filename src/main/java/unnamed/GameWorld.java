package unnamed;

import com.zensalix.supermaxadventure.stage.GameStage;

/**
 * The level being played: its number, the coins picked up in it, whether its gameplay runs, and
 * the stage that shows it. GameScreen starts each level here.
 */
public class GameWorld {
    static GameWorld instance;

    private int currentLevel;
    private int coins;
    private boolean paused;
    private GameStage gameStage;

    public static GameWorld getInstance() {
        if (instance == null) {
            instance = new GameWorld();
        }
        return instance;
    }

    void startLevel(int level, GameStage stage) {
        currentLevel = level;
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
