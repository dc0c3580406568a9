package com.fenrovex.stickypixels.util;

/**
 * Told by ViewDialogShop when a shop purchase ends, with the coins bought (0 when none).
 */
public interface ShopCompleteListener {
    void onShopComplete(int coinsBought);
}
