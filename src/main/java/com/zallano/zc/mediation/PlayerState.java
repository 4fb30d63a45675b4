/*
 * Playback states reported through PlayerStateListener; the inline numbers give each constant's
 * ordinal.
 */
package com.zallano.zc.mediation;

public enum PlayerState {

    IDLE,           // 0
    PREPARING,      // 1
    PREPARED,       // 2. Playable
    /**
     * Playing.
     */
    STARTED,        // 3
    PAUSED,         // 4
    /**
     * Buffering
     */
    BUFFERING,      // 5
    /**
     * These two have ordinals 6 and 7.
     */
    PLAYBACK_COMPLETED,
    ERROR

}
