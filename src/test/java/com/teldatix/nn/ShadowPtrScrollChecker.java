package com.teldatix.nn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test harness only: ultra-ptr's header scroll reposts itself until its Scroller's time is up, and
 * Robolectric's clock does not move while the main looper runs due tasks, so autoRefresh() would
 * spin forever. Here the scroll reaches its target at once, through the library's own movePos and
 * finish, so refresh callbacks still fire as they do on a device.
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class ShadowPtrScrollChecker {
	@RealObject
	private Object checker;

	@Implementation
	protected void tryToScrollTo(int to, int duration) {
		Object frame = ReflectionHelpers.getField(checker, "this$0");
		int current = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(frame, "mPtrIndicator"), "getCurrentPosY");
		if (current != to) {
			ReflectionHelpers.callInstanceMethod(frame, "movePos", ClassParameter.from(float.class, (float) (to - current)));
		}
		ReflectionHelpers.callInstanceMethod(checker, "finish");
	}
}
