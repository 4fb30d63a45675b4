package com.zallano.zc.mediation;

/**
 * An entry of AdRegistry's map of playing channels.
 */
public final class ChannelEntry {
}
