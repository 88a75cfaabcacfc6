package com.teldatix.nn;

import android.view.View;
import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test harness only: ultra-ptr's header scroll steps by post(this) until its Scroller's time is
 * up, and Robolectric's clock does not move while the main looper runs tasks that are due, so the
 * scroll would spin forever. This is the library's own step, posted one frame (16 ms) later instead,
 * as a device's frames are; everything else stays the library's.
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class ShadowPtrScrollChecker {
	@RealObject
	private Runnable checker;

	@Implementation
	protected void run() {
		Scroller scroller = ReflectionHelpers.getField(checker, "mScroller");
		boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
		int current = scroller.getCurrY();
		if (finish) {
			ReflectionHelpers.callInstanceMethod(checker, "finish");
			return;
		}
		int delta = current - (Integer) ReflectionHelpers.getField(checker, "mLastFlingY");
		ReflectionHelpers.setField(checker, "mLastFlingY", current);
		View frame = ReflectionHelpers.getField(checker, "this$0");
		ReflectionHelpers.callInstanceMethod(frame, "movePos", ClassParameter.from(float.class, (float) delta));
		frame.postDelayed(checker, 16);
	}
}
