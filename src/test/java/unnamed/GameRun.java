/*
 * Boots the app through Robolectric and works the running game from the test thread. Every read or
 * action is wrapped in a Callable and posted to the libGDX loop thread, while the test thread
 * keeps pumping Android's main looper so that the main-thread work the game waits for still
 * happens. start must run before any helper, because they all go through the screen it stores.
 * stop destroys the activity, which ends the loop thread.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvezo.videogame.adventure.kids.AndroidLauncher;
import com.zensalix.supermaxadventure.stage.StackStage;

import java.time.Duration;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app from its launcher activity and drives the running game on its own thread. */
public abstract class GameRun {
    ActivityController<AndroidLauncher> app;
    GameScreen screen;

    @Before
    public void start() throws Exception {
        app = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // The launcher's listener is cast to a libGDX Game, and its current screen is read on the
        // game thread and kept for every helper.
        screen = (GameScreen) game(() -> ((Game) app.get().getApplicationListener()).getScreen());
    }

    @After
    public void stop() {
        app.destroy();
    }

    /**
     * Returns the job's result, or rethrows its exception wrapped in ExecutionException. The wait
     * lasts at most 5000 rounds of looper idling plus a 2 ms sleep, after which get allows one
     * more second before it times out.
     */
    static <T> T game(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<T>(job);
        Gdx.app.postRunnable(task);
        // The main thread runs meanwhile, as on a device: the video SDK waits for it.
        for (int i = 0; i < 5000 && !task.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Waits (letting the main thread run) until done. */
    static void await(Callable<Boolean> done) throws Exception {
        // Makes up to 100 checks, 100 ms apart, about ten seconds in all. The final assertTrue
        // checks once more, so a condition met on the last round still passes.
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    StackStage top() throws Exception {
        return game(() -> screen.getCurrentStage());
    }

    /** Touches the top stage at a point of its 800x480 space, as the device's input would. */
    void touch(float x, float y) throws Exception {
        game(() -> {
            // The stage point becomes a screen pixel with y counted from the top, the form
            // touchDown takes, so the stage's own viewport maps it back as it would a real touch.
            Vector2 v = screen.getCurrentStage().stageToScreenCoordinates(new Vector2(x, y));
            return screen.touchDown((int) v.x, (int) v.y, 0, 0);
        });
    }

    /** Touches the middle of the named actor of the top stage. */
    void tap(String name) throws Exception {
        Vector2 v = game(() -> {
            // A missing name gives findActor null, and the job then fails inside game.
            Actor a = screen.getCurrentStage().getRoot().findActor(name);
            return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        });
        touch(v.x, v.y);
    }

    /** Lets a second pass on the main thread (billing answers, toasts), then lets the game take the answers. */
    void settle() throws Exception {
        // One second of main-looper time covers billing's 500 ms delayed answer. The empty game
        // job then returns only after the game thread has run what was posted to it before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game(() -> null);
    }

    /** The atlas region the named actor of the top stage shows. */
    String look(String name) throws Exception {
        return game(() -> {
            Image i = screen.getCurrentStage().getRoot().findActor(name);
            TextureAtlas.AtlasRegion r = (TextureAtlas.AtlasRegion) ((TextureRegionDrawable) i.getDrawable()).getRegion();
            // An unnumbered region (index below 0) gives its name; any other gives its index as
            // text.
            return r.index < 0 ? r.name : "" + r.index;
        });
    }

    int saved(String key) throws Exception {
        // getInteger gives 0 for a key never written.
        return game(() -> Gdx.app.getPreferences("player").getInteger(key));
    }
}
