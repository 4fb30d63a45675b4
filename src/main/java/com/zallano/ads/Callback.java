/*
 * Receives a task's start, its success with a state and result, or its error message.
 */
package com.zallano.ads;

public interface Callback<T> {
    void onStart();

    void onSuccess(int state, T t);

    void onError(int state, String message);
}
