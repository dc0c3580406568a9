/*
 * Robolectric tests that open each custom dialog on an activity from AppFlow.main, check the texts
 * or picture it shows, and tap a button or image to check that it closes. Most tests read the
 * dialog through the public dialog field on the dialog object, so showDialog must run before any
 * lookup. The game dialog is fetched through AppFlow.dialog instead. The name dialog returns a
 * value straight from showDialog and keeps the typed text for getName after it closes.
 */
package com.fenrovex.stickypixels;

import static com.fenrovex.stickypixels.AppFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.stickypixels.customDialogs.ViewDialogGame;
import com.fenrovex.stickypixels.customDialogs.ViewDialogInfo;
import com.fenrovex.stickypixels.customDialogs.ViewDialogNewItemName;
import com.fenrovex.stickypixels.customDialogs.ViewDialogOffer;
import com.fenrovex.stickypixels.customDialogs.ViewDialogSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit creates a new instance of the class for each test method, so each test shows its
     * dialogs on its own activity.
     */
    private final Activity activity = AppFlow.main();

    /**
     * The cast throws ClassCastException if id names a view that is not a TextView, and a missing
     * id gives a NullPointerException.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void infoShowsItsTextsAndOkClosesIt() {
        ViewDialogInfo info = new ViewDialogInfo();
        info.showDialog(activity, "INFORMATION", "MESSAGE");
        assertEquals("INFORMATION", text(info.dialog, R.id.textViewTitle));
        assertEquals("MESSAGE", text(info.dialog, R.id.textViewMessage));
        tap(info.dialog.findViewById(R.id.buttonOK));
        assertFalse(info.dialog.isShowing());
    }

    @Test
    public void gameShowsThePictureOfBlockAndImageAndATapClosesIt() {
        // With block 15 and image 4 the dialog must show the jelly_bean drawable. The caller does
        // not keep this dialog object, so the dialog is fetched through AppFlow.dialog.
        new ViewDialogGame().showDialog(activity, 15, 4);
        android.app.Dialog dialog = AppFlow.dialog();
        ImageView image = dialog.findViewById(R.id.imageView);
        // getCreatedFromResId is the resource id Robolectric recorded when the drawable was
        // loaded, so the check compares resource ids, not pixels.
        assertEquals(R.drawable.jelly_bean, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        tap(image);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offerClosesByItsCloseImageAndTakesAListener() {
        ViewDialogOffer offer = new ViewDialogOffer();
        offer.showDialog(activity);
        assertTrue(offer.dialog.isShowing());
        tap(offer.dialog.findViewById(R.id.imgClose));
        assertFalse(offer.dialog.isShowing());

        // A one-element array lets the anonymous listener set a flag that a plain local variable
        // could not be reassigned from.
        final boolean[] told = {false};
        offer.showDialog(activity);
        // The listener is set after the second showDialog, and the tap on the close image must
        // still reach it.
        offer.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                told[0] = true;
            }
        });
        tap(offer.dialog.findViewById(R.id.imgClose));
        assertTrue(told[0]);
    }

    @Test
    public void saveShowsItsTextsAndCancelClosesIt() {
        ViewDialogSave save = new ViewDialogSave();
        save.showDialog(activity, "Save Item?", "Do you want to save this item?");
        assertEquals("Save Item?", text(save.dialog, R.id.textViewTitle));
        assertEquals("Do you want to save this item?", text(save.dialog, R.id.textViewMessage));
        tap(save.dialog.findViewById(R.id.buttonNegative));
        assertFalse(save.dialog.isShowing());
    }

    @Test
    public void newItemNameOpensAndOkClosesItKeepingTheTypedName() {
        ViewDialogNewItemName name = new ViewDialogNewItemName();
        // showDialog returns the name at once, before anything is typed, so the result is empty.
        // The typed name is read later through getName.
        assertEquals("", name.showDialog(activity));
        assertTrue(name.dialog.isShowing());
        ((EditText) name.dialog.findViewById(R.id.etMessage)).setText("Cat");
        tap(name.dialog.findViewById(R.id.buttonOK));
        assertFalse(name.dialog.isShowing());
        assertEquals("Cat", name.getName());
    }
}
