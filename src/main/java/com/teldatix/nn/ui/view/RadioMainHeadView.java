/*
 * Builds the header of the main radio list: an advert banner on top and a grid of hot radio albums
 * below. setBanner forwards a non-empty advert list to the embedded RadioBannerView and hides the
 * banner otherwise. setData clears the grid and inflates one card per album. It loads each card's
 * cover with shared display options, fills in its texts and subscription flag, and wires a tap
 * that opens the album detail screen. Cards are sized and given margins so that each pair of cards
 * fills the screen width.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.ui.activity.RadioAlbumDetailActivity;

import java.util.List;

public class RadioMainHeadView extends LinearLayout {
    private LinearLayout hotRadioLayout;
    private GridLayout hotRadioGrid;
    private RadioBannerView bannerView;
    /**
     * Shared by every cover load: the default cover stands in while loading, for an empty url and
     * on failure. Bitmaps are cached in memory and on disk, decoded as RGB_565 and faded in over
     * 300 ms.
     */
    private DisplayImageOptions displayOptions;

    public RadioMainHeadView(Context context) {
        super(context);
        initViews();
    }

    public RadioMainHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RadioMainHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RadioBannerView getRadioBannerView() {
        return this.bannerView;
    }

    private void initViews() {
        displayOptions  = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_album_cover)
                .showImageForEmptyUri(R.drawable.default_album_cover)
                .showImageOnFail(R.drawable.default_album_cover)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        LayoutInflater.from(getContext()).inflate(R.layout.view_radio_main_header, this);
        hotRadioLayout = (LinearLayout) findViewById(R.id.hot_radio_layout);
        hotRadioGrid = (GridLayout)findViewById(R.id.hot_radio_grid_layout);
        bannerView = (RadioBannerView)findViewById(R.id.banner_view);
    }

    /**
     * Only a list with at least one item reaches the banner, which keeps its adapter from getting
     * a count of zero. Null or empty hides the banner and leaves its old pages in place.
     */
    public void setBanner(List<AdAction> advert) {
        if(advert != null && advert.size() > 0) {
            bannerView.setBannerData(advert);
            bannerView.setShowBanner(true);
        } else {
            bannerView.setShowBanner(false);
        }
    }

    /**
     * Null leaves the grid as it was, while an empty list clears it yet still makes the hot
     * section visible. Cards are rebuilt from scratch on every call.
     */
    public void setData(List<Album> data) {
        if(data != null) {
            hotRadioGrid.removeAllViews();
            hotRadioLayout.setVisibility(View.VISIBLE);
            hotRadioGrid.setVisibility(View.VISIBLE);
            for(int index = 0; index < data.size(); index++) {
                final Album album = data.get(index);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View itemView = inflater.inflate(R.layout.item_hot_radio_album, null);
                ImageView radioAlbumCoverImg = (ImageView) itemView.findViewById(R.id.radio_album_cover_img);
                TextView radioAlbumTitle = (TextView) itemView.findViewById(R.id.radio_album_title_tv);
                TextView radioAlbumDesc = (TextView) itemView.findViewById(R.id.radio_album_desc_tv);
                TextView radioAlbumPlayNum = (TextView) itemView.findViewById(R.id.play_num_tv);
                TextView hadSubscribeFlag = (TextView) itemView.findViewById(R.id.had_subscribe_flag_tv);

                ImageLoader.getInstance().displayImage(album.getUrl(), radioAlbumCoverImg, displayOptions, null);
                radioAlbumTitle.setText(album.getTitle());
                radioAlbumDesc.setText(album.getDesc());
                radioAlbumPlayNum.setText(album.getPlayNum());

                // Only the value 1 marks the album as collected; any other value hides the flag.
                if(album.getIsCollect() == 1) {
                    hadSubscribeFlag.setVisibility(VISIBLE);
                } else {
                    hadSubscribeFlag.setVisibility(GONE);
                }


                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.umeng.analytics.MobclickAgent.onEvent(v.getContext(), "rsx3_radio_hot_item");
                        Intent intent = new Intent(getContext(), RadioAlbumDetailActivity.class);
                        // Passes the album id and its play count text as extras to the detail
                        // screen.
                        intent.putExtra("arg_radio_id", album.getId());
                        intent.putExtra("arg_play_num", album.getPlayNum());
                        getContext().startActivity(intent);
                    }
                });
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Two cards share a row, and the 30 dp taken off equals the row's margins (10 + 5
                // + 5 + 10). On a 1080 px screen where 30 dp is 90 px, each card is (1080 - 90) /
                // 2 = 495 px, and 495 * 2 + 90 = 1080.
                params.width = (ScreenConfig.getInstance().displayWidth - DensityUtil.dip2px(getContext(), 3 * 10)) / 2;
                params.topMargin = DensityUtil.dip2px(getContext(), 5);
                params.bottomMargin = DensityUtil.dip2px(getContext(), 5);
                // Even indexes get the wide outer margin on the left and odd ones on the right, so
                // each pair leaves 10 dp at the screen edges and 5 + 5 dp between its cards.
                if(index%2 == 0) {
                    params.leftMargin = DensityUtil.dip2px(getContext(), 10);
                    params.rightMargin = DensityUtil.dip2px(getContext(), 5);
                } else {
                    params.leftMargin = DensityUtil.dip2px(getContext(), 5);
                    params.rightMargin = DensityUtil.dip2px(getContext(), 10);
                }
                params.setGravity(Gravity.FILL);
                hotRadioGrid.addView(itemView, params);
            }
        }
    }
}
