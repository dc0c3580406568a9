// Stand-in for the Play billing helper (no store here): every purchase answers failure, so nothing is
// paid, unless a test's own call to setTestPurchasesPaid(true) says otherwise.
package com.fenrovex.stickypixels.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    /** The store's "user cancelled" response code. */
    static final int RESULT_USER_CANCELED = 1;

    private static boolean testPurchasesPaid = false;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context) {
    }

    /** For tests only: whether purchases are answered as paid. */
    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (testPurchasesPaid) {
            listener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(RESULT_USER_CANCELED), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(0));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
