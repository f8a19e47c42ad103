package com.vellafen.riderbout;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of items; items is a raw list with no element type.
 */
public final class SoundSet {

    public String title = "";
    public List items = new ArrayList();
}
