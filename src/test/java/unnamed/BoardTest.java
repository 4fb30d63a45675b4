/*
 * Plays levels with GameRun's helpers and checks what follows a pause, a completed level or a
 * failed one: the coin counter, the result label and where each button leads. A level is started
 * with screen.startLevel and ended inside game(...) by adding coins and then either completing the
 * stage or triggering Max. GameWorld and LevelProgress are singletons read directly, so the tests
 * check both the screen and the state those buttons changed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.zensalix.supermaxadventure.stage.BoardStage;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.GameStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest extends GameRun {
    /**
     * The same GameWorld instance is used by the game, so coins, pause state and the current level
     * can be read between steps.
     */
    final GameWorld world = GameWorld.getInstance();

    /**
     * Returns the stage that startLevel put on top, cast to GameStage.
     */
    GameStage level(int n) throws Exception {
        return game(() -> {
            screen.startLevel(n);
            return (GameStage) screen.getCurrentStage();
        });
    }

    /** Plays level n to its end with the given coins: complete or failed. */
    void end(int n, int coins, boolean complete) throws Exception {
        GameStage g = level(n);
        // Coins are added before the level ends, so the end board counts up to that amount.
        game(() -> {
            world.addCoins(coins);
            if (complete) g.completeLevel(); else world.triggerMax(); // a hazard hits Max
            return null;
        });
    }

    /**
     * digit3 is the most significant digit, so 250 coins read "0250".
     */
    String digits() throws Exception {
        return look("digit3") + look("digit2") + look("digit1") + look("digit0");
    }

    int current() throws Exception {
        return game(() -> LevelProgress.getInstance().getCurrentLevel());
    }

    @Test
    public void pauseThenResume() throws Exception {
        GameStage g = level(1);
        tap("pauseButton");
        assertTrue(top() instanceof BoardStage);
        assertTrue(world.isPaused());
        tap("resumeButton");
        assertSame(g, top());
        assertFalse(world.isPaused());
        assertTrue(game(() -> g.getRoot().findActor("pauseButton").isVisible()));
    }

    @Test
    public void completedLevelCountsUpThenMapOpensNext() throws Exception {
        end(1, 250, true);
        // The counter counts up over time, so the test waits for the final value instead of
        // reading it at once.
        await(() -> digits().equals("0250"));
        assertEquals("end_Completed", look("Completed"));
        tap("MapButton");
        // After level 1, the map selects level 2, the current level is 2, and the stage stack is
        // down to the map alone.
        assertEquals(2, ((MapStage) top()).selectedLevel);
        assertEquals(2, current());
        assertEquals(1, game(() -> screen.stages.size).intValue());
    }

    @Test
    public void lastLevelOnlyAdvancesCurrent() throws Exception {
        end(30, 0, true);
        tap("MapButton");
        // Completing level 30 moves the current level to 31, yet the map's selection goes back to
        // 1.
        assertEquals(1, ((MapStage) top()).selectedLevel);
        assertEquals(31, current());
    }

    @Test
    public void tryAgainThenReplayRestarts() throws Exception {
        end(3, 15, false); // 15 * 0.3f / 0.3f is 14.999999 in float
        GameStage failed = world.getGameStage();
        await(() -> digits().equals("0015"));
        assertEquals("end_TryAgain", look("TryAgain"));
        tap("ReplayButton");
        assertTrue(top() instanceof GameStage);
        // Replay builds a new GameStage for the same level 3, with coins reset to 0 and the world
        // not paused.
        assertNotSame(failed, top());
        assertEquals(3, world.getCurrentLevel());
        assertEquals(0, world.getCoins());
        assertFalse(world.isPaused());
    }

    @Test
    public void shopThenBackKeyToMap() throws Exception {
        end(2, 0, false);
        tap("ShopButton");
        assertTrue(top() instanceof BuyCoinStage);
        // A touch at (100, 240) leaves the shop and returns to the board.
        touch(100, 240);
        assertTrue(top() instanceof BoardStage);
        // Key code 4 is Android's back key; from the board it goes to the map and leaves a single
        // stage.
        game(() -> screen.keyDown(4));
        assertTrue(top() instanceof MapStage);
        assertEquals(1, game(() -> screen.stages.size).intValue());
        // the custom shop art opens the same shop
        game(() -> { Gdx.app.getPreferences("player").putBoolean("customShop", true).flush(); return null; });
        end(2, 0, false);
        tap("ShopButton");
        assertTrue(top() instanceof BuyCoinStage);
    }
}
