/*
 * Shows one topic category: a header with its icon, name, description and counts, and a ViewPager
 * of two CategoryTopicFragments for the same category id. A two-button radio group is kept in step
 * with the pager. The category arrives as a serializable Intent extra and can later be replaced by
 * one that a fragment reports through onCategoryLoaded, which redraws the header. A floating
 * button opens topic writing for logged-in users and the login screen otherwise.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.ui.adapter.FragmentListPagerAdapter;
import com.teldatix.nn.ui.topic.CategoryTopicFragment;
import com.teldatix.nn.ui.view.LoadStateListener;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, CategoryTopicFragment.CategoryListener, LoadStateListener {

    public static final String KEY_TOPIC_CATEGORY = "key_topic_category";

    private ImageView imageView;
    private TextView descView;
    private TextView topicNumView;
    private TextView participationView;
    private RadioGroup sortGroup;
    private ViewPager viewPager;

    private FloatingActionButton categoryFab;

    private FragmentListPagerAdapter pagerAdapter;
    private TopicCategory category;
    /**
     * Captured once in onCreate before initViews, because createFragments needs it. Both fragments
     * keep this id even if onCategoryLoaded later swaps the category object.
     */
    private long categoryId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_category_detail);
        if (getIntent() != null) {
            category = (TopicCategory) getIntent().getSerializableExtra(KEY_TOPIC_CATEGORY);
            categoryId = category.getId();
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("话题类别详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("话题类别详情页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageView = (ImageView) findViewById(R.id.image);
        descView = (TextView) findViewById(R.id.desc_tv);
        topicNumView = (TextView) findViewById(R.id.topic_num_tv);
        participationView = (TextView) findViewById(R.id.participation_num_tv);
        sortGroup = (RadioGroup) findViewById(R.id.radio_group);
        viewPager = (ViewPager) findViewById(R.id.view_page);

        categoryFab = (FloatingActionButton) findViewById(R.id.topic_category_fab);
        categoryFab.setVisibility(View.VISIBLE);
        categoryFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current category is passed to the writer under a literal "key_category" key,
                // not under KEY_TOPIC_CATEGORY.
                if (SessionState.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(v.getContext(), WriteTopicActivity.class);
                    intent.putExtra("key_category", category);
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), LoginActivity2.class);
                    v.getContext().startActivity(intent);
                }
            }
        });
        sortGroup.setOnCheckedChangeListener(this);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);
        // Keeps the radio buttons in step when the user swipes. Checking a button calls
        // onCheckedChanged, which asks the pager for the page it is already showing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    sortGroup.check(R.id.new_btn);
                } else {
                    sortGroup.check(R.id.hot_btn);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        refreshHeader();
    }

    private void refreshHeader() {
        // Does nothing without a category. Each text is a string resource with the category's
        // value formatted into it.
        if (category != null) {
            ImageLoader.getInstance().displayImage(category.getIcon(), imageView, ImageOptions.defaultCoverOptions, null);
            titleBarTitleText.setText(category.getName());
            descView.setText(String.format(this.getString(R.string.abstract_str), category.getDesc()));
            topicNumView.setText(String.format(this.getString(R.string.topic_num_str), category.getSize()));
            participationView.setText(String.format(this.getString(R.string.participation_num_str), category.getParticipationNum()));
        }
    }

    /**
     * Page 0 is created with second argument 1 and page 1 with 0. This order must match the
     * new_btn-to-0 and hot_btn-to-1 mapping used in onCheckedChanged and onPageSelected.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        CategoryTopicFragment categoryTopicFragment = CategoryTopicFragment.newInstance(categoryId, 1);
        categoryTopicFragment.setCategoryListener(this);
        fragments.add(categoryTopicFragment);
        categoryTopicFragment = CategoryTopicFragment.newInstance(categoryId, 0);
        categoryTopicFragment.setCategoryListener(this);
        fragments.add(categoryTopicFragment);
        return fragments;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other checked id, such as -1 when the group is cleared, leaves the pager where it
        // is.
        switch (checkedId) {
            case R.id.new_btn:
                viewPager.setCurrentItem(0);
                break;
            case R.id.hot_btn:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onCategoryLoaded(TopicCategory category) {
        // Only the header is redrawn from the reported category; categoryId and the fragments are
        // not rebuilt.
        this.category = category;
        refreshHeader();
    }
}
