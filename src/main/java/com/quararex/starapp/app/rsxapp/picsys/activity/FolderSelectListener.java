package com.quararex.starapp.app.rsxapp.picsys.activity;

import com.quararex.starapp.app.rsxapp.picsys.popup.FolderPopupWindow;

/**
 * The album list's choice: the grid shows that album's pictures and the title its name.
 */
class FolderSelectListener implements FolderPopupWindow.OnFolderSelectListener {

	private final SelectPictureActivity activity;

	FolderSelectListener(SelectPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFolderSelected(SelectPictureActivity.Album album) {
		activity.adapter.replaceItems(album.getImages());
		activity.adapter.notifyDataSetChanged();
		activity.titleBar.setLeftTitle(album.getName());
	}
}
