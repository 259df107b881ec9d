/*
 * Stand-in for the Mobile Ads SDK's AdRequest: with no ad service behind it, the request carries
 * nothing to a server, so its builder takes the network extras and keeps none.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
