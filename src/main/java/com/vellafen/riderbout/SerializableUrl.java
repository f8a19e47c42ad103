/*
 * Wraps a URL string in a Serializable object so it can travel as an Intent extra, as
 * WebLinkClickListener uses it.
 */
package com.vellafen.riderbout;

import java.io.Serializable;

public final class SerializableUrl implements Serializable {
    private String url;
    
    public SerializableUrl(final String url) {
        this.url = url;
    }
    
    public final String getUrl() {
        return this.url;
    }
}
