// Stand-in for the AdMob SDK's AdRequest (an ad service, not part of this build): an ad request,
// built by its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            // Ignores the id, which AdMob records as a test device.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
