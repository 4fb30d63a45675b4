package unnamed;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * The running game. Its player members: the level being played and Max's body in it.
 */
public class GameWorld {
    private static GameWorld instance;

    private GameLevel level;
    private Body player;
    //set when a hazard hits Max; the game's turn reads and clears it
    boolean maxTriggered;

    public static GameWorld getInstance() {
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
        return player.getPosition().x;
    }

    public float getPlayerY() {
        return player.getPosition().y;
    }

    /** A hazard hit Max. */
    public void triggerMax() {
        maxTriggered = true;
    }
}
