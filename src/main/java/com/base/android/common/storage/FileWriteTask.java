/*
 * Writes a string to a private app file on an AsyncTask background thread, replacing any earlier
 * contents, and reports SUCCESS or FAILURE to ResultCallback on the main thread. setParams has to
 * be called before execute.
 */
package com.base.android.common.storage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import java.io.FileOutputStream;

public class FileWriteTask extends AsyncTask<Void, Void, Message> {

	public static final int SUCCESS = 1;
	public static final int FAILURE = 0;
	private Context context;
	private String fileName;
	private String content;
	private ResultCallback callback;

	public FileWriteTask(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public FileWriteTask setParams(String fileName, String content) {
		this.fileName = fileName;
		this.content = content;
		return this;
	}

	@Override
	protected Message doInBackground(Void... params) {
		return writeInBackground(params);
	}

	@Override
	protected void onPostExecute(Message msg) {
		deliver(msg);
	}

	protected Message writeInBackground(Void... params) {
		Message msg = Message.obtain();
		if (writeFile(fileName, content))
			msg.what = SUCCESS;
		else
			msg.what = FAILURE;
		return msg;
	}

	protected void deliver(Message msg) {
		super.onPostExecute(msg);
		// requestId is always 0 and msg.obj is never set, so data is null.
		if (callback != null)
			callback.onResult(0, msg.what, msg.obj);
	}

	/**
	 * 写文件。
	 */
	private boolean writeFile(String name, String content) {
		// Stays false unless the write and the close both succeed; null content, for example,
		// throws inside the try and gives FAILURE.
		boolean written = false;
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				out.write(content.getBytes());
			} finally {
				out.close();
			}
			written = true;
		} catch (Exception e) {
            e.printStackTrace();
        }
		return written;
	}
}
