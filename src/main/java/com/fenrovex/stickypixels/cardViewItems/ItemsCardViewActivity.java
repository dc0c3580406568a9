/*
 * Shows the item list of one pack and holds the file helpers that the game screens share. onCreate
 * reads the pack index and difficulty from the "pixelGame" preferences. It loads the pack from its
 * internal file, or from the pack's asset when there is no such file, then hands the items,
 * player, coin ticker and billing helper to ItemsAdapter. readJson and writeJson do all JSON file
 * input and output for pack files and player.json. The IabHelper created here is disposed in
 * onDestroy.
 */
package com.fenrovex.stickypixels.cardViewItems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovex.stickypixels.R;
import com.fenrovex.stickypixels.cardViewPackage.PackageCardViewActivity;
import com.fenrovex.stickypixels.pixelClass.PixelPack;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.fenrovex.stickypixels.util.IabHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Scanner;

/**
 * Lists the items of the pack stored under "pack", from the pack file that ItemsAdapter writes for
 * the stored difficulty, or from the pack's asset before there is one.
 */
public class ItemsCardViewActivity extends Activity {

    /** Pack files in the order of package.json; ItemsAdapter writes the same names. */
    private static final String[] PACK_FILES = {"mix", "vehicles", "animals", "space", "sweets"};

    /**
     * Created in onCreate, passed to the adapter, and disposed and cleared in onDestroy.
     */
    private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main_package);

        SharedPreferences sharedPreferences = getSharedPreferences("pixelGame", Context.MODE_PRIVATE);
        // The pack index must be between 0 and 4, because it indexes PACK_FILES.
        int pack = sharedPreferences.getInt("pack", 0);
        int dificult = sharedPreferences.getInt("dificult", 1);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");
        TickerView playerMoney = findViewById(R.id.txtPackMoney);
        playerMoney.setCharacterList(TickerUtils.getDefaultNumberList());
        playerMoney.setTypeface(typeface);
        TextView txtMainPack = findViewById(R.id.txtMainPack);
        txtMainPack.setTypeface(typeface);
        txtMainPack.setText(" SELECT ITEM ");

        Gson gson = new GsonBuilder().create();
        // The asset fallback has no "_easy" suffix. At difficulty 2, vehicles therefore reads
        // "vehicles_easy.json" from storage when it exists, and the "vehicles.json" asset
        // otherwise.
        PixelPack pixelPack = gson.fromJson(readJson(this, packFileName(pack, dificult), PACK_FILES[pack] + ".json"), PixelPack.class);
        Player player = gson.fromJson(readJson(this, "player.json", null), Player.class);

        mHelper = new IabHelper(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_package);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ItemsAdapter(this, pixelPack.getItems(), player, playerMoney, pack, mHelper,
                dificult, sharedPreferences.getBoolean("isAllItemsUnlocked", false)));

        // Set after the adapter is built; the adapter also receives the ticker.
        playerMoney.setText(Integer.toString(player.getCoins()));
    }

    /**
     * The file that ItemsAdapter writes for a pack: the "_easy" one for difficulty 2.
     */
    public static String packFileName(int pack, int dificult) {
        // For example, pack 0 at difficulty 2 gives "mix_easy.json", and at difficulty 1 gives
        // "mix.json".
        return PACK_FILES[pack] + (dificult == 2 ? "_easy" : "") + ".json";
    }

    /**
     * Reads fileName from internal storage, or, when there is none, the asset assetName. Returns an
     * empty string when neither can be read.
     */
    public static String readJson(Context context, String fileName, String assetName) {
        try {
            // The internal file is used when it exists, or when no asset name is given. In the
            // second case a missing file makes openFileInput throw, and the method returns "".
            InputStream is = context.getFileStreamPath(fileName).exists() || assetName == null
                    ? context.openFileInput(fileName) : context.getAssets().open(assetName);
            // The "\\A" delimiter makes the whole stream one token. An empty stream has no token
            // and yields "".
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return json;
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
            // Callers that parse this with Gson get null for an empty string, so readers must
            // expect the file to exist.
            return "";
        }
    }

    /**
     * Replaces fileName in internal storage with data. A failed write is only logged.
     */
    public static void writeJson(Context context, String fileName, String data) {
        try {
            // openFileOutput in MODE_PRIVATE replaces any existing content instead of appending to
            // it.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            try {
                outputStreamWriter.write(data);
            } finally {
                // Closed in finally, so the stream is released even when the write throws.
                outputStreamWriter.close();
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the pack list, whichever screen opened this one.
        startActivity(new Intent(ItemsCardViewActivity.this, PackageCardViewActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a second onDestroy call harmless.
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }
}
