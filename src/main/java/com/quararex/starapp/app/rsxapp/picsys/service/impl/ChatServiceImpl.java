package com.quararex.starapp.app.rsxapp.picsys.service.impl;

import com.quararex.starapp.app.rsxapp.picsys.activity.DoPictureActivity_;
import com.quararex.starapp.app.rsxapp.picsys.activity.ViewSinglePictureActivity_;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.activity.OpenAlbumPageActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;

/**
 * The picture club service that RSAApplication registers.
 */
public class ChatServiceImpl extends ChatService {

	/** The album page in the album page screen, with the album id that its picture results go to. */
	@Override
	public void openChat(Context context, String c_id, String title) {
		String url = "album.html?r_id=" + c_id + (title != null ? "&r_title=" + Uri.encode(title) : "");
		Intent intent = new Intent(context, OpenAlbumPageActivity.class);
		intent.putExtra("webviewconfig", JSON.toJSONString(new H5Service.H5Request.Builder(url).build()));
		intent.putExtra("r_id", c_id);
		context.startActivity(intent);
	}

	/** The picture goes through the picture editor (DoPictureActivity_), which uploads it into album r_id. */
	@Override
	public void sendImage(Context context, String r_id, String imgData) {
		Intent intent = new Intent(context, DoPictureActivity_.class);
		intent.putExtra("img_data", imgData);
		intent.putExtra("r_id", r_id);
		context.startActivity(intent);
	}

	/** The picture's own page, ViewSinglePictureActivity_, with the ids it reads. */
	@Override
	public void showImage(Context context, String c_id, String r_id) {
		Intent intent = new Intent(context, ViewSinglePictureActivity_.class);
		intent.putExtra("cid", c_id);
		intent.putExtra("rid", r_id);
		context.startActivity(intent);
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
	}
}
