package com.vellafen.riderbout;

/**
 * A purchased product's name and its price in yen as a decimal string; both fields are
 * package-visible and mutable.
 */
public final class PurchasedItem {

    String name;
    String price;

    public PurchasedItem(String name, String price) {

        this.name = name;
        this.price = price;
    }
}
