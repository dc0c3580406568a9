// Stand-in for the Play billing helper's Purchase (no store here): the SKU that was bought.
package com.fenrovex.stickypixels.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
