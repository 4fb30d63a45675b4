/*
 * Carries the outcome of one video view: whether it counted as watched, whether the call-to-action
 * was tapped, and an optional reward Bundle that ShellVideoListener.onEnd receives.
 */
package com.zallano.zc.video;

import android.os.Bundle;

public class Result {
    private boolean successfulView;
    private boolean callToActionClicked;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private Bundle rewardData;

    public Result(boolean successfulView, boolean callToActionClicked) {
        this.successfulView = successfulView;
        this.callToActionClicked = callToActionClicked;
    }

    public Result(boolean successfulView, boolean callToActionClicked, Bundle rewardData) {
        this.successfulView = successfulView;
        this.callToActionClicked = callToActionClicked;
        this.rewardData = rewardData;
    }

    public Bundle getRewardData() {
        return rewardData;
    }

    public boolean isCallToActionClicked() {
        return callToActionClicked;
    }

    public boolean isSuccessfulView() {
        return successfulView;
    }

    @Override
    public String toString() {
        // The Bundle is concatenated directly into the string, so it prints as "null" when no
        // reward data was given.
        return "Result{" +
                "successfulView=" + successfulView +
                ", callToActionClicked=" + callToActionClicked +
                ", rewardData=" + rewardData +
                '}';
    }
}
