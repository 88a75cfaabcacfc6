/*
 * Builds a popup in code from a PopupBuilder: a white vertical column of three buttons. All three
 * share the builder's listener, which tells them apart by view id.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quararex.starapp.app.rsxapp.R;

/**
 * The writing page's picture menu: album, camera and the app's pictures, each told to the
 * builder's listener.
 */
public class PicturePopupMenu extends PopupWindow {

	/** The menu's size and the listener of its buttons. */
	public static class PopupBuilder {
		final Context context;
		final int width;
		final int height;
		final View.OnClickListener listener;

		public PopupBuilder(Context context, int width, int height, View.OnClickListener listener) {
			this.context = context;
			this.width = width;
			this.height = height;
			this.listener = listener;
		}
	}

	public PicturePopupMenu(PopupBuilder builder) {
		// The popup takes the builder's width and height as given; the buttons divide that height
		// among themselves.
		super(builder.width, builder.height);
		LinearLayout menu = new LinearLayout(builder.context);
		menu.setOrientation(LinearLayout.VERTICAL);
		// Opaque white, so whatever lies beneath the popup does not show through.
		menu.setBackgroundColor(0xffffffff);
		addButton(menu, R.id.picAlbumBTN, "相册", builder.listener);
		addButton(menu, R.id.picCameraBTN, "拍照", builder.listener);
		addButton(menu, R.id.picBeautifulBTN, "美图", builder.listener);
		setContentView(menu);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private static void addButton(LinearLayout menu, int id, String text, View.OnClickListener listener) {
		Button button = new Button(menu.getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		// Height 0 with weight 1 splits the menu's height equally, e.g. 90 px per button in a 270
		// px menu.
		menu.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}
}
