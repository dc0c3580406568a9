/*
 * Robolectric tests of the pack list opened on Normal: titles, item counts, the lock icon, the
 * coin counter, opening a pack, buying a locked pack, the shop when coins fall short, and
 * cancelling. Cards are found in recycler_view_package by position. Purchases are checked through
 * AppFlow.player and the TickerView. After each test the paid purchase flag is set back to false.
 */
package com.fenrovex.stickypixels;

import static com.fenrovex.stickypixels.AppFlow.card;
import static com.fenrovex.stickypixels.AppFlow.dialog;
import static com.fenrovex.stickypixels.AppFlow.next;
import static com.fenrovex.stickypixels.AppFlow.packList;
import static com.fenrovex.stickypixels.AppFlow.player;
import static com.fenrovex.stickypixels.AppFlow.setCoins;
import static com.fenrovex.stickypixels.AppFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.util.IabHelper;
import com.robinhood.ticker.TickerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PackageCardViewActivityTest {

    private static String text(Activity activity, int position, int id) {
        return ((TextView) card(activity, R.id.recycler_view_package, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsThePacksAndTheCoins() throws Exception {
        Activity packs = packList(R.id.btnNormal);
        assertEquals("Mix", text(packs, 0, R.id.title));
        assertEquals("10 Items", text(packs, 0, R.id.count));
        assertEquals("Vehicles", text(packs, 1, R.id.title));
        // Pack 1 is still locked, so its play image shows the selector_close_theme drawable.
        assertEquals(R.drawable.selector_close_theme, Shadows.shadowOf(
                card(packs, R.id.recycler_view_package, 1).<android.widget.ImageView>findViewById(R.id.imgPlay).getDrawable()).getCreatedFromResId());
        assertEquals("500", ((TickerView) packs.findViewById(R.id.txtPackMoney)).getText());
    }

    @Test
    public void openingAPackStoresItSavesAndOpensItsItems() throws Exception {
        Activity packs = packList(R.id.btnNormal);
        tap(card(packs, R.id.recycler_view_package, 2).findViewById(R.id.imgPlay));
        // Opening pack 2 stores index 2 under pack and writes package.json. It also finishes the
        // pack list before the item list starts.
        assertEquals(2, packs.getSharedPreferences("pixelGame", Context.MODE_PRIVATE).getInt("pack", -1));
        assertTrue(packs.getFileStreamPath("package.json").exists());
        assertTrue(packs.isFinishing());
        assertTrue(next(packs) instanceof ItemsCardViewActivity);
    }

    @Test
    public void aBoughtPackStaysBought() throws Exception {
        Activity packs = packList(R.id.btnNormal);
        // Tapping the pack image of locked pack 1 asks to buy it for 300 coins. Paying turns the
        // starting 500 into 200.
        tap(card(packs, R.id.recycler_view_package, 1).findViewById(R.id.imgItemPack));
        Dialog buy = dialog();
        assertEquals("300", ((TextView) buy.findViewById(R.id.buttonPositive)).getText().toString());
        tap(buy.findViewById(R.id.buttonPositive));
        assertEquals(200, player(packs).getCoins());
        assertEquals("200", ((TickerView) packs.findViewById(R.id.txtPackMoney)).getText());

        // A fresh list shows the stored balance, and the bought pack now opens from a tap on its
        // text area.
        Activity again = packList(R.id.btnNormal);
        assertEquals("200", ((TickerView) again.findViewById(R.id.txtPackMoney)).getText());
        tap(card(again, R.id.recycler_view_package, 1).findViewById(R.id.linearLayoutText));
        assertTrue(next(again) instanceof ItemsCardViewActivity);
    }

    @Test
    public void tooFewCoinsOpenTheShopWhoseCoinsAreAddedAndSaved() throws Exception {
        Activity packs = packList(R.id.btnNormal);
        setCoins(packs, 100);
        packs = packList(R.id.btnNormal);
        tap(card(packs, R.id.recycler_view_package, 1).findViewById(R.id.imgPlay));
        Dialog buy = dialog();
        tap(buy.findViewById(R.id.buttonPositive));
        assertFalse(buy.isShowing());
        Dialog shop = dialog();
        // Without the paid flag the shop still closes, but no coins are added, so the balance
        // stays 100.
        tap(shop.findViewById(R.id.oneCoinShop));
        assertFalse(shop.isShowing());
        assertEquals(100, player(packs).getCoins());

        tap(card(packs, R.id.recycler_view_package, 1).findViewById(R.id.imgPlay));
        tap(dialog().findViewById(R.id.buttonPositive));
        shop = dialog();
        // With the paid flag the one coin option turns 100 into 500 coins. The pack stays
        // unbought, since no activity starts.
        IabHelper.setTestPurchasesPaid(true);
        tap(shop.findViewById(R.id.oneCoinShop));
        assertFalse(shop.isShowing());
        assertEquals(500, player(packs).getCoins());
        assertEquals("500", ((TickerView) packs.findViewById(R.id.txtPackMoney)).getText());
        assertNull(Shadows.shadowOf(packs).getNextStartedActivity());
    }

    @After
    public void unpaid() {
        IabHelper.setTestPurchasesPaid(false);
    }

    @Test
    public void cancelClosesTheBuyDialogAndBackReturnsToTheStart() throws Exception {
        Activity packs = packList(R.id.btnNormal);
        tap(card(packs, R.id.recycler_view_package, 1).findViewById(R.id.imgItemPack));
        Dialog buy = dialog();
        tap(buy.findViewById(R.id.buttonNegative));
        assertFalse(buy.isShowing());
        assertEquals(500, player(packs).getCoins());
        // Cancelling left the balance at 500, and back returns to the start screen.
        packs.onBackPressed();
        assertTrue(next(packs) instanceof MainActivity);
    }
}
