/*
 * Callback pair reporting whether a load succeeded or failed.
 */
package com.teldatix.nn.ui.view;

public interface LoadStateListener {

	public abstract void onLoadSuccess();
	
	public abstract void onLoadFailure();
}
