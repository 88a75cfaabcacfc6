package com.teldatix.nn.util;

import android.graphics.Bitmap;

import com.teldatix.nn.R;

public class ImageOptions {
	/**
	 * defaultCoverOptions and smallCoverOptions are identical chains, as are albumCoverOptions and
	 * albumOptions. Each repeats one placeholder drawable in three setters. RGB_565 keeps no alpha
	 * and uses 2 bytes per pixel.
	 */
	public static final com.e.a.b.c_2 defaultCoverOptions = new com.e.a.b.c_2.a_2()
	.c(R.drawable.default_cover_small).d(R.drawable.default_cover_small)
	.b(R.drawable.default_cover_small).a(false).d(true).b(true)
	.a(com.e.a.b.a.d_2.EXACTLY).a(Bitmap.Config.RGB_565).e(true).a(new com.e.a.b.c.b_2(300)).d();
	public static final com.e.a.b.c_2 smallCoverOptions = new com.e.a.b.c_2.a_2()
	.c(R.drawable.default_cover_small).d(R.drawable.default_cover_small)
	.b(R.drawable.default_cover_small).a(false).d(true).b(true)
	.a(com.e.a.b.a.d_2.EXACTLY).a(Bitmap.Config.RGB_565).e(true).a(new com.e.a.b.c.b_2(300)).d();
	public static final com.e.a.b.c_2 albumCoverOptions = new com.e.a.b.c_2.a_2()
	.c(R.drawable.default_album_cover).d(R.drawable.default_album_cover)
	.b(R.drawable.default_album_cover).a(false).d(true).b(true)
	.a(com.e.a.b.a.d_2.EXACTLY).a(Bitmap.Config.RGB_565).e(true).a(new com.e.a.b.c.b_2(300)).d();
	/**
	 * Unlike the other chains, this one has no .b(true) after .a(false).
	 */
	public static final com.e.a.b.c_2 avatarOptions = new com.e.a.b.c_2.a_2()
	.c(R.drawable.default_avatar).d(R.drawable.default_avatar).b(R.drawable.default_avatar).a(false)
	.d(true).a(com.e.a.b.a.d_2.EXACTLY).a(Bitmap.Config.RGB_565).e(true).a(new com.e.a.b.c.b_2(300)).d();
	public static final com.e.a.b.c_2 albumOptions = new com.e.a.b.c_2.a_2()
	.c(R.drawable.default_album_cover).d(R.drawable.default_album_cover)
	.b(R.drawable.default_album_cover).a(false).d(true).b(true)
	.a(com.e.a.b.a.d_2.EXACTLY).a(Bitmap.Config.RGB_565).e(true).a(new com.e.a.b.c.b_2(300)).d();
}
