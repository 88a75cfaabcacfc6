/*
 * Shows the header of a radio album detail screen: a cover image, a title, a description and a
 * play count, with the cover also used to paint the header background. setData starts an
 * asynchronous cover load through Universal Image Loader and fills the title and description at
 * once. When the bitmap arrives, the load listener blurs it and sets it as the background of the
 * inflated root view. The play count is set separately through setPlayNum. A second path derives a
 * header and toolbar color from a Palette of the cover.
 */
package com.teldatix.nn.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.util.Base64Utils;
import com.base.android.common.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.util.ImageOptions;

public class RadioAlbumDetailHeader extends RelativeLayout {
    ImageView albumCoverImg;
    TextView radioAlbumTitle;
    TextView playNumText;
    TextView radioAlbumDesc;
    /**
     * Root view of the inflated layout; both background paths paint this view rather than the
     * custom view itself.
     */
    View headerRoot;

    public RadioAlbumDetailHeader(Context context) {
        this(context, null);
    }

    public RadioAlbumDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as parent, so the layout's children become children of this
        // RelativeLayout and the lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_radio_album_detail_header, this);
        headerRoot = findViewById(R.id.header_root);

        albumCoverImg = (ImageView) findViewById(R.id.album_cover_img);
        playNumText = (TextView) findViewById(R.id.play_num_tv);
        radioAlbumTitle = (TextView) findViewById(R.id.radio_album_title_tv);
        radioAlbumDesc = (TextView) findViewById(R.id.radio_album_desc_tv);
    }

    /**
     * A null album leaves every field as it was. The play count is not taken from the album here;
     * callers set it with setPlayNum.
     */
    public void setData(Album album) {
        if(album != null) {
            ImageLoader.getInstance().displayImage(album.getUrl(), albumCoverImg, ImageOptions.albumCoverOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Runs only when the load succeeds; on failure or cancel the background stays
                    // unchanged.
                    applyBlurBackground(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

            Logger.debug("--------》》》》："+album.getPlayNum());
            radioAlbumTitle.setText(album.getTitle());
            radioAlbumDesc.setText(album.getDesc());
        }
    }

    public void setPlayNum(String playNum) {
        playNumText.setText(playNum);
    }

    /**
     * Takes a blurred copy from Base64Utils.blur with argument 35; if that returns null, the
     * current background is kept.
     */
    private void applyBlurBackground(Bitmap cover){
        final Bitmap targetBitmap = Base64Utils.blur(cover, 35);
        if(targetBitmap != null) {
            headerRoot.setBackgroundDrawable(new BitmapDrawable(getResources(), targetBitmap));
        }
    }

    private void applyPaletteColors(Bitmap cover){
        // Palette generation runs asynchronously, and the header is recolored only in the callback
        // once the palette is ready.
        Palette.from(cover).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                palette.getVibrantSwatch();
                palette.getDarkVibrantSwatch();
                Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                palette.getMutedSwatch();
                palette.getLightMutedSwatch();
                palette.getDarkMutedSwatch();
                // A cover may have no light vibrant swatch; then only the toolbar changes, to a
                // fixed color, and the header keeps its background.
                if(lightVibrant != null) {
                    GradientDrawable colorDrawable = new GradientDrawable();
                    headerRoot.setBackgroundColor(lightVibrant.getRgb());
                    // Assumes the view's context is an Activity; the cast fails for any other
                    // context. A missing toolbar view is skipped.
                    View toolbarView = ((Activity)getContext()).findViewById(R.id.toolbar);
                    if(toolbarView != null) {
                        toolbarView.setBackgroundColor(lightVibrant.getRgb());
                    }
                } else {
                    View toolbarView = ((Activity)getContext()).findViewById(R.id.toolbar);
                    if(toolbarView != null) {
                        toolbarView.setBackgroundColor(Color.parseColor("#607d8b"));
                    }
                }
            }
        });
    }
}
