/*
 * Builds scene2d waits; for example, delay(0.5f, 4) waits 2 seconds in total.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Delays {

    /** An action that waits the given seconds, count times over. */
    public static Action delay(float seconds, int count) {
        return Actions.repeat(count, Actions.delay(seconds));
    }
}
