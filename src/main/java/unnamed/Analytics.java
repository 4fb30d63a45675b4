/*
 * Writes game events to the libGDX log under the tag "Analytics" through a lazily made singleton.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

/**
 * The game's own event log.
 */
public class Analytics {
    private static Analytics instance;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** The player left a failed level for the map. */
    public void onRetry() {
        // Reads the level number from GameWorld at the time of the call.
        Gdx.app.log("Analytics", "retry level " + GameWorld.getInstance().getCurrentLevel());
    }
}
