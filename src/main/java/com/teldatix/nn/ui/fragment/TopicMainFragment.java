/*
 * Shows the topic home screen: a banner strip above a container that switches between three topic
 * list fragments through a radio group, plus a floating button for writing a new topic. After the
 * view is built, onActivityCreated reuses or creates the child fragments and shows the latest list
 * first. It then either fetches banners through ApiRequest or shows the ones restored from saved
 * state. The banner reply arrives in onResult2, which appends to the shared banners list and
 * redraws the banner view. The floating button is hidden with an animation in onLoadSuccess and
 * shown again in onLoadFailure.
 */
package com.teldatix.nn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.base.android.common.util.Logger;
import com.melnykov.fab.FloatingActionButton;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.AppSystemList;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.WriteTopicActivity;
import com.teldatix.nn.ui.topic.TopicFragment;
import com.teldatix.nn.ui.topic.TopicListFragment;
import com.teldatix.nn.ui.topic.TopicListFragment2;
import com.teldatix.nn.ui.view.LoadStateListener;
import com.teldatix.nn.ui.view.TopicBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:话题首页Fragment
 */
public class TopicMainFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, ResultCallback, LoadStateListener {

    private TopicBannerView bannerView;

    private TopicFragment hotFragment;

    private TopicListFragment newFragment;

    private TopicListFragment2 categoryFragment;

    private RadioGroup categoryGroup;

    private FloatingActionButton fab;

    /**
     * These tags are used both to add each child fragment and to find it again in the fragment
     * manager, so after recreation a tag must still match the fragment already attached under it.
     */
    private String hotTag = "HotTopicListFragment";

    private String newTag = "NewTopicListFragment";

    private String categoryTag = "TopicCategoryFragment";

    /**
     * Holds the three children in the order latest, hot, category and is filled by initFragments.
     */
    private List<Fragment> pages;

    /**
     * Banner entries from the server, saved and restored under the key bannerList so a recreated
     * fragment does not request them again.
     */
    private ArrayList<AdAction> banners;

    private LoadStateListener listener;

    public TopicMainFragment() {

    }

    public void setFabListener(LoadStateListener listener) {
        // Intentionally empty.
    }

    public static TopicMainFragment newInstance() {

        return new TopicMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so onActivityCreated can use its size to decide whether to fetch.
        banners = new ArrayList<>();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_main, container, false);

        bannerView = (TopicBannerView) view.findViewById(R.id.banner_view);
        fab = (FloatingActionButton)view.findViewById(R.id.topic_fab);
        fab.setVisibility(View.VISIBLE);
        categoryGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        categoryGroup.setOnCheckedChangeListener(this);
        listener = this;
        // The click is recorded as an analytics event either way; logged-in users go to the topic
        // editor and others go to the login screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(v.getContext(),"rsx3_topic_main_create");
                if (SessionState.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(v.getContext(), WriteTopicActivity.class);
                    v.getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(v.getContext(), LoginActivity2.class);
                    v.getContext().startActivity(intent);
                }
            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replaces the empty list from onCreate with the banners saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            banners = savedInstanceState.getParcelableArrayList("bannerList");
        }

        // Must run before showFragment, which hides and shows the fragment fields set here.
        initFragments();

        showFragment(newTag);

        // An empty list means nothing was restored, so a request is sent; otherwise the restored
        // list is shown with no network call.
        if (banners.size() < 1) {
            loadBanners();
        } else {
            showBanners();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onActivityCreated, so the key must stay the same in both
        // places.
        outState.putParcelableArrayList("bannerList", banners);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page timing pairs with onPageEnd in onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("话题页");
    }
    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("话题页");
    }
    private void initFragments() {
        pages = new ArrayList<>();
        // Children attached before a recreation are found by tag and reused, so a second copy is
        // not added to the container; only missing ones are newly created.
        if (getFragmentManager().findFragmentByTag(hotTag) != null) {
            hotFragment = (TopicFragment) getFragmentManager().findFragmentByTag(hotTag);
        } else {
            hotFragment = TopicFragment.newHotInstance();
        }
        if (getFragmentManager().findFragmentByTag(newTag) != null) {
            newFragment = (TopicListFragment) getFragmentManager().findFragmentByTag(newTag);
        } else {
            newFragment = TopicListFragment.newLatestInstance();
        }
        if (getFragmentManager().findFragmentByTag(categoryTag) != null) {
            categoryFragment = (TopicListFragment2) getFragmentManager().findFragmentByTag(categoryTag);
        } else {
            categoryFragment = TopicListFragment2.newInstance();
        }
        pages.add(newFragment);
        pages.add(hotFragment);
        pages.add(categoryFragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab records its own analytics event and then switches the container; an id not in
        // this switch does nothing.
        switch (checkedId) {
            case R.id.new_btn:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"rsx3_topic_main_new");
                showFragment(newTag);
                break;
            case R.id.hot_btn:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"rsx3_topic_main_hot");
                showFragment(hotTag);
                break;
            case R.id.category_btn:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"rsx3_topic_main_category");
                showFragment(categoryTag);
                break;
        }
    }

    private void loadBanners() {
        // The reply comes back in onResult2 with request code ApiCodes.TOPIC_BANNER.
        new ApiRequest(getActivity(), this).getTopicBanner();
    }

    /** Hides the other tab fragments and adds or shows the one with the given tag. */
    private void showFragment(String tag) {
        Logger.d("showFragment-----tag:" + tag);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Only children the fragment manager already knows by tag are hidden, since a child never
        // added has nothing to hide. The chosen child is added with its tag on first use and only
        // shown after that, so each child enters the container once and keeps its state while
        // hidden.
        if (tag.equals(hotTag)) {
            if (getFragmentManager().findFragmentByTag(newTag) != null) {
                transaction.hide(newFragment);
            }
            if (getFragmentManager().findFragmentByTag(categoryTag) != null) {
                transaction.hide(categoryFragment);
            }
            if (getFragmentManager().findFragmentByTag(hotTag) == null) {
                Logger.d("showFragment----transaction is null?" + (transaction == null));
                transaction.add(R.id.fragment_container, hotFragment, hotTag);
            } else {
                transaction.show(hotFragment);
            }
        } else if (tag.equals(newTag)) {
            if (getFragmentManager().findFragmentByTag(hotTag) != null) {
                transaction.hide(hotFragment);
            }
            if (getFragmentManager().findFragmentByTag(categoryTag) != null) {
                transaction.hide(categoryFragment);
            }
            if (getFragmentManager().findFragmentByTag(newTag) == null) {
                transaction.add(R.id.fragment_container, newFragment, newTag);
            } else {
                transaction.show(newFragment);
            }
        } else {
            // Any tag other than the hot or new tag falls through to this category branch.
            if (getFragmentManager().findFragmentByTag(hotTag) != null) {
                transaction.hide(hotFragment);
            }
            if (getFragmentManager().findFragmentByTag(newTag) != null) {
                transaction.hide(newFragment);
            }
            if (getFragmentManager().findFragmentByTag(categoryTag) == null) {
                transaction.add(R.id.fragment_container, categoryFragment, categoryTag);
            } else {
                transaction.show(categoryFragment);
            }
        }

        // All hides, adds and shows go into one commit so the switch happens as a single step.
        transaction.commit();
    }

    @Override
    public void onLoadSuccess() {
        // Only a visible button is animated and hidden, so repeated success calls do not replay
        // the animation.
        if(fab.getVisibility()==View.VISIBLE){
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_show_anim);
            fab.startAnimation(anim);
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailure() {
        // Brings the button back at once, with no animation.
        fab.setVisibility(View.VISIBLE);
    }

    private void showBanners() {
        Logger.d("showBannerItem------");
        // With a null or empty list the banner view is told to hide instead of showing an empty
        // strip.
        if (banners != null && banners.size() > 0) {
            bannerView.setBannerData(banners);
            bannerView.setShowBanner(true);
        } else {
            bannerView.setShowBanner(false);
        }
    }

    @Override
    public void onResult2(int requestCode, boolean success, Object result) {
        // Other request codes are ignored, and a failed banner request leaves the banner view as
        // it was.
        if (requestCode == ApiCodes.TOPIC_BANNER) {
            if (success) {
                AppSystemList appSystemList = (AppSystemList) result;
                if (appSystemList.getList() != null) {
                    // Appends instead of replacing; loadBanners is only called while the list is
                    // empty, so the list ends up holding just this reply.
                    banners.addAll(appSystemList.getList());
                }
                showBanners();
            }
        }
    }
}
