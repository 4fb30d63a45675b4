/*
 * Holds only string constants: the atlas path read by NewAssetsManager, and the region names
 * passed to its look-ups, which must match the atlas exactly, case included.
 */
package com.zensalix.supermaxadventure.resource;

/**
 * The game's atlas and the names of its regions.
 */
public class TexturePath {
    /**
     * Resolved by Gdx.files.internal, so the path is relative to the app's internal assets.
     */
    public static final String atlas = "atlas/game.atlas";

    public static final String buyCoinBg = "buyCoinBg";
    public static final String buyGemsBg = "buyGemsBg";
    public static final String buyLifeBg = "buyLifeBg";
    public static final String house_close = "house_close";
    public static final String closeBtn = "closeBtn";
    public static final String freeCoinVideo = "freeCoinVideo";
    public static final String freeGemsWall = "freeGemsWall";
    public static final String buyBtn = "buyBtn";
    public static final String buyBtnPending = "buyBtnPending";
    public static final String buycoin50 = "buycoin50";

    public static final String pauseString = "pauseString";
    public static final String resume = "resume";
    public static final String settingBtn = "settingBtn";
    public static final String settingBg = "settingBg";
    /**
     * The field name differs from the region name "digit"; the value is what gets looked up.
     */
    public static final String digit_array = "digit";
    /**
     * Case in these names is mixed, e.g. end_board and end_Shadow, and look-ups only match when it
     * agrees with the atlas.
     */
    public static final String end_board = "end_board";
    public static final String end_Shadow = "end_Shadow";
    public static final String end_Completed = "end_Completed";
    public static final String end_TryAgain = "end_TryAgain";
    public static final String end_CoinsBar = "end_CoinsBar";
    public static final String end_MapButton = "end_MapButton";
    public static final String end_ReplayButton = "end_ReplayButton";
    public static final String end_ShopButton = "end_ShopButton";

    public static final String pauseBtn = "pauseBtn";
    public static final String playBtn = "playBtn";
    public static final String gemsBtn = "gemsBtn";
    public static final String lifeBtn = "lifeBtn";
}
