/*
 * Shows a reward-offer dialog without a title bar, whose close image dismisses it; no custom font
 * or window animation is applied. setCloseListener swaps that behaviour and needs showDialog
 * first, since imgClose is only set there.
 */
package com.fenrovex.stickypixels.customDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenrovex.stickypixels.R;

public class ViewDialogOffer {

    public Dialog dialog;
    ImageView imgClose;

    public void showDialog(Activity activity){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_offer_reward);

        imgClose = dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new OnCloseClick());

        dialog.show();
    }

    /**
     * A replacement listener takes the place of the dismissal, so it must close the public dialog
     * itself.
     */
    public void setCloseListener(View.OnClickListener listener){
        imgClose.setOnClickListener(listener);
    }

    class OnCloseClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

}
