/*
 * Connects the game to Android. Videos come from the ad SDK's placement VIDEO_PID and purchases go
 * through BillingClient; both pay out into PlayerData through grant. attach must run before
 * getInstance is used. Rewards are granted on the game's render thread through
 * Gdx.app.postRunnable, while playing a video and showing a toast run on the activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zallano.ads.ZcError;
import com.zallano.zc.video.Result;
import com.zallano.zc.video.ShellVideo;
import com.zallano.zc.video.ShellVideoListener;
import com.zallano.zc.video.ShellVideoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's bridge to the device: rewarded videos, purchases, messages and files. The launcher
 * activity attaches it to itself.
 */
public class PlatformService implements BillingClient.PurchasesUpdatedListener {
    /** The game's rewarded-video placement in the SDK's config. */
    public static final int VIDEO_PID = 1;

    private static PlatformService instance;

    private final Activity activity;
    final BillingClient billing = new BillingClient(this);
    private final Map<String, BuyButton> pending = new HashMap<String, BuyButton>();

    private PlatformService(Activity activity) {
        this.activity = activity;
    }

    public static void attach(Activity activity) {
        // Each call replaces the earlier instance, along with its pending purchases.
        instance = new PlatformService(activity);
    }

    public static PlatformService getInstance() {
        return instance;
    }

    /** Ready when the SDK holds a loaded video; else it starts a load for a later try. */
    public boolean isVideoReady(String group) {
        ShellVideo video = ShellVideoManager.getVideo(activity, VIDEO_PID);
        if (video.isPlayable()) {
            return true;
        }
        // Starting a load here lets a later call find the video ready; this call still answers
        // false.
        video.load();
        return false;
    }

    /**
     * Plays a video; a rewarded one pays the reward (coin or gem) when it ends with a successful
     * view.
     */
    public void showVideoAd(String group, final boolean rewarded, final String rewardType, final int amount, final Runnable onRewarded) {
        final ShellVideo video = ShellVideoManager.getVideo(activity, VIDEO_PID);
        // A new listener is set on each call, built around this call's reward details.
        video.setListener(new ShellVideoListener() {
            @Override
            public void onEnd(Result result) {
                // Only a rewarded video that ends with a successful view pays out; every other
                // result and callback does nothing.
                if (rewarded && result.isSuccessfulView()) {
                    Gdx.app.postRunnable(() -> {
                        grant(rewardType, amount);
                        if (onRewarded != null) {
                            onRewarded.run();
                        }
                    });
                }
            }

            @Override
            public void onError(ZcError error) {
            }

            @Override
            public void onPlayable() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onVideoCompleted() {
            }

            @Override
            public void onClose() {
            }
        });
        // Playback starts on the Android UI thread.
        activity.runOnUiThread(() -> video.play(activity));
    }

    private void grant(String kind, int amount) {
        // The prefix picks the currency: "coins_100" goes to coins, and anything else, "gems_50"
        // included, goes to gems.
        if (kind.startsWith("coin")) {
            PlayerData.getInstance().addCoins(amount);
        } else {
            PlayerData.getInstance().addGems(amount);
        }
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
        // Keyed by product id, so a second buy of the same pack replaces the first button before
        // the answer arrives.
        pending.put(productId, button);
        billing.launchBillingFlow(activity, productId);
    }

    /** A purchase's answer, on the main thread: the game grants a paid pack and clears the button. */
    @Override
    public void onPurchasesUpdated(final int responseCode, final String productId) {
        Gdx.app.postRunnable(() -> {
            if (responseCode == BillingClient.OK) {
                // The amount is the text after the first underscore: "coins_500" grants 500 coins.
                grant(productId, Integer.parseInt(productId.substring(productId.indexOf('_') + 1)));
            }
            // The button is restored whether the purchase succeeded or not.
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
