/*
 * Runs an in-app coin shop: a dialog lists four coin packs, and tapping one starts a Google Play
 * purchase through the given IabHelper. A successful purchase is consumed at once. A successful
 * consume reports the pack's coin amount to every registered ShopCompleteListener, while a failed
 * purchase or a failed consume reports 0. showDialog must run before any purchase, because it
 * stores the helper and activity that the launch and the result callbacks use. Listeners persist
 * across shows, and the shown code never removes them.
 */
package com.fenrovex.stickypixels.customDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovex.stickypixels.R;
import com.fenrovex.stickypixels.util.IabHelper;
import com.fenrovex.stickypixels.util.IabResult;
import com.fenrovex.stickypixels.util.Purchase;
import com.fenrovex.stickypixels.util.ShopCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class ViewDialogShop {

    public Dialog dialog;
    LinearLayout oneCoin;
    LinearLayout twoCoins;
    LinearLayout threeCoins;
    LinearLayout fourCoins;

    /**
     * Called in registration order by shopDialogComplete; a listener added twice hears each result
     * twice.
     */
    private List<ShopCompleteListener> shopCompleteListeners = new ArrayList<ShopCompleteListener>();

    IabHelper mHelper;
    /**
     * The coin amount each SKU grants is fixed in mConsumeFinishedListener, not read from these
     * strings. A new pack therefore needs a constant, a row and an entry there.
     */
    public static final String ITEM_SKU_ONE = "com.fenrovex.stickypixels.400coins";
    public static final String ITEM_SKU_TWO = "com.fenrovex.stickypixels.2500coins";
    public static final String ITEM_SKU_THREE = "com.fenrovex.stickypixels.6000coins";
    public static final String ITEM_SKU_FOUR = "com.fenrovex.stickypixels.13000coins";

    Activity activity;

    /**
     * Stores the helper and activity first, since the purchase launch and the consume both go
     * through these fields.
     */
    public void showDialog(Activity activity, IabHelper mHelper){
        this.mHelper = mHelper;
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_shop);

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/PressStart2P-Regular.ttf");

        oneCoin = dialog.findViewById(R.id.oneCoinShop);
        twoCoins = dialog.findViewById(R.id.twoCoinsShop);
        threeCoins = dialog.findViewById(R.id.threeCoinsShop);
        fourCoins = dialog.findViewById(R.id.fourCoinsShop);

        TextView tvOneCoins = dialog.findViewById(R.id.oneCoinsTextView);
        TextView tvPriceOneCoins = dialog.findViewById(R.id.oneCoinMoneyTextView);

        TextView tvTwoCoins = dialog.findViewById(R.id.twoCoinsTextView);
        TextView tvPriceTwoCoins = dialog.findViewById(R.id.twoCoinsMoneyTextView);

        TextView tvThreeCoins = dialog.findViewById(R.id.threeCoinsTextView);
        TextView tvPriceThreeCoins = dialog.findViewById(R.id.threeCoinsMoneyTextView);

        TextView tvFourCoins = dialog.findViewById(R.id.fourCoinsTextView);
        TextView tvPriceFourCoins = dialog.findViewById(R.id.fourCoinsMoneyTextView);

        TextView title = dialog.findViewById(R.id.textViewTitleShop);

        title.setTypeface(font);
        tvOneCoins.setTypeface(font);
        tvPriceOneCoins.setTypeface(font);

        tvTwoCoins.setTypeface(font);
        tvPriceTwoCoins.setTypeface(font);

        tvThreeCoins.setTypeface(font);
        tvPriceThreeCoins.setTypeface(font);

        tvFourCoins.setTypeface(font);
        tvPriceFourCoins.setTypeface(font);


        // Each pack row starts the purchase for its own SKU; setOneButtonListener through
        // setFourButtonListener replace these handlers.
        oneCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPurchaseFlow(ITEM_SKU_ONE);
            }
        });

        twoCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPurchaseFlow(ITEM_SKU_TWO);
            }
        });

        threeCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPurchaseFlow(ITEM_SKU_THREE);
            }
        });

        fourCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPurchaseFlow(ITEM_SKU_FOUR);
            }
        });

        // Tapping the title closes the shop. cancel() also fires any cancel listener set on the
        // dialog. The field is read at tap time, so setDialog changes which dialog this closes.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewDialogShop.this.dialog.cancel();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
        dialog.show();

    }

    /**
     * On failure, listeners hear 0 and nothing is consumed. On success, a purchase of any of the
     * four SKUs is consumed, which lets the same pack be bought again. A purchase with any other
     * SKU is neither consumed nor reported.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            if (result.isFailure()) {
                shopDialogComplete(0);
                return;
            } else if (purchase.getSku().equals(ITEM_SKU_ONE)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(ITEM_SKU_TWO)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(ITEM_SKU_THREE)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(ITEM_SKU_FOUR)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };

    /**
     * Maps the consumed SKU to its coin count; for example, ITEM_SKU_THREE leads to
     * shopDialogComplete(6000). A failed consume reports 0, and a consumed SKU outside the four
     * reports nothing.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {

                    if (result.isSuccess()) {
                        if(purchase.getSku().equals(ITEM_SKU_ONE)){
                            shopDialogComplete(400);
                        }else if(purchase.getSku().equals(ITEM_SKU_TWO)){
                            shopDialogComplete(2500);
                        }else if(purchase.getSku().equals(ITEM_SKU_THREE)){
                            shopDialogComplete(6000);
                        }else if(purchase.getSku().equals(ITEM_SKU_FOUR)){
                            shopDialogComplete(13000);
                        }
                    } else {
                        shopDialogComplete(0);
                    }
                }
            };


    public void addShopCompleteListener (ShopCompleteListener listener){
        shopCompleteListeners.add(listener);
    }

    /**
     * Passes a coin count to every registered listener, where 0 means nothing was bought. It is
     * public, so other code can trigger it too.
     */
    public void shopDialogComplete(int value){
        for(ShopCompleteListener listener : shopCompleteListeners) {
            listener.onShopComplete(value);
        }

    }


    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Replaces the dialog reference that the title tap cancels; the next showDialog overwrites it
     * with a new Dialog.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * These four replace the row handlers set by showDialog, removing that row's purchase launch.
     * They need showDialog first because the row fields are set there.
     */
    public void setOneButtonListener(View.OnClickListener listener){
        oneCoin.setOnClickListener(listener);
    }
    public void setTwoButtonListener(View.OnClickListener listener){
        twoCoins.setOnClickListener(listener);
    }
    public void setThreeButtonListener(View.OnClickListener listener){
        threeCoins.setOnClickListener(listener);
    }
    public void setFourButtonListener(View.OnClickListener listener){
        fourCoins.setOnClickListener(listener);
    }

    /**
     * Runs the helper call on the UI thread. From a row tap the code is already on that thread, so
     * runOnUiThread runs it at once. The outcome arrives in mPurchaseFinishedListener.
     */
    private void launchPurchaseFlow(final String sku){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mHelper.launchPurchaseFlow(activity, sku, 10001,
                        mPurchaseFinishedListener, "mypurchasetoken");
            }
        });
    }

}
