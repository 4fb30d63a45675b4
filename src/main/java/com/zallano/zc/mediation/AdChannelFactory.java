/*
 * Maps a channel name to a concrete AdChannel for one sid, and trims a name list down to the
 * supported set. Before constructing a network's channel, createChannel asks ConsentState.hasClass
 * about one class of that network. A failed check yields a warning log and null, and so does an
 * unknown name, so callers must handle a null channel.
 */
package com.zallano.zc.mediation;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广告渠道的创建和过滤
 */
public class AdChannelFactory {

	private static final String TAG = "d";

	/** 创建一个广告渠道 */
	public static AdChannel<AdNetwork> createChannel(int sid,
			String channelName, Context context) {
		// Stays null unless one branch both matches the name and passes its class check.
		AdChannel<AdNetwork> channel = null;
		if ("download".equals(channelName)) {
			channel = new DownloadChannel(context, sid);
			// 判断Facebook广告渠道是否引入
		} else if ("facebook".equals(channelName)) {
			// Only the presence of one listener or SDK class is checked; the channel is
			// constructed only when that check succeeds.
			if (ConsentState.hasClass("com.facebook.ads.RewardedVideoAdListener")) {
				channel = new FacebookChannel(context, sid);
			} else {
				Log.w("AD_CHANNEL_ERROR", "Facebook rewarded video ad class not found");
			}
			// 判断AdMob广告渠道是否引入
		} else if ("admobv".equals(channelName)) {
			if (ConsentState.hasClass("com.google.android.gms.ads.reward.RewardedVideoAd")) {
				channel = new AdMobRewardChannel(context, sid);
			} else {
				Log.w("AD_CHANNEL_ERROR", "AdMob rewarded video ad class not found");
			}
			// 判断Unity广告渠道是否引入
		} else if ("unity".equals(channelName)) {
			if (ConsentState.hasClass("com.unity3d.ads.IUnityAdsListener")) {
				channel = new UnityChannel(context, sid);
			} else {
				Log.w("AD_CHANNEL_ERROR", "Unity rewarded video ad class not found");
			}
			// 判断IronSource广告渠道是否引入
		} else if ("ironsource".equals(channelName)) {
			if (ConsentState.hasClass("com.ironsource.mediationsdk.sdk.RewardedVideoListener")) {
				channel = new IronSourceChannel(context, sid);
			} else {
				Log.w("AD_CHANNEL_ERROR", "IronSource rewarded video ad class not found");
			}
			// 判断Applovin广告渠道是否引入
		} else if ("applovinvideo".equals(channelName)) {
			if (ConsentState.hasClass("com.applovin.sdk.AppLovinSdk")) {
				channel = new AppLovinChannel(context, sid);
			} else {
				Log.w("AD_CHANNEL_ERROR", "Applovin rewarded video ad class not found");
			}
		}
		// Null for an unrecognized name or a network whose class check failed.
		return channel;
	}




	/** 预先过滤ad channel */
	static List<String> filterChannels(List<String> channelNames) {
		// Keeps only names listed in AdChannels.CHANNELS, in the caller's order, and keeps input
		// duplicates; for example ["x","unity","unity"] gives ["unity","unity"].
		final List<String> filtered = new ArrayList<String>(AdChannels.CHANNELS.length);
		final List<String> channels = Arrays.asList(AdChannels.CHANNELS);
		for (int i = 0; i < channelNames.size(); i++) {
			final String name = channelNames.get(i);
			if (channels.contains(name)) {
				filtered.add(name);
			}
		}
		return filtered;
	}

}
