/*
 * Popup board for a topic that shares it to one of six social platforms, reports it or deletes it.
 * setTopic must be called first, since each action does nothing while the topic is null; it also
 * shows the delete entry only to the topic's creator. Report and delete send API requests signed
 * with the session key and flags, then show the host activity's loading indicator. onResult2 hides
 * that indicator and handles the reply. Share outcomes arrive through the share listener methods
 * as short toasts.
 */
package com.teldatix.nn.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.GroupRequest;
import com.teldatix.nn.model.request.InfoRequest2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.util.ArticleUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class TopicSharePopupWindow extends PopupWindow implements View.OnClickListener,ResultCallback,UMShareListener{

	/**
	 * The host must be a BaseActivity, because the report, delete and result paths cast it to one
	 * to show or hide loading.
	 */
	private Activity  activity;
	private Topic topic;
	
	private LinearLayout gridLayout;
	private View reportLayout,deleteLayout;
	public TopicSharePopupWindow(Activity context) {
		super(context);
		this.activity = context;
		initView();
	}

	private void initView(){

		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.view_topic_share_board, null);
		gridLayout = (LinearLayout)view.findViewById(R.id.grid_layout);
		
		view.findViewById(R.id.wechat_layout).setOnClickListener(this);
		view.findViewById(R.id.wechat_circle_Layout).setOnClickListener(this);
		view.findViewById(R.id.qq_layout).setOnClickListener(this);
		view.findViewById(R.id.qq_zone_layout).setOnClickListener(this);
		view.findViewById(R.id.weibo_layout).setOnClickListener(this);
		view.findViewById(R.id.douban_layout).setOnClickListener(this);
		reportLayout = view.findViewById(R.id.report_layout);
		deleteLayout = view.findViewById(R.id.delete_layout);
		reportLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}
	
	public void setTopic(Topic topic){
		this.topic = topic;
		if(topic != null){
			// The delete entry appears only when the session flags equal the creator's user id;
			// with no creator it is hidden too. It is made INVISIBLE rather than GONE, so it keeps
			// its place in the layout. A null topic leaves the visibility unchanged.
			if(topic.getCreater() != null && SessionState.getInstance().getFlags().equals(topic.getCreater().getUserId())){
				deleteLayout.setVisibility(View.VISIBLE);
			}else{
				deleteLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.wechat_layout:
			share2(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle_Layout:
			share2(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq_layout:
			share2(SHARE_MEDIA.QQ);
			break;
		case R.id.qq_zone_layout:
			share2(SHARE_MEDIA.QZONE);
			break;
		case R.id.weibo_layout:
			share2(SHARE_MEDIA.SINA);
			break;
		case R.id.douban_layout:
			share2(SHARE_MEDIA.DOUBAN);
			break;
		case R.id.report_layout:
			reportTopic();
			break;
		case R.id.delete_layout:
			deleteTopic();
			break;
		}
	}
	
	/**
	 * 要分享的平台
	 * @param platform
	 */
	private void share2(SHARE_MEDIA platform){
		if(topic != null){

			String title = topic.getTitle();
			String shareContent = topic.getInfo();
			// Long text is cut to its first 30 characters plus "...", so a 45-character info
			// becomes 33 characters; null or empty text then falls back to the title.
			if(shareContent != null && shareContent.length() > 30){
				shareContent = new StringBuffer().append(shareContent.subSequence(0, 30)).append("...").toString();
			}
			if(shareContent == null || shareContent.length() < 1){
				shareContent = title;
			}
			
			// The topic's own image URL is the icon unless the topic has images, in which case the
			// first image's icon URL is used.
			String icon = topic.getImageUrl();//分享的主题图标
			if(topic.getImages() != null && topic.getImages().size() > 0){
				icon = topic.getImages().get(0).getIconUrl();
			}
			String url ="http://share.example/web/topic.html?c_id="+topic.getTopicId();
			// QQ, Qzone and WeChat keep title and text as they are. WeChat moments folds the text
			// into the title, so title A and text B become A「B」. Every other platform gets that
			// combined form as its text, and Douban also has the link appended to it.
			if(platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.WEIXIN){
				// title and content are shared unchanged on these platforms
			}else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				title = new StringBuffer().append(title).append("「").append(shareContent).append("」").toString();
			}else{
				StringBuffer share = new StringBuffer();
				share.append(title);
				share.append("「");
				share.append(shareContent);
				share.append("」");
				if(platform == SHARE_MEDIA.DOUBAN){//豆瓣特殊处理
					share.append(url);
				}
				shareContent = share.toString();
			}
			
			
			Logger.info("icon:"+icon);
			Logger.info("shareContent:"+shareContent);
			Logger.info("url:"+url);
			
			ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(this);
			// QQ always shares without an image, and so does any platform when the icon URL is
			// null or empty.
			if(platform == SHARE_MEDIA.QQ || icon == null || icon.equals("")){
				action.withText(shareContent)
				.withTitle(title)
				.withTargetUrl(url)
				.share();
				Logger.info("share:11111");
			}else{
				Logger.info("share:2222");
				action.withText(shareContent)
				.withTitle(title)
				.withMedia(new UMImage(activity, icon))
				.withTargetUrl(url)
				.share();
			}
			
			
		}
	}
	
	/**
	 * 删除话题
	 */
	private void deleteTopic(){
		if(topic != null){
			// A logged-out user is sent to the login screen instead, and no request is sent.
			if(!SessionState.getInstance().isLoggedIn()){
				Intent loginIntent = new Intent(activity, LoginActivity2.class);
				activity.startActivity(loginIntent);
			}else{
				GroupRequest request = new GroupRequest();
				request.setG_id(topic.getTopicId()+"");
				// The signature is built from the current session's key and flags, so the request
				// is tied to that session.
				request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
				new ApiRequest(activity, this).deleteTopicGroup(request);
				((BaseActivity)activity).showLoading();
			}
		}
	}
	
	/**
	 * 举报话题
	 */
	private void reportTopic(){
		if(topic != null){
			// As with delete, a logged-out user only gets the login screen.
			if(!SessionState.getInstance().isLoggedIn()){
				Intent loginIntent = new Intent(activity, LoginActivity2.class);
				activity.startActivity(loginIntent);
			}else{
				InfoRequest2 request = new InfoRequest2();
				request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
				request.setG_id(topic.getTopicId());
				request.setInfo("举报");
				new ApiRequest(activity, this).reportTopic(request);
				((BaseActivity)activity).showLoading();
			}
		}
	}

	@Override
	public void onResult2(int requestCode, boolean isSuccess, Object data) {
		((BaseActivity)activity).hideLoading();
		// Every reply, failed or not, first hides the loading indicator; failures show nothing
		// more. A successful delete shows the server message, closes the popup and finishes the
		// host activity.
		if(requestCode == ApiCodes.DELETE_TOPIC){
			if(isSuccess){
				ApiResponse response = (ApiResponse)data;
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				dismiss();
				activity.finish();
			}
		}else if(requestCode == ApiCodes.REPORT_TOPIC){
			// A successful report shows the server message and closes the popup, but leaves the
			// activity open.
			if(isSuccess){
				ApiResponse response = (ApiResponse)data;
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				dismiss();
			}
		}
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		// The share callbacks only show a toast for success, failure or cancellation, whatever the
		// platform.
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable throwable) {
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
	}
}
