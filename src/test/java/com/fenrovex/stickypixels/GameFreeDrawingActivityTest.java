/*
 * Robolectric tests of the free drawing screen, opened from the start screen's free drawing button
 * and then from its list, either by the new item button or by a saved card. Cell colours are read
 * from each cell's ColorDrawable background. Saved state is read from the cells of the first
 * drawing of the first item in freedrawing.json. The tests cover the save question for a new item,
 * pencil selection, undo through the back image button, clearing, and saving when the screen
 * stops.
 */
package com.fenrovex.stickypixels;

import static com.fenrovex.stickypixels.AppFlow.card;
import static com.fenrovex.stickypixels.AppFlow.dialog;
import static com.fenrovex.stickypixels.AppFlow.next;
import static com.fenrovex.stickypixels.AppFlow.pack;
import static com.fenrovex.stickypixels.AppFlow.tap;
import static com.fenrovex.stickypixels.GameActivityTest.cell;
import static com.fenrovex.stickypixels.GameActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.stickypixels.cardViewFreeDrawingItems.ItemsFreeDrawCardViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameFreeDrawingActivityTest {

    /**
     * next(main) returns the activity the tap started, here the free drawing list.
     */
    private static Activity list() throws Exception {
        Activity main = AppFlow.main();
        tap(main.findViewById(R.id.btnFreeDrawing));
        return next(main);
    }

    /** Opens what the list started, keeping its controller for the lifecycle. */
    private static ActivityController<GameFreeDrawingActivity> open(Activity list) {
        // The game is built from the intent the list recorded as started. The controller is
        // returned rather than the activity so tests can drive pause and stop themselves.
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        // setup runs create, start and resume, so the view tree exists before any tap.
        return Robolectric.buildActivity(GameFreeDrawingActivity.class, intent).setup();
    }

    /**
     * The list starts the game from its new item button, and open builds it from that intent.
     */
    private static ActivityController<GameFreeDrawingActivity> newItem() throws Exception {
        Activity list = list();
        tap(list.findViewById(R.id.btnNewItem));
        return open(list);
    }

    private static int colour(Activity activity, int row, int column) {
        // The cast needs each checked cell's background to be a ColorDrawable, both for painted
        // cells and for cells turned white.
        return ((ColorDrawable) cell(activity, row, column).getBackground()).getColor();
    }

    private static int red(Activity activity) {
        return activity.getResources().getColor(R.color.red1);
    }

    /**
     * The result is zero when that drawing is saved with no cells, as after a clear.
     */
    private static int savedCells(Activity activity) {
        return pack(activity, "freedrawing.json").getItems().get(0).getItemDrawings().get(0).getCells().size();
    }

    @Test
    public void aNewItemSavedWithOkIsListedAndReopensWithItsCells() throws Exception {
        GameFreeDrawingActivity game = newItem().get();
        int blue = game.getResources().getColor(R.color.blue);
        choose(game, red(game));
        tap(cell(game, 0, 0));
        choose(game, blue);
        tap(cell(game, 1, 1));
        tap(game.findViewById(R.id.imageButtonHome));
        // Leaving a new item asks Save Item? first. The positive answer saves it and returns to
        // the list.
        Dialog save = dialog();
        assertEquals("Save Item?", ((TextView) save.findViewById(R.id.textViewTitle)).getText().toString());
        tap(save.findViewById(R.id.buttonPositive));

        Activity list = next(game);
        // The first saved drawing is listed as Free Drawing 1, and tapping its card reopens it
        // with the saved colours at 0,0 and 1,1.
        assertEquals("Free Drawing 1", ((TextView) card(list, R.id.recycler_view_free_drawing, 0).findViewById(R.id.title)).getText().toString());
        tap(card(list, R.id.recycler_view_free_drawing, 0));
        GameFreeDrawingActivity again = open(list).get();
        assertEquals(red(again), colour(again, 0, 0));
        assertEquals(blue, colour(again, 1, 1));

        // An existing item is saved by home without a question.
        choose(again, blue);
        tap(cell(again, 2, 2));
        tap(again.findViewById(R.id.imageButtonHome));
        assertTrue(next(again) instanceof ItemsFreeDrawCardViewActivity);
        // Three cells: two from the first session and the one added after reopening, saved by home
        // with no question.
        assertEquals(3, savedCells(again));
    }

    @Test
    public void pencilsWhiteAndUndo() throws Exception {
        GameFreeDrawingActivity game = newItem().get();
        choose(game, red(game));
        ImageView redPencil = game.findViewById(R.id.btnRed);
        // Choosing a pencil swaps its image to the selected drawable, and GetColorTest on that
        // pencil returns red.
        assertEquals(R.drawable.pencil_red_selected, Shadows.shadowOf(redPencil.getDrawable()).getCreatedFromResId());
        assertEquals(red(game), game.GetColorTest(redPencil));
        tap(cell(game, 0, 0));
        tap(cell(game, 0, 1));
        tap(cell(game, 0, 2));

        choose(game, Color.WHITE);
        // Choosing another pencil puts the red pencil back to its plain image.
        assertEquals(R.drawable.pencil_red, Shadows.shadowOf(redPencil.getDrawable()).getCreatedFromResId());
        // Painting white over red 0,2 is a fourth tap that undo has to walk back through.
        tap(cell(game, 0, 2));
        assertEquals(Color.WHITE, colour(game, 0, 2));

        // The first undo already leaves 0,1 white while 0,0 stays red, and the second makes 0,0
        // white. A third undo finds nothing left and shows an info message.
        tap(game.findViewById(R.id.imageButtonBack));
        assertEquals(Color.WHITE, colour(game, 0, 1));
        assertEquals(red(game), colour(game, 0, 0));
        tap(game.findViewById(R.id.imageButtonBack));
        assertEquals(Color.WHITE, colour(game, 0, 0));
        tap(game.findViewById(R.id.imageButtonBack));
        assertEquals("NO MORE CLICKED CELLS", ((TextView) dialog().findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void clearThenLeavingLeavesAnEmptyDrawing() throws Exception {
        GameFreeDrawingActivity game = newItem().get();
        choose(game, red(game));
        tap(cell(game, 0, 0));
        tap(game.findViewById(R.id.imageButtonHome));
        tap(dialog().findViewById(R.id.buttonPositive));
        Activity list = next(game);
        tap(card(list, R.id.recycler_view_free_drawing, 0));
        game = open(list).get();

        // Delete asks first, and the positive answer turns the drawing white.
        tap(game.findViewById(R.id.imageButtonDelete));
        tap(dialog().findViewById(R.id.buttonPositive));
        assertEquals(Color.WHITE, colour(game, 0, 0));
        // Back after clearing saves the cleared drawing, so the item stays in the file with zero
        // cells.
        game.onBackPressed();
        assertEquals(0, savedCells(game));
    }

    @Test
    public void theNegativeAnswerLeavesTheNewDrawingUnsaved() throws Exception {
        ActivityController<GameFreeDrawingActivity> controller = newItem();
        GameFreeDrawingActivity game = controller.get();
        choose(game, red(game));
        tap(cell(game, 0, 0));
        game.onBackPressed();
        // After the negative answer, pause and stop still run, so the test also checks that
        // stopping does not save the drawing anyway.
        tap(dialog().findViewById(R.id.buttonNegative));
        // Pause and stop through the controller run the same lifecycle callbacks as leaving the
        // screen.
        controller.pause().stop();
        assertTrue(next(game) instanceof ItemsFreeDrawCardViewActivity);
        assertEquals(0, savedCells(game));
    }

    @Test
    public void leavingTheScreenSaves() throws Exception {
        ActivityController<GameFreeDrawingActivity> controller = newItem();
        GameFreeDrawingActivity game = controller.get();
        choose(game, red(game));
        tap(cell(game, 0, 0));
        controller.pause().stop();
        // Stopping saves the new drawing with no question and finishes the activity.
        assertEquals(1, savedCells(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backFromTheListReturnsToTheStart() throws Exception {
        Activity list = list();
        // Opening the list starts nothing by itself, so the activity checked below can only have
        // come from back.
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
        list.onBackPressed();
        assertTrue(next(list) instanceof MainActivity);
    }
}
