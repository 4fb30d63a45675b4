/*
 * Starts the game through GameRun, prints the stage stack and the named actors on the top stage,
 * then checks that the game opened on the map with a play button. It finally pauses the app and
 * checks that a last close time was saved.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zensalix.supermaxadventure.stage.StackStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start (README): launches AndroidLauncher and prints what the game shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameRun {

    @Test
    public void startsIntoTheGame() throws Exception {
        // The report is built inside game(...), which returns the lambda's result for the test to
        // print and search.
        String shown = game(() -> {
            StringBuilder out = new StringBuilder("Stage stack (bottom to top):\n");
            for (StackStage s : screen.stages) {
                out.append("  ").append(s.getClass().getSimpleName()).append('\n');
            }
            out.append("Named actors of the top stage:\n");
            for (Actor a : screen.getCurrentStage().getActors()) {
                if (a.getName() != null) {
                    // Only named actors are listed, with position and size rounded to whole units.
                    out.append(String.format("  %s at (%.0f, %.0f) %.0fx%.0f%n", a.getName(), a.getX(), a.getY(), a.getWidth(), a.getHeight()));
                }
            }
            return out.toString();
        });
        System.out.print(shown);
        assertTrue(top() instanceof MapStage);
        assertTrue(shown.contains("playButton"));
        // Pausing must save a close time, which MyReceiver.loadData then reads back as a positive
        // value.
        app.pause();
        assertTrue(com.melvezo.videogame.adventure.kids.MyReceiver.loadData(app.get()).getLastCloseTime() > 0);
    }
}
