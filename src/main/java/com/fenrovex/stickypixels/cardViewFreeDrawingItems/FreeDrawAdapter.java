/*
 * Binds each item of the free drawing pack to a card_item view showing its name and its drawable
 * picture. A tap hands the card's position to ItemsFreeDrawCardViewActivity.openItem as an
 * existing item.
 */
package com.fenrovex.stickypixels.cardViewFreeDrawingItems;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrovex.stickypixels.R;
import com.fenrovex.stickypixels.pixelClass.PixelPack;

import java.util.ArrayList;

/**
 * One card_item per free drawing, with its name and picture; a tap opens the drawing.
 */
public class FreeDrawAdapter extends RecyclerView.Adapter<FreeDrawAdapter.MyViewHolder> {

    private Activity mActivity;
    /**
     * The same list object the activity holds for its pack, so items appended there show up here.
     */
    private ArrayList<PixelPack.Item> mItems;

    public FreeDrawAdapter(Activity activity, ArrayList<PixelPack.Item> items) {
        this.mActivity = activity;
        this.mItems = items;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView mainItemImage;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            // A Typeface is created from the asset for every new holder.
            title.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/PressStart2P-Regular.ttf"));
            mainItemImage = view.findViewById(R.id.imgItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PixelPack.Item item = mItems.get(position);
        holder.title.setText(item.getItemName());
        // The item's picture string is a drawable resource name, looked up at runtime in this
        // app's package.
        holder.mainItemImage.setImageResource(mActivity.getResources().getIdentifier(item.getPicture(), "drawable", mActivity.getPackageName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved as "itemLevel", the index of this item in
                // freedrawing.json's item list.
                ItemsFreeDrawCardViewActivity.openItem(mActivity, position, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
