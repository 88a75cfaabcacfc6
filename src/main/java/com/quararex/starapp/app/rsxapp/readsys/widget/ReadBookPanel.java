package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondContentInfoResponse;

/**
 * The reader's share panel: the share dialog, holding the piece now shown.
 */
public class ReadBookPanel {

	/** Told when the share dialog opens (closed false) and closes (closed true). */
	public interface ShareCallback {
		void onToggle(ShareDialog dialog, boolean closed);
	}

	/** Holds what a share of the piece now shown takes: the piece, where it came from, and words of one's own to go first. */
	public static class ShareDialog extends Dialog {

		public Context mContext;
		public String from;
		public SecondContentInfoResponse response;
		public String shareText;
		private final ShareCallback callback;

		public ShareDialog(Activity activity, int width, int height, ShareCallback callback) {
			super(activity);
			this.mContext = activity;
			this.callback = callback;
		}

		@Override
		public void show() {
			super.show();
			callback.onToggle(this, false);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			callback.onToggle(this, true);
		}
	}

	private final ShareDialog shareDialog;

	public ReadBookPanel(ShareDialog shareDialog, Activity activity) {
		this.shareDialog = shareDialog;
	}

	public ShareDialog getShareDialog() {
		return shareDialog;
	}

	/** A new piece is shown: words typed for the one before are not shared with it. */
	public void refresh() {
		shareDialog.shareText = null;
	}
}
