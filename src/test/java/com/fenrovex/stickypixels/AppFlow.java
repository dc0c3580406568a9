/*
 * Robolectric helpers that drive the app screen by screen, as a user would. Tests start at
 * MainActivity, and each next call follows the Intent that the previous activity started. card and
 * tap reach list items and click them, and tap also runs pending main-thread work. player,
 * setCoins and pack read and write the same JSON files through ItemsCardViewActivity's helpers, so
 * tests can set up and check saved state.
 */
package com.fenrovex.stickypixels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.pixelClass.PixelPack;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers that move through the app as its screens hand on to each other.
 */
final class AppFlow {

    private AppFlow() {
    }

    static MainActivity main() {
        // setup() carries the activity through create, start and resume, so its views and
        // listeners are ready.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that from started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        // Runs pending main-thread work first, so a start posted by a click has happened.
        ShadowLooper.idleMainLooper();
        // Robolectric removes the intent it returns here. Calling next twice on the same activity
        // moves to the following start, and fails with a null intent when there is none.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // Building with the started intent gives the new activity the same intent that Android
        // would deliver.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Opens the pack list from the start screen with the given difficulty button. */
    static Activity packList(int difficultyButton) throws ClassNotFoundException {
        MainActivity main = main();
        // The click stores the difficulty in preferences and starts PackageCardViewActivity.
        main.findViewById(difficultyButton).performClick();
        return next(main);
    }

    static View card(Activity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // The holder is null when the card at that position has not been laid out.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static Dialog dialog() {
        // The most recently shown dialog, even if it has been dismissed since.
        return ShadowDialog.getLatestDialog();
    }

    static Player player(Context context) {
        return new Gson().fromJson(ItemsCardViewActivity.readJson(context, "player.json", null), Player.class);
    }

    static void setCoins(Context context, int coins) {
        Player player = new Player();
        player.setCoins(coins);
        // Overwrites player.json with a player that has only the given coins.
        ItemsCardViewActivity.writeJson(context, "player.json", new Gson().toJson(player));
    }

    static PixelPack pack(Context context, String file) {
        // The file name is also passed as the asset name, so this reads the saved file when there
        // is one and the bundled asset otherwise.
        return new Gson().fromJson(ItemsCardViewActivity.readJson(context, file, file), PixelPack.class);
    }
}
