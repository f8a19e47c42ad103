package com.vellafen.riderbout;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a purchase, each a PurchasedItem; items is a raw list with no element type.
 */
public final class PurchasedItems {

    public String title = "";
    public List items = new ArrayList();
}
