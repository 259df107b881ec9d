/*
 * Builds an AdMob request that follows the consent status saved by the Consent SDK.
 */
package com.alnonix.auto_athkar;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class GDBRUtils {
    /**
     * Only NON_PERSONALIZED adds the extra. Any other status, including unknown, returns a plain
     * builder.
     */
    public static AdRequest.Builder constructAdRequestBuilder(final Context context) {
        final ConsentStatus status = ConsentInformation.getInstance(context).getConsentStatus();
        if (status.equals(ConsentStatus.NON_PERSONALIZED)) {
            Bundle extras = new Bundle();
            // The npa=1 network extra tells the AdMob adapter to serve non-personalized ads.
            extras.putString("npa", "1");
            Log.d(ContentValues.TAG, "load non presonalized ad");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else {
            Log.d(ContentValues.TAG, "load  presonalized ad");

            return new AdRequest.Builder();
        }
    }
}
