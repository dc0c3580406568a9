/*
 * Runs one item of a picture pack as a 20 by 20 paint grid and saves the player's progress.
 * onCreate loads the pack file for the stored pack and difficulty, picks the item's ORIGINAL and
 * CURRENT drawings, and builds a TextView cell for each grid position, coloured from CURRENT.
 * Pencil taps in GetColorTest set the shared color field, and each cell tap in onCellClick writes
 * that colour into CURRENT. The cell tap then calls showProgress, which recomputes the match. The
 * whole pack, which holds CURRENT by reference, is written back by savePack on completion and when
 * leaving the screen.
 */
package com.fenrovex.stickypixels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.customDialogs.ViewDialogGame;
import com.fenrovex.stickypixels.pixelClass.ButtonClass;
import com.fenrovex.stickypixels.pixelClass.PixelPack;
import com.fenrovex.stickypixels.pixelClass.Player;
import com.google.gson.GsonBuilder;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.ArrayList;

/**
 * Plays the item stored under "itemLevel" of the pack stored under "pack": the player paints its
 * CURRENT drawing on the 20 by 20 grid to match the ORIGINAL one. The title shows the match in
 * percent; at 100% the item is finished and the next item of the pack opened.
 */
public class GameActivity extends Activity {

    /**
     * PENCILS, COLOURS, IMAGES and SELECTED_IMAGES are parallel arrays of 14 entries, and index i
     * in each describes the same pencil. onCreate and GetColorTest walk them with the same i, so a
     * new pencil needs an entry at the same position in all four.
     */
    static final int[] PENCILS = {R.id.btnWhite, R.id.btnBlack, R.id.btnYellow, R.id.btnRed,
            R.id.btnGray, R.id.btnGreen, R.id.btnBlue, R.id.btnLightRed, R.id.btnLightGreen,
            R.id.btnLightBlue, R.id.btnBrown, R.id.btnLightBrown, R.id.btnOrange, R.id.btnLightOrange};
    static final int[] COLOURS = {R.color.white, R.color.black, R.color.yellow, R.color.red1,
            R.color.gray1, R.color.dark_green, R.color.blue, R.color.pink1, R.color.electric_green,
            R.color.light_blue1, R.color.brown_bear, R.color.light_brown1, R.color.orange1, R.color.light_orange1};
    private static final int[] IMAGES = {R.drawable.pencil_white, R.drawable.pencil_black,
            R.drawable.pencil_yellow, R.drawable.pencil_red, R.drawable.pencil_grey,
            R.drawable.pencil_dark_green, R.drawable.pencil_blue, R.drawable.pencil_pink,
            R.drawable.pencil_green, R.drawable.pencil_light_blue, R.drawable.pencil_brown,
            R.drawable.pencil_light_brown, R.drawable.pencil_dark_orange, R.drawable.pencil_orange};
    private static final int[] SELECTED_IMAGES = {R.drawable.pencil_white_selected,
            R.drawable.pencil_black_selected, R.drawable.pencil_yellow_selected,
            R.drawable.pencil_red_selected, R.drawable.pencil_grey_selected,
            R.drawable.pencil_dark_green_selected, R.drawable.pencil_blue_selected,
            R.drawable.pencil_pink_selected, R.drawable.pencil_green_selected,
            R.drawable.pencil_light_blue_selected, R.drawable.pencil_brown_selected,
            R.drawable.pencil_light_brown_selected, R.drawable.pencil_dark_orange_selected,
            R.drawable.pencil_orange_selected};
    /**
     * Rows and columns are numbered 0 to 19, and these numbers become the view ids that
     * onCellClick reads back as the cell position.
     */
    private static final int NUMBER_OF_ROWS = 20;
    private static final int NUMBER_OF_COLUMNS = 20;

    private final ArrayList<ButtonClass> mPencils = new ArrayList<>();
    /**
     * Starts as white, so taps before any pencil is chosen erase cells instead of storing them.
     */
    private int color = Color.WHITE;
    /**
     * mPack and mDificult select the pack file through packFileName, and mLevel is the item's
     * index in that pack.
     */
    private int mPack;
    private int mLevel;
    private int mDificult;
    /**
     * mItem, mOriginal and mCurrent point into this deserialized pack. Edits to mCurrent's cell
     * list therefore change mPixelPack, which is what savePack writes.
     */
    private PixelPack mPixelPack;
    private PixelPack.Item mItem;
    private PixelPack.Drawing mOriginal;
    private PixelPack.Drawing mCurrent;
    private TextView mTextViewProcenti;

    /**
     * Paints the tapped cell and records it in the CURRENT drawing; white erases it.
     */
    private final View.OnClickListener onCellClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setBackgroundColor(color);
            // The parent row's id was set to its row index in onCreate, and the cell's own id to
            // its column index.
            int row = ((TableRow) v.getParent()).getId();
            int column = v.getId();
            PixelPack.Cell cell = findCell(mCurrent, row, column);
            // Removing any existing cell first keeps at most one cell per position, so findCell's
            // first match is the only one.
            if (cell != null)
                mCurrent.getCells().remove(cell);
            // White is never stored: a missing cell means white, which is how onCreate paints it.
            if (color != Color.WHITE) {
                cell = new PixelPack.Cell();
                cell.setRow(row);
                cell.setColumn(column);
                cell.setColour(color);
                mCurrent.getCells().add(cell);
            }
            // Recomputed after every tap, so the tap that completes the picture also finishes the
            // item and saves the pack.
            showProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_free_drawing);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");

        // Defaults are pack 0, item 0 and difficulty 1 (normal).
        SharedPreferences prefs = getSharedPreferences("pixelGame", Context.MODE_PRIVATE);
        mPack = prefs.getInt("pack", 0);
        mLevel = prefs.getInt("itemLevel", 0);
        mDificult = prefs.getInt("dificult", 1);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // For example, pack 2 at difficulty 2 gives "animals_easy.json". No asset name is passed,
        // so the file must already be in internal storage, or readJson returns an empty string.
        String packFile = ItemsCardViewActivity.packFileName(mPack, mDificult);
        mPixelPack = gsonBuilder.create().fromJson(ItemsCardViewActivity.readJson(this, packFile, null), PixelPack.class);
        mItem = mPixelPack.getItems().get(mLevel);
        // If the item holds more than one drawing of a type, the last one wins. The item must hold
        // one of each type, because showProgress and onCellClick use both.
        for (PixelPack.Drawing drawing : mItem.getItemDrawings()) {
            if (drawing.getDrawingType() == PixelPack.DRAWING_TYPE.ORIGINAL)
                mOriginal = drawing;
            else if (drawing.getDrawingType() == PixelPack.DRAWING_TYPE.CURRENT)
                mCurrent = drawing;
        }

        // player.json is read here only to show the coin count; this screen never changes it.
        Player player = gsonBuilder.create().fromJson(ItemsCardViewActivity.readJson(this, "player.json", null), Player.class);
        TickerView playerMoney = findViewById(R.id.txtItemMoneyGame);
        playerMoney.setCharacterList(TickerUtils.getDefaultNumberList());
        playerMoney.setTypeface(myFont);
        playerMoney.setText(Integer.toString(player.getCoins()));

        mTextViewProcenti = findViewById(R.id.textViewNaslov);
        mTextViewProcenti.setTypeface(myFont);
        ImageView picture = findViewById(R.id.imgVPic);
        picture.setImageResource(getResources().getIdentifier(mItem.getPicture(), "drawable", getPackageName()));

        TableLayout tableLayout = findViewById(R.id.tlTableFreeDrawing);
        // Weight 1.0 on every row and every cell shares the grid's space equally among the 20 rows
        // and the 20 columns. The 1 pixel margins leave visible gaps between cells.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        lp.setMargins(1, 1, 1, 1);
        // As in GameFreeDrawingActivity, the row id is the row index and the cell id the column index.
        for (int i = 0; i < NUMBER_OF_ROWS; i++) {
            TableRow tableRow = new TableRow(this);
            tableRow.setId(i);
            for (int j = 0; j < NUMBER_OF_COLUMNS; j++) {
                TextView cellView = new TextView(this);
                // Positions with no stored cell are painted white, which matches onCellClick
                // storing no white cells.
                PixelPack.Cell cell = findCell(mCurrent, i, j);
                cellView.setBackgroundColor(cell == null ? Color.WHITE : cell.getColour());
                cellView.setId(j);
                cellView.setOnClickListener(onCellClick);
                tableRow.addView(cellView, lp);
            }
            tableLayout.addView(tableRow, params);
        }

        // Pencils start with stateOfButton false, so none shows as selected until one is tapped.
        for (int i = 0; i < PENCILS.length; i++) {
            ButtonClass pencil = new ButtonClass();
            pencil.setActiveClickedButton(SELECTED_IMAGES[i]);
            pencil.setPassiveClickedButton(IMAGES[i]);
            mPencils.add(pencil);
        }

        // The game has no undo and no clear: only the free drawing screen offers them.
        findViewById(R.id.imageButtonBack).setVisibility(View.GONE);
        findViewById(R.id.imageButtonDelete).setVisibility(View.GONE);
        findViewById(R.id.imageButtonHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ViewDialogGame().showDialog(GameActivity.this, mLevel, mPack);
            }
        });
        findViewById(R.id.imageButtonHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home goes through onBackPressed so the pack is saved before leaving.
                onBackPressed();
            }
        });
        // Run once on open, so a CURRENT drawing that already matches finishes the item straight
        // away.
        showProgress();
    }

    /**
     * Pencil tap handler (android:onClick of the layout): the tapped pencil shows its selected
     * image and its colour paints the cells; the one chosen before shows its plain image again.
     */
    public void GetColorTest(View v) {
        // Only the tapped pencil and the one that was selected before get a new image, so the
        // other pencils' views are left alone. For example, tapping red after black sets red's
        // state and selected image, then clears black's state and restores its plain image.
        for (int i = 0; i < PENCILS.length; i++) {
            ButtonClass pencil = mPencils.get(i);
            boolean chosen = PENCILS[i] == v.getId();
            if (chosen || pencil.isStateOfButton()) {
                pencil.setStateOfButton(chosen);
                ((ImageView) findViewById(PENCILS[i])).setImageResource(chosen ? pencil.getActiveClickedButton() : pencil.getPassiveClickedButton());
            }
            if (chosen)
                color = getResources().getColor(COLOURS[i]);
        }
    }

    /**
     * Linear scan that returns the first cell at this position, or null when there is none; the
     * drawing must not be null.
     */
    private static PixelPack.Cell findCell(PixelPack.Drawing drawing, int row, int column) {
        for (PixelPack.Cell cell : drawing.getCells()) {
            if (cell.getRow() == row && cell.getColumn() == column)
                return cell;
        }
        return null;
    }

    /**
     * Shows how many of the ORIGINAL cells the CURRENT drawing matches, in percent. At 100% the item
     * is finished, the next item of the pack opened, and the pack saved.
     */
    private void showProgress() {
        // Counts ORIGINAL cells whose position in CURRENT has exactly the same colour. Painted
        // cells outside the ORIGINAL do not lower the score.
        int matched = 0;
        for (PixelPack.Cell cell : mOriginal.getCells()) {
            PixelPack.Cell painted = findCell(mCurrent, cell.getRow(), cell.getColumn());
            if (painted != null && painted.getColour() == cell.getColour())
                matched++;
        }
        // Integer division rounds down. With 40 original cells, 30 matches gives 75 and 39 matches
        // gives 97, so only a full match shows 100. An empty ORIGINAL counts as 100.
        int percent = mOriginal.getCells().isEmpty() ? 100 : matched * 100 / mOriginal.getCells().size();
        mTextViewProcenti.setText(percent + "%");
        // The finished check makes completion, and its save, happen once. Later taps still update
        // the percentage, even if the picture stops matching.
        if (percent == 100 && !mItem.isFinished()) {
            mItem.setFinished(true);
            // The last item of the pack has no next item to open.
            if (mLevel + 1 < mPixelPack.getItems().size())
                mPixelPack.getItems().get(mLevel + 1).setOpen(true);
            savePack();
        }
    }

    private void savePack() {
        // The whole pack is written to the same file it was loaded from, including the current
        // drawing and any finished or open flags. A failed write is only logged by writeJson.
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(mPixelPack, PixelPack.class);
        ItemsCardViewActivity.writeJson(this, ItemsCardViewActivity.packFileName(mPack, mDificult), json);
    }

    /**
     * Home and Back save the item into the pack file and return to the item list.
     */
    @Override
    public void onBackPressed() {
        // Saves on every exit, so unfinished progress in CURRENT is kept too.
        savePack();
        startActivity(new Intent(GameActivity.this, ItemsCardViewActivity.class));
        finish();
    }
}
