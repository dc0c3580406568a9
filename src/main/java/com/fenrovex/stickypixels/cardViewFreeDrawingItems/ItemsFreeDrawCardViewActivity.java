/*
 * Keeps the free drawings in freedrawing.json, writing an empty "Free Drawing" pack there on the
 * first run. It then loads that file and lists its items through FreeDrawAdapter. Creating a new
 * drawing appends an item and saves the file before opening it. Both new and existing items go
 * through openItem, which stores the item's index and a new-item flag in preferences and then
 * starts GameFreeDrawingActivity.
 */
package com.fenrovex.stickypixels.cardViewFreeDrawingItems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrovex.stickypixels.GameFreeDrawingActivity;
import com.fenrovex.stickypixels.MainActivity;
import com.fenrovex.stickypixels.R;
import com.fenrovex.stickypixels.cardViewItems.ItemsCardViewActivity;
import com.fenrovex.stickypixels.pixelClass.PixelPack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Lists the free drawings of freedrawing.json, which is written first when there is none. A card
 * opens its drawing in GameFreeDrawingActivity; NEW appends an empty drawing and opens it.
 */
public class ItemsFreeDrawCardViewActivity extends Activity {

    private PixelPack mPixelPack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_free_drawing);

        // The empty pack is written first, so both the first and later runs load from the same
        // file.
        if (!getFileStreamPath("freedrawing.json").exists()) {
            PixelPack pack = new PixelPack();
            pack.setPackName("Free Drawing");
            savePack(pack);
        }
        // No asset name is given, so only the internal file is read.
        mPixelPack = new GsonBuilder().create().fromJson(ItemsCardViewActivity.readJson(this, "freedrawing.json", null), PixelPack.class);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PressStart2P-Regular.ttf");
        TextView title = findViewById(R.id.txtFreeDrawing);
        title.setTypeface(typeface);
        Button btnNewItem = findViewById(R.id.btnNewItem);
        btnNewItem.setTypeface(typeface);
        btnNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newItem();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view_free_drawing);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the pack's own item list, not a copy.
        recyclerView.setAdapter(new FreeDrawAdapter(this, mPixelPack.getItems()));
    }

    /**
     * Appends an item with one empty CURRENT drawing, saves the pack and opens the item as new.
     */
    private void newItem() {
        PixelPack.Drawing drawing = new PixelPack.Drawing();
        drawing.setDrawingType(PixelPack.DRAWING_TYPE.CURRENT);
        PixelPack.Item item = new PixelPack.Item();
        item.getItemDrawings().add(drawing);
        // Numbered from the current count: with 3 items the new one is called "Free Drawing 4".
        item.setItemName("Free Drawing " + (mPixelPack.getItems().size() + 1));
        item.setPicture("freedraw_placeholder");
        mPixelPack.getItems().add(item);
        // Saved before opening, so the file already holds the new item when the next screen
        // starts.
        savePack(mPixelPack);
        // The appended item is the last one, at index size - 1.
        openItem(this, mPixelPack.getItems().size() - 1, true);
    }

    /**
     * Stores the item's position and whether it is new, then opens it for drawing.
     */
    static void openItem(Activity activity, int position, boolean isNew) {
        // apply() writes in the background. finish() removes the list, so returning means starting
        // it again.
        activity.getSharedPreferences("pixelGame", Context.MODE_PRIVATE).edit()
                .putInt("itemLevel", position).putBoolean("newItem", isNew).apply();
        activity.startActivity(new Intent(activity, GameFreeDrawingActivity.class));
        activity.finish();
    }

    /**
     * Pretty-printed JSON replaces the whole file.
     */
    private void savePack(PixelPack pack) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        ItemsCardViewActivity.writeJson(this, "freedrawing.json", gson.toJson(pack, PixelPack.class));
    }

    @Override
    public void onBackPressed() {
        // Back returns to the start screen rather than to whatever started this one.
        startActivity(new Intent(ItemsFreeDrawCardViewActivity.this, MainActivity.class));
        finish();
    }
}
