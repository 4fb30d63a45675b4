package com.zallano.ads;

/**
 * For HttpConfigLoader, state is an HTTP or server status, or -1 after an exception.
 */
interface LoadCallback<T> {
    void onLoaded(int state, T t);

    void onFailed(int state);
}
