/*
 * Names that AdChannelFactory.filterChannels lets through.
 */
package com.zallano.zc.mediation;

/** 支持的广告渠道 */
public interface AdChannels {
	String CHANNELS[] = {
		"unity",
		"facebook",
		"admobv",
		"applovinvideo",
		"ironsource",
        "download",
	};

}
