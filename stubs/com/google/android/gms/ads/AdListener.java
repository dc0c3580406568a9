// Stand-in for the AdMob SDK's AdListener (no ad service here): its callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
