package com.vellafen.riderbout;

final class CharEntry {
    final BNSAWebActivity activity;
    
    int index;
    String source;
    String converted;

    CharEntry(BNSAWebActivity webactivity, int i, String s, String s1) {
        activity = webactivity;
        // These defaults are overwritten at once by the constructor arguments.
        index = 0;
        source = "";
        converted = "";
        index = i;
        source = s;
        converted = s1;
    }
}
