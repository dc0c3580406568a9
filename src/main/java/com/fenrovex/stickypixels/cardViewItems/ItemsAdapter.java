/*
 * Binds a pack's items into RecyclerView cards and decides what a tap on each card does. A tap on
 * a revealed item stores its position under "itemLevel" in the "pixelGame" preferences, rewrites
 * the pack's JSON file, and then calls displayInterstitialAdsAndStartActivity to open
 * GameActivity. A tap on a locked item shows an information dialog, or opens buyingDialog when the
 * item costs more than 1 coin; buyingDialog either spends the player's coins or opens the shop.
 * The item list, the Player and the coin ticker come from the caller and are changed in place.
 * Every save overwrites a whole file chosen by the pack index and the difficulty.
 */
package com.fenrovex.stickypixels.cardViewItems;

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
import com.fenrovex.stickypixels.GameActivity;
import com.fenrovex.stickypixels.GamePreferences;
import com.fenrovex.stickypixels.MainActivity;
import com.fenrovex.stickypixels.R;
import com.fenrovex.stickypixels.customDialogs.ViewDialogInfo;
import com.fenrovex.stickypixels.customDialogs.ViewDialogShop;
import com.fenrovex.stickypixels.pixelClass.PixelPack;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.fenrovex.stickypixels.util.IabHelper;
import com.fenrovex.stickypixels.util.ShopCompleteListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.robinhood.ticker.TickerView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Random;

/**
 * One adapter serves one pack. The holders, the purchase dialog and the save helpers all read the
 * same fields set in the constructor.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Cards are bound by index into this list. A purchase updates the bought entry and then saves
     * the whole list.
     */
    private ArrayList<PixelPack.Item> mItems;
    /**
     * Coins are read and changed through this object, and it is written to player.json after each
     * change.
     */
    private Player mPlayer;

    private int cost;


    /**
     * Pack index from 0 to 4, which picks the file that saves go to.
     */
    private int mPackClicked;
    /**
     * A value of 2 sends saves to the _easy files; any other value sends them to the plain pack
     * files.
     */
    private int mDificult;
    /**
     * When true, locked cards show a notice instead of a purchase dialog, and unfinished items
     * read FREE. A null value throws when it is unboxed during binding.
     */
    private Boolean isAllItemsUnlocked;

    /**
     * Passed to the shop dialog when the player cannot afford an item.
     */
    private IabHelper mHelper;

    /**
     * These ad fields belong to the adapter, but every MyViewHolder constructor replaces them, so
     * the ads shown are the ones the most recently created holder built and started loading.
     */
    private com.google.android.gms.ads.AdRequest adRequest;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private AppLovinInterstitialAdDialog interstitialAdApplovin;

    /**
     * Holds one card's views. Its constructor also sets the font and rebuilds the adapter-wide
     * ads.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count, cost;
        public ImageView mainItemImage, mImgCoin;
        public LinearLayout mLinearLayoutItemCoin;

        public LinearLayout mLinearLayoutCard;

        public MyViewHolder(View view) {
            super(view);
            // The pixel font is loaded from assets again for every holder that is created.
            final Typeface fontU = Typeface.createFromAsset(mContext.getAssets(), "fonts/PressStart2P-Regular.ttf");

            mLinearLayoutCard = view.findViewById(R.id.cardItem);
            title = view.findViewById(R.id.title);
            title.setTypeface(fontU);
            count = view.findViewById(R.id.count);
            count.setTypeface(fontU);
            mainItemImage = view.findViewById(R.id.imgItem);

            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            interstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.loadAd(adRequest);

            interstitialAdApplovin = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext);
        }
    }


    /**
     * txtPlayerMoney shows the coin count after purchases; packClicked and dificult choose the
     * file that saves go to.
     */
    public ItemsAdapter(Context mContext, ArrayList<PixelPack.Item> mItems, Player player, TickerView txtPlayerMoney, int packClicked, IabHelper helper, int dificult, Boolean isAllItemsUnlocked) {
        this.mContext = mContext;
        this.mItems = mItems;
        this.mPlayer = player;
        this.mHelper = helper;
        this.txtPlayerMoney = txtPlayerMoney;
        this.mPackClicked = packClicked;
        this.mDificult = dificult;
        this.isAllItemsUnlocked = isAllItemsUnlocked;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is captured at bind time for the listeners below; notifyDataSetChanged after a
        // purchase rebinds the cards and refreshes it.
        final PixelPack.Item item = mItems.get(position);

        Boolean isFree = false;
        // A cost of 0 or 1 counts as free, so such locked items get no listener below.
        if (item.getCost() <= 1) {
            isFree = true;
        }

        // True means the real picture is shown and the card can be played.
        final Boolean itemRevealed = item.isOpen();

        holder.title.setText(item.getItemName());

        // Worked cases: a finished item shows "Finished"; cost 0, or the all-unlocked flag, shows
        // "FREE"; cost 150 shows "150 Coins"; cost 1 shows "1 Coins" even though it counts as free
        // above.
        if (!item.isFinished()) {
            if (item.getCost() == 0 || isAllItemsUnlocked) {
                holder.count.setText("FREE");
            } else {
                holder.count.setText(Integer.toString(item.getCost()) + " Coins");
            }
        } else {
            holder.count.setText("Finished");
        }

        // The drawable is looked up at run time by the item's picture name; getIdentifier returns
        // 0 when no such drawable exists.
        int drawableResourceId = mContext.getResources().getIdentifier(item.getPicture(), "drawable", mContext.getPackageName());
        if (itemRevealed) {
            holder.mainItemImage.setImageResource(drawableResourceId);
        } else {
            holder.mainItemImage.setImageResource(R.drawable.hidden_level);
            cost = item.getCost();
        }

        // The card and its image get the same listener, so a tap on either one does the same
        // thing.
        if (itemRevealed) {
            holder.mLinearLayoutCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = v.getContext().getSharedPreferences("pixelGame", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // The chosen item index reaches the next screen through preferences; apply
                    // writes asynchronously.
                    editor.putInt("itemLevel", position);
                    editor.apply();
                    // The pack file is rewritten with the current item states before the game
                    // screen is opened.
                    saveItem();

                    displayInterstitialAdsAndStartActivity(v);
                }
            });

            holder.mainItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = v.getContext().getSharedPreferences("pixelGame", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("itemLevel", position);
                    editor.apply();
                    saveItem();

                    displayInterstitialAdsAndStartActivity(v);
                }
            });
        } else {
                // With this flag set, a locked item can only be explained, never bought.
                if (isAllItemsUnlocked) {
                        holder.mLinearLayoutCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewDialogInfo viewDialogInfo = new ViewDialogInfo();
                                viewDialogInfo.showDialog((Activity) mContext, "INFORMATION", "YOU NEED TO COMPLETE PREVIOUS ITEMS");
                            }
                        });
                        holder.mainItemImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewDialogInfo viewDialogInfo = new ViewDialogInfo();
                                viewDialogInfo.showDialog((Activity) mContext, "INFORMATION", "YOU NEED TO COMPLETE PREVIOUS ITEMS");
                            }
                        });
                } else {
                    // only items that cost more than 1 coin can be bought
                    if (!isFree) {
                        // Both views open the purchase dialog for this position.
                        holder.mLinearLayoutCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyingDialog(position);
                            }
                        });
                        holder.mainItemImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buyingDialog(position);
                            }
                        });
                    } else {
                        // A reused card may still hold another item's listeners, so a free locked
                        // item clears them.
                        holder.mLinearLayoutCard.setOnClickListener(null);
                        holder.mainItemImage.setOnClickListener(null);
                    }
                }
        }
    }

    /**
     * Wraps the whole item list in a new PixelPack, converts it to pretty-printed JSON, and
     * overwrites the file for the current pack and difficulty.
     */
    private void saveItem() {
        PixelPack pack = new PixelPack();

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        pack.setItems(mItems);

        final String json = gson.toJson(pack, PixelPack.class);

        if (mDificult == 2) {
            writeToFileEasy(json);
        } else {
            writeToFile(json);
        }
    }

    @Override
    public int getItemCount() {
        // One card per entry in the backing list.
        return mItems.size();
    }


    /**
     * Views of the purchase dialog, reassigned each time buyingDialog builds a new dialog.
     */
    Button mCancel, mBuy;
    TextView mTitle,mMessage;

    /**
     * Coin counter that is updated after each purchase or shop top-up.
     */
    TickerView txtPlayerMoney;
    /**
     * Builds a new dialog on every call. Its Buy button shows the price, then either buys the item
     * or, when coins are short, opens the shop instead.
     */
    private void buyingDialog(final int position) {
        Typeface typeface =Typeface.createFromAsset(mContext.getAssets(), "fonts/PressStart2P-Regular.ttf");

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_buy);

        mCancel = dialog.findViewById(R.id.buttonNegative);
        mBuy = dialog.findViewById(R.id.buttonPositive);
        mTitle = dialog.findViewById(R.id.textViewTitle);
        mMessage = dialog.findViewById(R.id.textViewMessage);

        PixelPack.Item item = mItems.get(position);

        mCancel.setTypeface(typeface);
        mBuy.setTypeface(typeface);
        mTitle.setTypeface(typeface);
        mMessage.setTypeface(typeface);

        mTitle.setText("Buying Item");
        mMessage.setText("You like to buy this item?");

        // An item priced above 1 uses its own price, and any other item falls back to 200;
        // onBindViewHolder only sends items priced above 1 here.
        int cost = 200;

        if (item.getCost() > 1) {
            cost = item.getCost();
        }

        mBuy.setText(Integer.toString(cost));

        final int finalCost = cost;
        final PixelPack.Item finalItem = item;
        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Having exactly enough coins is enough: with 300 coins and a cost of 300, the
                // purchase goes through and leaves 0.
                if (finalCost > mPlayer.getCoins()) {
                    final ViewDialogShop viewDialogShop = new ViewDialogShop();
                    viewDialogShop.showDialog((Activity) mContext, mHelper);

                    // A shop top-up only adds coins and saves the player; the item stays locked
                    // until Buy is pressed again.
                    viewDialogShop.addShopCompleteListener(new ShopCompleteListener() {
                        @Override
                        public void onShopComplete(int coinsBought) {
                            if (coinsBought != 0) {
                                mPlayer.setCoins(mPlayer.getCoins() + coinsBought);
                                txtPlayerMoney.setText(Integer.toString(mPlayer.getCoins()));

                                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                                final String json = gson.toJson(mPlayer, Player.class);
                                writeToFilePlayer(json);
                            }

                            // The shop dialog is dismissed whether or not any coins were bought.
                            viewDialogShop.getDialog().dismiss();
                        }
                    });
                } else {
                    // Example: 500 coins and a 300-coin item leave 200, which the ticker then
                    // shows.
                    int coin = mPlayer.getCoins() - finalCost;
                    mPlayer.setCoins(coin);
                    txtPlayerMoney.setText(Integer.toString(mPlayer.getCoins()));

                    // Marking the item open is what makes the next bind show its picture and
                    // attach the play listener.
                    finalItem.setOpen(true);

                    PixelPack pack = new PixelPack();

                    Gson gson = new GsonBuilder().setPrettyPrinting().create();


                    // finalItem is the same object the list already holds, so set keeps that
                    // entry; the whole list is then saved.
                    mItems.set(position, finalItem);
                    pack.setItems(mItems);

                    final String json = gson.toJson(pack, PixelPack.class);

                    if (mDificult == 2) {
                        writeToFileEasy(json);
                    } else {
                        writeToFile(json);
                    }

                    // The player is saved after the pack; a failure in either write is only
                    // logged.
                    final String json1 = gson.toJson(mPlayer, Player.class);
                    writeToFilePlayer(json1);

                    // Rebinds every card so the bought one switches to its revealed state.
                    notifyDataSetChanged();
                }

                // Closes the purchase dialog in both branches; a shop dialog, if one was opened,
                // stays on screen.
                dialog.dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // The slide animation must be set before show so the dialog uses it when it appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;
        dialog.show();
    }


    /**
     * mPackClicked must be 0 to 4. Any other value leaves the writer null, and write then throws
     * a NullPointerException, which the IOException catch does not handle. MODE_PRIVATE replaces
     * the file's previous contents.
     */
    private void writeToFile(String data) {
        OutputStreamWriter outputStreamWriter = null;

        try {
            if (mPackClicked == 0) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("mix.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 1) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("vehicles.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 2) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("animals.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 3) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("space.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 4) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("sweets.json", Context.MODE_PRIVATE));
            }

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
     * Uses the same index-to-file rule as writeToFile, but with the _easy files used when
     * mDificult is 2.
     */
    private void writeToFileEasy(String data) {
        OutputStreamWriter outputStreamWriter = null;

        try {
            if (mPackClicked == 0) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("mix_easy.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 1) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("vehicles_easy.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 2) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("animals_easy.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 3) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("space_easy.json", Context.MODE_PRIVATE));
            } else if (mPackClicked == 4) {
                outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("sweets_easy.json", Context.MODE_PRIVATE));
            }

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
     * Overwrites player.json with the given JSON; failures are logged and not thrown.
     */
    private void writeToFilePlayer(String data) {
        OutputStreamWriter outputStreamWriter = null;

        try {
            outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput("player.json", Context.MODE_PRIVATE));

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
     * Starts GameActivity; when ads are due and the player has not bought ads free,
     * an interstitial ad is shown first.
     */
    public void displayInterstitialAdsAndStartActivity(final View v) {
        // When MainActivity.izminaaNSatiOdPustanjeNaUpdate() returns false, the game starts
        // without any ad.
        if (!MainActivity.izminaaNSatiOdPustanjeNaUpdate()) {
            v.getContext().startActivity(new Intent(v.getContext(), GameActivity.class));
            ((Activity) mContext).finish();
        } else {
            // A player with the ads-free purchase goes straight to the game.
            if (GamePreferences.restoreIsAdsFree(mContext)) {
                v.getContext().startActivity(new Intent(v.getContext(), GameActivity.class));
                ((Activity) mContext).finish();
                return;
            } else {
                int x = 1;
                int y;
                Random random = new Random();
                // nextInt(1) can only return 0, so y is always 1 and the ad branch below always
                // runs.
                y = random.nextInt(x) + 1;

                if (y == 1) {
                    // A loaded AdMob ad is shown, and the game starts only when that ad is closed;
                    // the listener is attached just after show.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                v.getContext().startActivity(new Intent(v.getContext(), GameActivity.class));
                                ((Activity) mContext).finish();
                            }
                        });
                    } else {
                        // Without a loaded AdMob ad, the game starts at once, and an AppLovin
                        // interstitial is then shown if one is ready.
                        v.getContext().startActivity(new Intent(v.getContext(), GameActivity.class));
                        ((Activity) mContext).finish();

                        if (interstitialAdApplovin.isAdReadyToDisplay()) {
                            interstitialAdApplovin.show();
                        }
                    }
                }
            }
        }
    }


}
