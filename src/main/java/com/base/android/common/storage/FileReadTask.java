/*
 * Reads one file from the app's private storage on an AsyncTask background thread and gives its
 * text to ResultCallback on the main thread, optionally showing a dialog while it works. setTarget
 * has to be called before execute to name the file and the requestId that is passed back; without
 * it the name is null and the result is FAILURE. SUCCESS carries the text, while FAILURE, for a
 * missing or unreadable file, carries null.
 */
package com.base.android.common.storage;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class FileReadTask extends AsyncTask<Void, Void, Message> {

	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;
	private Dialog dialog;
	private String content;
	private ResultCallback callback;
	private String fileName;
	private int requestId;
	private Context context;
	
	private boolean silent;

	public FileReadTask(Context context, ResultCallback callback) {
		this.callback = callback;
		this.context = context;
	}

	public FileReadTask(Dialog dialog, ResultCallback callback, Context context) {
		this.dialog = dialog;
		this.callback = callback;
		this.context = context;
	}

	public FileReadTask setTarget(String fileName, int requestId) {
		this.fileName = fileName;
		this.requestId = requestId;
		return this;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// silent only stops the dialog from being shown; onPostExecute still dismisses it if it is
		// showing.
		if (!silent && dialog != null)
			dialog.show();
	}

	@Override
	protected Message doInBackground(Void... params) {
		return readInBackground(params);
	}

	@Override
	protected void onPostExecute(Message msg) {
		// The dialog is dismissed before the result is delivered, so the callback runs with it
		// gone.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		deliver(msg);
	}

	protected Message readInBackground(Void... params) {
		content = readFile(fileName);
		Message msg = Message.obtain();
		msg.obj = content;
		return msg;
	}

	/**
	 * An empty file reads as "", which is not null, so it still counts as SUCCESS.
	 */
	protected void deliver(Message msg) {
		super.onPostExecute(msg);
		if (callback != null) {
			if (msg.obj != null)
				callback.onResult(requestId, SUCCESS, msg.obj);
			else
				callback.onResult(requestId, FAILURE, null);
		}
	}

	/**
	 * 读取文件。
	 */
	private synchronized String readFile(String file) {
		// Checking the app's file list first means a missing file returns null without throwing.
		// The bytes are decoded with the platform default charset.
		if (fileExists(file)) {
			try {
				FileInputStream in = context.openFileInput(file);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n=0;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				String result = out.toString();
				out.close();
				in.close();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 判断文件是否存在。
	 */
	private boolean fileExists(String file) {
		// A null name is treated as not present.
		if (file != null) {
			String[] fileNames = context.fileList();
			for (String n : fileNames) {
				if (file.equals(n))
					return true;
			}
		}
		return false;
	}
}
