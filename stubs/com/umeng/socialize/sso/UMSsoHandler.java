/*
 * Stand-in for Umeng social's UMSsoHandler, which no registry serves: takes the activity result of
 * a platform's single sign-on.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
