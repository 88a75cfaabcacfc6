/*
 * Personal-center fragment. onActivityCreated resolves the account and message services, scales a
 * header image to the screen width, and sizes the avatar frame to match. It then appends eight
 * MenuItemView rows, with this fragment as their click listener. Each onResume fills the name,
 * avatar and row counts from AccountService's current user, or starts loadUserInfo in the
 * background when there is no user. Clicks go to MessageService's navigation methods, the settings
 * screen, or a WebViewActivity. updateMessageBadge and onContentLoaded are called from other code
 * and rely on the views that onActivityCreated set up.
 */
package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.ACBaseApplication;
import android.common.framework.util.ErrorLogger;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.activity.SettingActivity_;
import com.quararex.starapp.app.rsxapp.h5sys.activity.WebViewActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.quararex.starapp.app.rsxapp.rsxcommon.db.ContentDao;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;
import com.quararex.starapp.app.rsxapp.widget.MenuItemView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyFragment
  extends Fragment
  implements View.OnClickListener, MenuItemView.OnItemClickListener
{
  private static final String TAG = "MyFragment";
  AccountService accountService;
  ImageView avatarView;
  ContentDao database;
  MenuItemView likeItem;
  MenuItemView messageItem;
  TextView nameView;
  /**
   * Holds the MessageService. It opens every menu row's screen except settings and subscriptions.
   */
  private MessageService navigationService;
  MenuItemView photoItem;
  MenuItemView recordItem;
  private MenuItemView settingItem;
  MenuItemView subscribeItem;
  MenuItemView trendsItem;
  /**
   * Built in onActivityCreated and used only in onResume to load the avatar.
   */
  private DisplayImageOptions imageOptions;
  private LinearLayout contentLayout;
  MenuItemView writeItem;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    return inflater.inflate(R.layout.fragment_main_4, container, false);
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // A single drawable is used for the loading, empty-URI and failure states. Images are cached
    // in memory and on disk, scaled EXACTLY, and EXIF orientation is applied.
    this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(2130837573).showImageForEmptyUri(2130837573).showImageOnFail(2130837573).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();
    this.database = new ContentDao(getActivity());
    this.accountService = ACBaseApplication.getServiceManager().getService(AccountService.class);
    this.navigationService = ACBaseApplication.getServiceManager().getService(MessageService.class);
    this.avatarView = ((ImageView)getView().findViewById(2131230884));
    this.nameView = ((TextView)getView().findViewById(2131230815));
    this.contentLayout = ((LinearLayout)getView().findViewById(R.id.app_fragment_layout_content));
    // Only the avatar is registered with onClick; the menu rows use onMenuItemClick instead.
    this.avatarView.setOnClickListener(this);
    // scale the header image and avatar frame to the screen width
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    // The bounds-only pass reads the image size without allocating pixels. Reading consumes the
    // stream, so it is closed and the resource is opened again for the full decode.
    localOptions.inJustDecodeBounds = true;
    InputStream localInputStream = getResources().openRawResource(2130837967);
    BitmapFactory.decodeStream(localInputStream, null, localOptions);
    closeStream(localInputStream);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    // The float cast avoids integer division: a 1080-pixel screen and a 720-pixel image give f =
    // 1.5, where integer division would give 1.
    float f = (float)localDisplayMetrics.widthPixels / localOptions.outWidth;
    ImageView localImageView = (ImageView)getView().findViewById(2131230886);
    localInputStream = getResources().openRawResource(2130837967);
    Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
    closeStream(localInputStream);
    // The full decode keeps the native size, and is then scaled by f in both directions. A 720x400
    // image becomes 1080x600, exactly as wide as the screen.
    Bitmap localScaledBitmap = Bitmap.createScaledBitmap(localBitmap, (int)(localBitmap.getWidth() * f), (int)(localBitmap.getHeight() * f), true);
    RelativeLayout.LayoutParams localImageParams = (RelativeLayout.LayoutParams)localImageView.getLayoutParams();
    // The view's height is set to the scaled bitmap's height, so the header is shown at its scaled
    // aspect ratio without extra space.
    localImageParams.height = localScaledBitmap.getHeight();
    localImageView.setLayoutParams(localImageParams);
    localImageView.setImageBitmap(localScaledBitmap);
    RelativeLayout localRelativeLayout = (RelativeLayout)getView().findViewById(2131230883);
    RelativeLayout.LayoutParams localRelativeParams = (RelativeLayout.LayoutParams)localRelativeLayout.getLayoutParams();
    // The avatar frame's 204-by-204 size and 57 top margin are in header-image pixels, scaled by
    // the same f. At f = 1.5 they become 306 by 306, with a margin of 85 (85.5 truncated).
    localRelativeParams.width = ((int)(204.0F * f));
    localRelativeParams.height = ((int)(f * 204.0F));
    localRelativeParams.topMargin = ((int)(f * 57.0F));
    localRelativeLayout.setLayoutParams(localRelativeParams);
    localRelativeLayout = (RelativeLayout)getView().findViewById(2131230882);
    // These params are cast to LinearLayout.LayoutParams because this container's parent is a
    // LinearLayout. The cast must match the parent type, not the view type.
    LinearLayout.LayoutParams localLinearParams = (LinearLayout.LayoutParams)localRelativeLayout.getLayoutParams();
    localLinearParams.height = localScaledBitmap.getHeight();
    localRelativeLayout.setLayoutParams(localLinearParams);
    // Rows appear in the order they are added. onMenuItemClick tells them apart by object
    // identity, not by their labels.
    this.messageItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_msg, "消息中心");
    this.messageItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.messageItem.getView());
    this.likeItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_love, "喜欢");
    this.likeItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.likeItem.getView());
    this.writeItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_write, "创作");
    this.writeItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.writeItem.getView());
    this.photoItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_pic, "相片");
    this.photoItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.photoItem.getView());
    this.trendsItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_news, "动态");
    this.trendsItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.trendsItem.getView());
    this.subscribeItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_subscrible, "我的订阅");
    this.subscribeItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.subscribeItem.getView());
    this.recordItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_record, "文学记录");
    this.recordItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.recordItem.getView());
    this.settingItem = new MenuItemView(getActivity(), R.drawable.app_fragment_item_icon_setting, "设置");
    this.settingItem.setOnItemClickListener(this);
    this.contentLayout.addView(this.settingItem.getView());
    // Must come after messageItem is created. The same holds for any outside call to
    // updateMessageBadge made before onActivityCreated.
    updateMessageBadge();
  }
  
  @Override
  public void onClick(View v)
  {
    // Uses identity comparison. Since only avatarView registers this listener, any other view
    // falls through and does nothing.
    if (v == this.avatarView)
    {
      // A login with a null callback is started when no one is logged in; otherwise the avatar
      // opens the settings screen.
      if (!this.accountService.isLoggedIn()) {
        this.accountService.login(getActivity(), null);
      } else {
        startActivity(new Intent(getActivity(), SettingActivity_.class));
      }
    }
  }
  
  @Override
  public void onMenuItemClick(MenuItemView item)
  {
    // Every branch except subscriptions also records an analytics event named after the row.
    if (item == this.writeItem)
    {
      this.navigationService.openWrite(getActivity());
      MobclickAgent.onEvent(getActivity(), "mywrite");
    }
    else if (item == this.settingItem)
    {
      startActivity(new Intent(getActivity(), SettingActivity_.class));
      MobclickAgent.onEvent(getActivity(), "myset");
    }
    else if (item == this.messageItem)
    {
      this.navigationService.openMessages(getActivity());
      MobclickAgent.onEvent(getActivity(), "mymessage");
    }
    else if (item == this.likeItem)
    {
      this.navigationService.openLikes(getActivity());
      MobclickAgent.onEvent(getActivity(), "mylike");
    }
    else if (item == this.photoItem)
    {
      this.navigationService.openPhotos(getActivity());
      MobclickAgent.onEvent(getActivity(), "myphoto");
    }
    else if (item == this.trendsItem)
    {
      this.navigationService.openTrends(getActivity());
      MobclickAgent.onEvent(getActivity(), "mytrends");
    }
    else if (item == this.recordItem)
    {
      this.navigationService.openRecords(getActivity());
      MobclickAgent.onEvent(getActivity(), "myrecord");
    }
    else if (item == this.subscribeItem)
    {
      // Subscriptions skip H5Service. The request is serialized to JSON with fastjson and passed
      // to WebViewActivity in the "webviewconfig" extra.
      H5Service.H5Request localH5Request = new H5Service.H5Request.Builder("subscribed.html").build();
      Intent localIntent = new Intent(getActivity(), WebViewActivity.class);
      localIntent.putExtra("webviewconfig", JSON.toJSONString(localH5Request));
      startActivity(localIntent);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd("个人中心");
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // With no cached user, the header and counts keep their current values and loadUserInfo
    // fetches the user in the background.
    User localUser = this.accountService.getUser();
    if (localUser != null)
    {
      try
      {
        // The icon URL and the name are URL-decoded as UTF-8. A decoding failure is logged and
        // leaves only that field unchanged.
        ImageLoader.getInstance().displayImage(URLDecoder.decode(localUser.getU_icon(), "utf-8"), this.avatarView, this.imageOptions);
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException1)
      {
        ErrorLogger.log(localUnsupportedEncodingException1);
      }
      try
      {
        this.nameView.setText(URLDecoder.decode(localUser.getU_name(), "utf-8"));
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException2)
      {
        ErrorLogger.log(localUnsupportedEncodingException2);
      }
      this.writeItem.setCount(localUser.getU_size());
      try
      {
        // Counts above 999 are capped for display: 1500 shows "999+" and 42 shows "42". A
        // non-numeric value is ignored and the previous count stays.
        int messageCount = Integer.parseInt(localUser.getU_msgs());
        if (messageCount > 999) {
          this.messageItem.setCount("999+");
        } else {
          this.messageItem.setCount(String.valueOf(messageCount));
        }
      }
      catch (Exception localException) {}
      this.likeItem.setCount(localUser.getU_collote());
      // Concatenating with "" turns each numeric getter result into the String that setCount is
      // given.
      this.photoItem.setCount("" + localUser.getU_imagesize());
      this.trendsItem.setCount("" + localUser.getU_news());
      this.recordItem.setCount("" + localUser.getU_all());
      this.subscribeItem.setCount("" + localUser.getR_collote());
      // The login prompt is hidden only when a user is present; the no-user branch leaves its
      // visibility alone.
      getView().findViewById(R.id.tv_login).setVisibility(View.GONE);
    }
    else
    {
      loadUserInfo();
    }
    MobclickAgent.onPageStart("个人中心");
  }
  
  public void updateMessageBadge()
  {
    // The null check makes this safe to call once the fragment has detached.
    // AppConfig.hasNewMessage chooses between the icon with a dot and the plain icon.
    if (getActivity() != null)
    {
      if (AppConfig.hasNewMessage(getActivity())) {
        this.messageItem.setIcon(R.drawable.app_fragment_item_icon_msg_dot);
      } else {
        this.messageItem.setIcon(R.drawable.app_fragment_item_icon_msg);
      }
    }
  }
  
  /**
   * IOException on close is ignored because the stream has already been fully read; stream must be
   * non-null.
   */
  private static void closeStream(InputStream stream)
  {
    try
    {
      stream.close();
    }
    catch (IOException localIOException) {}
  }
  
  void loadUserInfo()
  {
    // Returns at once; LoadUserInfoTask holds this fragment and runs on a BackgroundExecutor
    // thread.
    BackgroundExecutor.execute(new LoadUserInfoTask(this));
  }
  
  void onContentLoaded(List<TBContent> contents)
  {
    // Moves the content list onto the UI thread through UpdateContentTask. getActivity() is null
    // once the fragment has detached, so this may only be called while it is attached.
    getActivity().runOnUiThread(new UpdateContentTask(this, contents));
  }
}
