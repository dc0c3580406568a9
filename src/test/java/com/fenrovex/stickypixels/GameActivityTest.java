/*
 * Robolectric tests of the item painting screen, reached from the start screen through the Normal
 * pack list and the Mix item list. They read the target drawing from the saved mix.json and choose
 * the pencil of a target colour. They then tap the matching cells of the table and check the
 * percentage in the title view and what the pack file records. choose and cell are shared with the
 * free drawing tests.
 */
package com.fenrovex.stickypixels;

import static com.fenrovex.stickypixels.AppFlow.card;
import static com.fenrovex.stickypixels.AppFlow.dialog;
import static com.fenrovex.stickypixels.AppFlow.next;
import static com.fenrovex.stickypixels.AppFlow.pack;
import static com.fenrovex.stickypixels.AppFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.pixelClass.PixelPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Taps the pencil of the given colour; the layout's android:onClick calls GetColorTest. */
    static void choose(Activity activity, int colour) {
        // PENCILS and COLOURS are indexed together, so pencil i draws with colour resource i. The
        // loop compares resolved colour values, not resource ids.
        for (int i = 0; i < GameActivity.PENCILS.length; i++) {
            if (activity.getResources().getColor(GameActivity.COLOURS[i]) == colour) {
                tap(activity.findViewById(GameActivity.PENCILS[i]));
                return;
            }
        }
        // A colour with no pencil fails the test instead of doing nothing silently.
        throw new AssertionError("no pencil of colour " + colour);
    }

    /**
     * The table's child at row is a TableRow, and that row's child at column is the cell view. A
     * column out of range gives null to the caller, and a row out of range fails at the cast.
     */
    static View cell(Activity activity, int row, int column) {
        TableLayout table = activity.findViewById(R.id.tlTableFreeDrawing);
        return ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    /**
     * position is the card index in the Mix list opened on Normal. Tapping that card must start a
     * game, which next returns.
     */
    private static Activity playMixItem(int position) throws Exception {
        Activity items = ItemsCardViewActivityTest.mixItems(R.id.btnNormal);
        tap(card(items, R.id.recycler_view_package, position));
        return next(items);
    }

    @Test
    public void paintingTheItemToAHundredPercentFinishesItAndOpensTheNext() throws Exception {
        Activity game = playMixItem(0);
        // Only the first cell's colour is chosen before every target cell is tapped, so reaching
        // 100% needs all target cells of this drawing to share that colour.
        PixelPack.Drawing original = pack(game, "mix.json").getItems().get(0).getItemDrawings().get(0);
        choose(game, original.getCells().get(0).getColour());
        for (PixelPack.Cell c : original.getCells())
            tap(cell(game, c.getRow(), c.getColumn()));
        assertEquals("100%", ((TextView) game.findViewById(R.id.textViewNaslov)).getText().toString());
        // Reading mix.json again while the game is still open shows the finished and opened flags
        // are already written to disk.
        PixelPack saved = pack(game, "mix.json");
        assertTrue(saved.getItems().get(0).isFinished());
        assertTrue(saved.getItems().get(1).isOpen());

        tap(game.findViewById(R.id.imageButtonHome));
        Activity items = next(game);
        assertTrue(items instanceof ItemsCardViewActivity);
        // Once the first item is finished, the list labels it Finished and shows the second item's
        // own picture, balloon, because finishing opened it.
        assertEquals("Finished", ((TextView) card(items, R.id.recycler_view_package, 0).findViewById(R.id.count)).getText().toString());
        ImageView second = card(items, R.id.recycler_view_package, 1).findViewById(R.id.imgItem);
        assertEquals(R.drawable.balloon, Shadows.shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void paintingAndErasingCountTowardsTheMatchAndAreSavedOnBack() throws Exception {
        Activity game = playMixItem(0);
        PixelPack.Cell first = pack(game, "mix.json").getItems().get(0).getItemDrawings().get(0).getCells().get(0);
        choose(game, first.getColour());
        tap(cell(game, first.getRow(), first.getColumn()));
        // One matched cell shows 25%, which fits a target drawing of four cells.
        assertEquals("25%", ((TextView) game.findViewById(R.id.textViewNaslov)).getText().toString());
        // Cell 19,19 is painted with the chosen colour and then painted white, so it is erased
        // before the screen is left.
        tap(cell(game, 19, 19));
        choose(game, game.getResources().getColor(R.color.white));
        tap(cell(game, 19, 19));
        game.onBackPressed();
        assertTrue(next(game) instanceof ItemsCardViewActivity);
        PixelPack.Item saved = pack(game, "mix.json").getItems().get(0);
        // Drawing index 1 of the saved item holds the player's cells: the erased cell at 19,19
        // leaves only the one matched cell.
        assertEquals(1, saved.getItemDrawings().get(1).getCells().size());
        assertFalse(saved.isFinished());
    }

    @Test
    public void helpShowsTheItemsPicture() throws Exception {
        Activity game = playMixItem(0);
        tap(game.findViewById(R.id.imageButtonHelp));
        // The help dialog shows ball, the same picture the list gives item 0.
        ImageView picture = dialog().findViewById(R.id.imageView);
        assertEquals(R.drawable.ball, Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
