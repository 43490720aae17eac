/*
 * Converts a Drawable to a Bitmap. A BitmapDrawable returns its own bitmap with no copy; any other
 * drawable is rendered into a new ARGB_8888 bitmap.
 */
package com.valteza.patient.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * Drawable 转 Bitmap: BitmapDrawable 直接取其 Bitmap, 其它按固有大小画出来
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, a ColorDrawable for example. Clamping to 1
		// gives a 1x1 bitmap, so createBitmap never gets a size below 1.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
