package com.zallano.zc.mediation;

/**
 * Receives each transition as the state left and the state entered.
 */
public interface PlayerStateListener {

    /**
     * Called when the player state changes.
     *
     * @param previousState old state
     * @param currentState  new state
     */
    void onStateChanged(PlayerState previousState,
                        PlayerState currentState);
}
