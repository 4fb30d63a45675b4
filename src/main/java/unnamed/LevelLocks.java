/*
 * Stores per-level unlock flags in the "locks" preferences under keys such as "level5".
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Which levels are open, kept in the game's Preferences. The first level is always open.
 */
public class LevelLocks {
    private static LevelLocks instance;

    public static LevelLocks getInstance() {
        if (instance == null) {
            instance = new LevelLocks();
        }
        return instance;
    }

    private Preferences prefs() {
        return Gdx.app.getPreferences("locks");
    }

    public boolean isUnlocked(int level) {
        // Levels 1 and below, even 0 or negative ones, are open without reading the preferences;
        // any other level is locked until its key is stored.
        return level <= 1 || prefs().getBoolean("level" + level);
    }

    public void unlock(int level) {
        prefs().putBoolean("level" + level, true).flush();
    }
}
