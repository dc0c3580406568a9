/*
 * Shows a dialog without a title bar, with a caller-given title and message in the PressStart2P
 * asset font and an OK button that dismisses it by default. After showDialog, setOkListener can
 * swap the OK behaviour, and the public dialog field lets the caller close the dialog itself.
 */
package com.fenrovex.stickypixels.customDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovex.stickypixels.R;

public class ViewDialogInfo {

    public Dialog dialog;
    Button btnOK;

    public void showDialog(Activity activity, String title, String message){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_info);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/PressStart2P-Regular.ttf");

        btnOK = dialog.findViewById(R.id.buttonOK);

        TextView tvTitle = dialog.findViewById(R.id.textViewTitle);
        TextView tvMessage = dialog.findViewById(R.id.textViewMessage);

        btnOK.setTypeface(font);
        tvTitle.setTypeface(font);
        tvMessage.setTypeface(font);


        tvTitle.setText(title);
        tvMessage.setText(message);

        btnOK.setOnClickListener(new OnOkClick());

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;

        dialog.show();
    }

    /**
     * Replaces the default dismiss handler, so a new listener must dismiss the dialog itself if
     * the dialog should close. btnOK is only set by showDialog, so this must be called after it.
     */
    public void setOkListener(View.OnClickListener listener){
        btnOK.setOnClickListener(listener);
    }

    class OnOkClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

}
