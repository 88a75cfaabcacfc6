/*
 * Stand-in for the support library's renderscript v8 Allocation, which no registry serves. It
 * hands on to the platform's android.renderscript.Allocation. Only the members the app calls.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Element;

public class Allocation {

	final android.renderscript.Allocation platform;

	private Allocation(android.renderscript.Allocation platform) {
		this.platform = platform;
	}

	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
		return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.platform, bitmap));
	}

	public Element getElement() {
		return platform.getElement();
	}

	public void copyTo(Bitmap bitmap) {
		platform.copyTo(bitmap);
	}
}
