/*
 * Robolectric tests of a pack's item list: labels and pictures of free, priced and open items, the
 * coin counter, buying with coins, the shop when coins fall short, and the file used per
 * difficulty. Each test reaches the list through AppFlow.packList and the first pack card. State
 * is read back from the pixelGame preferences, from AppFlow.player, and from mix.json or
 * mix_easy.json. The paid purchase flag is cleared after each test so a paid state never carries
 * into the next.
 */
package com.fenrovex.stickypixels;

import static com.fenrovex.stickypixels.AppFlow.card;
import static com.fenrovex.stickypixels.AppFlow.dialog;
import static com.fenrovex.stickypixels.AppFlow.next;
import static com.fenrovex.stickypixels.AppFlow.pack;
import static com.fenrovex.stickypixels.AppFlow.packList;
import static com.fenrovex.stickypixels.AppFlow.player;
import static com.fenrovex.stickypixels.AppFlow.setCoins;
import static com.fenrovex.stickypixels.AppFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.cardViewPackage.PackageCardViewActivity;
import com.fenrovex.stickypixels.pixelClass.PixelPack;
import com.fenrovex.stickypixels.util.IabHelper;
import com.google.gson.Gson;
import com.robinhood.ticker.TickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ItemsCardViewActivityTest {

    /** The item list of the Mix pack, reached from the start screen. */
    static Activity mixItems(int difficultyButton) throws Exception {
        // difficultyButton is the start-screen button id, btnNormal or btnEasy. The first pack
        // card's image is tapped, and next returns the item list it started.
        Activity packs = packList(difficultyButton);
        tap(card(packs, R.id.recycler_view_package, 0).findViewById(R.id.imgItemPack));
        return next(packs);
    }

    /**
     * Reads the text of view id on the card at position in the list's recycler view.
     */
    private static String label(Activity items, int position, int id) {
        return ((TextView) card(items, R.id.recycler_view_package, position).findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the card's item image was loaded from.
     */
    private static int picture(Activity items, int position) {
        ImageView image = card(items, R.id.recycler_view_package, position).findViewById(R.id.imgItem);
        return Shadows.shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @After
    public void unpaid() {
        IabHelper.setTestPurchasesPaid(false);
    }

    @Test
    public void listsTheItemsWithLabelsAndPictures() throws Exception {
        Activity items = mixItems(R.id.btnNormal);
        assertEquals("Ball", label(items, 0, R.id.title));
        assertEquals("FREE", label(items, 0, R.id.count));
        assertEquals(R.drawable.ball, picture(items, 0));
        assertEquals("FREE", label(items, 1, R.id.count));
        // The third item is locked: priced at 300 coins and shown with hidden_level. The counter
        // shows the starting 500 coins.
        assertEquals("300 Coins", label(items, 2, R.id.count));
        assertEquals(R.drawable.hidden_level, picture(items, 2));
        assertEquals("500", ((TickerView) items.findViewById(R.id.txtPackMoney)).getText());
    }

    @Test
    public void openingAnItemSavesThePackAndPlaysIt() throws Exception {
        Activity items = mixItems(R.id.btnNormal);
        tap(card(items, R.id.recycler_view_package, 0));
        // The tapped position is stored under itemLevel before the game starts. The default of -1
        // would reveal a missing key.
        assertEquals(0, items.getSharedPreferences("pixelGame", Context.MODE_PRIVATE).getInt("itemLevel", -1));
        assertTrue(items.getFileStreamPath("mix.json").exists());
        Activity game = next(items);
        assertTrue(game instanceof GameActivity);
        assertEquals("0%", ((TextView) game.findViewById(R.id.textViewNaslov)).getText().toString());
    }

    @Test
    public void buyingAnItemWithEnoughCoinsOpensAndSavesIt() throws Exception {
        Activity items = mixItems(R.id.btnNormal);
        // Buying position 2 with 500 coins leaves 500 - 300 = 200. The item opens and its own
        // picture, heart, replaces hidden_level.
        tap(card(items, R.id.recycler_view_package, 2));
        Dialog buy = dialog();
        assertEquals("300", ((TextView) buy.findViewById(R.id.buttonPositive)).getText().toString());
        tap(buy.findViewById(R.id.buttonPositive));
        assertEquals(200, player(items).getCoins());
        assertTrue(pack(items, "mix.json").getItems().get(2).isOpen());
        assertEquals(R.drawable.heart, picture(items, 2));
        assertEquals("200", ((TickerView) items.findViewById(R.id.txtPackMoney)).getText());

        // Reused cards must not keep another item's listeners on a locked free item.
        for (int position : new int[] {1, 3}) {
            // For items 1 and 3, tapping the card and then its image must show no new dialog and
            // start nothing. assertSame and the null started activity below check this.
            tap(card(items, R.id.recycler_view_package, position));
            tap(card(items, R.id.recycler_view_package, position).findViewById(R.id.imgItem));
            assertSame(buy, dialog());
        }
        assertNull(Shadows.shadowOf(items).getNextStartedActivity());
    }

    @Test
    public void tooFewCoinsOpenTheShopWhoseCoinsAreAddedAndSaved() throws Exception {
        Activity items = mixItems(R.id.btnNormal);
        // setCoins writes 100 coins, and the list is opened again so it reads the new balance.
        setCoins(items, 100);
        items = mixItems(R.id.btnNormal);
        tap(card(items, R.id.recycler_view_package, 2));
        // With 100 coins the positive answer cannot pay 300, so a shop dialog opens instead.
        tap(dialog().findViewById(R.id.buttonPositive));
        Dialog shop = dialog();
        // With the paid flag the two coin option turns 100 into 2600 coins. The item still shows
        // hidden_level, so buying coins does not buy the item.
        IabHelper.setTestPurchasesPaid(true);
        tap(shop.findViewById(R.id.twoCoinsShop));
        assertFalse(shop.isShowing());
        assertEquals(2600, player(items).getCoins());
        assertEquals("2600", ((TickerView) items.findViewById(R.id.txtPackMoney)).getText());
        assertEquals(R.drawable.hidden_level, picture(items, 2));
    }

    @Test
    public void aLockedItemWhenAllAreUnlockedTellsToCompleteThePreviousOnes() throws Exception {
        Activity start = AppFlow.main();
        // The flag is stored before the list opens. It makes every item read FREE, yet item 2
        // still refuses to open until the earlier ones are done.
        start.getSharedPreferences("pixelGame", Context.MODE_PRIVATE).edit().putBoolean("isAllItemsUnlocked", true).apply();
        Activity items = mixItems(R.id.btnNormal);
        assertEquals("FREE", label(items, 2, R.id.count));
        tap(card(items, R.id.recycler_view_package, 2));
        assertEquals("YOU NEED TO COMPLETE PREVIOUS ITEMS", ((TextView) dialog().findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void easyReadsAndWritesTheEasyFile() throws Exception {
        Activity start = AppFlow.main();
        // The Normal pack is renamed and written as mix_easy.json, so the Easy list can be
        // recognised by its first title.
        PixelPack easy = pack(start, "mix.json");
        easy.getItems().get(0).setItemName("Easy Ball");
        ItemsCardViewActivity.writeJson(start, "mix_easy.json", new Gson().toJson(easy));
        Activity items = mixItems(R.id.btnEasy);
        assertEquals("Easy Ball", label(items, 0, R.id.title));
        tap(card(items, R.id.recycler_view_package, 0));
        // Opening an item on Easy saves only mix_easy.json and never creates mix.json.
        assertFalse(items.getFileStreamPath("mix.json").exists());
        assertEquals("Easy Ball", pack(items, "mix_easy.json").getItems().get(0).getItemName());
    }

    @Test
    public void backReturnsToThePackList() throws Exception {
        Activity items = mixItems(R.id.btnNormal);
        // Back leaves the item list for the pack list.
        items.onBackPressed();
        assertTrue(next(items) instanceof PackageCardViewActivity);
    }
}
