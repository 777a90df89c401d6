/*
 * Converts a dp value to whole pixels with the context's display density, rounding to the nearest
 * pixel.
 */
package com.obsanor.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DrawUtil {
	
	public static int getDip2Pixel(Context context, int nDip){	
		DisplayMetrics mtc = context.getResources().getDisplayMetrics();
		float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nDip, mtc);
		return Math.round(fDip);
	}
}
