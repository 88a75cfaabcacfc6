/*
 * Fragment that shows the daily "today" H5 page inside a comment view built by H5Service. The
 * page's OPEN_TOPIC_VIEW JavaScript callback goes to OpenTopicViewHandler, and page events go to
 * TopicPageCallback. Once the host activity exists, the fragment shows its loading state and sets
 * the secondary title from the same URL. Resume and pause bracket an analytics page session.
 */
package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.ACBaseApplication;
import android.common.framework.ACBaseFragmentActivity;
import android.common.framework.util.ErrorLogger;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EveryDayFragment
  extends Fragment
{
  private static final String TODAY_URL = "http://h5.example/pages/today.html";
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    H5Service localH5Service = ACBaseApplication.getServiceManager().getService(H5Service.class);
    HashMap<String, H5Service.JsCallback> localHashMap = new HashMap<String, H5Service.JsCallback>();
    // The map is handed to the request through setJsVoMap, which ties the page's OPEN_TOPIC_VIEW
    // calls to a handler that holds this fragment.
    localHashMap.put("OPEN_TOPIC_VIEW", new OpenTopicViewHandler(this));
    return localH5Service.createCommentView(getActivity(), new H5Service.H5Request.Builder("http://h5.example/pages/today.html").setTitle(getString(R.string.app_everyday_title)).setJsVoMap(localHashMap).build(), new TopicPageCallback(this));
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // A host that is not an ACBaseFragmentActivity throws a ClassCastException. It is logged here
    // so that setTitle2 below still runs.
    try
    {
      ((ACBaseFragmentActivity)getActivity()).showLoading();
    }
    catch (Exception localException)
    {
      ErrorLogger.log(localException);
    }
    ACBaseApplication.getServiceManager().getService(H5Service.class).setTitle2(getView(), "http://h5.example/pages/today.html");
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // onPageEnd uses the same label as onPageStart in onResume, so analytics can pair the two
    // calls into one page session.
    MobclickAgent.onPageEnd("一千零一页");
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart("一千零一页");
  }
}
