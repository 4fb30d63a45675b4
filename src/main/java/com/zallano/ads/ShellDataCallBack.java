/*
 * Single callback, with no details of the ad clicked.
 */
package com.zallano.ads;

/**
 * Told when the user clicks a native ad.
 */
public interface ShellDataCallBack {
    void onClick();
}
