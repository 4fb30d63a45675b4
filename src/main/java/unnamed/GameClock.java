package unnamed;

/**
 * Game time, advanced by each level step: the last step's delta and the time since start.
 */
public class GameClock {
    /**
     * Static, so the total time is shared by every clock instance while the delta stays per
     * instance.
     */
    private static double seconds;
    private float delta;

    /** Game time in milliseconds. */
    public static long now() {
        // Truncates to whole milliseconds; for example, 1.2345 s gives 1234.
        return (long) (seconds * 1000);
    }

    /** Seconds of the last step. */
    public float getDelta() {
        return delta;
    }

    public void tick(float delta) {
        this.delta = delta;
        seconds += delta;
    }
}
