package com.teldatix.nn;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store (authority "media") for the start command and the tests: the pictures
 * are the image files under root, each in the album (bucket) of its folder; with no root the store
 * gives no cursor, as with no memory card.
 */
public class DevicePictures extends ContentProvider {
	public static File root;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		if (root == null) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		List<File> files = new ArrayList<File>();
		collect(root, files);
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String column = projection[c];
				row[c] = MediaStore.Images.Media.DATA.equals(column) ? file.getPath()
						: MediaStore.Images.Media.BUCKET_ID.equals(column) ? file.getParent().hashCode()
						: MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? file.getParentFile().getName() : i;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	static void collect(File dir, List<File> files) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			String name = child.getName().toLowerCase();
			if (child.isDirectory()) {
				collect(child, files);
			} else if (name.endsWith(".jpg") || name.endsWith(".png")) {
				files.add(child);
			}
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
