/*
 * Shows a dialog without a title bar that holds one picture, chosen by two indexes, and closes
 * when the picture is tapped. The single method loads the layout and picks a drawable through a
 * nested switch, first on block and then on image. It then attaches the dismiss listener, sets the
 * slide animation and shows the dialog. Each call builds and shows a fresh Dialog and the class
 * keeps no state, so one instance can be reused for any number of pictures.
 */
package com.fenrovex.stickypixels.customDialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenrovex.stickypixels.R;

/**
 * Helper with no state. The Dialog lives only in a local variable of showDialog and in the click
 * listener that closes it, so a caller has no handle to dismiss it from code.
 */
public class ViewDialogGame {


    /**
     * Builds and shows the dialog for the picture at position image inside set block. Valid pairs
     * are block 0 with image 0 to 9, block 1 with 0 to 14, and blocks 2, 3 and 4 with 0 to 15. For
     * example, block 2 with image 5 lands on R.drawable.cow. A pair outside these ranges,
     * including negative values, matches no case, so the ImageView keeps whatever the layout gives
     * it and the dialog is still shown.
     */
    public void showDialog(Activity activity, int image, int block){
        // Declared final because the anonymous click listener below captures it to dismiss this
        // same dialog.
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_game);

        // Lookups through the dialog only find views after setContentView has loaded the layout.
        ImageView img = dialog.findViewById(R.id.imageView);


        // block selects the picture set, image the picture within it
        switch (block){
            // Set 0 has ten pictures, 0 to 9. Image 9 is the cupcake, the same drawable that set 4
            // uses as its image 2.
            case 0:
                switch (image){
                case 0:
                    img.setImageResource(R.drawable.ball);
                    break;
                case 1:
                    img.setImageResource(R.drawable.balloon);
                    break;
                case 2:
                    img.setImageResource(R.drawable.heart);
                    break;
                case 3:
                    img.setImageResource(R.drawable.flower);
                    break;
                case 4:
                    img.setImageResource(R.drawable.smiley);
                    break;
                case 5:
                    img.setImageResource(R.drawable.tree);
                    break;
                case 6:
                    img.setImageResource(R.drawable.wletter);
                    break;
                case 7:
                    img.setImageResource(R.drawable.nine);
                    break;
                case 8:
                    img.setImageResource(R.drawable.watermelon);
                    break;
                case 9:
                    img.setImageResource(R.drawable.cupcake);
                    break;
                }
                // Each inner switch is followed by a break on the outer switch. Without it,
                // control would fall into the next set's switch, which would run on the same image
                // index and overwrite the picture.
                break;
            // Set 1 has fifteen pictures, 0 to 14, so image 15 in this set leaves the layout's
            // picture in place.
            case 1:
                switch (image){
                    case 0:
                        img.setImageResource(R.drawable.rocket);
                        break;
                    case 1:
                        img.setImageResource(R.drawable.excavator);
                        break;
                    case 2:
                        img.setImageResource(R.drawable.truck);
                        break;
                    case 3:
                        img.setImageResource(R.drawable.police_car);
                        break;
                    case 4:
                        img.setImageResource(R.drawable.airplane);
                        break;
                    case 5:
                        img.setImageResource(R.drawable.bus);
                        break;
                    case 6:
                        img.setImageResource(R.drawable.fire_truck);
                        break;
                    case 7:
                        img.setImageResource(R.drawable.sailboat);
                        break;
                    case 8:
                        img.setImageResource(R.drawable.ship);
                        break;
                    case 9:
                        img.setImageResource(R.drawable.baloon);
                        break;
                    case 10:
                        img.setImageResource(R.drawable.earth_mover);
                        break;
                    case 11:
                        img.setImageResource(R.drawable.helicopter);
                        break;
                    case 12:
                        img.setImageResource(R.drawable.tractor);
                        break;
                    case 13:
                        img.setImageResource(R.drawable.train);
                        break;
                    case 14:
                        img.setImageResource(R.drawable.truck_mixer);
                        break;
                }
                break;
            // Sets 2, 3 and 4 each have sixteen pictures, 0 to 15. For example, image 15 gives the
            // owl here, the ufo in set 3 and the jelly bean in set 4.
            case 2:
                switch (image){
                    case 0:
                        img.setImageResource(R.drawable.flamingo);
                        break;
                    case 1:
                        img.setImageResource(R.drawable.deer);
                        break;
                    case 2:
                        img.setImageResource(R.drawable.monley);
                        break;
                    case 3:
                        img.setImageResource(R.drawable.butterfly);
                        break;
                    case 4:
                        img.setImageResource(R.drawable.bird);
                        break;
                    case 5:
                        img.setImageResource(R.drawable.cow);
                        break;
                    case 6:
                        img.setImageResource(R.drawable.penguin);
                        break;
                    case 7:
                        img.setImageResource(R.drawable.rooster);
                        break;
                    case 8:
                        img.setImageResource(R.drawable.cat);
                        break;
                    case 9:
                        img.setImageResource(R.drawable.tiger);
                        break;
                    case 10:
                        img.setImageResource(R.drawable.toucan);
                        break;
                    case 11:
                        img.setImageResource(R.drawable.hedgehog);
                        break;
                    case 12:
                        img.setImageResource(R.drawable.turtle);
                        break;
                    case 13:
                        img.setImageResource(R.drawable.ladybird);
                        break;
                    case 14:
                        img.setImageResource(R.drawable.fish);
                        break;
                    case 15:
                        img.setImageResource(R.drawable.owl);
                        break;
                }
                break;
            // Same index range as set 2; image 0 shows R.drawable.stars and image 14 shows
            // R.drawable.robot.
            case 3:
                switch (image){
                    case 0:
                        img.setImageResource(R.drawable.stars);
                        break;
                    case 1:
                        img.setImageResource(R.drawable.gun);
                        break;
                    case 2:
                        img.setImageResource(R.drawable.antenna);
                        break;
                    case 3:
                        img.setImageResource(R.drawable.mars);
                        break;
                    case 4:
                        img.setImageResource(R.drawable.meteor);
                        break;
                    case 5:
                        img.setImageResource(R.drawable.earth);
                        break;
                    case 6:
                        img.setImageResource(R.drawable.alien);
                        break;
                    case 7:
                        img.setImageResource(R.drawable.cosmonaut);
                        break;
                    case 8:
                        img.setImageResource(R.drawable.telescope);
                        break;
                    case 9:
                        img.setImageResource(R.drawable.moon);
                        break;
                    case 10:
                        img.setImageResource(R.drawable.spaceship);
                        break;
                    case 11:
                        img.setImageResource(R.drawable.martian);
                        break;
                    case 12:
                        img.setImageResource(R.drawable.saturn);
                        break;
                    case 13:
                        img.setImageResource(R.drawable.station);
                        break;
                    case 14:
                        img.setImageResource(R.drawable.robot);
                        break;
                    case 15:
                        img.setImageResource(R.drawable.ufo);
                        break;
                }
                break;
            // Set 4 is the highest set handled; block 5 or above skips every case of the outer
            // switch.
            case 4:
                switch (image){
                    case 0:
                        img.setImageResource(R.drawable.icecream);
                        break;
                    case 1:
                        img.setImageResource(R.drawable.cookie);
                        break;
                    case 2:
                        img.setImageResource(R.drawable.cupcake);
                        break;
                    case 3:
                        img.setImageResource(R.drawable.donut);
                        break;
                    case 4:
                        img.setImageResource(R.drawable.sprinkles_candy);
                        break;
                    case 5:
                        img.setImageResource(R.drawable.candy);
                        break;
                    case 6:
                        img.setImageResource(R.drawable.chocolate);
                        break;
                    case 7:
                        img.setImageResource(R.drawable.lollipop);
                        break;
                    case 8:
                        img.setImageResource(R.drawable.chocolate_donut);
                        break;
                    case 9:
                        img.setImageResource(R.drawable.macaron);
                        break;
                    case 10:
                        img.setImageResource(R.drawable.cornetice_cream);
                        break;
                    case 11:
                        img.setImageResource(R.drawable.pancakes);
                        break;
                    case 12:
                        img.setImageResource(R.drawable.rolls_sweet);
                        break;
                    case 13:
                        img.setImageResource(R.drawable.sweet_apple);
                        break;
                    case 14:
                        img.setImageResource(R.drawable.cake);
                        break;
                    case 15:
                        img.setImageResource(R.drawable.jelly_bean);
                        break;
                }
                break;
        }

        // The picture itself is the close control. A tap anywhere on it dismisses the dialog, and
        // no other view in this dialog is wired to close it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The attributes object is changed in place before show(), so the window's first
        // appearance already uses the slide style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;

        // show() does not block. showDialog returns at once and the picture stays until it is
        // tapped.
        dialog.show();
    }

}
