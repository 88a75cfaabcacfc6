/*
 * Stand-in for Umeng update's UmengUpdateListener, which no registry serves: hears the outcome of
 * UmengUpdateAgent.update (status 0 means a newer version).
 */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
