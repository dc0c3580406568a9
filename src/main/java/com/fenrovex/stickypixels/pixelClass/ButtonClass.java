/*
 * Holds one pencil's plain and selected drawable ids and whether it is the selected one.
 * GameActivity creates one per pencil and flips stateOfButton, so that only the last tapped pencil
 * shows its selected image.
 */
package com.fenrovex.stickypixels.pixelClass;

/**
 * One pencil: its name, its plain and selected images, and whether it is the active one.
 */
public class ButtonClass {

    private String name;
    /**
     * Drawable resource id shown while the pencil is selected.
     */
    private int activeClickedButton;
    /**
     * Drawable resource id shown while it is not.
     */
    private int passiveClickedButton;
    /**
     * False by default; GameActivity keeps it true for the tapped pencil only.
     */
    private boolean stateOfButton;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActiveClickedButton() {
        return activeClickedButton;
    }

    public void setActiveClickedButton(int activeClickedButton) {
        this.activeClickedButton = activeClickedButton;
    }

    public int getPassiveClickedButton() {
        return passiveClickedButton;
    }

    public void setPassiveClickedButton(int passiveClickedButton) {
        this.passiveClickedButton = passiveClickedButton;
    }

    public boolean isStateOfButton() {
        return stateOfButton;
    }

    public void setStateOfButton(boolean stateOfButton) {
        this.stateOfButton = stateOfButton;
    }
}
