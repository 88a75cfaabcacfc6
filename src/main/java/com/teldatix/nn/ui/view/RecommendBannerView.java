/*
 * Shows a looping, auto-scrolling carousel of recommended advert banners under an underline
 * indicator, and opens a target when a banner is tapped. setBannerData puts a new adapter over the
 * given list, binds the indicator to the pager and starts auto-scroll. setShowBanner toggles the
 * whole block. Each page the adapter builds loads its image and keeps its AdAction in the view
 * tag. On tap, the page hands that action to handleBannerAction and logs a Umeng event. The pager
 * keeps the size given by its layout.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.android.common.widget.cvp.CircleViewPager;
import com.base.android.common.widget.cvp.LoopPagerAdapter;
import com.base.android.common.widget.cvp.UnderlinePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.ui.activity.BannerInfoActivity;
import com.teldatix.nn.ui.activity.MomentDetailActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.activity.WebActivity;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class RecommendBannerView extends FrameLayout {
    private LinearLayout bannerContainer;
    private CircleViewPager circlePager;
    private UnderlinePageIndicator indicator;
    private RecommendBannerPagerAdapter adapter;

    public RecommendBannerView(Context context) {
        super(context);
        initViews();
    }

    public RecommendBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_banner, this);

        bannerContainer = (LinearLayout)findViewById(R.id.banner_container);
        circlePager = (CircleViewPager) findViewById(R.id.circle_page);
        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        indicator.setFades(false);
    }

    /**
     * A null list keeps the current pages. Each call builds a new adapter, replacing the old
     * pages. The list needs at least one item, because page positions are taken modulo the item
     * count.
     */
    public void setBannerData(List<AdAction> advert) {
        if(advert != null) {
            adapter = new RecommendBannerPagerAdapter(getContext(), advert);
            circlePager.setAdapter(adapter);
            indicator.setCircleViewPager(circlePager);
            circlePager.startAutoScroll();
        }
    }

    /**
     * Hides the container holding both pager and indicator, so GONE removes the whole banner block
     * from layout.
     */
    public void setShowBanner(boolean isShow) {
        if(isShow) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Handles action codes 1 to 7, compared as strings; any other code does nothing. Depending on
     * the code, the url field holds a link, a content id, an album id, a topic id or a moment id.
     */
    private void handleBannerAction(AdAction action) {
        if(action != null) {
            if(action.getAction().equals("1")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Without a non-empty url, no viewer is started.
                if(action.getUrl() != null && action.getUrl().length() > 0) {
                    intent.setData(Uri.parse(action.getUrl()));
                    getContext().startActivity(intent);
                }
            } else if(action.getAction().equals("2")) {
                Intent intent = new Intent(getContext(), BannerInfoActivity.class);
                intent.putExtra("content_id", action.getUrl());
                // The AdAction itself goes along as an extra, so it must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("action", action);
                getContext().startActivity(intent);
            } else if(action.getAction().equals("3")) {
                Intent intent = new Intent(getContext(), ReadAlbumDetailActivity.class);
                intent.putExtra("key_album_id", action.getUrl());
                getContext().startActivity(intent);
            } else if(action.getAction().equals("4")) {
                Intent intent = new Intent(getContext(), TopicInfoActivity.class);
                // Long.valueOf throws NumberFormatException when the url is not a decimal number,
                // and this method does not catch it.
                intent.putExtra("key_topic_id", Long.valueOf(action.getUrl()));
                getContext().startActivity(intent);
            } else if(action.getAction().equals("5")) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("key_url", action.getUrl());
                getContext().startActivity(intent);
            } else if(action.getAction().equals("6")) {
                Note note = action.getNote();
                // The moment screen opens only for a logged-in user and a note of type 1; all
                // other cases launch nothing.
                if(SessionState.getInstance().isLoggedIn()) {
                    if(note != null && note.getType() == 1) {
                        Intent intent = new Intent(getContext(), MomentDetailActivity.class);
                        intent.putExtra("key_moment_id", action.getUrl());
                        getContext().startActivity(intent);
                    } else if (note != null && note.getType() == 0) {
                    }
                }
            } else if(action.getAction().equals("7")) {
                Intent intent = new Intent(getContext(), RadioDetailActivity.class);
                intent.putExtra("key_album_id", action.getUrl());
                getContext().startActivity(intent);
            }
        }
    }

    class RecommendBannerPagerAdapter extends LoopPagerAdapter {
        private List<AdAction> actions;
        /**
         * Distinct banner count, taken once from the constructor's list; instantiateItem takes
         * positions modulo this value.
         */
        private int count;
        private Context context;

        public RecommendBannerPagerAdapter(Context context, List<AdAction> actions) {
            this.context = context;
            this.actions = actions;
            count = actions.size();
        }

        public void setActions(List<AdAction> actions) {
            this.actions = actions;
        }

        @Override
        public int getCount() {
            // The total page count comes from LoopPagerAdapter, with getRealCount giving the
            // number of distinct banners.
            return super.getCount();
        }

        @Override
        public int getRealCount() {
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Folds the looping position into the list: with 4 banners, position 9 maps to 9 % 4 =
            // 1.
            final AdAction banner = actions.get(position % count);
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_banner, null);
            // The tag carries the banner to the click handler, which reads it back from the tapped
            // view.
            convertView.setTag(banner);
            ImageView adImage = (ImageView) convertView.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(banner.getImage(), adImage, ImageOptions.albumCoverOptions);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdAction banner = (AdAction) v.getTag();
                    handleBannerAction(banner);
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "rsx3_recommend_banner");
                }
            });
            // The page view is added directly and returned as its own key, which isViewFromObject
            // and destroyItem rely on.
            container.addView(convertView);
            return convertView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
