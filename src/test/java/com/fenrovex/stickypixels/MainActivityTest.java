/*
 * Robolectric tests of the start screen. The first run writes player.json with 500 coins. Easy and
 * Normal store a difficulty in the pixelGame preferences, open the pack list and finish. Free
 * drawing opens its own list. Each case builds a fresh activity and reads the started intent from
 * its shadow.
 */
package com.fenrovex.stickypixels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.fenrovex.stickypixels.cardViewFreeDrawingItems.ItemsFreeDrawCardViewActivity;
import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.cardViewPackage.PackageCardViewActivity;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent nextActivity(MainActivity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunWritesPlayerWithStartingCoins() {
        MainActivity activity = start();
        // readJson gets a null default here, and Gson parses the returned text into a Player.
        Player player = new Gson().fromJson(ItemsCardViewActivity.readJson(activity, "player.json", null), Player.class);
        assertEquals(500, player.getCoins());
    }

    @Test
    public void easyAndNormalStoreTheDifficultyAndOpenThePackList() {
        int[] buttons = {R.id.btnEasy, R.id.btnNormal};
        // Paired by index with buttons: Easy stores 2 and Normal 1. The default 0 in the read
        // below would reveal a missing key.
        int[] dificult = {2, 1};
        for (int i = 0; i < buttons.length; i++) {
            // Each button gets a new activity, because the click finishes the previous one.
            MainActivity activity = start();
            activity.findViewById(buttons[i]).performClick();
            assertEquals(dificult[i], activity.getSharedPreferences("pixelGame", Context.MODE_PRIVATE).getInt("dificult", 0));
            assertEquals(PackageCardViewActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void freeDrawingOpensItsList() {
        MainActivity activity = start();
        activity.findViewById(R.id.btnFreeDrawing).performClick();
        assertEquals(ItemsFreeDrawCardViewActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }
}
