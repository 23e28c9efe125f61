/*
 * Stand-in for the Google Play in-app billing helper (billing is not rebuilt here).
 * The purchases owned and not yet consumed.
 */
package com.android.vending.util;

import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        // Returns the list itself, not a copy.
        return purchases;
    }
}
