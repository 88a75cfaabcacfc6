/*
 * Fragment that shows the gallery/activity H5 page inside a comment view built by H5Service. Two
 * JavaScript callbacks, OPEN_ALBUM and OPEN_ALBUM_PAGE, are mapped to handlers that hold this
 * fragment, and GalleryCallback receives page events. In onActivityCreated it shows the host's
 * loading state, puts a create-album action on the view's title bar, and sets the secondary title.
 * Resume and pause bracket an analytics page session.
 */
package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.ACBaseApplication;
import android.common.framework.ACBaseFragmentActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GalleryFragment extends Fragment
{
  private static final String ACTIVITY_URL = "http://h5.example/pages/activity.html";
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    H5Service localH5Service = ACBaseApplication.getServiceManager().getService(H5Service.class);
    HashMap<String, H5Service.JsCallback> localHashMap = new HashMap<String, H5Service.JsCallback>();
    localHashMap.put("OPEN_ALBUM", new OpenAlbumHandler(this));
    localHashMap.put("OPEN_ALBUM_PAGE", new OpenAlbumPageHandler(this));
    // Unlike the daily page, the title is made clickable, and both JavaScript names go into the
    // same map passed to setJsVoMap.
    return localH5Service.createCommentView(getActivity(), new H5Service.H5Request.Builder("http://h5.example/pages/activity.html").setTitle(getString(R.string.app_gallery_title)).setJsVoMap(localHashMap).setTitleClickable(true).build(), new GalleryCallback(this));
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    ((ACBaseFragmentActivity)getActivity()).showLoading();
    H5Service localH5Service = ACBaseApplication.getServiceManager().getService(H5Service.class);
    // getView() is the comment view returned by onCreateView. onActivityCreated runs after that,
    // so the title bar can be looked up and given its icon and CreateAlbumClickListener.
    TitleBar localTitleBar = localH5Service.getTitleBar(getView());
    localTitleBar.setActionIcon(R.drawable.app_gallery_create_album);
    localTitleBar.setActionClickListener(new CreateAlbumClickListener(this));
    localH5Service.setTitle2(getView(), "http://h5.example/pages/activity.html");
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // onPageEnd uses the same label string as onPageStart in onResume, so analytics pairs the two
    // calls.
    MobclickAgent.onPageEnd("\u942c\ue104\u68ff");
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("\u942c\ue104\u68ff");
  }
}
