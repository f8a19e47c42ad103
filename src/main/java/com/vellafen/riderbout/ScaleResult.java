/*
 * Holds the design size and the fitted screen size that LayoutScaler.computeLayout returns; both
 * start as (0,0) points.
 */
package com.vellafen.riderbout;

import android.graphics.Point;

public final class ScaleResult
{
	Point designSize;
	Point fittedSize;

	ScaleResult()
	{
		this.designSize = new Point();
		this.fittedSize = new Point();
	}
}
