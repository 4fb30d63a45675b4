/*
 * Runs the shop dialogs on the running game. Each test opens a dialog or taps a map button, then
 * pushes purchases through billing or rewarded videos through the video SDK. It checks button
 * regions, saved coin, gem and life counts, toasts, and which stage is on top. GameRun supplies
 * the game-thread helpers, and newVideoPlacement resets video state that the process keeps across
 * tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.BuyLifeStage;
import com.zensalix.supermaxadventure.stage.DialogStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import android.util.SparseArray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zallano.zc.mediation.AdMobManager;
import com.zallano.zc.mediation.ConfigStore;
import com.zallano.zc.mediation.VideoCacheManager;
import com.zallano.zc.video.ShellVideoSDK;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends GameRun {

    StackStage open(Class<? extends DialogStage> type) throws Exception {
        return game(() -> {
            // The dialog is shown and then installed on the game thread, and it is returned as the
            // stage the test works with.
            DialogStage d = screen.showDialog(type);
            d.install();
            return d;
        });
    }

    /** A pack looks pending until billing answers; unpaid it grants nothing, paid it grants. */
    void packs(String unpaid, String paid, String key, int amount) throws Exception {
        tap(unpaid);
        // Right after the tap, before billing answers, the button shows the pending region.
        assertEquals("buyBtnPending", look(unpaid));
        // Billing answers unpaid after 500 ms, within the second that settle gives, and nothing is
        // saved.
        settle();
        assertEquals("buyBtn", look(unpaid));
        assertEquals(0, saved(key));

        // From here on, every purchase in this test pays.
        PlatformService.getInstance().billing.setPaid(true);
        tap(paid);
        settle();
        assertEquals(amount, saved(key));
        assertEquals("buyBtn", look(paid));
    }

    void notReady(String button) throws Exception {
        // Exactly one new toast must appear, and the same dialog must stay on top.
        int shown = ShadowToast.shownToastCount();
        StackStage shop = top();
        tap(button);
        settle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Video is not ready,pls try later", ShadowToast.getTextOfLatestToast());
        assertSame(shop, top());
    }

    void ready() throws Exception {
        await(() -> game(() -> PlatformService.getInstance().isVideoReady("video_group")));
    }

    /** A ready video (AdMob stand-in through the SDK) pays once its view ends well, not at its start. */
    void paid(String button, String key, int amount) throws Exception {
        Preferences saved = game(() -> Gdx.app.getPreferences("player"));
        // Starts at -1, so the final check fails if onStartShow never ran. A 0 there means nothing
        // had been paid when the view began.
        int[] atStart = {-1};
        ShellVideoSDK.setCallback(new ShellVideoSDK.Callback() {
            public void onStartShow() { atStart[0] = saved.getInteger(key); }
            public void onClick(int pid, String channel) { }
        });
        tap(button);
        await(() -> saved(key) == amount);
        assertEquals(0, atStart[0]);
    }

    /**
     * The video SDK lives as long as the process (here the sandbox of many tests), but Robolectric
     * drops the main thread's pending work after each test: a channel whose load was dropped stays
     * "loading" and never loads again, and AdMob hands its load answers in turn to every sid other
     * tests registered (or has lost this one's). The game's placement starts over as in a new
     * process: no channel, no queued ad, AdMob answers it alone.
     */
    static void newVideoPlacement() throws Exception {
        // The listener registry is a private static SparseArray, reachable only by reflection.
        Field f = AdMobManager.class.getDeclaredField("listenersBySid");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).clear();
        VideoCacheManager.getInstance().channelCache.remove("admobv:" + PlatformService.VIDEO_PID);
        VideoCacheManager.getInstance().queues.remove(PlatformService.VIDEO_PID);
    }

    @Test
    public void rewardedVideos() throws Exception {
        newVideoPlacement();
        open(BuyCoinStage.class);
        ready();
        ConfigStore.put("amid1", ""); // AdMob gets no ad unit: after this view no video loads
        paid("videoBtn", "coins", 20);
        notReady("videoBtn");
        // A touch at (100, 240), left of the middle of the 800x480 space, closes the coin dialog
        // back to the map, as coinShop checks.
        touch(100, 240);
        tap("gemsButton");
        notReady("freeGem");
        ConfigStore.put("amid1", "unit-1"); // a later try loads one
        ready();
        paid("freeGem", "gems", 5);
        // The SDK's callback is set statically, so it is cleared for the tests that follow.
        ShellVideoSDK.setCallback(null);
    }

    @Test
    public void coinShop() throws Exception {
        open(BuyCoinStage.class);
        // buy500 is tried unpaid and buy2000 paid, so 2000 coins are saved.
        packs("buy500", "buy2000", "coins", 2000);
        touch(100, 240);
        assertTrue(top() instanceof MapStage);
    }

    @Test
    public void gemShop() throws Exception {
        tap("gemsButton"); // on the map
        assertTrue(top() instanceof BuyGemsStage);
        packs("gem_10", "gem_50", "gems", 50);
        tap("background");
        assertTrue(top() instanceof MapStage);
    }

    @Test
    public void buyLife() throws Exception {
        // 60 added coins drop to 10 after one life, so a life takes 50 coins here.
        game(() -> { PlayerData.getInstance().addCoins(60); return null; });
        tap("lifeButton"); // on the map
        assertTrue(top() instanceof BuyLifeStage);
        tap("buyLife");
        assertEquals(10, saved("coins"));
        assertEquals(1, saved("lives"));
        assertTrue(top() instanceof MapStage);

        // With 30 more, the 40 coins fall short of 50. The coin shop opens over the life dialog,
        // which stays second from the top, and nothing is spent.
        game(() -> { PlayerData.getInstance().addCoins(30); return null; });
        tap("lifeButton");
        StackStage life = top();
        tap("buyLife");
        assertTrue(top() instanceof BuyCoinStage);
        assertSame(life, game(() -> screen.stages.get(screen.stages.size - 2)));
        assertEquals(40, saved("coins"));
        assertEquals(1, saved("lives"));
    }
}
