/*
 * Shows an auto-scrolling, looping carousel of advert banners with an underline indicator, sized
 * from the screen width, and opens a target for the tapped banner. setBannerData builds a fresh
 * adapter over the list, attaches it to the pager, binds the indicator and starts auto-scroll.
 * setShowBanner shows or hides the whole block. Each page the adapter creates loads the banner
 * image and, on tap, passes the banner to handleBannerAction, which picks an external view intent
 * or an in-app screen from the banner's action code, then logs a Umeng analytics event.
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

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.widget.cvp.CircleViewPager;
import com.base.android.common.widget.cvp.LoopPagerAdapter;
import com.base.android.common.widget.cvp.UnderlinePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.ui.activity.BannerInfoActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.MomentDetailActivity;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.activity.WebActivity;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class RadioBannerView extends FrameLayout {
    private LinearLayout bannerContainer;
    private CircleViewPager circlePager;
    private UnderlinePageIndicator indicator;
    private RadioBannerPagerAdapter adapter;

    public RadioBannerView(Context context) {
        super(context);
        initViews();
    }

    public RadioBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_banner, this);

        bannerContainer = (LinearLayout)findViewById(R.id.banner_container);
        circlePager = (CircleViewPager) findViewById(R.id.circle_page);
        indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        indicator.setFades(false);
        // The pager's height is fixed relative to the display width: a 1080 px wide screen gives
        // (int)(1080 * 0.36266667f) = 391 px. The cast assumes the pager sits in a LinearLayout
        // within view_topic_banner.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)circlePager.getLayoutParams();
        params.width = ScreenConfig.getInstance().displayWidth;
        params.height = (int)(params.width * 0.36266667f);
        circlePager.setLayoutParams(params);
    }

    /**
     * Null leaves the current adapter and scrolling untouched. Each call replaces the adapter, so
     * earlier pages are discarded. The list must hold at least one item, because the adapter takes
     * page positions modulo its size; RadioMainHeadView.setBanner checks for this before calling.
     */
    public void setBannerData(List<AdAction> advert) {
        if(advert != null) {
            adapter = new RadioBannerPagerAdapter(getContext(), advert);
            circlePager.setAdapter(adapter);
            indicator.setCircleViewPager(circlePager);
            circlePager.startAutoScroll();
        }
    }

    /**
     * Toggles the container that holds both pager and indicator; GONE also frees its layout space.
     */
    public void setShowBanner(boolean isShow) {
        if(isShow) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Action codes are compared as strings, and any code other than 1 to 7 or 9 does nothing. The
     * url field carries different data per code: a link, a content id, an album id, a topic id or
     * a moment id.
     */
    private void handleBannerAction(AdAction action) {
        if(action != null) {
            if(action.getAction().equals("1")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // An empty or missing url launches nothing.
                if(action.getUrl() != null && action.getUrl().length() > 0) {
                    intent.setData(Uri.parse(action.getUrl()));
                    getContext().startActivity(intent);
                }
            } else if(action.getAction().equals("2")) {
                Intent intent = new Intent(getContext(), BannerInfoActivity.class);
                intent.putExtra("content_id", action.getUrl());
                // The whole AdAction travels as an extra, which the putExtra overloads accept only
                // for Serializable or Parcelable values.
                intent.putExtra("action", action);
                getContext().startActivity(intent);
            } else if(action.getAction().equals("3")) {
                Intent intent = new Intent(getContext(), ReadAlbumDetailActivity.class);
                intent.putExtra("key_album_id", action.getUrl());
                getContext().startActivity(intent);
            } else if(action.getAction().equals("4")) {
                Intent intent = new Intent(getContext(), TopicInfoActivity.class);
                // The url must hold a decimal number here; otherwise Long.valueOf throws
                // NumberFormatException, and nothing in this method catches it.
                intent.putExtra("key_topic_id", Long.valueOf(action.getUrl()));
                getContext().startActivity(intent);
            } else if(action.getAction().equals("5")) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("key_url", action.getUrl());
                getContext().startActivity(intent);
            } else if(action.getAction().equals("6")) {
                Note note = action.getNote();
                // Only a logged-in user with a note of type 1 reaches the moment screen; type 0,
                // any other type, a null note or a logged-out user launches nothing.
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
            } else if(action.getAction().equals("9")) {
                // The content object itself is passed along with its id, so a null content skips
                // the launch.
                if(action.getContent() != null) {
                    Intent intent = new Intent(getContext(), ContentInfoActivity.class);
                    intent.putExtra("key_content_id", action.getContent().getId());
                    intent.putExtra("key_content", action.getContent());
                    intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
                    getContext().startActivity(intent);
                }
            }
        }
    }

    class RadioBannerPagerAdapter extends LoopPagerAdapter {
        private List<AdAction> actions;
        /**
         * Number of distinct banners, read once from the list given to the constructor.
         */
        private int count;
        private Context context;

        public RadioBannerPagerAdapter(Context context, List<AdAction> actions) {
            this.context = context;
            this.actions = actions;
            count = actions.size();
        }

        public void setActions(List<AdAction> actions) {
            this.actions = actions;
        }

        @Override
        public int getCount() {
            // Leaves the page count to LoopPagerAdapter; the number of distinct banners is
            // reported through getRealCount.
            return super.getCount();
        }

        @Override
        public int getRealCount() {
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, since that view is also the page's
            // key object.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the looping position onto a real banner: with 3 banners, position 7 gives 7 % 3
            // = 1, the second one.
            final AdAction banner = actions.get(position % count);
            // Inflated without a parent and then added to the container below, so the item
            // layout's own root layout params are not applied.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_banner, null);
            convertView.setTag(banner);
            ImageView adImage = (ImageView) convertView.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(banner.getImage(), adImage, ImageOptions.albumCoverOptions);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdAction tag = (AdAction) v.getTag();
                    // Uses the banner captured for this page; the view tag holds the same object.
                    handleBannerAction(banner);
                    com.umeng.analytics.MobclickAgent.onEvent(getContext(), "rsx3_topic_banner");
                }
            });
            container.addView(convertView);
            return convertView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity test works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }
}
