/*
 * Runs a free-drawing screen where the user paints a 20 by 20 grid of TextView cells with a chosen
 * pencil colour, and writes the result back into a JSON pack in app-private storage. onCreate
 * reads the item index and new-item flag from shared preferences, loads the pack from
 * freedrawing.json with Gson, and takes the item at that index and its CURRENT drawing. It then
 * builds the grid, paints the stored cells and rebuilds the in-memory list of painted cells. Cell
 * taps, the undo button and the clear dialog all edit that list together with counter, which stays
 * equal to the list's size. Leaving through home, back or onStop calls snimanjeNaPak, which copies
 * the list into the drawing and rewrites the whole file; for a new item, home and back ask the
 * user first.
 */
package com.fenrovex.stickypixels;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinSdk;
import com.fenrovex.stickypixels.cardViewFreeDrawingItems.ItemsFreeDrawCardViewActivity;
import com.fenrovex.stickypixels.customDialogs.ViewDialogInfo;
import com.fenrovex.stickypixels.pixelClass.ButtonClass;
import com.fenrovex.stickypixels.pixelClass.PixelPack;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.fenrovex.stickypixels.util.IabHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class GameFreeDrawingActivity extends Activity {

    private static final String TAG = "com.example.inappbilling";
    TextView mTextViewProcenti;
    ImageView mImageView;
    ImageView mImageViewHome, mImageViewClear, mImageViewHelp, mImageViewBack;
    LinearLayout freeDrawingTable;
    TableLayout tableLayout;
    ImageView mButtonWhite, mButtonBlack, mButtonYellow, mButtonRed, mButtonGray,
            mButtonGreen, mButtonBlue, mButtonLightRed, mButtonLightGreen,
            mButtonLightBlue, mButtonBrown, mButtonLightBrown, mButtonOrange, mButtonLightOrange;
    ImageView imageView;
    /**
     * Ticker that shows the player's coin count read from player.json; its digits animate through
     * the default number list.
     */
    TickerView mPlayerMoney = null;
    Player player = new Player();
    /**
     * Current paint colour that the cell listener applies; GetColorTest replaces it. Because it
     * starts at Color.WHITE, taps made before any pencil is picked erase rather than paint.
     */
    int color = Color.WHITE;
    /**
     * Grid size used both to build the table in onCreate and to walk it when clearing; stored
     * cells must have rows and columns in 0..19 to be found by child index.
     */
    int NumbersOfRows = 20;
    int NumbersOfColums = 20;
    int mPackClicked;
    String mPackName;
    /**
     * Index of the item being edited in the pack's item list, read from preferences under
     * itemLevel; mItems.get and mItems.set use it directly.
     */
    int level;
    ImageView lastSelectedPencilView;
    /**
     * Pack that snimanjeNaPak fills and serialises; it starts as a new PixelPack, and only the
     * items and pack name taken from the loaded pack are set on it.
     */
    PixelPack mPixelPack = new PixelPack();
    ArrayList<PixelPack.Item> mItems = new ArrayList<>();
    PixelPack.Item mItem = new PixelPack.Item();
    ArrayList<PixelPack.Drawing> mDrawings = new ArrayList<>();
    PixelPack.Drawing mDrawingCurrent = new PixelPack.Drawing();
    /**
     * Number of entries in mClickedCells. Every path that adds or removes an entry moves it by
     * one, so it also points just past the cell that undo will take back next.
     */
    int counter = 0;
    /**
     * Painted cells, never white, in the order undo removes them from the end. This list is what
     * snimanjeNaPak stores as the drawing's cells.
     */
    ArrayList<PixelPack.Cell> mClickedCells = new ArrayList<>();
    /**
     * Pencil state entries built by inicijalizacijaKopcinja; GetColorTest keeps at most one of
     * them active and switches icons by each entry's name.
     */
    ArrayList<ButtonClass> Kopcinja = new ArrayList<>();
    /**
     * Set when the save dialog has already handled leaving, so onStop does not save again.
     */
    boolean isSaved = false;
    /**
     * Read from preferences under newItem; when true, leaving through home or back asks before
     * saving instead of saving at once.
     */
    boolean isNewItem = false;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private AppLovinInterstitialAdDialog interstitialAdApplovin;
    /**
     * Listener shared by all 400 grid cells. It decodes the tapped cell's position from ids set in
     * onCreate: the parent TableRow's id is the row and the view's own id is the column. The list
     * update has three outcomes: a new non-white cell is appended, a recorded cell repainted in a
     * colour is moved to the end with its new colour, and a recorded cell painted white is
     * removed. Painting white on an unrecorded cell changes only the view.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try
            {
                v.setBackgroundColor(color);
                int row = ((TableRow) v.getParent()).getId();
                int column = v.getId();
                // isCellFilled takes the column first and the row second, the reverse of the
                // row-then-column order used elsewhere in this method.
                int index = isCellFilled(column, row);
                if (index == -1)
                {
                    PixelPack.Cell c = new PixelPack.Cell();
                    if (color != Color.WHITE)
                    {
                        c.setColour(color);
                        c.setRow(row);
                        c.setColumn(column);
                        // counter equals the list size here, so this appends; for example, with 3
                        // cells recorded the new one goes to index 3 and counter becomes 4.
                        mClickedCells.add(counter, c);
                        counter++;
                    }
                }
                else
                    {
                        PixelPack.Cell c = new PixelPack.Cell();
                        if (color != Color.WHITE)
                        {
                            c.setColour(color);
                            c.setRow(row);
                            c.setColumn(column);
                            // Removing and re-adding at the end, instead of setting in place,
                            // makes the recoloured cell the next one undo takes back; the size and
                            // counter stay the same.
                            mClickedCells.remove(index);
                            mClickedCells.add(c);
                        }
                        else
                            {
                                // Erasing a recorded cell shrinks the list, so counter drops with
                                // it to stay equal to the size.
                                mClickedCells.remove(index);
                                counter--;
                            }
                    }
            }catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_free_drawing);

        //font
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");

        // Preferences stored under the name pixelGame: itemLevel selects the item to edit and
        // newItem chooses how leaving is handled.
        final SharedPreferences prefs = getSharedPreferences("pixelGame", Context.MODE_PRIVATE);
        level = prefs.getInt("itemLevel", -1);
        isNewItem = prefs.getBoolean("newItem", false);

        freeDrawingTable = findViewById(R.id.LLFreeDrawing);
        tableLayout = findViewById(R.id.tlTableFreeDrawing);
        mButtonWhite = findViewById(R.id.btnWhite);
        mButtonBlack = findViewById(R.id.btnBlack);
        mButtonYellow = findViewById(R.id.btnYellow);
        mButtonRed = findViewById(R.id.btnRed);
        mButtonGray = findViewById(R.id.btnGray);
        mButtonGreen = findViewById(R.id.btnGreen);
        mButtonBlue = findViewById(R.id.btnBlue);
        mButtonLightRed = findViewById(R.id.btnLightRed);
        mButtonLightGreen = findViewById(R.id.btnLightGreen);
        mButtonLightBlue = findViewById(R.id.btnLightBlue);
        mButtonBrown = findViewById(R.id.btnBrown);
        mButtonLightBrown = findViewById(R.id.btnLightBrown);
        mButtonOrange = findViewById(R.id.btnOrange);
        mButtonLightOrange = findViewById(R.id.btnLightOrange);
        mImageViewHome = findViewById(R.id.imageButtonHome);
        mImageViewClear = findViewById(R.id.imageButtonDelete);
        mImageViewHelp = findViewById(R.id.imageButtonHelp);
        mImageViewBack = findViewById(R.id.imageButtonBack);
        mImageView = findViewById(R.id.imgVPic);
        mTextViewProcenti = findViewById(R.id.textViewNaslov);
        mTextViewProcenti.setTypeface(myFont);

        imageView = new ImageView(getApplicationContext());

        mPlayerMoney = findViewById(R.id.txtItemMoneyGame);
        mPlayerMoney.setCharacterList(TickerUtils.getDefaultNumberList());
        mPlayerMoney.setTypeface(myFont);

        lastSelectedPencilView = null;

        // readFromFile returns an empty string when freedrawing.json is missing or unreadable; the
        // lines below use the parsed pack and its item list without checks, so they need a full
        // pack.
        String jsonDrawings = readFromFile();


        final GsonBuilder gsonBuilder = new GsonBuilder();
        PixelPack pack = gsonBuilder.create().fromJson(jsonDrawings, PixelPack.class);
        mItems = pack.getItems();
        // mItems.get(level) throws when level is outside the list, so the stored index must name
        // an existing item.
        mItem = mItems.get(level);
        // The pack name is kept so snimanjeNaPak can write it back into the fresh mPixelPack.
        mPackName = pack.getPackName();

        // player.json is read only to show the coin count; this screen never writes the Player
        // object back.
        String jsonPlayer = JSONReadPlayer();
        player = gsonBuilder.create().fromJson(jsonPlayer, Player.class);
        mPlayerMoney.setText(Integer.toString(player.getCoins()));

        mDrawings = mItem.getItemDrawings();
        // The CURRENT drawing is the one edited and saved; getDrawingByType returns null when none
        // exists, and the painting calls below use the result without a check.
        mDrawingCurrent = getDrawingByType(mDrawings, PixelPack.DRAWING_TYPE.CURRENT);

        // Weight 1.0 with FILL_PARENT in both the row and the cell parameters splits the table's
        // space equally among rows and among the cells of each row; the 1-pixel margins leave gaps
        // between neighbouring cells.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1.0f);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1.0f);
        lp.setMargins(1, 1, 1, 1);

        for(int i=0;i < NumbersOfRows;i = i + 1) {
            TableRow tableRow = new TableRow(this);
            // Row and cell ids are the grid coordinates that the tap listener reads back. Rows and
            // cells are added in id order, so each child index equals its id, which pocetenCrtez,
            // undo and the clear dialog rely on.
            tableRow.setId(i);
            for(int j = 0; j < NumbersOfColums; j=j+1) {
                TextView button = new TextView(this);
                button.setBackgroundColor(Color.WHITE);
                button.setId(j);
                button.setOnClickListener(onClick);
                tableRow.addView(button, lp);
            }
            tableLayout.addView(tableRow, params);
        }

        // Every stored cell is painted first, white ones included, and only then is mClickedCells
        // rebuilt from the non-white cells, leaving counter equal to their number.
        pocetenCrtez();
        kliknatiKelii(mDrawingCurrent);

        // Undo takes back the most recently added or recoloured cell by removing the last list
        // entry and whitening its view; with nothing recorded it shows an information dialog
        // instead.
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(counter == 0)
                {
                    new ViewDialogInfo().showDialog(GameFreeDrawingActivity.this, "INFORMATION", "NO MORE CLICKED CELLS");
                }else{
                    // With counter equal to the list size, this check holds whenever counter is
                    // positive; the non-short-circuit & evaluates both sides.
                    boolean isValid = ((counter - 1 >= 0) & (counter - 1 < mClickedCells.size()));
                    if(isValid)
                    {
                        PixelPack.Cell cell = mClickedCells.get(counter - 1);
                        mClickedCells.remove(counter - 1);
                        int column = cell.getColumn();
                        int row =cell.getRow();
                        // Row and column are used as child indexes; for example, a cell at row 4,
                        // column 7 is the eighth child of the fifth row.
                        TableRow tr = (TableRow) tableLayout.getChildAt(row);
                        TextView t = (TextView) tr.getChildAt(column);
                        t.setBackgroundColor(Color.WHITE);
                        counter--;
                    }
                }
            }
        });

        mImageViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new item goes through the save dialog; otherwise the pack is saved, this
                // activity finishes and the item list opens. On that path isSaved stays false, so
                // onStop saves the same data a second time.
                if(isNewItem)
                    customDialogSave();
                else{
                    snimanjeNaPak();
                    Intent intent = new Intent(GameFreeDrawingActivity.this, ItemsFreeDrawCardViewActivity.class);
                    finish();
                    startActivity(intent);
                    // An interstitial may show at this point, subject to the checks in
                    // displayInterstitialAds.
                    displayInterstitialAds();
                }

            }
        });

        mImageViewClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogClear();
            }
        });

        // GetColorTest looks pencils up by name and uses the returned index without a -1 check, so
        // these entries must exist before any pencil is tapped.
        inicijalizacijaKopcinja();
        // The AdMob interstitial starts loading here, so it may be ready by the time the user
        // leaves.
        adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(adRequest);

        // AppLovin interstitial tied to the shared SDK instance and this activity;
        // displayInterstitialAds shows it only when the AdMob ad has not loaded.
        interstitialAdApplovin = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( this ), this );
    }

    /**
     * Shows at most one interstitial. It returns without showing anything when the MainActivity
     * check returns false or the stored ads-free preference is set. Otherwise it shows the AdMob
     * ad if it has loaded, else the AppLovin ad if it is ready, else nothing.
     */
    public void displayInterstitialAds()
    {
        if(!MainActivity.izminaaNSatiOdPustanjeNaUpdate())
            return;

        if(GamePreferences.restoreIsAdsFree(this))
            return;

        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            if(interstitialAdApplovin.isAdReadyToDisplay())
            {
                interstitialAdApplovin.show();
            }
        }
    }

    /**
     * Confirmation dialog for wiping the board. OK whitens every view and empties the current
     * drawing's cell list and mClickedCells, which is what gets saved.
     */
    private void customDialogClear() {
        // Dialog without a title bar, built on the confirmation layout that the save dialog also
        // uses with different texts.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_clear);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");
        Button buttonNegative = dialog.findViewById(R.id.buttonNegative);
        Button buttonPositive = dialog.findViewById(R.id.buttonPositive);

        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textViewTMessage = dialog.findViewById(R.id.textViewMessage);

        buttonNegative.setTypeface(myFont);
        buttonPositive.setTypeface(myFont);
        textViewTitle.setTypeface(myFont);
        textViewTMessage.setTypeface(myFont);

        buttonPositive.setText("  OK  ");
        textViewTitle.setText("Clear board?");
        textViewTMessage.setText("Are you sure to clear all drawing board?");

        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks the grid by child index, using the same row and column counts that built
                // it.
                TableLayout lay = findViewById(R.id.tlTableFreeDrawing);
                for (int i = 0; i < NumbersOfRows; i++) {
                    TableRow row = (TableRow) lay.getChildAt(i);
                    for (int j = 0; j < NumbersOfColums; j++) {
                        TextView child = (TextView) row.getChildAt(j);
                        child.setBackgroundColor(Color.WHITE);
                    }
                }

                // The drawing's own cell list is emptied as well, so the kliknatiKelii call below
                // finds no cells to copy.
                mDrawingCurrent.getCells().clear();

                mClickedCells.clear();

                // With both lists empty, this call only sets counter back to 0; the cleared board
                // reaches the file only when snimanjeNaPak runs on leaving.
                kliknatiKelii(mDrawingCurrent);

                dialog.dismiss();
            }
        });

        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Asked only for a new item. OK saves and sets isSaved. Cancel leaves without saving, and sets
     * isSaved too, so onStop does not save either.
     */
    private void customDialogSave() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_clear);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");
        Button buttonNegative = dialog.findViewById(R.id.buttonNegative);
        Button buttonPositive = dialog.findViewById(R.id.buttonPositive);

        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textViewTMessage = dialog.findViewById(R.id.textViewMessage);

        buttonNegative.setTypeface(myFont);
        buttonPositive.setTypeface(myFont);
        textViewTitle.setTypeface(myFont);
        textViewTMessage.setTypeface(myFont);

        buttonPositive.setText("  OK  ");
        textViewTitle.setText("Save Item?");
        textViewTMessage.setText("Do you want to save this item?");

        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pack is written before finish; setting isSaved afterwards keeps onStop from
                // writing the same pack a second time.
                snimanjeNaPak();

                isSaved = true;

                Intent intent = new Intent(GameFreeDrawingActivity.this, ItemsFreeDrawCardViewActivity.class);
                finish();
                startActivity(intent);
                dialog.dismiss();
                displayInterstitialAds();

            }
        });

        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isSaved = true;
                // Both buttons end the same way: finish this activity, open the item list, close
                // the dialog and then try an interstitial.
                Intent intent = new Intent(GameFreeDrawingActivity.this, ItemsFreeDrawCardViewActivity.class);
                finish();
                startActivity(intent);
                dialog.dismiss();
                displayInterstitialAds();
            }
        });

        dialog.show();
    }

    /**
     * Copies the drawing cache of the drawing area into an immutable ARGB_8888 bitmap, frees the
     * cache, and writes the copy as a PNG to a file named picture plus the item index in the
     * external storage root; for example, index 3 gives picture3. The quality argument of 0 has no
     * effect for PNG, since PNG is lossless. Any failure, including opening the file, is only
     * printed.
     */
    private void saveDrawingAsImage() {

        Bitmap bm = freeDrawingTable.getDrawingCache();
        Bitmap b = bm.copy(Bitmap.Config.ARGB_8888, false);
        freeDrawingTable.destroyDrawingCache();

        OutputStream output = null;
        try {
            String nacin = Environment.getExternalStorageDirectory().toString() + "/picture" + level;
            output = new FileOutputStream(new File(nacin));
            try {
                b.compress(Bitmap.CompressFormat.PNG, 0, output);
                output.flush();
            } finally {
                // Closing in finally runs even when compress or flush throws; the outer catch then
                // prints the error.
                output.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one entry for each of the 14 pencils, with its selected and plain drawables; only
     * Yellow starts active, so the first GetColorTest call resets Yellow's icon to plain. The
     * names are the keys that GetColorTest and getPositionOfButton match on, so renaming one here
     * means changing the matching switch label and lookup there too.
     */
    private void inicijalizacijaKopcinja()
    {
        //WHITE copce
        ButtonClass bWhite = new ButtonClass();
        bWhite.setActiveClickedButton(R.drawable.pencil_white_selected);
        bWhite.setPassiveClickedButton(R.drawable.pencil_white);
        bWhite.setStateOfButton(false);
        bWhite.setName("White");
        Kopcinja.add(bWhite);

        //YELLOW kopce
        ButtonClass bYellow = new ButtonClass();
        bYellow.setActiveClickedButton(R.drawable.pencil_yellow_selected);
        bYellow.setPassiveClickedButton(R.drawable.pencil_yellow);
        bYellow.setStateOfButton(true);
        bYellow.setName("Yellow");
        Kopcinja.add(bYellow);

        //RED
        ButtonClass bRed = new ButtonClass();
        bRed.setActiveClickedButton(R.drawable.pencil_red_selected);
        bRed.setPassiveClickedButton(R.drawable.pencil_red);
        bRed.setStateOfButton(false);
        bRed.setName("Red");
        Kopcinja.add(bRed);

        //DARK GREEN
        ButtonClass bGreen = new ButtonClass();
        bGreen.setActiveClickedButton(R.drawable.pencil_dark_green_selected);
        bGreen.setPassiveClickedButton(R.drawable.pencil_dark_green);
        bGreen.setStateOfButton(false);
        bGreen.setName("Dark Green");
        Kopcinja.add(bGreen);

        //BLUE
        ButtonClass bBlue = new ButtonClass();
        bBlue.setActiveClickedButton(R.drawable.pencil_blue_selected);
        bBlue.setPassiveClickedButton(R.drawable.pencil_blue);
        bBlue.setStateOfButton(false);
        bBlue.setName("Blue");
        Kopcinja.add(bBlue);

        //BROWN
        ButtonClass bBrown = new ButtonClass();
        bBrown.setActiveClickedButton(R.drawable.pencil_brown_selected);
        bBrown.setPassiveClickedButton(R.drawable.pencil_brown);
        bBrown.setStateOfButton(false);
        bBrown.setName("Brown");
        Kopcinja.add(bBrown);

        //DARK ORANGE
        ButtonClass bOrange = new ButtonClass();
        bOrange.setActiveClickedButton(R.drawable.pencil_dark_orange_selected);
        bOrange.setPassiveClickedButton(R.drawable.pencil_dark_orange);
        bOrange.setStateOfButton(false);
        bOrange.setName("Dark Orange");
        Kopcinja.add(bOrange);

        //BLACK
        ButtonClass bBlack = new ButtonClass();
        bBlack.setActiveClickedButton(R.drawable.pencil_black_selected);
        bBlack.setPassiveClickedButton(R.drawable.pencil_black);
        bBlack.setStateOfButton(false);
        bBlack.setName("Black");
        Kopcinja.add(bBlack);

        //GRAY
        ButtonClass bGray = new ButtonClass();
        bGray.setActiveClickedButton(R.drawable.pencil_grey_selected);
        bGray.setPassiveClickedButton(R.drawable.pencil_grey);
        bGray.setStateOfButton(false);
        bGray.setName("Gray");
        Kopcinja.add(bGray);

        //PINK
        ButtonClass bPink = new ButtonClass();
        bPink.setActiveClickedButton(R.drawable.pencil_pink_selected);
        bPink.setPassiveClickedButton(R.drawable.pencil_pink);
        bPink.setStateOfButton(false);
        bPink.setName("Pink");
        Kopcinja.add(bPink);

        //GREEN
        ButtonClass bGreen1 = new ButtonClass();
        bGreen1.setActiveClickedButton(R.drawable.pencil_green_selected);
        bGreen1.setPassiveClickedButton(R.drawable.pencil_green);
        bGreen1.setStateOfButton(false);
        bGreen1.setName("Green");
        Kopcinja.add(bGreen1);

        //LIGHT BLUE
        ButtonClass bLightBlue = new ButtonClass();
        bLightBlue.setActiveClickedButton(R.drawable.pencil_light_blue_selected);
        bLightBlue.setPassiveClickedButton(R.drawable.pencil_light_blue);
        bLightBlue.setStateOfButton(false);
        bLightBlue.setName("Light Blue");
        Kopcinja.add(bLightBlue);

        //LIGHT BROWN
        ButtonClass bLightBrown = new ButtonClass();
        bLightBrown.setActiveClickedButton(R.drawable.pencil_light_brown_selected);
        bLightBrown.setPassiveClickedButton(R.drawable.pencil_light_brown);
        bLightBrown.setStateOfButton(false);
        bLightBrown.setName("Light Brown");
        Kopcinja.add(bLightBrown);

        //ORANGE
        ButtonClass bOrange1 = new ButtonClass();
        bOrange1.setActiveClickedButton(R.drawable.pencil_orange_selected);
        bOrange1.setPassiveClickedButton(R.drawable.pencil_orange);
        bOrange1.setStateOfButton(false);
        bOrange1.setName("Orange");
        Kopcinja.add(bOrange1);
    }

    /**
     * Rebuilds mClickedCells from a drawing. counter is reset to 0, and each non-white cell is
     * copied into a new Cell inserted at index counter, so later edits to the list do not touch
     * the drawing's own cell objects. Callers empty mClickedCells first, since it is empty in
     * onCreate and cleared in the clear dialog, so each insert appends and counter ends equal to
     * the size; for example, cells white, red and blue yield two entries and counter 2.
     */
    private void kliknatiKelii(final PixelPack.Drawing mOriginal)
    {
        int column;
        int row;
        int colour;

        counter = 0;

        for(int j = 0; j < mOriginal.getCells().size(); j++)
        {
            column = mOriginal.getCells().get(j).getColumn();
            row =  mOriginal.getCells().get(j).getRow();
            colour = mOriginal.getCells().get(j).getColour();

            PixelPack.Cell c = new PixelPack.Cell();
            if (colour != Color.WHITE)
            {
                c.setColour(colour);
                c.setRow(row);
                c.setColumn(column);
                mClickedCells.add(counter, c);
                counter++;
            }
        }
    }

    /**
     * Paints each stored cell of the current drawing onto its view, white ones included, using row
     * and column as child indexes, so both must lie within the grid.
     */
    private void pocetenCrtez()
    {
        for(int n = 0; n < mDrawingCurrent.getCells().size(); n++)
        {
            int column = mDrawingCurrent.getCells().get(n).getColumn();
            int row =  mDrawingCurrent.getCells().get(n).getRow();
            int colour = mDrawingCurrent.getCells().get(n).getColour();

            TableRow tr = (TableRow) tableLayout.getChildAt(row);
            TextView t = (TextView) tr.getChildAt(column);
            t.setBackgroundColor(colour);
        }


    }

    /**
     * Returns the index of the last entry whose name matches, or -1. The comparison uses ==, which
     * is reference identity. It matches here because the names set in inicijalizacijaKopcinja and
     * the literals passed by GetColorTest are compile-time constants, which Java interns; a name
     * built at run time would not match.
     */
    private int getPositionOfButton(String name)
    {
        int position = -1;
        int counter = 0;
        for(ButtonClass a : Kopcinja)
        {
            if(a.getName() == name)
            {
                position = counter;
            }
            counter++;
        }
        return position;
    }

    /**
     * Besides returning the index of the last active entry, or -1 when none is active, it clears
     * the active flag on every active entry; GetColorTest relies on this reset before it marks the
     * new pencil.
     */
    private int whoWasActiveButton()
    {
        int position = -1;
        int counter = 0;
        for(ButtonClass a : Kopcinja)
        {
            if(a.isStateOfButton() == true)
            {
                a.setStateOfButton(false);
                position = counter;
            }
            counter++;
        }
        return position;
    }

    /**
     * Linear search over the painted cells, with x as the column and y as the row. It returns the
     * index of the last match or -1; entries added by the tap listener never share a position.
     */
    private int isCellFilled(int x, int y)
    {
        int position = -1;
        int counter = 0;
        for(PixelPack.Cell a : mClickedCells)
        {
            if(a.getRow() == y)
            {
                if(a.getColumn() == x)
                {
                    position = counter;
                }
            }
            counter++;
        }
        return position;
    }

    /**
     * Pencil selection handler that takes the tapped pencil view. It first returns the previously
     * active pencil to its plain icon, then sets color from the colour resource for the tapped id,
     * marks that entry active and shows its selected icon. An id missing from the second switch
     * leaves color unchanged and, because the old pencil was already reset, leaves no pencil
     * active.
     */
    public int GetColorTest(View v) {

        int id = v.getId();
        int indexP = whoWasActiveButton();
        if (indexP != -1) {
            ButtonClass a = Kopcinja.get(indexP);
            // Entry names and view fields do not line up word for word: Pink drives
            // mButtonLightRed, Green drives mButtonLightGreen, Dark Green drives mButtonGreen,
            // Orange drives mButtonLightOrange and Dark Orange drives mButtonOrange.
            switch (a.getName()) {
                case "White":
                    mButtonWhite.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Yellow":
                    mButtonYellow.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Red":
                    mButtonRed.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Dark Green":
                    mButtonGreen.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Blue":
                    mButtonBlue.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Brown":
                    mButtonBrown.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Dark Orange":
                    mButtonOrange.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Black":
                    mButtonBlack.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Gray":
                    mButtonGray.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Pink":
                    mButtonLightRed.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Green":
                    mButtonLightGreen.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Light Blue":
                    mButtonLightBlue.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Light Brown":
                    mButtonLightBrown.setImageResource(a.getPassiveClickedButton());
                    break;
                case "Orange":
                    mButtonLightOrange.setImageResource(a.getPassiveClickedButton());
                    break;
            }
        }

        switch (id) {
            case R.id.btnWhite:
                // The tap listener treats a colour as erasing only when it equals Color.WHITE, so
                // white erases only if this resource resolves to exactly that value.
                color = getResources().getColor(R.color.white);
                // getPositionOfButton returns -1 for an unknown name, and Kopcinja.get then
                // throws, so each name used in this switch must match one set in
                // inicijalizacijaKopcinja.
                int indexW = getPositionOfButton("White");
                ButtonClass aW = Kopcinja.get(indexW);
                aW.setStateOfButton(true);
                mButtonWhite.setImageResource(aW.getActiveClickedButton());
                break;
            case R.id.btnYellow:
                color = getResources().getColor(R.color.yellow);
                int indexy = getPositionOfButton("Yellow");
                ButtonClass aY = Kopcinja.get(indexy);
                aY.setStateOfButton(true);
                mButtonYellow.setImageResource(aY.getActiveClickedButton());
                break;
            case R.id.btnBlack:
                color = getResources().getColor(R.color.black);
                int indexBlack = getPositionOfButton("Black");
                ButtonClass aBlack = Kopcinja.get(indexBlack);
                aBlack.setStateOfButton(true);
                mButtonBlack.setImageResource(aBlack.getActiveClickedButton());
                break;
            case R.id.btnRed:
                color = getResources().getColor(R.color.red1);
                int indexR = getPositionOfButton("Red");
                ButtonClass aR = Kopcinja.get(indexR);
                aR.setStateOfButton(true);
                mButtonRed.setImageResource(aR.getActiveClickedButton());
                break;
            case R.id.btnGray:
                color = getResources().getColor(R.color.gray1);
                int indexGray = getPositionOfButton("Gray");
                ButtonClass aGray = Kopcinja.get(indexGray);
                aGray.setStateOfButton(true);
                mButtonGray.setImageResource(aGray.getActiveClickedButton());
                break;
            case R.id.btnGreen:
                color = getResources().getColor(R.color.dark_green);
                int indexGreen = getPositionOfButton("Dark Green");
                ButtonClass aGreen = Kopcinja.get(indexGreen);
                aGreen.setStateOfButton(true);
                mButtonGreen.setImageResource(aGreen.getActiveClickedButton());
                break;
            case R.id.btnBlue:
                color = getResources().getColor(R.color.blue);
                int indexBlue = getPositionOfButton("Blue");
                ButtonClass aBlue = Kopcinja.get(indexBlue);
                aBlue.setStateOfButton(true);
                mButtonBlue.setImageResource(aBlue.getActiveClickedButton());
                break;
            case R.id.btnLightRed:
                color = getResources().getColor(R.color.pink1);
                int indexPink = getPositionOfButton("Pink");
                ButtonClass aPink = Kopcinja.get(indexPink);
                aPink.setStateOfButton(true);
                mButtonLightRed.setImageResource(aPink.getActiveClickedButton());
                break;
            case R.id.btnLightGreen:
                color = getResources().getColor(R.color.electric_green);
                int indexGreen1 = getPositionOfButton("Green");
                ButtonClass aGreen1 = Kopcinja.get(indexGreen1);
                aGreen1.setStateOfButton(true);
                mButtonLightGreen.setImageResource(aGreen1.getActiveClickedButton());
                break;
            case R.id.btnLightBlue:
                color = getResources().getColor(R.color.light_blue1);
                int indexLightBlue = getPositionOfButton("Light Blue");
                ButtonClass aLightBlue = Kopcinja.get(indexLightBlue);
                aLightBlue.setStateOfButton(true);
                mButtonLightBlue.setImageResource(aLightBlue.getActiveClickedButton());
                break;
            case R.id.btnBrown:
                color = getResources().getColor(R.color.brown_bear);
                int indexBrown = getPositionOfButton("Brown");
                ButtonClass aBrown = Kopcinja.get(indexBrown);
                aBrown.setStateOfButton(true);
                mButtonBrown.setImageResource(aBrown.getActiveClickedButton());
                break;
            case R.id.btnLightBrown:
                color = getResources().getColor(R.color.light_brown1);
                int indexLightBrown = getPositionOfButton("Light Brown");
                ButtonClass aLightBrown = Kopcinja.get(indexLightBrown);
                aLightBrown.setStateOfButton(true);
                mButtonLightBrown.setImageResource(aLightBrown.getActiveClickedButton());
                break;
            case R.id.btnOrange:
                color = getResources().getColor(R.color.orange1);
                int indexDarkOrange = getPositionOfButton("Dark Orange");
                ButtonClass aDarkOrange = Kopcinja.get(indexDarkOrange);
                aDarkOrange.setStateOfButton(true);
                mButtonOrange.setImageResource(aDarkOrange.getActiveClickedButton());
                break;
            case R.id.btnLightOrange:
                color = getResources().getColor(R.color.light_orange1);
                int indexOrange = getPositionOfButton("Orange");
                ButtonClass aOrange = Kopcinja.get(indexOrange);
                aOrange.setStateOfButton(true);
                mButtonLightOrange.setImageResource(aOrange.getActiveClickedButton());
                break;
        }
        return color;
    }

    /**
     * Returns the first drawing whose type is the given constant, or null when none matches; enum
     * constants are single instances, so identity comparison is enough.
     */
    private PixelPack.Drawing getDrawingByType(ArrayList<PixelPack.Drawing> drAL, PixelPack.DRAWING_TYPE type)
    {
        for (PixelPack.Drawing dr : drAL)
        {
            if(dr.getDrawingType() == type)
                return  dr;
        }
        return null;
    }

    @Override
    public void onBackPressed() {

        // Follows the same path as the home button. super.onBackPressed is never called, so the
        // system's default back handling does not run.
        if(isNewItem)
            customDialogSave();
        else{
            snimanjeNaPak();
            Intent intent = new Intent(GameFreeDrawingActivity.this, ItemsFreeDrawCardViewActivity.class);
            finish();
            startActivity(intent);
            displayInterstitialAds();
        }


    }

    @Override
    protected void onStop() {
        // Runs whenever the screen stops, including when the app goes to the background. It saves
        // unless the save dialog already handled leaving, then finishes, so the activity is not
        // kept after it stops. A new item left by going to the background is therefore saved
        // without asking.
        super.onStop();

        if (!isSaved)
            snimanjeNaPak();

        finish();
    }

    /**
     * MODE_PRIVATE replaces the whole file. A failed write is only logged and
     * the old contents may be lost.
     */
    private void writeToFile(String data) {

        try{
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(this.openFileOutput("freedrawing.json", Context.MODE_PRIVATE));
            try {
                outputStreamWriter.write(data);
            } finally {
                // Closing in finally releases the file even when write throws; the exception still
                // reaches the catch below and is logged.
                outputStreamWriter.close();
            }

        }catch (IOException e){
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Reads freedrawing.json from app-private storage line by line and joins the lines with no
     * separator. JSON stays valid because raw line breaks can appear only as whitespace between
     * tokens. It returns an empty string when the file is missing or a read fails.
     */
    private String readFromFile() {

        String ret = "";
        try {
            InputStream inputStream = openFileInput("freedrawing.json");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Stores the edited drawing and rewrites the pack. The cell list becomes the current drawing's
     * cells, and that drawing replaces index 0 of the item's drawings, which assumes the CURRENT
     * drawing sits first. The item is marked finished, given a fixed picture name and named with a
     * number counted from 1; for example, level 2 gives Free Drawing 3. The item then replaces
     * entry level in the list.
     */
    private void snimanjeNaPak()
    {
        mDrawingCurrent.setCells(mClickedCells);
        mDrawings.set(0, mDrawingCurrent);
        mItem.setItemDrawings(mDrawings);
        mItem.setFinished(true);
        mItem.setPicture("freedraw_placeholder");
        int next = level + 1;
        mItem.setItemName("Free Drawing " + next);
        mItems.set(level, mItem);
        mPixelPack.setItems(mItems);
        mPixelPack.setPackName(mPackName);

        final GsonBuilder gsonBuilder1 = new GsonBuilder();
        // Pretty printing only adds whitespace, so readFromFile's line joining reads the file back
        // with the same meaning; writeToFile replaces the whole file.
        final Gson gson1 = gsonBuilder1.setPrettyPrinting().create();
        final String json1 = gson1.toJson(mPixelPack, PixelPack.class);
        writeToFile(json1);
    }

    /**
     * Same reading routine as readFromFile but for player.json; it returns an empty string when
     * the file is missing or unreadable.
     */
    private String JSONReadPlayer() {
        String ret = "";

        try {
            InputStream inputStream = openFileInput("player.json");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    IabHelper mHelper;
    // Dispose of the billing helper when the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Rating dialog that cannot be cancelled, so the only way out is to change the rating. Five
     * stars opens the store listing through an ACTION_VIEW intent and records the five-star
     * preference; any other value shows a thank-you toast. Either way the dialog is then
     * dismissed.
     */
    private void showRateUsDialog( ){

        LayoutInflater li = LayoutInflater.from(this);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(null);

        View view_rate = li.inflate(R.layout.dialog_rate, null, false);

        RatingBar rate = view_rate.findViewById(R.id.ratingBar);
        // The rating is set to 0 before the listener is attached, so this initial value does not
        // trigger it.
        rate.setRating(0);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(view_rate);

        final AlertDialog mAlertDialog=alertDialogBuilder.create();
        mAlertDialog.show();

        rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                if(rating==5f){
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.fenrovex.pixasso"));
                    startActivity(intent);

                    GamePreferences.saveIsFiveStarRating(GameFreeDrawingActivity.this, true);
                }else{
                    Toast.makeText(getApplicationContext(),"Thanks for rating your rating",Toast.LENGTH_LONG).show();
                }

                mAlertDialog.dismiss();

            }
        });

    }
}
