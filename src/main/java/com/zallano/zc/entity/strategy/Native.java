/*
 * Describes one loaded native ad as its callers see it, whatever channel supplied it. Integer
 * constants number the channels. Getters expose the creative's text, image URLs, rating, ids and
 * the underlying channel object. setMobulaAdListener attaches a callback,
 * registerViewForInteraction ties shown views to impression reporting and clicks, and
 * unregisterView and destroy release them.
 */
package com.zallano.zc.entity.strategy;

import android.view.View;

import com.zallano.ads.ShellDataCallBack;
import com.zallano.zc.entity.video.ShellVideoController;

import java.util.List;

/**
 * 抽象Ad与third-user-ad的关系
 */
public interface Native {

    //======================渠道列表=============================
    int CHANNEL_TYPE_DL = 1;
    int CHANNEL_TYPE_FB = 2;
    int CHANNEL_TYPE_IM = 3;
    int CHANNEL_TYPE_AM = 4;
    int CHANNEL_TYPE_MP = 5;
    int CHANNEL_TYPE_BZ = 6;
    int CHANNEL_TYPE_TB = 7;
    int CHANNEL_TYPE_AM1 = 8;
    int CHANNEL_TYPE_MPB = 9;
    int CHANNEL_TYPE_FB1 = 10;
    int CHANNEL_TYPE_AMB = 11;
    int CHANNEL_TYPE_CMB = 12;
    int CHANNEL_TYPE_ADX = 13;
    int CHANNEL_TYPE_AMIS = 14;
    int CHANNEL_TYPE_BT = 15;
    int CHANNEL_TYPE_OG = 16;
    int CHANNEL_TYPE_FBIS = 17;
    int CHANNEL_TYPE_TBW = 18;
    int CHANNEL_TYPE_AVOC = 19;
    int CHANNEL_TYPE_DURTB = 20;
    int CHANNEL_TYPE_UNIS = 21;

    /**
     * Values run without gaps or repeats from 1 to 28, so a new channel takes the next unused
     * number, 29.
     */
    int CHANNEL_TYPE_AM_INSTALL = 22;
    int CHANNEL_TYPE_AM_CONTENT = 23;
    int CHANNEL_TYPE_ADX_INSTALL = 24;
    int CHANNEL_TYPE_ADX_CONTENT = 25;
    int CHANNEL_TYPE_ISIS = 26;
    int CHANNEL_TYPE_ALIS = 27;

    int CHANNEL_TYPE_ADXIS = 28;

    //===================数据================================
    String getAdTitle();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    String getAdBody();

    String getAdCallToAction();

    float getAdStarRating();

    String getAdSource();

    String getBrand(); 	//品牌 文字

    String getAdSocialContext();

    String getGifUrl();

    String getId();//id

    int getSid();

    String getPkgName();

    int getAdmobAdType();

    int getAdChannelType();  // 获得数据对应的渠道

    /**
     * Typed as Object, so callers must cast it to the channel's own ad class before use.
     */
    Object getRealData();  // 返回真实get data对象

    String getSourceType();//获得广告来源

    //====================初始化=================================
    void setMobulaAdListener(ShellDataCallBack listener);

    View getCardView();//获得进行card绑定的适配View

    /**
     * 上报图片,触发曝光统计
     */
    void registerViewForInteraction(View image);

    /**
     * 上报图片,触发曝光统计, 点击时响应外部View
     */
    void registerViewForInteraction(View image, List<View> extViews);

    void destroy();

    void unregisterView();

    //=================视频======================================
    ShellVideoController getVideoController();

}
