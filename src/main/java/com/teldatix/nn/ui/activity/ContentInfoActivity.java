/*
 * Shows one piece of content either as a single article or as a two-page pager of an audio player
 * and its article, chosen by the content type extra. Callers normally enter through start, which
 * fetches the content by id, copies the response into a Content and opens the pager mode with it.
 * In pager mode a header and the pager follow each other's selection, and the player's callback
 * updates the shared content and contentId fields that the article page is refreshed with when
 * swiped to. The adapter keeps its list pointing at the fragment instances actually attached, so
 * those lookups reach live fragments.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.CustomViewPager;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentResponse;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.article.ArticleInfoFragment;
import com.teldatix.nn.ui.fm.FMPlayerFragment;
import com.teldatix.nn.ui.fm.RadioDetailFragment;
import com.teldatix.nn.ui.view.RadioPagerHeader;

import java.util.ArrayList;
import java.util.List;

public class ContentInfoActivity extends BaseActivity {

    /**
     * Content type values: TYPE_SINGLE shows the article alone, TYPE_MULTI shows the player page
     * at index 0 and the article page at index 1.
     */
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MULTI = 1;
    public static final String KEY_CONTENT_ID = "key_content_id";
    public static final String KEY_CONTENT_TYPE = "key_content_type";
    public static final String KEY_CONTENT = "key_content";
    /**
     * Extra telling the screen where it was opened from; FROM_LIST and FROM_PLAYER are its values,
     * it defaults to 0 when absent, and it is only passed on in single mode.
     */
    public static final String KEY_FROM = "key_from";
    public static final int FROM_LIST = 1;
    public static final int FROM_PLAYER = 2;
    private RadioPagerHeader headerView;
    private CustomViewPager viewPager;
    private ContentPagerAdapter pagerAdapter;
    private FrameLayout articleContainer;

    private String contentId;
    private int contentType;
    private int from;
    /**
     * Current content; starts as the parcel extra (null if none) and is replaced by the player
     * callback whenever the playing item changes.
     */
    private Content content;
    /**
     * Kept in a field so the adapter can attach the same callback to a player fragment that the
     * fragment manager restored.
     */
    private RadioDetailFragment.PlayCallback playCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_info);
        // Extras are read before initViews because it branches on contentType and builds fragments
        // from contentId and content.
        contentId = getIntent().getStringExtra(KEY_CONTENT_ID);
        contentType = getIntent().getIntExtra(KEY_CONTENT_TYPE, TYPE_SINGLE);
        from = getIntent().getIntExtra(KEY_FROM, 0);
        content = getIntent().getParcelableExtra(KEY_CONTENT);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause of this screen to the analytics agent; the two calls are paired
        // across onResume and onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerView = (RadioPagerHeader) findViewById(R.id.content_detail_vp_header);
        viewPager = (CustomViewPager) findViewById(R.id.content_detail_viewpager);
        articleContainer = (FrameLayout) findViewById(R.id.article_container);
        if (contentType == TYPE_SINGLE) {
            headerView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            articleContainer.setVisibility(View.VISIBLE);
            // A recreated screen keeps the article its fragment manager restored.
            if (getSupportFragmentManager().findFragmentById(R.id.article_container) == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.article_container, ArticleInfoFragment.newInstance(contentId, 0, from)).commit();
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            articleContainer.setVisibility(View.GONE);
            List<Fragment> fragments = buildFragments();
            // The header gets one page per fragment, two here, and starts on the first one to
            // match the pager's initial page.
            headerView.setPageNumber(fragments.size());
            headerView.setSelection(0);
            headerView.setOnPageChangeListener(new RadioPagerHeader.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Header taps drive the pager, and pager swipes drive the header below,
                    // keeping both on the same page.
                    viewPager.setCurrentItem(position);
                }
            });
            pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    headerView.setSelection(position);
                    // Only the article page needs refreshing; it is given the latest content,
                    // which may differ from the one it was created with once the player has moved
                    // to another item.
                    if (position == 1) {
                        // Point the article page at the currently selected content
                        ArticleInfoFragment articleFragment = (ArticleInfoFragment) pagerAdapter.getItem(position);
                        // getItem returns the instance kept in the adapter's list, which
                        // instantiateItem keeps in step with the attached fragment, so the
                        // arguments change on the page actually shown.
                        Bundle bundle = articleFragment.getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        // With no content yet nothing is refreshed; content type 1 matches the
                        // value the article page was built with in buildFragments.
                        if (content != null) {
                            bundle.putString("content_id", content.getId());
                            bundle.putInt("content_type", 1);
                            articleFragment.refreshArguments(bundle);
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }


    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        final FMPlayerFragment fragment = FMPlayerFragment.newInstance(content);
        // The assignment also stores the callback in playCallback; on each change it takes the
        // item at the given position from the player's list and makes it the current content and
        // id.
        fragment.setPlayListener(playCallback = new RadioDetailFragment.PlayCallback() {
            @Override
            public void onPlayingChanged(int position, List<Content> contents) {
                content = contents.get(position);
                contentId = content.getId();
            }
        });
        fragments.add(fragment);
        // The order fixes the page indices, player at 0 and article at 1, which onPageSelected
        // relies on.
        fragments.add(ArticleInfoFragment.newInstance(contentId, 1));
        return fragments;
    }

    /**
     * Pager adapter over a fixed list of fragments, one page per entry.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public ContentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment the fragment manager already holds, such as
            // one restored after recreation, instead of calling getItem; storing it in the list
            // and reattaching playCallback lets the player's changes keep reaching this activity.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, f);
            if (f instanceof FMPlayerFragment) {
                ((FMPlayerFragment) f).setPlayListener(playCallback);
            }
            return f;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public static void start(final Activity activity, String contentId) {
        // The callback hides the loading indicator first on every result, then opens the screen
        // only when the request succeeded and the response carries content; otherwise nothing is
        // started.
        ApiRequest request = new ApiRequest(activity, new ResultCallback() {
            @Override
            public void onResult2(int code, boolean isSuccess, Object vo) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
                if (isSuccess) {
                    ContentResponse contentResponse = (ContentResponse) vo;
                    Logger.log("vo is null?" + (contentResponse == null));
                    if (contentResponse != null && contentResponse.getContent() != null) {
                        // A new Content is filled field by field from the response; the liked flag
                        // comes from getIsMp3Collect.
                        Content content = new Content();
                        content.setAudioLikeNum(contentResponse.getContent().getAudioLikeNum());
                        content.setAuthor(contentResponse.getContent().getAuthor());
                        content.setDj(contentResponse.getContent().getDj());
                        content.setIsLikeAudio(contentResponse.getContent().getIsMp3Collect());
                        content.setId(contentResponse.getContent().getId());
                        content.setIsMp3(contentResponse.getContent().getIsMp3());
                        content.setTitle(contentResponse.getContent().getTitle());
                        content.setUrl(contentResponse.getContent().getUrl());
                        content.setUpdateTime(contentResponse.getContent().getUpdateTime());
                        content.setMp3Path(contentResponse.getContent().getMp3Path());
                        content.setPlayNum(contentResponse.getContent().getPlayNum());
                        content.setTransmitNum(contentResponse.getContent().getTransmitNum());
                        content.setType(contentResponse.getContent().getType());
                        content.setReadNum(contentResponse.getContent().getReadNum());
                        content.setRecommendState(contentResponse.getContent().getRecommendState());
                        content.setCommentNum(contentResponse.getContent().getCommentNum());
                        // Only the first album is kept; with a null or empty album list the album
                        // stays unset.
                        if (contentResponse.getContent().getAlbums() != null && !contentResponse.getContent().getAlbums().isEmpty()) {
                            Album album = contentResponse.getContent().getAlbums().get(0);
                            content.setAlbum(album);
                        }

                        Intent intent = new Intent(activity, ContentInfoActivity.class);
                        intent.putExtra(KEY_CONTENT, content);
                        intent.putExtra(KEY_CONTENT_ID, content.getId());
                        // Always opens in pager mode, passing both the content object and its id.
                        intent.putExtra(KEY_CONTENT_TYPE, TYPE_MULTI);
                        activity.startActivity(intent);
                    }
                } else {
                    Logger.log("startFMActivity request failed");
                }
            }
        });
        request.getContentInfo(contentId, "null", null);
        // Loading is shown after the request is issued and hidden in the callback; both steps only
        // apply when the caller is a BaseActivity.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showLoading();
        }
    }
}
