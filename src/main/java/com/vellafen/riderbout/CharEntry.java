/*
 * Holds one entry's index with its source and converted strings, plus the web activity it was
 * created for.
 */
package com.vellafen.riderbout;

final class CharEntry {
    final BNSAWebActivity activity;
    
    int index;
    String source;
    String converted;

    CharEntry(BNSAWebActivity webactivity, int index, String source, String converted) {
        activity = webactivity;
        this.index = index;
        this.source = source;
        this.converted = converted;
    }
}
