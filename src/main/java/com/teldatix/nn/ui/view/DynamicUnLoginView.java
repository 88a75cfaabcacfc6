/*
 * Prompt card for a logged-out user that shows a TipMessage's tip text, its user's name and
 * avatar, and a login link. The inflated child views are bound once by both constructors, so
 * setData can be called at any time afterwards. Taps on the avatar open AuthorHomeActivity for the
 * tip's user. Taps on the login text go to a registered OnLoginClickListener, or otherwise open
 * LoginActivity2.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.TipMessage;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;

public class DynamicUnLoginView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept after setData because the avatar click reads the user id from it.
     */
    private TipMessage data;

    private OnLoginClickListener loginClickListener;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView tipView;
    private TextView loginView;

    private DisplayImageOptions imageOptions;
    public DynamicUnLoginView(Context context) {
        super(context);
        initViews();
    }

    public DynamicUnLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The default avatar is shown while loading, for an empty URI and on failure. Resetting
        // before loading clears any previous image. Images are cached in memory only, decoded as
        // RGB_565 and faded in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        LayoutInflater.from(getContext()).inflate(R.layout.view_dynamic_un_login, this);
        avatarView = (CircleImageView) findViewById(R.id.dul_avatar_img);
        nameView = (TextView) findViewById(R.id.dul_official_user_name_tv);
        tipView = (TextView) findViewById(R.id.dul_tip_txt);
        loginView = (TextView) findViewById(R.id.dul_login_tv);

        avatarView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    public void setData(TipMessage data) {
        this.data = data;
        // A null message is stored but leaves the current texts and image on screen. Only the
        // avatar click, which needs the stored data, is disabled by it.
        if (this.data != null) {
            if (data.getTip() != null) {
                tipView.setText(data.getTip().getMsg());
            }
            if (this.data.getUser() != null) {
                nameView.setText(this.data.getUser().getUserName());
                // No loading listener is passed, so nothing here reacts to a failed load beyond
                // the fallback drawable.
                ImageLoader.getInstance().displayImage(data.getUser().getAvatarUrl(), avatarView, imageOptions, null);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dul_avatar_img:
                // The intent is built for every avatar tap, but it is started only when a user is
                // present to supply "key_user_id".
                Intent intent = new Intent(getContext(), AuthorHomeActivity.class);
                if (data != null && data.getUser() != null) {
                    intent.putExtra("key_user_id", data.getUser().getUserId());
                    getContext().startActivity(intent);
                }
                break;
            case R.id.dul_login_tv:
                // A registered listener replaces the default behaviour. Only without one does
                // LoginActivity2 start directly.
                if (loginClickListener != null) {
                    loginClickListener.onLoginClick();
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity2.class);
                    getContext().startActivity(loginIntent);
                }

                break;
        }
    }

    /**
     * Passing null brings back the default of starting LoginActivity2.
     */
    public void setOnDynamicUnLoginViewClickListener(OnLoginClickListener listener) {
        this.loginClickListener = listener;
    }

    public interface OnLoginClickListener {
        void onLoginClick();
    }
}
