// Stand-in for AppLovin's interstitial factory (no ad service here): its ad is never ready.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            public boolean isAdReadyToDisplay() {
                return false;
            }

            public void show() {
            }
        };
    }
}
