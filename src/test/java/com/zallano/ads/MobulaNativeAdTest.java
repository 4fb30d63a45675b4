/*
 * Checks how MobulaNativeAd exposes a cached native ad, either app-install or content, through its
 * getters, and how it forwards ad events. Each test fills an AdxNativeAdHolder through cache() and
 * then reads the ad. The stub subclasses read their mutable fields on every call, so changing a
 * field after caching shows that the getters read from the cached object on each call. The stubs'
 * destroy methods and the test listeners all append to the shared calls list, so the order of
 * destruction and event calls is checked against that one list.
 */
package com.zallano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobulaNativeAdTest {
    /**
     * JUnit builds a new test object for each test method, so this list and the ad below start
     * empty and fresh in each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final MobulaNativeAd ad = new MobulaNativeAd(RuntimeEnvironment.getApplication(), 4);

    /**
     * Only getUri is overridden, so these tests rely on the ad reading images only through their
     * URIs.
     */
    private static NativeAd.Image img(final String url) {
        return new NativeAd.Image() {
            public Uri getUri() { return Uri.parse(url); }
        };
    }

    /**
     * getBody returns null and stars starts null; the test uses both to show the fallbacks: a null
     * body is read back as text and a null rating as 4.5.
     */
    private class Install extends NativeAppInstallAd {
        NativeAd.Image icon = img("http://a/icon");
        Double stars;
        public CharSequence getHeadline() { return "Jump"; }
        public CharSequence getBody() { return null; }
        public CharSequence getCallToAction() { return "Install"; }
        public List<NativeAd.Image> getImages() { return Arrays.asList(img("http://a/1"), img("http://a/2")); }
        public NativeAd.Image getIcon() { return icon; }
        public Double getStarRating() { return stars; }
        public void destroy() { calls.add("install destroyed"); }
    }

    /**
     * logo starts null, so the icon URL falls back to the first image until a logo is set.
     */
    private class Content extends NativeContentAd {
        NativeAd.Image logo;
        List<NativeAd.Image> images = Arrays.asList(img("http://c/1"));
        public CharSequence getHeadline() { return "News"; }
        public CharSequence getBody() { return "Read"; }
        public CharSequence getCallToAction() { return "Open"; }
        public List<NativeAd.Image> getImages() { return images; }
        public NativeAd.Image getLogo() { return logo; }
        public void destroy() { calls.add("content destroyed"); }
    }

    /**
     * Only one of the two holder fields is set per test, and that choice decides which kind of ad
     * the getters report.
     */
    private void cache(NativeAppInstallAd install, NativeContentAd content) {
        AdxNativeAdHolder holder = new AdxNativeAdHolder();
        holder.appInstallAd = install;
        holder.contentAd = content;
        ad.setCachedAd(holder);
    }

    @Test
    public void appInstallAd() {
        // With no holder cached, the title is null, the ad type is -2, the channel type is 13 and
        // the rating is 0.
        assertNull(ad.getAdTitle());
        assertEquals(-2, ad.getAdmobAdType());
        assertEquals(13, ad.getAdChannelType());
        assertEquals(0f, ad.getAdStarRating(), 0f);

        Install install = new Install();
        cache(install, null);
        assertEquals("Jump", ad.getAdTitle());
        // The stub's null body comes back as the four-character string "null", not as null.
        assertEquals("null", ad.getAdBody());
        assertEquals("Install", ad.getAdCallToAction());
        assertEquals("http://a/icon", ad.getAdIconUrl());
        assertEquals("http://a/1", ad.getAdCoverImageUrl());
        // A null star rating reads as 4.5; after stars is set to 3.0 the same getter passes 3
        // through, so the rating is read live.
        assertEquals(4.5f, ad.getAdStarRating(), 0f);
        install.stars = 3.0;
        assertEquals(3f, ad.getAdStarRating(), 0f);
        install.icon = null;
        assertNull(ad.getAdIconUrl());
        // An install ad reports type 1 and channel 24; the content test below gets 0 and 25 for
        // the same getters.
        assertEquals(1, ad.getAdmobAdType());
        assertEquals(24, ad.getAdChannelType());
        assertSame(install, ad.getRealData());
        // destroy reaches the cached install ad's destroy exactly once, as the single entry in
        // calls shows.
        ad.destroy();
        assertEquals(Arrays.asList("install destroyed"), calls);
    }

    @Test
    public void contentAdAndOpenCountsAsClick() {
        Content content = new Content();
        cache(null, content);
        assertEquals("News", ad.getAdTitle());
        assertEquals("Read", ad.getAdBody());
        // With no logo, a content ad's icon URL is its first image; once a logo is set, the logo
        // wins.
        assertEquals("http://c/1", ad.getAdIconUrl());
        content.logo = img("http://c/logo");
        assertEquals("http://c/logo", ad.getAdIconUrl());
        // Content ads have no rating of their own, so the 4.5 default applies.
        assertEquals(4.5f, ad.getAdStarRating(), 0f);
        assertEquals(0, ad.getAdmobAdType());
        assertEquals(25, ad.getAdChannelType());
        // A null image list gives a null cover URL rather than an exception.
        content.images = null;
        assertNull(ad.getAdCoverImageUrl());

        ad.setMobulaAdListener(new ShellDataCallBack() {
            public void onClick() { calls.add("data click"); }
        });
        ad.listener = new AdEventListener() {
            public void onAdFailed(int errorCode) { calls.add("failed " + errorCode); }
            public void onAdClicked() { calls.add("event click"); }
        };
        // Opening the ad counts as a click: the data callback hears it first, then the event
        // listener; a load failure passes its code, here 3, straight to onAdFailed.
        ad.onAdOpened();
        ad.onAdFailedToLoad(3);
        assertEquals(Arrays.asList("data click", "event click", "failed 3"), calls);
    }
}
