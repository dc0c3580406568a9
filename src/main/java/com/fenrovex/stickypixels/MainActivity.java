package com.fenrovex.stickypixels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.cardViewFreeDrawingItems.ItemsFreeDrawCardViewActivity;
import com.fenrovex.stickypixels.cardViewPackage.PackageCardViewActivity;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.google.gson.GsonBuilder;

/**
 * Start screen. The first run writes player.json with the starting coins. EASY and NORMAL store the
 * difficulty ("dificult": 2 easy, 1 normal) and open the pack list; FREE DRAWING opens its list.
 */
public class MainActivity extends Activity {

    /** Release time of this update, in milliseconds since the epoch (2026-12-01 00:00 UTC). */
    public static final long VREME_NA_PUSTANJE_NA_UPDATE = 1796083200000L;
    /** Hours after the release before ads are shown. */
    public static final int N_SATI = 24;
    public static final int POCETNI_COINS = 500;

    /**
     * True once N_SATI hours have passed since the update's release time.
     */
    public static boolean izminaaNSatiOdPustanjeNaUpdate() {
        return System.currentTimeMillis() - VREME_NA_PUSTANJE_NA_UPDATE >= N_SATI * 60L * 60L * 1000L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (!getFileStreamPath("player.json").exists()) {
            Player player = new Player();
            player.setCoins(POCETNI_COINS);
            ItemsCardViewActivity.writeJson(this, "player.json", new GsonBuilder().setPrettyPrinting().create().toJson(player, Player.class));
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");
        Button btnEasy = findViewById(R.id.btnEasy);
        Button btnNormal = findViewById(R.id.btnNormal);
        Button btnFreeDrawing = findViewById(R.id.btnFreeDrawing);
        btnEasy.setTypeface(typeface);
        btnNormal.setTypeface(typeface);
        btnFreeDrawing.setTypeface(typeface);

        btnEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPacks(2);
            }
        });
        btnNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPacks(1);
            }
        });
        btnFreeDrawing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ItemsFreeDrawCardViewActivity.class));
                finish();
            }
        });
    }

    private void startPacks(int dificult) {
        getSharedPreferences("pixelGame", Context.MODE_PRIVATE).edit().putInt("dificult", dificult).apply();
        startActivity(new Intent(MainActivity.this, PackageCardViewActivity.class));
        finish();
    }
}
