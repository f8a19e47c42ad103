/*
 * Orders camera preview sizes by pixel area, largest first, so sorting a list puts the biggest
 * preview size at index 0.
 */
package com.vellafen.riderbout;

import android.hardware.Camera;

import java.util.Comparator;

final class PreviewSizeComparator implements Comparator<Camera.Size> {
    final QrActivity activity;
    
    PreviewSizeComparator(final QrActivity activity) {
        this.activity = activity;
    }
    
    // larger areas sort first
    @Override
    public final int compare(final Camera.Size size, final Camera.Size otherSize) {
        // Areas are int products of width and height; equal areas such as 640x480 and 480x640
        // compare as 0.
        final int area = size.width * size.height;
        final int otherArea = otherSize.width * otherSize.height;
        int result;
        if (otherArea < area) {
            result = -1;
        }
        else if (otherArea > area) {
            result = 1;
        }
        else {
            result = 0;
        }
        return result;
    }
}
