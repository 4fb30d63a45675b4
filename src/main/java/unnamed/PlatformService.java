package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's bridge to the device: rewarded videos, purchases, messages and files. The launcher
 * activity attaches it to itself.
 */
public class PlatformService implements BillingClient.PurchasesUpdatedListener {
    private static PlatformService instance;

    private final Activity activity;
    final BillingClient billing = new BillingClient(this);
    private final Map<String, BuyButton> pending = new HashMap<String, BuyButton>();

    private PlatformService(Activity activity) {
        this.activity = activity;
    }

    public static void attach(Activity activity) {
        instance = new PlatformService(activity);
    }

    public static PlatformService getInstance() {
        return instance;
    }

    public boolean isVideoReady(String group) {
        return false;
    }

    public void showVideoAd(String group, boolean rewarded, String rewardType, int amount, Runnable onRewarded) {
    }

    public void showMessage(final String message) {
        activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
    }

    public void buyCoins(int amount, BuyButton button) {
        buy("coins_" + amount, button);
    }

    public void buyGems(int amount, BuyButton button) {
        buy("gems_" + amount, button);
    }

    private void buy(String productId, BuyButton button) {
        pending.put(productId, button);
        billing.launchBillingFlow(activity, productId);
    }

    /** A purchase's answer, on the main thread: the game grants a paid pack and clears the button. */
    @Override
    public void onPurchasesUpdated(final int responseCode, final String productId) {
        Gdx.app.postRunnable(() -> {
            if (responseCode == BillingClient.OK) {
                int amount = Integer.parseInt(productId.substring(productId.indexOf('_') + 1));
                if (productId.startsWith("coins")) {
                    PlayerData.getInstance().addCoins(amount);
                } else {
                    PlayerData.getInstance().addGems(amount);
                }
            }
            BuyButton button = pending.remove(productId);
            if (button != null) {
                button.clearPending();
            }
        });
    }

    public FileHandle resolveFile(String path) {
        return Gdx.files.internal(path);
    }
}
