/*
 * Shows the story home screen, switching between a category view and an album list inside
 * story_container as the radio buttons in the title bar change. Both child fragments are added
 * once, under fixed tags, to the same fragment manager that holds this fragment. After that they
 * are hidden and shown rather than replaced, so each keeps its state while the other is on screen.
 * After recreation, the existing instances are found by tag instead of being created again, and
 * the category view is shown first whenever the activity is created.
 */
package com.teldatix.nn.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.ui.search.MainTitleFragment;
import com.teldatix.nn.ui.story.AlbumListFragment;
import com.teldatix.nn.ui.story.StoryCategoryFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事首页界面
 */
public class StoryFragment extends MainTitleFragment
        implements RadioGroup.OnCheckedChangeListener {


    private RadioGroup radioGroup;
    /**
     * Holds both child fragments; filled by initFragments.
     */
    private List<Fragment> fragments;

    private StoryCategoryFragment categoryFragment;
    private AlbumListFragment albumFragment;

    /**
     * Tags under which the two children are added and looked up; across recreation, they are how
     * the children are found again in the fragment manager.
     */
    private String categoryTag = "StoryCategoryFragment";
    private String albumTag = "StoryAlbumFragment";

    public static StoryFragment newInstance() {
        StoryFragment fragment = new StoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The radio group sits in a custom title view placed in the middle of the base title bar;
        // its check changes drive showFragment.
        View middleView = LayoutInflater.from(getActivity()).inflate(R.layout.view_story_title, null);
        radioGroup = (RadioGroup) middleView.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        setMiddleView(middleView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause.
        MobclickAgent.onPageStart("故事首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("故事首页");
    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base title bar's search button is hidden on this screen.
        searchButton.setVisibility(View.GONE);
        initFragments();
        showFragment(categoryTag);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // Reusing a fragment the manager has restored avoids adding a second copy under the same
        // tag.
        if (getFragmentManager().findFragmentByTag(categoryTag) != null) {
            categoryFragment = (StoryCategoryFragment) getFragmentManager().findFragmentByTag(categoryTag);
        } else {
            categoryFragment = StoryCategoryFragment.newInstance();
        }

        if (getFragmentManager().findFragmentByTag(albumTag) != null) {
            albumFragment = (AlbumListFragment) getFragmentManager().findFragmentByTag(albumTag);
        } else {
            albumFragment = AlbumListFragment.newInstance();
        }

        fragments.add(categoryFragment);
        fragments.add(albumFragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons are ignored.
        switch (checkedId) {
            case R.id.album_btn:
                showFragment(albumTag);
                MobclickAgent.onEvent(getActivity(), "rsx3_story_album");//合辑
                break;
            case R.id.story_btn:
                showFragment(categoryTag);
                MobclickAgent.onEvent(getActivity(), "rsx3_story_story");//故事
                break;
        }

    }


    private void showFragment(String tag) {
        Logger.debug("showFragment-----tag:" + tag);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The other child is hidden only if it has been added; the requested one is added the
        // first time and only shown afterwards.
        if (tag.equals(categoryTag)) {
            if (getFragmentManager().findFragmentByTag(albumTag) != null)
                transaction.hide(albumFragment);
            if (getFragmentManager().findFragmentByTag(categoryTag) == null)
                transaction.add(R.id.story_container, categoryFragment, categoryTag);
            else
                transaction.show(categoryFragment);
        } else {
            if (getFragmentManager().findFragmentByTag(categoryTag) != null)
                transaction.hide(categoryFragment);
            if (getFragmentManager().findFragmentByTag(albumTag) == null)
                transaction.add(R.id.story_container, albumFragment, albumTag);
            else
                transaction.show(albumFragment);
        }
        // commit schedules the transaction, which runs after this method returns rather than
        // immediately.
        transaction.commit();
    }


}
