package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.content.Context;

/**
 * The size a zoomed or popped-up view takes on this screen, handed to the views that size themselves.
 */
public class ZoomConfig {

	public static class Builder {
		public final Context context;
		public final float width;
		public final float height;

		public Builder(Context context, float width, float height) {
			this.context = context;
			this.width = width;
			this.height = height;
		}
	}
}
