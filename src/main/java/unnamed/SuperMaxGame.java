/*
 * Entry point of the libGDX game: create() clears the shared asset manager and the sound
 * singleton, then installs a new GameScreen, so the screen is built with no state from an earlier
 * run.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;

/**
 * The libGDX game: it opens the game screen.
 */
public class SuperMaxGame extends Game {

    @Override
    public void create() {
        // A new game has a new GL context and audio: art and sounds of an earlier run are dropped.
        NewAssetsManager.reset();
        SoundManager.instance = null;
        setScreen(new GameScreen());
    }
}
