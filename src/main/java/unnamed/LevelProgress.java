/*
 * Saves the player's stage number in the "progress" preferences and maps stages onto the 30
 * playable levels.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * How far the player has come: the current stage, kept in the game's Preferences.
 */
public class LevelProgress {
    private static final int MAX_LEVEL = 30;
    private static LevelProgress instance;

    public static LevelProgress getInstance() {
        if (instance == null) {
            instance = new LevelProgress();
        }
        return instance;
    }

    private Preferences prefs() {
        return Gdx.app.getPreferences("progress");
    }

    /** The level played at a stage; stages past the end play the last level. */
    public int levelAt(int stage) {
        // Example: stage 35 gives level 30 and stage 7 gives 7; stages below 1 are not raised.
        return Math.min(stage, MAX_LEVEL);
    }

    public int maxLevel() {
        return MAX_LEVEL;
    }

    public int getCurrentLevel() {
        // A fresh install starts at stage 1.
        return prefs().getInteger("current", 1);
    }

    public void setCurrentLevel(int stage) {
        // Stores the raw stage, which may be past the last level, and flushes at once.
        prefs().putInteger("current", stage).flush();
    }
}
