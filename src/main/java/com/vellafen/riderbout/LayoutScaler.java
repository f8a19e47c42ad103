/*
 * Chooses a design resolution and a fitted on-screen size for a given screen. computeLayout swaps
 * the dimensions to portrait, then finds the largest half-step multiple of 320x568 and of 320x480
 * that fits, keeping scale 1 when even 1.5 does not fit. It returns the tall design if its scale
 * reaches 2, or if it covers at least as much area as the 320x480 one. scalePoint maps a point
 * between two sizes by integer proportion.
 */
package com.vellafen.riderbout;

import android.graphics.Point;

public final class LayoutScaler {
    static Point scalePoint(final Point point, final Point sourceSize, final Point targetSize) {
        final Point result = new Point();
        // Integer division truncates and sourceSize sides must be non-zero; e.g. (100,200) mapped
        // from 320x568 to 640x1136 gives (200,400).
        result.x = point.x * targetSize.x / sourceSize.x;
        result.y = point.y * targetSize.y / sourceSize.y;
        return result;
    }
    
    static ScaleResult computeLayout(final int width, final int height) {
        final ScaleResult scaleResult = new ScaleResult();
        final Point fullScreenSize = new Point(width, height);
        float wideHeight = 568.0f;
        float wideScale = 1.0f;
        // work in portrait orientation
        if (fullScreenSize.x > fullScreenSize.y) {
            final int x = fullScreenSize.x;
            fullScreenSize.x = fullScreenSize.y;
            fullScreenSize.y = x;
        }
        // largest 320x568 multiple (in half steps) that fits the screen
        float scale = 1.5f;
        float wideWidth = 320.0f;
        // For a 1080x1920 screen: 1.5 gives 480x852, 2 gives 640x1136, 2.5 gives 800x1420, 3 gives
        // 960x1704, and 3.5 needs 1120 > 1080 and stops, so wideScale is 3.
        while (true) {
            final float scaledWidth = scale * 320.0f;
            final float scaledHeight = 568.0f * scale;
            if (scaledWidth > fullScreenSize.x) {
                break;
            }
            if (scaledHeight > fullScreenSize.y) {
                break;
            }
            wideHeight = scaledHeight;
            wideWidth = scaledWidth;
            wideScale = scale;
            scale += 0.5f;
        }
        // largest 320x480 multiple (in half steps) that fits the screen
        float standardScaleStep = 1.5f;
        float standardScale = 1.0f;
        float standardHeight = 480.0f;
        float standardWidth = 320.0f;
        // For the same 1080x1920 screen this also stops at 3.5, leaving 960x1440 at scale 3.
        while (true) {
            final float scaledWidth = standardScaleStep * 320.0f;
            final float scaledHeight = 480.0f * standardScaleStep;
            if (scaledWidth > fullScreenSize.x) {
                break;
            }
            if (scaledHeight > fullScreenSize.y) {
                break;
            }
            standardHeight = scaledHeight;
            standardWidth = scaledWidth;
            standardScale = standardScaleStep;
            standardScaleStep += 0.5f;
        }
        Point point;
        Point fittedSize;
        // Any screen that fits 640x1136 takes the tall design directly, e.g. 1080x1920 gives
        // design 320x568 fitted to 960x1704.
        if (wideScale >= 2.0f) {
            point = new Point(320, 568);
            fittedSize = new Point((int)wideWidth, (int)wideHeight);
        }
        else if (standardWidth * standardHeight > wideWidth * wideHeight) {
            point = new Point(320, 480);
            fittedSize = new Point((int)standardWidth, (int)standardHeight);
        }
        else {
            point = new Point(320, 568);
            fittedSize = new Point((int)wideWidth, (int)wideHeight);
        }
        scaleResult.fittedSize = fittedSize;
        scaleResult.designSize = point;
        return scaleResult;
    }
}
