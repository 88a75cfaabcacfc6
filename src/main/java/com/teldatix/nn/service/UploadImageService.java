/*
 * Uploads a batch of images to a topic as one request per image. onStartCommand takes the image
 * Uris and the topic id from the intent and starts a thread that walks the list in order. For each
 * image the thread checks the login, reads the image's height-to-width ratio, decodes a
 * downsampled bitmap and Base64-encodes it into a PhotoItem signed with the session key. The
 * request callbacks arrive in onResult2, which only logs the outcome.
 */
package com.teldatix.nn.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.PhotoItem;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UploadImageService extends Service implements ResultCallback{

	public static final String EXTRA_URL_LIST = "key_url_list";
	public static final String EXTRA_TOPIC_ID = "key_topic_id";
	
	private List<Uri> imageUris;
	private long topicId;
	/**
	 * Target limit for the longer side when choosing the downsample factor. It defaults to 1920
	 * and is lowered to the screen's maxWidth when that is smaller.
	 */
	private int maxSize =1920;
	
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Re-evaluated on every start, so on a screen whose maxWidth is 1080 the limit becomes
		// 1080.
		if(ScreenConfig.getInstance().maxWidth < 1920){
			maxSize = ScreenConfig.getInstance().maxWidth;
		}
		Logger.debug("onStartCommand------");
		if(intent != null){
			// A missing topic extra gives 0, which skips the upload. A null intent leaves both
			// fields from the previous start, so that batch is uploaded again.
			topicId = intent.getLongExtra(EXTRA_TOPIC_ID, 0);
			imageUris = intent.getParcelableArrayListExtra(EXTRA_URL_LIST);
		}
		if(imageUris != null && topicId != 0){
			// Decoding and Base64 encoding run off the main thread; each image is sent as its own
			// request. The thread keeps this start's list and topic, whatever a later start sets.
			final List<Uri> imageUris = this.imageUris;
			final long topicId = this.topicId;
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadAll(imageUris, topicId);
				}
			}).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onResult2(int apiCode, boolean isSuccess, Object respData) {
		
		// Failed calls are ignored. On success, only a state of 1 counts as a saved image, and any
		// other state logs the server's message.
		if(isSuccess){
			ApiResponse resp = (ApiResponse) respData;
			if(resp.getState() == 1){
				Logger.info("成功上传一张图片------");
			}else{
				Logger.info("上传一张图片失败------" + resp.getMsg());
			}
		}
		
	}
	
	private void uploadAll(List<Uri> imageUris, long topicId){
		// Negative topic ids pass the non-zero check in onStartCommand but are stopped here.
		if(imageUris != null && topicId > 0){
			for(int i = 0; i < imageUris.size(); i++){
				Logger.debug("upload------" + i);
				// The sequence number is the zero-based list position, which also names the file,
				// for example image0.jpg for the first Uri.
				uploadImage(imageUris.get(i), i, topicId);
			}
		}
	}
	
	private void uploadImage(Uri uri, int seq, long topicId) {
		
		// The login is checked per image, so logging out during a batch skips the remaining
		// images.
		if(!SessionState.getInstance().isLoggedIn()){
			//not login do nothing
			return;
		}
		
		if(uri == null){
			return;
		}
		
		PhotoItem item = new PhotoItem();
		item.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
		item.setG_id(topicId);
		item.setGi_seq(seq);
		item.setScale(getImageRatio(uri));
		item.setG_jpg(Base64Utils.encode(decodeScaledBitmap(uri,maxSize)));
		item.setJpgname("image" + seq + ".jpg");
		item.setGi_id(0l);
		ApiRequest apiRequest = new ApiRequest(this, this);
		apiRequest.saveTopicGroupImage(item);
	}
	
	private float getImageRatio(Uri uri){
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.Options bigOptions = new BitmapFactory.Options();
			bigOptions.inJustDecodeBounds = true;  
			bigOptions.inDither = true;
			bigOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeStream(is,null,bigOptions);
			is.close();
			if (bigOptions.outWidth==-1 || bigOptions.outHeight==-1){
				return 0;
			}
			Logger.debug("onlyBoundsOptions.outHeight:"+bigOptions.outHeight+"    "+bigOptions.outWidth);
			return (float)bigOptions.outHeight / bigOptions.outWidth;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns null when the bounds can't be read, when opening or reading the Uri fails, or when
	 * decoding runs out of memory.
	 */
	public Bitmap decodeScaledBitmap(Uri uri, int maxsize) {
		Bitmap bitmap = null;
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			BitmapFactory.Options bigOptions = new BitmapFactory.Options();
			bigOptions.inJustDecodeBounds = true;  
			bigOptions.inDither = true;
			bigOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeStream(is,null,bigOptions);
			is.close();
			// A dimension of -1 means the bounds-only pass could not read the image.
			if (bigOptions.outWidth==-1 || bigOptions.outHeight==-1){
				return bitmap;
			}
			Logger.debug("maxsize:"+maxsize);
			Logger.warn("src bitmap width："+bigOptions.outWidth+"    height:"+bigOptions.outHeight);
			double ratio;
			// Starts from the longer side and, when that exceeds maxsize, takes the integer
			// quotient. For example, a 4000-pixel side with maxsize 1080 gives 3, which
			// calculateSampleSize turns into 2, so the decoded side is 2000.
			ratio = bigOptions.outHeight > bigOptions.outWidth?bigOptions.outHeight:bigOptions.outWidth;
			if(ratio > maxsize){
				ratio = (int) ratio/maxsize;
			}else{
				ratio = 1;
			}
			Logger.debug("ratio:"+ratio);
			BitmapFactory.Options options = new BitmapFactory.Options();
			Logger.info("图片压缩率----"+calculateSampleSize(ratio));
			options.inSampleSize = calculateSampleSize(ratio);
			options.inDither = true;
			options.inPreferredConfig=Bitmap.Config.ARGB_8888;
			is = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is,null,options);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(OutOfMemoryError oe){
			bitmap = null;
		}
		return bitmap;
	}
	
	private static int calculateSampleSize(double ratio) {
		// Rounds down to a power of two, so 3 becomes 2 and 5 becomes 4. A ratio below 1 floors to
		// 0, and the result of 0 is replaced by 1, meaning no downsampling.
		int result = Integer.highestOneBit((int) Math.floor(ratio));
		if (result == 0)
			return 1;
		return result;
	}
}
