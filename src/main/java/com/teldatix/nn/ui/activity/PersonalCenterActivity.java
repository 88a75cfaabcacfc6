/*
 * Shows the logged-in user's profile: avatar, name with a sex icon, signature and six counters.
 * Each counter row opens its own screen. On creation it requests fresh user info when logged in.
 * The response is stored in AccountManager, saved to preferences as JSON, and then redrawn by
 * refreshUserInfo, which reads only from AccountManager. Returning from the edit screen with
 * RESULT_OK redraws from AccountManager without a new request. When nobody is logged in, neither
 * the request nor the redraw runs, so the layout's default content stays.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.account.AccountManager;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.JsonMapper;
import com.teldatix.nn.model.request.AimuRequest2;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.model.vo.UserResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心页面
 */
public class PersonalCenterActivity extends BaseActivity implements OnClickListener,ResultCallback{

    private CircleImageView avatarImg; //头像

    private TextView userNameText;
    private TextView signatureText;

    private LinearLayout worksLayout;
    private TextView worksNumText;

    private LinearLayout groupLayout;
    private TextView groupNumText;

    private LinearLayout fansLayout;
    private TextView fansNumText;

    private LinearLayout subscribeLayout;
    private TextView subscribeNumText;

    private LinearLayout collectLayout;
    private TextView collectNumText;

    private LinearLayout inboxLayout;
    private TextView inboxNumText;

    /**
     * Display settings for the avatar: the default avatar is shown for an empty URI, on failure
     * and while loading. Images are cached in memory and on disk, decoded as RGB_565 with two
     * bytes per pixel, and faded in over 300 ms.
     */
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).showImageOnLoading(R.drawable.default_avatar)
                .resetViewBeforeLoading(false).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        initViews();
        // Views are bound first because the response handler writes into them.
        requestUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人中心页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        avatarImg = (CircleImageView) findViewById(R.id.avatar_img);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        signatureText = (TextView) findViewById(R.id.signature_tv);
        worksLayout = (LinearLayout) findViewById(R.id.works_layout);
        worksNumText = (TextView) findViewById(R.id.works_num_tv);
        groupLayout = (LinearLayout) findViewById(R.id.group_layout);
        groupNumText = (TextView) findViewById(R.id.grup_num_tv);
        fansLayout=(LinearLayout) findViewById(R.id.fans_layout);
        fansNumText = (TextView) findViewById(R.id.fans_num_tv);
        subscribeLayout = (LinearLayout) findViewById(R.id.subscribe_layout);
        subscribeNumText = (TextView) findViewById(R.id.subscribe_num_tv);
        collectLayout=(LinearLayout) findViewById(R.id.collect_layout);
        collectNumText = (TextView) findViewById(R.id.collect_num_tv);
        inboxLayout=(LinearLayout) findViewById(R.id.inbox_layout);
        inboxNumText = (TextView) findViewById(R.id.inbox_num_tv);

        worksLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        subscribeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        inboxLayout.setOnClickListener(this);
        titleBarRightText.setOnClickListener(this);
        // The title bar's right text becomes the edit button, which opens the edit screen with
        // request code 100.
        titleBarRightText.setText(R.string.edit_info);
        // The back button shows a close icon and goes through onBackPressed, so the custom exit
        // animation below also runs.
        titleBarBackBtn.setImageResource(R.drawable.title_bar_close);
        titleBarBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero means no enter animation for the screen underneath, while this screen leaves with
        // left_top_out.
        overridePendingTransition(0, R.anim.left_top_out);
    }

    /**
     * Redraws everything from the user held by AccountManager and does nothing when logged out.
     */
    private void refreshUserInfo(){
        if(AccountManager.getInstance().isLogin()){
            UserInfo info = AccountManager.getInstance().getUser();
            // The avatar is loaded only for a non-empty URL; otherwise the image already in the
            // view stays.
            if(!StringUtils.isEmpty(AccountManager.getInstance().getUser().getAvatarUrl()))
                ImageLoader.getInstance().displayImage(AccountManager.getInstance().getUser().getAvatarUrl(), avatarImg,imageOptions, null);

            userNameText.setText(info.getUserName());
            // Any sex value other than the male string shows the female icon.
            if(info.getSex().equals("男")){
                userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_male, 0);
            }else{
                userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_female, 0);
            }
            // An empty signature shows a tip that opens the edit screen with request code 100, the
            // same code as the edit button.
            if(StringUtils.isEmpty(info.getUserSign())){
                signatureText.setText(R.string.tip_no_signature);
                signatureText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(PersonalCenterActivity.this, UserInfoSetActivity.class), 100);
                    }
                });
            }else{
                signatureText.setText(info.getUserSign());
            }

            // Each count is written only when non-null, so a missing value keeps the text already
            // shown.
            if(info.getWords() != null){
                worksNumText.setText(info.getWords());
            }
            if(info.getFans() != null){
                fansNumText.setText(info.getFans());
            }
            if(info.getCollects() != null){
                collectNumText.setText(info.getCollects());
            }
            if(info.getGroupSize() != null){
                groupNumText.setText(info.getGroupSize());
            }
            if(info.getPrivateSize() != null){
                inboxNumText.setText(info.getPrivateSize());
            }
            if(info.getSubscriptionNum() != null){
                subscribeNumText.setText(info.getSubscriptionNum());
            }
        }
    }

    /**
     * Needs a login; the request carries the user id and a signature built from the token and the
     * user id.
     */
    private void requestUserInfo(){
        if(AccountManager.getInstance().isLogin()){
            AimuRequest2 request = new AimuRequest2();
            request.setAimu_id(AccountManager.getInstance().getUserId());
            request.setMd5_token(ArticleUtils.buildSignature(AccountManager.getInstance().getToken(),AccountManager.getInstance().getUserId()));
            new ApiRequest(this,this).getUserInfo(request);
            showLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.works_layout:
                Intent worksIntent = new Intent(PersonalCenterActivity.this,PersonalWorksActivity.class);
                startActivity(worksIntent);
                break;
            case R.id.group_layout:
                Intent groupIntent = new Intent(this,MyGroupActivity.class);
                // The own user id and WHOSE_SELF make the group screen show the "my groups" title.
                groupIntent.putExtra(MyGroupActivity.KEY_USER_ID, AccountManager.getInstance().getUserId());
                groupIntent.putExtra(MyGroupActivity.KEY_WHOSE, MyGroupActivity.WHOSE_SELF);
                startActivity(groupIntent);
                break;
            case R.id.fans_layout:
                Intent fansIntent = new Intent(this,PersonalFansActivity.class);
                startActivity(fansIntent);
                break;
            case R.id.subscribe_layout:
                Intent subscribeIntent = new Intent(this,MySubscriptionActivity.class);
                startActivity(subscribeIntent);
                break;
            case R.id.collect_layout:
                Intent collectIntent = new Intent(this,PersonalCollectActivity.class);
                // FROM_SELF and the own user id are passed under string keys rather than
                // constants.
                collectIntent.putExtra("key_from", PersonalCollectActivity.FROM_SELF);
                collectIntent.putExtra("key_user_id", AccountManager.getInstance().getUserId());
                startActivity(collectIntent);
                break;
            case R.id.inbox_layout:
                Intent inboxIntent = new Intent(this,PrivateLetterActivity.class);
                startActivity(inboxIntent);
                break;
            case R.id.title_bar_right_tv:
                Intent editIntent = new Intent(this,UserInfoSetActivity.class);
                startActivityForResult(editIntent, 100);
                break;
        }

    }

    @Override
    public void onResult2(int which, boolean success, Object data) {
        hideLoading();
        if(success){
            // The user is stored in AccountManager and in preferences as JSON before the redraw,
            // which reads it back from AccountManager.
            if(which == ApiCodes.USER_INFO){
                UserResponse result = (UserResponse) data;
                AccountManager.getInstance().setUser(result.getUser());
                AppPreferences.setUserInfo(this, JsonMapper.createAlways().toJson(result.getUser()));
                refreshUserInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the edit button and the empty-signature tap use code 100. RESULT_OK redraws from
        // whatever AccountManager now holds, without asking the server again.
        if(requestCode == 100 && resultCode == RESULT_OK){
            refreshUserInfo();
        }
    }
}
