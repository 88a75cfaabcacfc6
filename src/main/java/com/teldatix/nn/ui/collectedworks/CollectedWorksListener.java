/*
 * Callback through which the collected-works dialogs report a save or a cancel.
 */
package com.teldatix.nn.ui.collectedworks;

public interface CollectedWorksListener {
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public void onSaved();
	public void onCancelled();
}
