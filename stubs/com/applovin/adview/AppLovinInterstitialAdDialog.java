// Stand-in for AppLovin's interstitial dialog (no ad service here).
package com.applovin.adview;

public interface AppLovinInterstitialAdDialog {
    boolean isAdReadyToDisplay();

    void show();
}
