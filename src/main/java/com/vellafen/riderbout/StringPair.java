package com.vellafen.riderbout;

/**
 * Pairs a name with a path; both fields are package-visible and mutable.
 */
public final class StringPair {

    String name;
    String path;

    public StringPair(String name, String path) {

        this.name = name;
        this.path = path;
    }
}
