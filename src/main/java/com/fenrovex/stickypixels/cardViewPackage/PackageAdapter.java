/*
 * Shows the pack list as card rows and handles taps on them. Each row shows the pack's name, its
 * item count, a thumbnail looked up by drawable name, and an open or closed icon. Tapping an open
 * row stores its index in the "pixelGame" preferences, rewrites package.json and player.json, and
 * then moves to ItemsCardViewActivity, sometimes behind an interstitial ad. Tapping the closed row
 * at position 1 opens a buying dialog: it either spends coins to open the pack or opens the shop
 * when coins run short. The pack list, Player and TickerView are the caller's own objects, so
 * changes made here show up on the caller's screen.
 */
package com.fenrovex.stickypixels.cardViewPackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinSdk;
import com.fenrovex.stickypixels.GamePreferences;
import com.fenrovex.stickypixels.MainActivity;
import com.fenrovex.stickypixels.R;
import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.customDialogs.ViewDialogShop;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.fenrovex.stickypixels.util.IabHelper;
import com.fenrovex.stickypixels.util.ShopCompleteListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.robinhood.ticker.TickerView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Random;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MyViewHolder> {


    /**
     * Coin display owned by the caller; it is updated here whenever the coin count changes.
     */
    TickerView mTextView;
    private Context mContext;
    /**
     * Same list instance the caller passed in; buyingDialog replaces entries in it, and the whole
     * list is serialized on every save.
     */
    private ArrayList<Package.Pack> mPackageList;


    /**
     * Shared player whose coin count is changed and saved here.
     */
    private Player mPlayer;





//interstitial

    private AdRequest adRequest;
    /**
     * Starts loading once, at construction; displayInterstitialAdsAndStartActivity shows it only
     * if loading has finished by then.
     */
    private InterstitialAd interstitialAd;
    /**
     * Shown only when the first interstitial has not loaded, and only if it reports itself ready.
     */
    private AppLovinInterstitialAdDialog interstitialAdApplovin;

    /**
     * mContext must be an Activity: navigation casts it in order to finish the screen, and
     * buyingDialog uses it to host dialogs. Both ad loads begin here.
     */
    public PackageAdapter(final Context mContext, ArrayList<Package.Pack> mPackageList, Player mPlayer, TickerView mTextView){

        this.mContext = mContext;
        this.mPackageList = mPackageList;
        this.mPlayer = mPlayer;
        this.mTextView = mTextView;





        //interstitial

        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(adRequest);
        interstitialAdApplovin = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext);

    }

    /**
     * Ads appear only when MainActivity's check returns true and the player has not restored
     * ad-free play. Every branch starts ItemsCardViewActivity and finishes this screen. The one
     * exception is when the first interstitial is shown: then the next screen starts only in
     * onAdClosed.
     */
    public void displayInterstitialAdsAndStartActivity(final View view) {

        boolean adsEnabled = MainActivity.izminaaNSatiOdPustanjeNaUpdate();

        if (adsEnabled == false) {
            view.getContext().startActivity(new Intent(view.getContext(), ItemsCardViewActivity.class));
            ((Activity) mContext).finish();

        } else {
            if (GamePreferences.restoreIsAdsFree(mContext)) {
                view.getContext().startActivity(new Intent(view.getContext(), ItemsCardViewActivity.class));
                ((Activity) mContext).finish();

            } else {

                // nextInt(1) can only return 0, so the expression is 1 == 1 and showAd is true on
                // every call.
                boolean showAd = ((new Random().nextInt(1) + 1) == 1);

                if (showAd) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                        // The listener is attached after show(). Closing the ad is the only thing
                        // that starts the next screen in this branch.
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                view.getContext().startActivity(new Intent(view.getContext(), ItemsCardViewActivity.class));
                                ((Activity) mContext).finish();
                            }
                        });

                    } else {
                        // When the ad has not loaded, navigation happens at once, and the AppLovin
                        // interstitial is shown afterwards if it is ready.
                        view.getContext().startActivity(new Intent(view.getContext(), ItemsCardViewActivity.class));
                        ((Activity) mContext).finish();
                        if (interstitialAdApplovin.isAdReadyToDisplay()) {

                            interstitialAdApplovin.show();

                        }
                    }


                }
            }
        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_pack, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The listeners capture this bind's position. Open rows get onPackClick and closed rows get
     * buyingDialog, so a row only switches to open behaviour when it is bound again after a
     * purchase.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Package.Pack pack = mPackageList.get(position);
        holder.title.setText(pack.getName());

        holder.count.setText(pack.getNumOfItems() + " Items");


        // Resolves a drawable whose resource name equals the pack's thumbnail string;
        // getIdentifier returns 0 when no drawable has that name.
        int resID = mContext.getResources().getIdentifier(pack.getThumnail() , "drawable", mContext.getPackageName());
        holder.mImgPackage.setImageResource(resID);
        Boolean open = pack.isOpen();

        if (open) {

            holder.mImgPlay.setImageResource(R.drawable.selector_open_theme);
        }else{


            holder.mImgPlay.setImageResource(R.drawable.selector_close_theme);
        }


        // All three views of an open row behave the same way. Positions 0 to 4 call onPackClick
        // with that index, and a tap at position 5 or later matches no case and does nothing.
        if (open){
            holder.mImgPackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    switch (position) {
                        case 0:
                            onPackClick(view, 0);
                            break;
                        case 1:
                            onPackClick(view, 1);
                            break;
                        case 2:
                            onPackClick(view, 2);
                            break;
                        case 3:
                            onPackClick(view, 3);
                            break;
                        case 4:

                            onPackClick(view, 4);
                            break;
                    }

                }
            });

            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    switch (position) {
                        case 0:
                            onPackClick(view,0);
                            break;
                        case 1:
                            onPackClick(view,1);
                            break;
                        case 2:
                            onPackClick(view,2);
                            break;
                        case 3:
                            onPackClick(view,3);
                            break;
                        case 4:

                            onPackClick(view,4);
                            break;
                    }

                }
            });

            holder.mImgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    switch (position) {
                        case 0:
                            onPackClick(view, 0);
                            break;
                        case 1:
                            onPackClick(view, 1);
                            break;
                        case 2:
                            onPackClick(view, 2);
                            break;
                        case 3:
                            onPackClick(view, 3);
                            break;
                        case 4:

                            onPackClick(view, 4);
                            break;
                    }

                }
            });

        }else{
            // For a closed row, only position 1 opens the buying dialog. Taps on closed rows at
            // any other position are ignored on all three views.
            holder.mImgPackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    switch (position)
                    {
                        case 1:
                            buyingDialog(position);
                            break;
                    }

                }
            });

            holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    switch (position)
                    {
                        case 1:
                            buyingDialog(position);
                            break;
                    }

                }
            });

            holder.mImgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    switch (position)
                    {
                        case 1:
                            buyingDialog(position);
                            break;
                    }

                }
            });

        }
    }

    /**
     * The editor's apply() writes the "pack" index asynchronously. The JSON saves in snimanje
     * finish before navigation, which matters because navigation finishes this activity.
     */
    private void onPackClick(View view, int index)
    {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pixelGame", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSP;
        editorSP = sharedPreferences.edit();

        editorSP.putInt("pack",index);
        editorSP.apply();
        snimanje();

        displayInterstitialAdsAndStartActivity(view);
    }


    @Override
    public int getItemCount() {
        return mPackageList.size();
    }

    /**
     * Re-bound each time buyingDialog builds a dialog, so they always refer to the most recent
     * dialog.
     */
    TextView mTitle, mMessage;
    Button mCancel, mBuy;


    /**
     * The purchase goes through when the cost is not more than the coins, so equal amounts are
     * allowed. For example, cost 50 with 50 coins leaves 0, while cost 50 with 49 coins opens the
     * shop instead. The dialog is dismissed after either branch.
     */
    private void buyingDialog(final int position){


        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/PressStart2P-Regular.ttf");

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_buy);
        mCancel = dialog.findViewById(R.id.buttonNegative);
        mBuy = dialog.findViewById(R.id.buttonPositive);
        mTitle = dialog.findViewById(R.id.textViewTitle);
        mMessage = dialog.findViewById(R.id.textViewMessage);

        final Package.Pack finalPack = mPackageList.get(position);
        mCancel.setTypeface(typeface);
        mBuy.setTypeface(typeface);
        mTitle.setTypeface(typeface);
        mMessage.setTypeface(typeface);
        mBuy.setText(Integer.toString(finalPack.getCost()));

        mTitle.setText("Buying Pack");
        mMessage.setText("You like to buy this pack?");

        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (finalPack.getCost() > mPlayer.getCoins()){
                    final ViewDialogShop viewDialogShop = new ViewDialogShop();
                    viewDialogShop.showDialog((Activity) mContext, new IabHelper(mContext));
                    // Coins bought are added, shown and saved; the shop closes either way.
                    viewDialogShop.addShopCompleteListener(new ShopCompleteListener() {
                        @Override
                        public void onShopComplete(int coinsBought) {
                            if (coinsBought != 0) {
                                mPlayer.setCoins(mPlayer.getCoins() + coinsBought);
                                mTextView.setText(Integer.toString(mPlayer.getCoins()));
                                writeToFilePlayer(new GsonBuilder().setPrettyPrinting().create().toJson(mPlayer, Player.class));
                            }
                            viewDialogShop.getDialog().dismiss();
                        }
                    });
                } else {


                    // Example: 120 coins and a cost of 50 leave 70, which the ticker shows at
                    // once.
                    int coins = mPlayer.getCoins();
                    coins = coins - finalPack.getCost();
                    mPlayer.setCoins(coins);
                    mTextView.setText(Integer.toString(mPlayer.getCoins()));


                    // The same Pack object is marked open and written back into the list, so the
                    // shared list and the saved package.json agree.
                    finalPack.setOpen(true);


                    Package pack1 = new Package();
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    mPackageList.set(position, finalPack);
                    pack1.setPacks(mPackageList);
                    String json = gson.toJson(pack1, Package.class);
                    // package.json is rebuilt from the whole list, then player.json is rewritten;
                    // each write replaces the previous file.
                    writeToFile(json);

                    String jsonPlayer = new GsonBuilder().setPrettyPrinting().create().toJson(mPlayer, Player.class);
                    writeToFilePlayer(jsonPlayer);
                    // Rebinding every row swaps the bought row's icon to the open one and gives it
                    // the onPackClick listeners.
                    notifyDataSetChanged();

                }
                dialog.dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;
        dialog.show();

    }

    /**
     * Replaces package.json in app-private storage with data. The writer is closed in finally even
     * if write throws. An IOException from opening, writing or closing is only logged, so callers
     * are not told the save failed.
     */
    private void writeToFile(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("package.json", Context.MODE_PRIVATE));
            try {
                outputStreamWriter.write(data);
            } finally {
                outputStreamWriter.close();
            }
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Works like writeToFile, but targets player.json.
     */
    private void writeToFilePlayer(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("player.json", Context.MODE_PRIVATE));
            try {
                outputStreamWriter.write(data);
            } finally {
                outputStreamWriter.close();
            }
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Saves the current pack list and player as pretty-printed JSON; onPackClick calls it before
     * leaving the screen.
     */
    private void snimanje() {
        Package pack1 = new Package();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        pack1.setPacks(mPackageList);
        String json = gson.toJson(pack1, Package.class);
        writeToFile(json);

        String jsonPlayer = new GsonBuilder().setPrettyPrinting().create().toJson(mPlayer, Player.class);
        writeToFilePlayer(jsonPlayer);
    }

    /**
     * Finds the row views once per holder and sets the pixel font on both text views; the font is
     * loaded from assets again for each new holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView mImgPackage, mImgPlay;
        public LinearLayout mLinearLayout;
        public MyViewHolder(View v) {
            super(v);
            final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/PressStart2P-Regular.ttf");
            mLinearLayout = v.findViewById(R.id.linearLayoutText);
            title = v.findViewById(R.id.title);
            title.setTypeface(typeface);
            count = v.findViewById(R.id.count);
            count.setTypeface(typeface);
            mImgPackage = v.findViewById(R.id.imgItemPack);
            mImgPlay = v.findViewById(R.id.imgPlay);
        }
    }
}
