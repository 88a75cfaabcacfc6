/*
 * Stand-in for the support library's renderscript v8 RenderScript, which no registry serves: the
 * context of the stand-in's scripts, which run in Java on the caller's thread. Only the members
 * the app calls.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

	private RenderScript() {
	}

	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	public void destroy() {
	}
}
