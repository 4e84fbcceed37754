package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: the ad service is not rebuilt here, so a request only
 * carries the test devices it was built with and no ad ever loads from it.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The id is dropped, while the library's builder keeps it for the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
