/*
 * Ad data holding a JSON payload, an ad unit key, an opt-out address and extra text; equality also
 * compares the payload and the key.
 */
package com.zallano.zc.mopub.model;

import com.zallano.zc.entity.Data;

import org.json.JSONArray;

public class MPData extends Data {

    // valid for two hours after loading
    @Override
    public final boolean isRecent() {
        return System.currentTimeMillis() - super.loadTime <= 7200000L;
    }

    public JSONArray jsonData;
    public String adUnitKey;

    // custom params
    public String optOutUrl;

    public MPData() {
        // Set on every instance; the field is public, so callers may replace it.
        this.optOutUrl = "https://www.mopub.com/optout";
    }

    public String extraInfo;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }

        MPData mpData = (MPData) obj;
        // A null jsonData or adUnitKey here throws NullPointerException instead of returning
        // false.
        if (!this.jsonData.equals(mpData.jsonData)) {
            return false;
        }
        if (!this.adUnitKey.equals(mpData.adUnitKey)) {
            return false;
        }

        return true;
    }
}
