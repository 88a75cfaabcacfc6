package com.base.android.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures for upload: a bitmap as Base64 of its JPEG bytes (the ".jpg" files the requests name),
 * and the blur the headers put behind their text.
 */
public class Base64Utils {

	private static final int JPEG_QUALITY = 90;

	/** Base64 (no line breaks) of the bitmap's JPEG bytes; null for a null bitmap. */
	public static String encode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String encodeBitmap(Bitmap bitmap) {
		return encode(bitmap);
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		return encode(bitmap);
	}

	/**
	 * A copy blurred by a box of the given radius, run across and then down; null for a null
	 * bitmap. The source is left as it is.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		if (source == null) {
			return null;
		}
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		if (radius > 0) {
			int[] tmp = new int[w * h];
			boxBlur(pixels, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pixels, h, w, radius, w, 1);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Averages each pixel with its neighbours within radius along one direction: lines of length
	 * len, step apart inside a line, lineStep apart from line to line.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[start + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
