/*
 * Shows a dialog without a title bar, in the PressStart2P asset font, where the user types a name
 * that is read back on demand. showDialog must run first because it sets the fields that getName
 * and setOkListener use. It returns before anything is typed, so the typed name has to be read
 * with getName after the user acts.
 */
package com.fenrovex.stickypixels.customDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrovex.stickypixels.R;

public class ViewDialogNewItemName {

    public Dialog dialog;
    Button btnOK;
    EditText etMessage;

    /**
     * Shows the dialog. The returned text is the name field as it opens, empty for a new item;
     * the name the user types is read with getName() once OK is tapped.
     */
    public String showDialog(Activity activity){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_free_drawing_name);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/PressStart2P-Regular.ttf");

        btnOK = dialog.findViewById(R.id.buttonOK);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvName = dialog.findViewById(R.id.tvName);
        etMessage = dialog.findViewById(R.id.etMessage);



        btnOK.setTypeface(font);
        tvTitle.setTypeface(font);
        tvName.setTypeface(font);
        etMessage.setTypeface(font);



        // Read before the dialog is shown, so this holds only the field's initial text and never
        // what the user enters.
        String message = etMessage.getText().toString();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;

        dialog.show();

        return message;
    }

    public String getName(){
        return etMessage.getText().toString();
    }

    /**
     * Replaces the default handler, which only dismisses. A replacement must dismiss the dialog
     * itself, and it is the place where getName returns the typed name.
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
