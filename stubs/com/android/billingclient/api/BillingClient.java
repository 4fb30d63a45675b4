// Stand-in for Google Play Billing's client (a store service, not part of this build): a purchase
// answers half a second later on the main thread, unpaid (USER_CANCELED) unless a test's own call to setPaid made it pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, String productId);
    }

    private final PurchasesUpdatedListener listener;
    private boolean paid;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * No connection step is needed here, unlike Play Billing, where launchBillingFlow fails until
     * startConnection has succeeded.
     */
    public void launchBillingFlow(Activity activity, final String productId) {
        final int code = paid ? OK : USER_CANCELED;
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onPurchasesUpdated(code, productId), 500);
    }
}
