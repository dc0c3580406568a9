package com.fenrovex.stickypixels.pixelClass;

/**
 * The player's saved state, kept in player.json.
 */
public class Player {

    private int coins;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
