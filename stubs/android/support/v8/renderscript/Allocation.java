/*
 * Stand-in for the support library's renderscript v8 Allocation, which no registry serves: a
 * bitmap's pixels held as ARGB ints, which the stand-in's scripts read and write. Only the members
 * the app calls.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

	final int width;
	final int height;
	final int[] pixels;
	private final Element element = new Element();

	private Allocation(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
		Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
		bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
		return allocation;
	}

	public Element getElement() {
		return element;
	}

	public void copyTo(Bitmap bitmap) {
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}
