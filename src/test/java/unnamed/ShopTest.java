package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.BuyGemsStage;
import com.zensalix.supermaxadventure.stage.BuyLifeStage;
import com.zensalix.supermaxadventure.stage.DialogStage;
import com.zensalix.supermaxadventure.stage.StackStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends GameRun {

    StackStage open(Class<? extends DialogStage> type) throws Exception {
        return game(() -> {
            DialogStage d = screen.showDialog(type);
            d.install();
            return d;
        });
    }

    /** A pack looks pending until billing answers; unpaid it grants nothing, paid it grants. */
    void packs(String unpaid, String paid, String key, int amount) throws Exception {
        tap(unpaid);
        assertEquals("buyBtnPending", look(unpaid));
        settle();
        assertEquals("buyBtn", look(unpaid));
        assertEquals(0, saved(key));

        PlatformService.getInstance().billing.setPaid(true);
        tap(paid);
        settle();
        assertEquals(amount, saved(key));
        assertEquals("buyBtn", look(paid));
    }

    @Test
    public void coinShop() throws Exception {
        open(BuyCoinStage.class);
        packs("buy500", "buy2000", "coins", 2000);
        touch(100, 240);
        assertTrue(top() instanceof MapStage);
    }

    @Test
    public void gemShop() throws Exception {
        open(BuyGemsStage.class);
        packs("gem_10", "gem_50", "gems", 50);
        tap("background");
        assertTrue(top() instanceof MapStage);
    }

    @Test
    public void buyLife() throws Exception {
        game(() -> { PlayerData.getInstance().addCoins(60); return null; });
        StackStage life = open(BuyLifeStage.class);
        tap("buyLife");
        assertEquals(10, saved("coins"));
        assertEquals(1, saved("lives"));
        assertTrue(top() instanceof MapStage);

        game(() -> { PlayerData.getInstance().addCoins(30); return null; });
        life = open(BuyLifeStage.class);
        tap("buyLife");
        assertTrue(top() instanceof BuyCoinStage);
        assertSame(life, game(() -> screen.stages.get(screen.stages.size - 2)));
        assertEquals(40, saved("coins"));
        assertEquals(1, saved("lives"));
    }
}
