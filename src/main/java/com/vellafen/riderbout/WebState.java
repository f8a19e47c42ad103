package com.vellafen.riderbout;

final class WebState {
    final BNSAWebActivity activity;
    
    int progress;
    String error;
    String url;

    WebState(BNSAWebActivity webactivity, int i, String s, String s1) {
        activity = webactivity;
        // These defaults are overwritten at once by the constructor arguments.
        progress = 0;
        error = "";
        url = "";
        progress = i;
        error = s;
        url = s1;
    }
}
