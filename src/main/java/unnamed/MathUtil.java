/*
 * Thin wrappers over Java and libGDX math for angles and random numbers.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public class MathUtil {
    /** The angle in radians of the vector (x, y). */
    public static float angle(float y, float x) {
        // Takes y first, like Math.atan2, and returns radians from -π to π.
        return (float) Math.atan2(y, x);
    }

    public static float randomFloat(float min, float max) {
        return MathUtils.random(min, max);
    }

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        return MathUtils.random(min, max);
    }
}
