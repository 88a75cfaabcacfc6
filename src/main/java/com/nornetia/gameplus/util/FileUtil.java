/*
 * Reads a whole asset file into memory in 4 KB chunks and decodes it as UTF-8; any failure to open
 * or read gives an empty string.
 */
package com.nornetia.gameplus.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil
{
	/** assets中的文本文件，读不到时为"" */
	public static String loadAssetsFile(Context context, String name)
	{
		try
		{
			InputStream in = context.getAssets().open(name);
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally
			{
				// Closes the stream whether the read returns or throws.
				in.close();
			}
		} catch (Exception e)
		{
			return "";
		}
	}
}
