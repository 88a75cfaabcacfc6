/*
 * Finds resource ids by name and type in the app's own package at run time, which is how the login
 * screens find their layouts and views.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称查找应用包中的资源，找不到时为0
 */
public class ResourceUtil
{
	private static int get(Context context, String name, String type)
	{
		// getIdentifier gives 0 when no resource of that name and type exists; getDrawable turns
		// that into null.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name)
	{
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name)
	{
		return get(context, name, "id");
	}

	public static int getStringId(Context context, String name)
	{
		return get(context, name, "string");
	}

	/** 找不到时为null */
	public static Drawable getDrawable(Context context, String name)
	{
		int id = get(context, name, "drawable");
		return id == 0 ? null : context.getResources().getDrawable(id);
	}
}
