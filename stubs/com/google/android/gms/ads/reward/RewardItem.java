// Stand-in for the AdMob SDK's RewardItem (an ad service, not part of this build): the reward of a view.
package com.google.android.gms.ads.reward;

/**
 * Empty here, while AdMob's has getType and getAmount.
 */
public interface RewardItem {
}
