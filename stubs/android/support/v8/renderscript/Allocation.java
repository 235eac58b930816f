// Replacement for the support library's RenderScript Allocation: a bitmap's ARGB pixels.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * Copies bitmap pixels to an int array, ignoring the RenderScript context, which the library
 * allocates in.
 */
public class Allocation {
	int width;
	int height;
	int[] pixels;

	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
		Allocation allocation = new Allocation();
		allocation.width = bitmap.getWidth();
		allocation.height = bitmap.getHeight();
		allocation.pixels = new int[allocation.width * allocation.height];
		bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
		return allocation;
	}

	public void copyTo(Bitmap bitmap) {
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
