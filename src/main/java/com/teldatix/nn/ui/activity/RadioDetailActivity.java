/*
 * Hosts three pager pages, a programme list, a player and article info, with a RadioPagerHeader
 * kept in step with the selected page in both directions. The list fragment reports the playing
 * position and list through onPlayingChanged; the activity stores them and pushes them into
 * whichever page is selected next. Pages are fixed by their order in the fragment list, which
 * onPageSelected relies on when it casts each item. After recreation the pages held by the
 * fragment manager are reused and their listeners set again.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.CustomViewPager;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.ui.article.ArticleInfoFragment;
import com.teldatix.nn.ui.fm.FMPlayerFragment;
import com.teldatix.nn.ui.fm.RadioDetailFragment;
import com.teldatix.nn.ui.view.RadioPagerHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目详情
 * 播放界面
 */
public class RadioDetailActivity extends BaseActivity implements RadioDetailFragment.PlayCallback {
    /**
     * Intent extra key for the album id passed to RadioDetailFragment.newInstance.
     */
    public static final String ARG_ALBUM_ID = "key_album_id";

    private ArrayList<Content> contentList;
    private String albumId;
    /*list fragments*/
    private CustomViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    private RadioPagerHeader pagerHeader;
    /**
     * Play state is written only by onPlayingChanged: position 0 and null list and content until
     * the first call.
     */
    private int playPosition;
    private Content currentContent;

    /**
     * The list must be an ArrayList, as the cast requires and as the player page later receives it
     * through putParcelableArrayList.
     */
    @Override
    public void onPlayingChanged(int position, List<Content> list) {
        playPosition = position;
        this.contentList = (ArrayList<Content>) list;
        this.currentContent = list.get(playPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_detail);
        albumId = getIntent().getStringExtra(ARG_ALBUM_ID);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        pagerHeader = (RadioPagerHeader) findViewById(R.id.radio_detail_vp_header);
        viewPager = (CustomViewPager) findViewById(R.id.radio_detail_viewpager);
        initFragments();
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The pager reads pages from this list by position, so the list order sets page indices.
         */
        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Header taps move the pager, and pager selection moves the header and refreshes the selected
     * page with the stored play state.
     */
    private void setupPager() {

        pagerHeader.setPageNumber(fragments.size());
        pagerHeader.setSelection(0);
        pagerHeader.setOnPageChangeListener(new RadioPagerHeader.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                viewPager.setCurrentItem(pos);
            }
        });

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerHeader.setSelection(position);
                viewPager.clearExcludedViews();
                Logger.info("onPageSelected====position:" + position);
                if (position == 0) {
                    RadioDetailFragment f = (RadioDetailFragment) pagerAdapter.getItem(position);
                    Bundle args = f.getArguments();
                    // A fragment created without arguments gets a fresh bundle, so the values
                    // still reach it through its update method.
                    if (args == null) {
                        args = new Bundle();
                    }
                    args.putInt("arg_play_position", playPosition);
                    f.updatePlayingContent(args);
                } else if (position == 1) {
                    FMPlayerFragment f = (FMPlayerFragment) pagerAdapter.getItem(position);
                    Bundle args = f.getArguments();
                    if (args == null) {
                        args = new Bundle();
                    }
                    args.putInt("arg_position", playPosition);
                    args.putParcelableArrayList("arg_content_list", contentList);
                    f.restoreState(args);
                    f.resetPager();
                } else if (position == 2) {
                    ArticleInfoFragment f = (ArticleInfoFragment) pagerAdapter.getItem(position);
                    Bundle args = f.getArguments();
                    if (args == null) {
                        args = new Bundle();
                    }
                    if (currentContent != null) {
                        args.putString("content_id", currentContent.getId());
                        args.putInt("content_type", 1);
                        f.refreshArguments(args);
                    }
                }
            }
        });
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        // After recreation the pager's fragments are restored by the fragment manager, so those
        // are reused when present.
        Fragment restoredDetail = findPagerFragment(0);
        RadioDetailFragment detailFragment = restoredDetail instanceof RadioDetailFragment
                ? (RadioDetailFragment) restoredDetail : RadioDetailFragment.newInstance(albumId);
        // Set on both new and restored instances, since a restored fragment is a new object that
        // does not hold this activity as its listener.
        detailFragment.setPlayCallback(this);
        Fragment restoredPlayer = findPagerFragment(1);
        FMPlayerFragment playerFragment = restoredPlayer instanceof FMPlayerFragment
                ? (FMPlayerFragment) restoredPlayer : FMPlayerFragment.newInstance();
        playerFragment.setPlayListener(this);
        Fragment restoredArticle = findPagerFragment(2);
        fragments.add(detailFragment);
        fragments.add(playerFragment);
        fragments.add(restoredArticle instanceof ArticleInfoFragment
                ? restoredArticle : ArticleInfoFragment.newInstance());
        setupPager();
    }

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:" plus the pager's view id and
     * position, so the pager must already be found before this lookup.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + position);
    }
}
