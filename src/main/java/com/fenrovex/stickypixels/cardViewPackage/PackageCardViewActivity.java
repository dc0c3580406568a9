/*
 * Builds the pack selection screen. It reads the pack and player JSON, parses both with Gson, and
 * hands the list, player and coin ticker to PackageAdapter, which changes and saves them. Rows
 * form a single column spaced by GridSpacingItemDecoration, and Back returns to MainActivity.
 */
package com.fenrovex.stickypixels.cardViewPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovex.stickypixels.MainActivity;
import com.fenrovex.stickypixels.R;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Screen that lists packs from the saved package.json, or the bundled asset before there is one,
 * and shows the player's coins.
 */
public class PackageCardViewActivity  extends Activity {

    private ArrayList<Package.Pack> mPacks = null;
    private Package mPackage = null;
    /**
     * Replaced by the player parsed from player.json in onCreate.
     */
    private  Player mPlayer = new Player();
    TextView txtMainPack;


    TickerView mPlayerMoney = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main_package);


        SharedPreferences sharedPreferences = getSharedPreferences("pixelGame", Context.MODE_PRIVATE);

        mPlayerMoney = findViewById(R.id.txtPackMoney);
        // Gives the ticker the digit set it animates between when the coin text changes.
        mPlayerMoney.setCharacterList(TickerUtils.getDefaultNumberList());

        txtMainPack =findViewById(R.id.txtMainPack);


        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");
        mPlayerMoney.setTypeface(typeface);
        txtMainPack.setTypeface(typeface);
        txtMainPack.setText(" SELECT PACK ");

        // Packs come from the package.json the adapter writes to internal storage, so bought
        // packs stay open, or from the asset before there is one. The player comes from
        // internal player.json.
        String jsonPacks = firstReadingJson();
        String jsonPlayer = JSONReadPlayer();

        Gson gson = new GsonBuilder().create();
        mPackage = gson.fromJson(jsonPacks, Package.class); // builds the object from the JSON with Gson
        mPacks = mPackage.getPacks();
        mPlayer = gson.fromJson(jsonPlayer, Player.class);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_package);

        // The adapter receives the same list, player and ticker objects, so purchases made there
        // update this screen's coin display directly.
        PackageAdapter mAdapter = new PackageAdapter(this, mPacks, mPlayer, mPlayerMoney);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // With spanCount 1 every item is in column 0. The left and right offsets therefore both
        // equal the full spacing, top spacing goes only on the first item, and bottom spacing on
        // every item. On a 2.0-density screen, 10dp is 20px.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Shows the starting coin count; later changes come from the adapter.
        mPlayerMoney.setText(Integer.toString(mPlayer.getCoins()));
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and finishes this screen.
        startActivity(new Intent(PackageCardViewActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Splits the spacing so the gap between neighbouring columns equals spacing. With includeEdge,
     * 3 columns and spacing 30: column 0 gets left 30, right 10; column 1 gets 20 and 20; column 2
     * gets 10 and 30. Inner gaps are then 10+20 = 30 and the outer edges are 30. Without
     * includeEdge the outer edges get 0, and only rows after the first get top spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {


        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Multiplication happens before the integer division, so results round down. For
                // example, with 2 columns and spacing 15, column 1 gets left = 15 - 15/2 = 15 - 7
                // = 8.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Converts dp to pixels and rounds to the nearest integer: 10dp is 20px at density 2.0 and
     * 15px at density 1.5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Also marks isFirstTimePackage as false in the "pixelGame" preferences. Returns null if neither
     * the saved package.json nor the asset can be read.
     */
    private String firstReadingJson() {
        String json = null;
        try {

            InputStream is = getFileStreamPath("package.json").exists() ? openFileInput("package.json") : getAssets().open("package.json");
            SharedPreferences sharedPreferences = getSharedPreferences("pixelGame", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorSP = sharedPreferences.edit();
            // The flag is cleared as soon as either source opens, before any bytes are read, so it
            // stays cleared even if reading then fails.
            editorSP.putBoolean("isFirstTimePackage", false);
            editorSP.apply();

            // Allocates a buffer of available() bytes, fills it with a single read call, and
            // decodes it as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Reads player.json from internal storage line by line. readLine drops line breaks, so the
     * pretty-printed JSON is joined onto one line, which still parses because the breaks were only
     * whitespace. Returns an empty string, after logging, when the file is missing or a read
     * fails.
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
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

}
