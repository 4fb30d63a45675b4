/*
 * Holds the one shared clock that GameLevel.step ticks.
 */
package unnamed;

/**
 * The game's view; its clock gives the time of the current frame.
 */
public class Camera {
    public static final GameClock clock = new GameClock();
}
