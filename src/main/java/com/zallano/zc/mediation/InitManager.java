/*
 * Core setup runs under the lock at most once across threads, while the callback runs outside the
 * lock on every call, the first included.
 */
package com.zallano.zc.mediation;

/**
 * Initializes the SDK's core once, then tells the callback of each init.
 */
public final class InitManager {

    private static final InitManager instance = new InitManager();

    private boolean initialized = false;

    public static InitManager getInstance() {
        return instance;
    }

    public final void initialize(InitCallback callback) {
        synchronized (this) {
            if (!initialized) {
                SdkSetup.ensureInit();
                initialized = true;
            }
        }
        callback.onInitialized();
    }
}
